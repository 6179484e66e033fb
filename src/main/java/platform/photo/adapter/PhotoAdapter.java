/*
 * Adapter for the photo grid: position 0 is a camera capture tile, and positions 1 to n map to
 * items 0 to n-1. Each photo is loaded from its file path with Picasso and marked checked when it
 * is in the selection. setPicasso must be called before binding. setSingle is applied only when
 * views are created, so it must be set before the first layout. setSelectedPaths rebuilds the
 * selection from paths and refreshes the whole grid.
 */
package platform.photo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import platform.photo.model.MediaItem;
import platform.photo.model.PhotoPickerConfig;
import platform.photo.widget.CaptureItemView;
import platform.photo.widget.PhotoItemView;

public class PhotoAdapter extends BaseListAdapter<MediaItem> {
    private static final int viewTypeCapture = 0;
    private static final int viewTypePhoto = 1;

    private Picasso picasso;
    /**
     * A LinkedHashSet keeps the order in which photos were selected and collapses duplicates.
     */
    private Set<MediaItem> selected = new LinkedHashSet<>();
    private boolean single;
    private View.OnClickListener checkListener = null;

    public Set<MediaItem> getSelected() {
        return selected;
    }

    public View.OnClickListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public ItemViewHolder<MediaItem> createItemHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<MediaItem> holder;
        if (viewType == viewTypeCapture) {
            // The capture tile is built directly rather than through the reflected item class, but
            // it gets the same row click listener as photo rows.
            CaptureItemView captureItemView = new CaptureItemView(context);
            captureItemView.getView().setOnClickListener(clickListener);
            holder = new ItemViewHolder<MediaItem>(captureItemView);
        } else {
            holder = super.createItemHolder(parent, viewType);
            final PhotoItemView view = (PhotoItemView) holder.itemView;
            view.setSingle(single);
            // The wrapper reads checkListener at tap time, so setCheckListener can be called after
            // views exist.
            view.setOnCheckedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkListener != null) {
                        checkListener.onClick(v);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType != viewTypeCapture) {
            // the capture item occupies position 0
            position = position - 1;
            MediaItem item = items.get(position);
            PhotoItemView itemView = (PhotoItemView) holder.itemView;
            itemView.set(item);

            picasso.load(new File(item.path)).into(itemView.getPhotoView());

            boolean isChecked = selected.contains(item);
            itemView.setIsChecked(isChecked);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the capture tile, so an empty list still shows one tile.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? viewTypeCapture : viewTypePhoto;
    }


    @Nullable
    private MediaItem findPhoto(String path) {
        for (MediaItem photoObject : selected) {
            if (TextUtils.equals(photoObject.path, path)) {
                return photoObject;
            }
        }

        for (MediaItem photoObject : items) {
            if (TextUtils.equals(photoObject.path, path)) {
                return photoObject;
            }
        }

        return null;
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Paths with no matching item are dropped. The order of paths becomes the selection order, and
     * repeated paths collapse into one entry.
     */
    public void setSelectedPaths(List<String> paths) {
        List<MediaItem> infos = new ArrayList<>(items.size());
        for (String path : paths) {
            MediaItem photoObject = findPhoto(path);
            if (photoObject != null) {
                infos.add(photoObject);
            }
        }

        selected.clear();
        for (MediaItem info : infos) {
            selected.add(info);
        }

        notifyDataSetChanged();
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public PhotoAdapter(@NonNull Context context) {
        super(context, PhotoPickerConfig.getInstance().getItemViewClass());
    }

}
