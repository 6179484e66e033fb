package com.prirenix.app000005.find;

import android.widget.CompoundButton;

/**
 * The period check box of a ranked list: checked picks the second period, unchecked the first,
 * and the list loads again for it.
 */
class PeriodCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final CategoryFragment fragment;

    PeriodCheckListener(CategoryFragment.CategoryHeaderHolder holder, CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.selectedSubIndex = isChecked ? 1 : 0;
        fragment.loadSelectedCategory();
    }
}
