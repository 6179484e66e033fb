package com.prirenix.app000005.account.bean;

/**
 * 绑定手机号成功后发布的事件
 */
public class BindPhoneEvent {
}
