package com.prirenix.app000005.common.model;

/**
 * 公共配置更新后发布的事件
 */
public class AppConfigUpdatedEvent {
}
