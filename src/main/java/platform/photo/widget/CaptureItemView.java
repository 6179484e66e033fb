/*
 * Item view that holds a MediaItem but binds no child views; it only inflates
 * widget_capture_item_view into itself and returns itself from getView.
 */
package platform.photo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import platform.photo.R;
import platform.photo.model.MediaItem;

public class CaptureItemView extends BaseListItemView<MediaItem> {
    public CaptureItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_capture_item_view;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
