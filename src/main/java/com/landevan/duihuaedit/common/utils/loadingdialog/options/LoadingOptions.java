/*
 * Holds the settings for a loading dialog: whether the animation runs, its speed and repeat count,
 * sizes, display time, back-key interception, and the texts for the loading, success and failure
 * states. Every setter returns this, so settings can be chained on one instance, e.g. new
 * LoadingOptions().setOpen(false).setShowTime(1500). The getters just hand the stored values back.
 * No value is checked, so negative numbers and null texts are kept as given.
 */
package com.landevan.duihuaedit.common.utils.loadingdialog.options;

import com.landevan.duihuaedit.common.utils.loadingdialog.view.LoadingStyle;

/**
 * 加载进度的设置包装
 */

public class LoadingOptions {
    /**
     * These field initializers are the defaults used by the no-arg constructor. repeatTime has no
     * initializer and starts at 0.
     */
    private boolean open = true;
    private LoadingStyle.Speed speed = LoadingStyle.Speed.SPEED_TWO;
    /**
     * contentSize, textSize and showTime start at -1 and keep that value until a setter or the
     * full constructor replaces it.
     */
    private int contentSize = -1;
    private int textSize = -1;
    private long showTime = -1;
    private boolean interceptBack = true;
    /**
     * The three default texts are Chinese for loading, load succeeded and load failed.
     */
    private String loadText = "加载中...";
    private String successText = "加载成功";
    private String failedText = "加载失败";
    private int repeatTime;

    public LoadingOptions() {
    }


    /**
     * Replaces every field, defaults included, so callers must supply each text and the speed
     * themselves; a null passed in is stored as null.
     */
    public LoadingOptions(boolean open, int repeatTime, LoadingStyle.Speed speed
            , int contentSize, int textSize, long showTime
            , boolean interceptBack, String loadText, String successText,
                          String failedText) {
        this.open = open;
        this.repeatTime = repeatTime;
        this.speed = speed;
        this.contentSize = contentSize;
        this.textSize = textSize;
        this.showTime = showTime;
        this.interceptBack = interceptBack;
        this.loadText = loadText;
        this.successText = successText;
        this.failedText = failedText;
    }

    public boolean isOpen() {
        return open;
    }

    public String getFailedText() {
        return failedText;
    }

    public String getSuccessText() {
        return successText;
    }

    public String getLoadText() {
        return loadText;
    }

    public boolean isInterceptBack() {
        return interceptBack;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getContentSize() {
        return contentSize;
    }

    public LoadingStyle.Speed getSpeed() {
        return speed;
    }

    public int getRepeatTime() {
        return repeatTime;
    }


    /**
     * 是否开启加载动画
     */
    public LoadingOptions setOpen(boolean object) {
        this.open = object;
        return this;
    }

    /**
     * 重复执行的次数
     */
    public LoadingOptions setRepeatTime(int count) {
        this.repeatTime = count;
        return this;
    }

    /**
     * 设置动画播放的速度
     */
    public LoadingOptions setSpeed(LoadingStyle.Speed speed) {
        this.speed = speed;
        return this;
    }

    /**
     * 设置内容所占的尺寸
     */
    public LoadingOptions setContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    /**
     * 设置字体的大小
     */
    public LoadingOptions setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * 设置显示的时间
     */
    public LoadingOptions setShowTime(long showTime) {
        this.showTime = showTime;
        return this;
    }

    /**
     * 是否拦截回退键 默认拦截
     */
    public LoadingOptions setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
        return this;
    }

    /**
     * 设置加载的文字
     */
    public LoadingOptions setLoadText(String loadText) {
        this.loadText = loadText;
        return this;
    }

    /**
     * 设置成功的文字
     */
    public LoadingOptions setSuccessText(String successText) {
        this.successText = successText;
        return this;
    }

    /**
     * 设置失败的文字
     */
    public LoadingOptions setFailedText(String failedText) {
        this.failedText = failedText;
        return this;
    }
}
