/*
 * Wraps the JSON "list" array of FindNotice entries; the list starts empty.
 */
package com.prirenix.app000005.find.bean;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class FindNoticeList {
    @Nullable
    @JSONField(name = "list")
    public ArrayList<FindNotice> list = new ArrayList<>();
}
