/*
 * An event that carries the index of the tab to switch to.
 */
package com.prirenix.app000005.account.bean;

/**
 * Tab切换事件
 */

public class TabSwitchEvent {

    public int tabIndex;

    public TabSwitchEvent(int switchTab) {
        tabIndex = switchTab;
    }
}
