/*
 * Photo grid cell for a MediaItem: it inflates widget_photo_image_view, takes the PhotoView and a
 * check icon from it, and forwards taps on the icon to an outside listener with this cell as the
 * argument. The checked state and the single-selection mode are kept here and shown through the
 * icon's image and visibility.
 */
package platform.photo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import platform.photo.R;
import platform.photo.model.MediaItem;

public class PhotoItemView extends BaseListItemView<MediaItem> implements ItemContainer<MediaItem> {
    private PhotoView       photoView;
    private ImageView       checkedView;
    private boolean         single;
    private boolean         checked;
    private OnClickListener checkedClickListener;

    public PhotoView getPhotoView() {
        return photoView;
    }

    public void setSingle(boolean single) {
        this.single = single;
        // Single mode hides the check icon with GONE, so it neither takes space nor receives taps.
        checkedView.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public boolean getIsChecked() {
        return checked;
    }

    public void setIsChecked(boolean isChecked) {
        // The icon image is only changed when the state actually changes, so calling with the
        // current value does nothing.
        if (checked != isChecked) {
            checked = isChecked;
            checkedView.setImageResource(isChecked ? R.drawable.photo_ic_checked : R.drawable.photo_ic_unchecked);
        }
    }

    public void setOnCheckedClickListener(OnClickListener listener) {
        checkedClickListener = listener;
    }

    public PhotoItemView(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void set(@NonNull MediaItem item) {
        super.set(item);
    }

    @Override
    protected void bindViews() {
        photoView = findViewById(R.id.pv);
        // Replaces the layout params from the XML with full parent width and a height of 0.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        photoView.setLayoutParams(lp);

        checkedView = findViewById(R.id.iv_checked);
        checkedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedClickListener != null) {
                    // Passes this cell rather than the icon, so the listener can reach the item
                    // through get(); with no listener set the tap is ignored.
                    checkedClickListener.onClick(PhotoItemView.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_photo_image_view;
    }

    @Nullable
    public Drawable getDrawable() {
        return photoView.getDrawable();
    }
}
