/*
 * Shared integer settings held as public static final fields, so each one is a compile-time
 * constant inlined where it is used.
 */
package com.landevan.duihuaedit.novel.constants;

/**
 * 描述:配置相关的常量
 */
public class Constants {
    public static final int THREAD_COUNT =4;
    public static final int RETRY_COUNT =5;

    public static final int DEFAULT_MODE = 1;
    public static final int LIST_MAX=10;
    public static final int PERCENT_MAX=100;
    public static final int MENU_ITEM_LIMIT = 9;
    public static final int TIMEOUT_SECONDS =60;
}
