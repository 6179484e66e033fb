package com.prirenix.app000005.common;

/**
 * 服务器地址与内嵌网页地址
 */
public class AppUrls {

    /**
     * Set with -Dapp.server=http://host:port; this machine's loopback by default.
     */
    public static final String SERVER_HOST = System.getProperty("app.server", "http://127.0.0.1:8080");

    public static final String API_PATH = "/api";

    // 内嵌网页（webshell）所在路径
    private static final String WEB_PATH = "/h5";

    /**
     * Tokens of the phone vendors' push services, "" until a push receiver sets them.
     */
    public static String pushToken = "";
    public static String apnsToken = "";

    /**
     * No separator is added, so each page name must start with "/".
     */
    private static String webUrl(String page) {
        return SERVER_HOST + WEB_PATH + page;
    }

    /**
     * 充值页
     */
    public static String getWebshellUrl() {
        return webUrl("/recharge");
    }

    /**
     * 特权页
     */
    public static String getPrivilegesUrl() {
        return webUrl("/privileges");
    }

    public static String getPrivilegeUrl() {
        return getPrivilegesUrl();
    }

    public static String getBaseUrl() {
        return getPrivilegesUrl();
    }

    /**
     * 会员（下载特权）页
     */
    public static String getVipUrl() {
        return webUrl("/vip");
    }

    /**
     * 书豆说明页
     */
    public static String getShuDouHintUrl() {
        return webUrl("/shudou_hint");
    }

    public static String getShudouHintUrl() {
        return getShuDouHintUrl();
    }

    /**
     * 作者中心
     */
    public static String getAuthorCenterUrl() {
        return webUrl("/author_center");
    }

    /**
     * 帮助与反馈
     */
    public static String getHelpUrl() {
        return webUrl("/help");
    }
}
