package platform.face;

/**
 * One key of the emoji panel: the drawable, and the code such as "[微笑]" that stands for it in
 * text. A key with no code is blank, or the delete key when it carries the delete icon.
 */
public class EmojiEntry {
	private int resId;
	private String code;
	private String fileName;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
