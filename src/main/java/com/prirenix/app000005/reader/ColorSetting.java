package com.prirenix.app000005.reader;

/**
 * One colour theme of the reader: page colours, an optional background texture and the reload
 * button background. The comic pages use the same theme.
 */
public class ColorSetting {
    public final int backgroundColor;
    public final int textColor;
    public final int titleColor;
    public final int contentColor;
    public final int highlightColor;
    public final int subColor;
    public final int panelColor;
    /**
     * Texture drawn over the background colour; 0 for none.
     */
    public final int backgroundResource;
    public final int buttonBackgroundRes;
    public final int emphasisColor;

    // The same colours under the names the reward layout, the page and the comic prompts use.
    public final int backgroundTextureRes;
    public final int lineColor;
    public final int separatorColor;
    public final int borderColor;
    public final int separatorTextColor;
    public final int labelTextColor;
    public final int valueTextColor;
    public final int infoTextColor;
    public final int priceTextColor;
    public final int publisherTextColor;
    public final int subTextColor;
    public final int titleTextColor;
    public final int talkTextColor;
    public final int loadFailTextColor;
    public final int reloadButtonBackground;

    public ColorSetting(int backgroundColor, int textColor, int titleColor, int contentColor, int highlightColor,
                        int subColor, int panelColor, int backgroundResource, int buttonBackgroundRes, int emphasisColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.titleColor = titleColor;
        this.contentColor = contentColor;
        this.highlightColor = highlightColor;
        this.subColor = subColor;
        this.panelColor = panelColor;
        this.backgroundResource = backgroundResource;
        this.buttonBackgroundRes = buttonBackgroundRes;
        this.emphasisColor = emphasisColor;
        backgroundTextureRes = backgroundResource;
        lineColor = separatorColor = borderColor = panelColor;
        separatorTextColor = textColor;
        labelTextColor = emphasisColor;
        valueTextColor = infoTextColor = priceTextColor = titleColor;
        publisherTextColor = subTextColor = subColor;
        titleTextColor = talkTextColor = highlightColor;
        loadFailTextColor = contentColor;
        reloadButtonBackground = buttonBackgroundRes;
    }
}
