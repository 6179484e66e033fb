package com.prirenix.app000005.personalcenter.api;

/**
 * 登录页点了返回，后面的页面跟着关闭
 */
public class BackEvent {
}
