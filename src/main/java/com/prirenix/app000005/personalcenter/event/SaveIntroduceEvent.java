/*
 * Holds the edited introduction text as a plain public field for event subscribers.
 */
package com.prirenix.app000005.personalcenter.event;

/**
 * 个人主页里改了简介，data是新的简介
 */
public class SaveIntroduceEvent {
    public String data;

    public SaveIntroduceEvent(String data) {
        this.data = data;
    }
}
