package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.personal.bean.PersonalObject.CollectedNovel;

import java.util.ArrayList;

/**
 * Reads the list key into a list named users whose elements are CollectedNovel entries.
 */
public class UserListResponse {

    @JSONField(name = "list")
    public ArrayList<CollectedNovel> users =
            new ArrayList<>();
}
