/*
 * Serializable fastjson model of share data: a nested ShareContent with url, desc, icon and title,
 * plus money, double_money and share_status. ShareContent also implements Serializable, which Java
 * serialization of the outer object needs because shareInfo is non-null by default.
 */
package com.prirenix.app000005.active.promotion;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PromotionShareInfo implements Serializable{
    /**
     * Created eagerly, so shareInfo is non-null when the share_info key is absent.
     */
    @JSONField(name = "share_info")
    public ShareContent shareInfo = new ShareContent();
    @JSONField(name = "money")
    public String money = "";
    @JSONField(name = "double_money")
    public String doubleMoney = "";
    @JSONField(name = "share_status")
    public int shareStatus;

    public static class ShareContent implements Serializable{
        @JSONField(name = "url")
        @NonNull
        public String url = "";
        @JSONField(name = "desc")
        @NonNull
        public String desc = "";
        @JSONField(name = "icon")
        @NonNull
        public String icon = "";
        @JSONField(name = "title")
        @NonNull
        public String title = "";
    }
}
