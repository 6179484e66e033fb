/*
 * Serializable fastjson model of a novel's detail data, covering identity, cover and links, the
 * free-reading window, counts, prices, chapter purchase entries, recommendations and sharing.
 * Every string starts empty, and most lists and objects start non-empty, so an absent key leaves
 * an empty value. newestParagraph, relatedRec and share have no initializer and stay null when
 * absent. Fields without @JSONField (sortOrder, mark, bookType, paragraphMap, previewText,
 * tipText, extraItems) get no explicit key name. The nested BookType enum pairs Novel and Comic
 * with codes 1 and 2, and BookList wraps the advertisement list.
 */
package com.prirenix.app000005.book;

import android.util.SparseArray;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class BookInfo implements Serializable {
    public int sortOrder;

    @JSONField(name = "novel_id")
    public String novelId = "";                 //小说ID

    @JSONField(name = "novel_name")
    public String novelName = "";               //小说名字

    @JSONField(name = "link")
    public String link = "";                    //小说地址

    @JSONField(name = "pic")
    public String pic = "";                     //封面

    @JSONField(name = "summary")
    public String summary = "";                 //简介

    /**
     * The JSON key utime and the field updateTime differ, so renaming the field keeps the mapping
     * only because the annotation pins the key.
     */
    @JSONField(name = "utime")
    public long updateTime;                     //更新时间

    @JSONField(name = "author_name")
    public String authorName = "";              //作者名字

    @JSONField(name = "user_schema")
    public String userSchema = "";              //作者主页schema

    @JSONField(name = "tag_name")
    public String tagName = "";                 //小说分类标签

    /**
     * The JSON key is spelled tag_schame while the field is tagSchema; the annotation must keep
     * the response's spelling for the value to arrive.
     */
    @JSONField(name = "tag_schame")
    public String tagSchema = "";               //小说分类地址

    @JSONField(name = "schema")
    public String schema = "";                  //小说阅读地址

    @JSONField(name = "free_type")
    public int freeType;                        //免费类型

    /**
     * startTime and endTime bound the free period, as their comments say; both are longs and stay
     * 0 when their keys are absent.
     */
    @JSONField(name = "start_time")
    public long startTime;                      //免费开始时间

    @JSONField(name = "end_time")
    public long endTime;                        //免费结束时间

    @JSONField(name = "is_done")
    public int isDone;                          //是否完结

    @JSONField(name = "novel_type")
    public int novelType;                       //小说类型

    @JSONField(name = "future_has_audio")
    public int futureHasAudio;  //是否包含有声阅读

    @JSONField(name = "words_num")
    public int wordsNum;                        //小说字数

    @JSONField(name = "score")
    public float score;                         //作品评分

    @JSONField(name = "comment_num")
    public int commentNum;                      //评论数

    @JSONField(name = "read_num")
    public long readNum;                        //阅读数

    @JSONField(name = "is_discount")
    public int isDiscount;                      //是否有折扣

    @JSONField(name = "pic_bottom_text")
    public String picBottomText = "";              //封面下文字说明

    @JSONField(name = "background_pic")
    public String backgroundPic = "";              //背景图

    @JSONField(name = "freeadv_code")
    public String freeadvCode = "";

    @JSONField(name = "column_third_text")
    public String columnThirdText = "";

    //热门评论
    @JSONField(name = "hot_comments")
    public ArrayList<BookComment> hotComments = new ArrayList<>();

    @JSONField(name = "price")
    public String price = "";                 //小说价格

    @JSONField(name = "whole_book_price")
    public String wholeBookPrice = "";     //整本书的价钱

    /**
     * The elements are ChapterPurchaseInfo, the same type a chapter uses, so each entry carries
     * both chapter fields and purchase fields; entries from the JSON fill only the annotated ones.
     */
    @JSONField(name = "paragraphs")
    public ArrayList<ChapterPurchaseInfo> paragraphs = new ArrayList<>();

    public int mark;

    @JSONField(name = "in_bookshelf")
    public int inBookshelf;               //是否已经在书架上了

    @JSONField(name = "is_honor_hint")
    public String isHonorHint = "";

    @JSONField(name = "is_honor")
    public int isHonor;

    @JSONField(name = "free_txt")
    public String freeTxt = "";              //免费标签显示文字

    @JSONField(name = "reward_ranking")
    public RewardRanking rewardRanking = new RewardRanking();   //打赏排行

    @JSONField(name = "rec")
    public ArrayList<SectionCard> rec = new ArrayList<>();       //推荐信息

    @JSONField(name = "copyright")
    public String copyright = "";                             //版权相关

    /**
     * The advertisement JSON is expected as an object with a list key, not as a bare array,
     * because BookList wraps the array.
     */
    @JSONField(name = "advertisement")
    public BookList advertisement = new BookList();           //广告

    @JSONField(name = "free_for_month")
    public int freeForMonth = 0;    //是否包月

    @JSONField(name = "newest_paragraph")
    public ChapterPurchaseInfo newestParagraph;   //最新一章的信息

    @JSONField(name = "open_remind")
    public int openRemind;  // 更新开关

    @JSONField(name = "paragraph_num")
    public int paragraphNum;  // 章节总数

    /**
     * relatedRec nests BookInfo inside BookInfo, so one detail object can carry further full book
     * entries.
     */
    @JSONField(name = "related_rec")
    public ArrayList<BookInfo> relatedRec; // 相关推荐

    @JSONField(name = "last_read_order_num")
    public int lastReadOrderNum; // 上次阅读的章节

    @JSONField(name = "share")
    public BookShareInfo share;

    @JSONField(name = "is_buy")
    public int isBuy;

    public int bookType;

    public SparseArray<ChapterPurchaseInfo> paragraphMap = new SparseArray<>();

    @JSONField(name = "short_comment")
    public String shortComment = "";  //短评

    @JSONField(name = "long_comment")
    public String longComment = ""; // 长评

    public String previewText = "";
    public String tipText = "";

    public ArrayList<BookCategory.BookCategoryItem> extraItems = new ArrayList<>();

    /**
     * The key is spelled disconut_schema; keep that spelling to match the JSON.
     */
    @JSONField(name = "disconut_schema")
    public String disconutSchema = ""; //折扣schema

    @JSONField(name = "original_price")
    public String originalPrice = "";  //原价

    @JSONField(name = "discount_price")
    public String discountPrice = ""; //折扣价格


    /**
     * Each constant stores its number in code: Novel is 1 and Comic is 2.
     */
    public enum BookType {
        Novel(1),
        Comic(2);

        public int code;

        BookType(int code) {
            this.code = code;
        }
    }

    /**
     * Static nested wrapper, so fastjson can build it without a BookInfo instance; its list key
     * maps to books.
     */
    public static class BookList {
        @JSONField(name = "list")
        public ArrayList<AdItem> books = new ArrayList<>();
    }
}
