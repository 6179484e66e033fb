/*
 * Holds the speed choices a loading animation can take.
 */
package com.landevan.duihuaedit.common.utils.loadingdialog.view;

/**
 * 加载动画的样式
 */
public class LoadingStyle {

    /**
     * 动画播放的速度
     */
    public enum Speed {
        SPEED_ONE,
        SPEED_TWO
    }
}
