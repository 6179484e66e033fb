/*
 * Contract for a view holding one item: the view itself plus a settable, possibly null item.
 */
package platform.photo.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface ItemContainer<T> {
    @NonNull
    View getView();

    void set(@NonNull T item);

    @Nullable
    T get();
}
