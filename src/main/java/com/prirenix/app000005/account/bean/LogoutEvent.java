package com.prirenix.app000005.account.bean;

/**
 * 注销时发布的事件
 */

public class LogoutEvent {
}
