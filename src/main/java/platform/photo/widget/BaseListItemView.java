/*
 * Base list item view: construction inflates the subclass layout into this FrameLayout and then
 * calls bindViews, while get and set hold the bound item.
 */
package platform.photo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseListItemView<T> extends FrameLayout implements LayoutProvider, ItemContainer<T> {

    @Nullable
    protected T  item;

    public BaseListItemView(Context context) {
        super(context);
        // Runs inside the constructor, before any subclass field initializers, so fields a
        // subclass assigns in bindViews must have no initializer or they would be overwritten.
        inflateLayout();
    }

    @Nullable
    @Override
    public T get() {
        return item;
    }

    @Override
    public void set(@NonNull T item) {
        this.item = item;
    }

    protected abstract void bindViews();

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        bindViews();
    }

}
