package cn.zalretro.materialutil.model;

/**
 * The material (texts and image addresses) an ad showed: content is its description, materialKey
 * a digest of it that tells one material from another, extra what the caller adds.
 */
public class MaterialInfo {
    private String materialKey;
    private String content;
    private String extra;

    public MaterialInfo(String materialKey, String content) {
        this.materialKey = materialKey;
        this.content = content;
    }

    public String getMaterialKey() {
        return materialKey;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
