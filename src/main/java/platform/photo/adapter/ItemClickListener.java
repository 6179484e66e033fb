package platform.photo.adapter;

import android.view.View;

import platform.photo.widget.BaseListItemView;

/**
 * Passes a click on a row of the adapter to its OnItemClickListener, if one is set.
 */
class ItemClickListener implements View.OnClickListener {
    private final BaseRecyclerAdapter<?> adapter;

    ItemClickListener(BaseRecyclerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        BaseRecyclerAdapter.OnItemClickListener listener = adapter.itemClickListener;
        if (listener != null && v instanceof BaseListItemView) {
            listener.onItemClick((BaseListItemView) v);
        }
    }
}
