/*
 * Wraps a cell by its underlying view, so adapters reach the widget by casting itemView.
 */
package platform.photo.adapter;

import androidx.recyclerview.widget.RecyclerView;

import platform.photo.widget.ItemContainer;

class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    BaseViewHolder(ItemContainer<T> itemWidget) {
        super(itemWidget.getView());
    }
}
