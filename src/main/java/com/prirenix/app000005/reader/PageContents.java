/*
 * Holds one laid-out reader page: its chapter and page position, a type code, the chapter name,
 * text lines, and optional advertising and author-comment data. The short constructor builds a
 * bare page of a given type, and the long one sets every field from its arguments.
 */
package com.prirenix.app000005.reader;

import java.util.ArrayList;

public class PageContents {
	long bookmarkId;
    int chapterOrder;
    int pageIndex;
	float pageProgress;

    int type;
	// 1: cover  9: back cover
	String chapterName;
	ArrayList<LineContent> lines = new ArrayList<LineContent>();
	String advertiseCode;
    ArrayList<String> authorNameLines;
    int authorCommentsIndex;
    ArrayList<String> authorCommentLines;
	boolean isLastPage;


    /**
     * Only types 1 and 9 get a chapterName here. Any other type leaves it null and lines empty.
     */
    PageContents(int orderNum, int k) {
        // The page index is fixed at 0, and pageProgress keeps its default of 0.
        chapterOrder = orderNum;
        pageIndex = 0;
        type = k;

        switch (k) {
            case 1: this.chapterName = "封面"; break;
            case 9: this.chapterName = "封底"; break;
        }
    }

	/**
	 * The lists are stored by reference and replace the default empty lines list, so later changes
	 * by the caller show through here; a null argument leaves that field null.
	 */
	PageContents(int chapterOrderNum, int pageIndex, float pageProgress, 
					int k, String title, ArrayList<LineContent> lines, 
					String advertiseCode, 
					ArrayList<String> authorNameLines, int authorCommentsIndex, 
					ArrayList<String> authorCommentsLines, boolean isLastPage) 
    {
		this.chapterOrder = chapterOrderNum;
		this.pageIndex = pageIndex;
		this.pageProgress = pageProgress;
		this.type = k;
		this.chapterName = title;
		this.lines = lines;
		this.advertiseCode = advertiseCode;
		this.authorNameLines = authorNameLines;
		this.authorCommentsIndex = authorCommentsIndex;
		this.authorCommentLines = authorCommentsLines;
		this.isLastPage = isLastPage;
	}
}
