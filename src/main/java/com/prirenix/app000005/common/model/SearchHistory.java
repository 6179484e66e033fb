/*
 * Collects ids in insertion order; add appends without checking, so duplicates and null are kept.
 */
package com.prirenix.app000005.common.model;

import java.util.ArrayList;

public class SearchHistory {
    public ArrayList<String> searchHistoryIds = new ArrayList<>();

    public void add(String id) {
        searchHistoryIds.add(id);
    }
}
