/*
 * Parses the "list" key into CommentPage.CommentInfo records. It starts as a non-null empty list.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class RecordList {
    @JSONField(name = "list")
    @NonNull
    public ArrayList<CommentPage.CommentInfo> list = new ArrayList<>();
}
