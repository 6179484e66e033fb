/*
 * Captures the context and sub-category when it is built, so each tap opens the schema of the
 * sub-category the listener was made for. PushHelper does the routing.
 */
package com.prirenix.app000005.find;

import android.content.Context;
import android.view.View;

import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.model.SubCategory;

/**
 * A tap on a sub-category of CategoryFragment's grid opens that sub-category's schema.
 */
class SubCategoryClickListener implements View.OnClickListener {
    private final Context context;
    private final SubCategory subCategory;

    SubCategoryClickListener(CategoryFragment.CategorySubCategoryHolder holder, Context context, SubCategory subCategory) {
        this.context = context;
        this.subCategory = subCategory;
    }

    @Override
    public void onClick(View v) {
        PushHelper.openSchema(context, subCategory.schema);
    }
}
