/*
 * A generic RecyclerView adapter whose cells are created by reflection from a view class that has
 * a Context constructor, found once when the adapter is built. Every created cell gets the shared
 * click listener. Binding passes the item at the same position to the cell's set method. Items
 * live in one internal list that callers replace or extend; neither mutator notifies the
 * RecyclerView, so callers must request a refresh themselves.
 */
package platform.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import platform.photo.widget.BaseListItemView;
import platform.photo.widget.ItemContainer;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    @NonNull
    protected List<T> items = new ArrayList<>();
    /**
     * One listener instance, built with a reference to this adapter, is shared by every cell.
     */
    protected View.OnClickListener clickListener = new ItemClickListener(this);
    @NonNull
    protected Context context;

    @Nullable
    protected Class<?> itemViewClass;
    protected Constructor<?> viewConstructor;
    OnItemClickListener<T> itemClickListener;

    public BaseRecyclerAdapter(@NonNull Context context, @Nullable Class<?> itemViewClass) {
        this.context = context;
        this.itemViewClass = itemViewClass;
        resolveConstructor(itemViewClass);
    }

    private ItemContainer<T> createItemView() {
        // Reflection failures are rethrown unchecked, so errors in creating a view surface as
        // crashes while the list is laid out.
        try {
            return (ItemContainer<T>) viewConstructor.newInstance(context);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        T data = items.get(position);
        ItemContainer<T> listItemWidget = (ItemContainer<T>) holder.itemView;
        listItemWidget.set(data);
    }

    /**
     * Copies the elements into the existing list instead of keeping the caller's list, so later
     * changes to the argument do not reach the adapter.
     */
    public void replaceItems(@NonNull List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemContainer<T> itemWidget = createItemView();
        itemWidget.getView().setOnClickListener(clickListener);
        return new BaseViewHolder<>(itemWidget);
    }

    @NonNull
    public List<T> getItems() {
        // Returns the live backing list, not a copy.
        return items;
    }

    public void addItems(@NonNull List<T> items) {
        this.items.addAll(items);
    }

    private void resolveConstructor(@Nullable Class<?> itemViewClass) {
        if (itemViewClass == null) {
            return;
        }

        try {
            // getConstructor finds only a public constructor that takes exactly one Context. If
            // none exists, this fails when the adapter is built rather than when the first cell is
            // made.
            this.viewConstructor = itemViewClass.getConstructor(Context.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(itemViewClass.getName() + "has no constructor with param Context");
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseListItemView<T> view);
    }

}
