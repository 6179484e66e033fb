package com.prirenix.app000005.find;

import com.prirenix.app000005.find.bean.FilterCategory;
import com.prirenix.app000005.find.bean.FilterGroup;

import java.util.ArrayList;

import platform.http.callback.ListCallback;

/**
 * Turns the filter categories into one group list per choice of the first category, each with
 * that choice's tag group second, shows the first list and loads the first page of books.
 */
class FilterListCallback extends ListCallback<FilterCategory> {
    private final LibraryFragment fragment;

    FilterListCallback(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<FilterCategory> data) {
        // Gives up unless the first choice of the first category carries tag values.
        if (data.size() == 0 || data.get(0).values.size() == 0 || data.get(0).values.get(0).tagInfo == null
                || data.get(0).values.get(0).tagInfo.values.size() == 0) {
            return;
        }
        ArrayList<FilterCategory.FilterChoice> choices = data.get(0).values;
        for (int m = 0; m < choices.size(); m++) {
            ArrayList<FilterGroup> groups = new ArrayList<>();
            for (FilterCategory category : data) {
                groups.add(newGroup(category.name, category.key));
                for (FilterCategory.FilterChoice choice : category.values) {
                    groups.get(groups.size() - 1).options.add(newOption(choice.id, choice.name));
                }
            }
            FilterCategory.FilterSubGroup tagInfo = choices.get(m).tagInfo;
            // a choice without tags takes the first choice's, so every list keeps its tag group second
            if (tagInfo == null) tagInfo = choices.get(0).tagInfo;
            FilterGroup tagGroup = newGroup(tagInfo.name, tagInfo.key);
            for (FilterCategory.FilterSubOption option : tagInfo.values) {
                tagGroup.options.add(newOption(option.id, option.name));
            }
            groups.add(1, tagGroup);
            fragment.filterGroupLists.add(groups);
        }
        fragment.filterViewBig.setDataList(fragment.filterGroupLists);
        fragment.filterGroups = fragment.filterGroupLists.get(0);
        fragment.filterViewBig.setData(fragment.filterGroups, null, null, null, null);
        fragment.loadBooks();
    }

    private static FilterGroup newGroup(String name, String key) {
        FilterGroup group = new FilterGroup();
        group.name = name;
        group.key = key;
        return group;
    }

    private static FilterGroup.FilterOption newOption(String id, String name) {
        FilterGroup.FilterOption option = new FilterGroup.FilterOption();
        option.id = id;
        option.name = name;
        return option;
    }
}
