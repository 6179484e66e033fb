package com.prirenix.app000005.reader;

import java.util.ArrayList;

/**
 * One laid-out page of a chapter, or a cover or back cover. The fields are package-private and set
 * only by the constructors.
 */
public class PageContents {
	long offset;
    int chapterOrderNum;
    int pageIndex;
	float pageProgress;

    int kind;
	// 1: cover  9: back cover
	String title;
	ArrayList<LineContent> lines = new ArrayList<LineContent>();
	String advertiseCode;
    ArrayList<String> authorNameLines;
    int authorCommentsIndex;
    ArrayList<String> authorCommentsLines;
	boolean isLastPage;


    /**
     * Only kinds 1 and 9 get a title here. Any other kind leaves title null and lines empty.
     */
    PageContents(int orderNum, int k) {
        chapterOrderNum = orderNum;
        pageIndex = 0;
        kind = k;

        switch (k) {
            case 1: this.title = "封面"; break;
            case 9: this.title = "封底"; break;
        }
    }

	PageContents(int chapterOrderNum, int pageIndex, float pageProgress, 
					int k, String title, ArrayList<LineContent> lines, 
					String advertiseCode, 
					ArrayList<String> authorNameLines, int authorCommentsIndex, 
					ArrayList<String> authorCommentsLines, boolean isLastPage) 
    {
		this.chapterOrderNum = chapterOrderNum;
		this.pageIndex = pageIndex;
		this.pageProgress = pageProgress;
		this.kind = k;
		this.title = title;
		// Keeps the caller's list object itself, so later changes to that list show in this page.
		this.lines = lines;
		this.advertiseCode = advertiseCode;
		this.authorNameLines = authorNameLines;
		this.authorCommentsIndex = authorCommentsIndex;
		this.authorCommentsLines = authorCommentsLines;
		this.isLastPage = isLastPage;
	}
}
