/*
 * Pairs a role map with a dialog list; unlike DialogDetail, roles here are keyed by string in a
 * HashMap.
 */
package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogData {

    @JSONField(name = "role")
    public HashMap<String, DialogDetail.RoleInfo> roles = new HashMap<>();

    @JSONField(name = "dialog")
    public ArrayList<DialogDetail.DialogItem> dialogs = new ArrayList<>();
}
