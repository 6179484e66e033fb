package com.prirenix.app000005.common.event;

/**
 * 发现页配置更新后发布的事件
 */
public class FindConfigChangedEvent {
}
