package com.prirenix.app000005.personalcenter.event;

/**
 * 注销完成，注销流程的页面都关闭
 */
public class FinishEvent {
}
