/*
 * Shared holder type for both adapters: onBindViewHolder passes each item and its position to
 * setData, whose default implementation does nothing.
 */
package com.landevan.duihuaedit.main.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landevan.duihuaedit.main.bean.BookItem;

import org.jetbrains.annotations.NotNull;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    // Subclasses bind the item at the given position here.
    public void setData(@NotNull
    BookItem data, int pos) {
    }

    public BaseViewHolder(@NotNull
    View itemVIew) {
        super(itemVIew);
    }
}
