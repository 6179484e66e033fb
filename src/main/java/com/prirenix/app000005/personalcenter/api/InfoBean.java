/*
 * Holds a title, content text and a RankPage.ShareInfo, none null initially.
 */
package com.prirenix.app000005.personalcenter.api;

public class InfoBean {
    public String title = "";
    public String content = "";
    public RankPage.ShareInfo data = new RankPage.ShareInfo();
}
