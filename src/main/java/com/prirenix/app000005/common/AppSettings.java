package com.prirenix.app000005.common;

/**
 * 运行期间的全局设置
 */
public class AppSettings {

    /**
     * Whether banner videos play without sound; kept for the whole run.
     */
    public static boolean videoMuted = true;
}
