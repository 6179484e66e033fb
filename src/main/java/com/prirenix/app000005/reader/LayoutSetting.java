/*
 * Groups twelve integer spacings for reader layout into one object: margins on four sides of the
 * text, top and bottom margins for small and large titles, and line and paragraph spacing for body
 * text and for author comments. All fields are final and set once in the constructor.
 */
package com.prirenix.app000005.reader;

class LayoutSetting {
    final int textMarginTop;
    final int textMarginLeft;
    final int textMarginRight;
    final int textMarginBottom;
    final int titleSmallMarginTop;
    final int titleSmallMarginBottom;
    final int titleLargeMarginTop;
    final int titleLargeMarginBottom;
    final int bodyLineSpacing;
    final int bodyParagraphSpacing;
    final int authorCommentsParagraphSpacing;
    final int authorCommentsLineSpacing;

    /**
     * Arguments are positional and all int, so swapping two of them still compiles; call sites
     * must follow the order of the field declarations.
     */
    LayoutSetting(int textMarginTop, int textMarginLeft, int textMarginRight, int textMarginBottom, int titleSmallMarginTop,
                  int titleSmallMarginBottom, int titleLargeMarginTop, int titleLargeMarginBottom,
                  int bodyLineSpacing, int bodyParagraphSpacing, int authorCommentsParagraphSpacing,
                  int authorCommentsLineSpacing) {
        this.textMarginTop = textMarginTop;
        this.textMarginLeft = textMarginLeft;
        this.textMarginRight = textMarginRight;
        this.textMarginBottom = textMarginBottom;
        this.titleSmallMarginTop = titleSmallMarginTop;
        this.titleSmallMarginBottom = titleSmallMarginBottom;
        this.titleLargeMarginTop = titleLargeMarginTop;
        this.titleLargeMarginBottom = titleLargeMarginBottom;
        this.bodyLineSpacing = bodyLineSpacing;
        this.bodyParagraphSpacing = bodyParagraphSpacing;
        this.authorCommentsParagraphSpacing = authorCommentsParagraphSpacing;
        this.authorCommentsLineSpacing = authorCommentsLineSpacing;
    }
}
