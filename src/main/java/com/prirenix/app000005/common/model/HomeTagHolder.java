/*
 * Wraps a list of HomeConfig.BottomIcon; the constructor stores the given reference without
 * copying it.
 */
package com.prirenix.app000005.common.model;

import java.util.ArrayList;

/**
 * 底部tag
 */

public class HomeTagHolder {
    public ArrayList<HomeConfig.BottomIcon> homeTagList;

    public HomeTagHolder(ArrayList<HomeConfig.BottomIcon> homeTagList) {
        this.homeTagList = homeTagList;
    }
}
