/*
 * Holds sign-in state from JSON: the total sign count, whether the user has signed, a schema
 * string, two egold amounts and a nested share block. Unlike the strings, share has no default, so
 * it is null when its key is missing.
 */
package com.prirenix.app000005.bookshelf.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SignInInfo implements Serializable {
    @JSONField(name = "sum_sign")
    public int sumSign;
    @JSONField(name = "is_sign")
    public boolean isSign;
    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "egold")
    public int egold;
    @JSONField(name = "sign_egold")
    public int signEgold;
    @JSONField(name = "share")
    public ShareInfo share;

    public static class ShareInfo {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "url")
        public String url = "";
    }
}
