/*
 * Wraps an ItemContainer's root view so that RecyclerView can recycle it.
 */
package platform.photo.adapter;

import android.support.v7.widget.RecyclerView;

import platform.photo.widget.ItemContainer;

class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    ItemViewHolder(ItemContainer<T> itemView) {
        super(itemView.getView());
    }
}
