/*
 * Generic RecyclerView adapter that builds every row by reflectively calling the item view class's
 * public constructor taking a Context, binds items by position and forwards row clicks to an
 * ItemClickListener. The constructor is resolved eagerly, so a class without that constructor
 * fails when the adapter is built rather than on the first bind. The item list is changed in place
 * and no notify call is made, so callers must notify after replaceItems or addItems.
 */
package platform.photo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import platform.photo.widget.BaseListItemView;
import platform.photo.widget.ItemContainer;

public class BaseListAdapter<T> extends RecyclerView.Adapter {

    @Nullable
    protected Class<?> itemClass;
    protected Constructor<?> viewConstructor;

    @NonNull
    protected List<T> items = new ArrayList<>();
    @NonNull
    protected Context context;
    /**
     * One listener is shared by all rows. It reads listener at click time, so calling setListener
     * after rows exist still takes effect, and it ignores views that are not BaseListItemView.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && v instanceof BaseListItemView) {
                BaseListItemView<T> view = (BaseListItemView<T>) v;
                listener.onItemClick(view);
            }
        }
    };

    ItemClickListener<T> listener;

    public BaseListAdapter(@NonNull Context context, @Nullable Class<?> itemViewType) {
        this.context = context;
        this.itemClass = itemViewType;

        resolveConstructor(itemViewType);
    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    public ItemClickListener<T> getListener() {
        return listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row is the same reflected class. A null view class leaves
     * viewConstructor unset, so this path must not be reached in that case.
     */
    public ItemViewHolder<T> createItemHolder(ViewGroup parent, int viewType) {
        ItemContainer<T> v = createItemView();
        v.getView().setOnClickListener(clickListener);
        return new ItemViewHolder<T>(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder<T>) holder, position);
    }

    /**
     * The cast relies on getView() returning the container itself, because ItemViewHolder stores
     * getView() as itemView.
     */
    public void bindItem(ItemViewHolder<T> holder, int position) {
        T item = items.get(position);
        ItemContainer<T> itemView = (ItemContainer<T>) holder.itemView;
        itemView.set(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live backing list, so changes made by the caller show up in the adapter
     * directly.
     */
    @NonNull
    public List<T> getItems() {
        return items;
    }

    public void replaceItems(@NonNull List<T> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void addItems(@NonNull List<T> newItems) {
        items.addAll(newItems);
    }

    /**
     * A missing Context constructor is turned into a RuntimeException. A null type skips the
     * lookup entirely.
     */
    private void resolveConstructor(@Nullable Class<?> itemViewType) {
        if (itemViewType != null) {
            try {
                viewConstructor = itemViewType.getConstructor(Context.class);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(itemViewType.getName() + "has no constructor with param Context");
            }
        }
    }

    /**
     * Reflective failures are rethrown unchecked. An exception thrown inside the view's
     * constructor arrives as the cause of an InvocationTargetException.
     */
    private ItemContainer<T> createItemView() {
        try {
            ItemContainer<T> view = (ItemContainer<T>) viewConstructor.newInstance(context);
            return view;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }


    public interface ItemClickListener<T> {
        void onItemClick(BaseListItemView<T> view);
    }
}
