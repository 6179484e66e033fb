/*
 * Maps a JSON profile with an author block (avatar URL and user name) and a book block that holds
 * a count and a list of book items.
 */
package com.landevan.duihuaedit.personal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.BookItem;

import java.util.ArrayList;

public class UserProfile
{
    @JSONField(name = "authorinfo")
    public AuthorInfo authorInfo = new AuthorInfo();
    @JSONField(name = "book")
    public BookInfo book = new BookInfo();

    public static class AuthorInfo
    {
        @JSONField(name = "headimgurl")
        public String headImgUrl = "";
        @JSONField(name = "user_name")
        public String userName = "";
    }

    public static class BookInfo
    {
        /**
         * A string, unlike the int counts elsewhere, so parse it before doing any arithmetic.
         */
        @JSONField(name = "count")
        public String count = "";
        @JSONField(name = "list")
        public ArrayList<BookItem> list = new ArrayList<>();
    }
}
