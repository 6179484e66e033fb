/*
 * Shows media items in a grid that can start with a capture cell, and tracks which items are
 * checked. The base class builds photo cells from the configured item view class. When showCapture
 * is set, this subclass puts a capture view at position 0 and shifts every later position down by
 * one to index the items list. Selection keeps insertion order and can be restored from a list of
 * paths, which triggers a full rebind. Binding loads each thumbnail from its file path through the
 * Picasso instance, so setPicasso must be called before any photo cell is bound.
 */
package platform.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import platform.photo.model.PhotoPickerConfig;
import platform.photo.model.MediaItem;
import platform.photo.widget.CaptureItemView;
import platform.photo.widget.PhotoItemView;

public class AlbumAdapter extends BaseRecyclerAdapter<MediaItem> {
    private static final int VIEW_TYPE_CAPTURE = 0;

    private static final int VIEW_TYPE_PHOTO = 1;

    /**
     * Checked items in insertion order; getSelected returns this live set rather than a copy.
     */
    private Set<MediaItem> selected = new LinkedHashSet<>();

    private boolean single;

    private boolean showCapture;

    private Picasso picasso;

    View.OnClickListener captureListener = null;

    public AlbumAdapter(@NonNull Context context, boolean showCapture) {
        super(context, PhotoPickerConfig.getInstance().getItemViewClass());
        this.showCapture = showCapture;
    }

    public Set<MediaItem> getSelected() {
        return selected;
    }

    public View.OnClickListener getCaptureListener() {
        return captureListener;
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the capture entry: 10 items with showCapture give a count of 11.
        return showCapture ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            // Position 0 is the capture cell only when showCapture is true; otherwise it is an
            // ordinary photo.
            return !showCapture ? VIEW_TYPE_PHOTO : VIEW_TYPE_CAPTURE;
        } else {
            return VIEW_TYPE_PHOTO;
        }

    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Paths with no matching item are dropped, and the current selection is searched first, so an
     * item that is already selected keeps the same instance. Matches are collected before the
     * clear because findItemByPath reads the current selection.
     */
    public void setSelectedPaths(List<String> selectedPaths) {
        List<MediaItem> paths = new ArrayList<>(items.size());
        for (String p : selectedPaths) {
            MediaItem i = findItemByPath(p);
            if (i != null) {
                paths.add(i);
            }
        }
        selected.clear();
        for (MediaItem i : paths) {
            selected.add(i);
        }

        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder<MediaItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_CAPTURE ){
            CaptureItemView itemWidget = new CaptureItemView(context);
            // The capture cell gets the base item click listener, the same one photo cells use.
            itemWidget.getView().setOnClickListener(clickListener);
            return new BaseViewHolder<>(itemWidget);
        }else{
            final BaseViewHolder<MediaItem> viewHolder = super.onCreateViewHolder(parent, viewType);
            // This cast depends on the configured item view class being a PhotoItemView; any other
            // class throws ClassCastException here.
            PhotoItemView itemWidget = (PhotoItemView) viewHolder.itemView;
            // Single mode is read only when a holder is created, so setSingle must run before
            // cells are built for it to take effect.
            itemWidget.setSingle(single);
            itemWidget.setOnCheckedClickListener(new CheckedClickListener(this));
            return viewHolder;
        }

    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setCaptureListener(View.OnClickListener captureListener) {
        this.captureListener = captureListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<MediaItem> holder,
                                 int position) {
        int viewType = getItemViewType(position);
        if(viewType != VIEW_TYPE_CAPTURE){
            // the capture cell occupies the first position when shown
            if(showCapture){
                // For example, adapter position 3 maps to items index 2.
                position = position -1;
            }
            MediaItem data = items.get(position);

            PhotoItemView photoItemView = (PhotoItemView) holder.itemView;
            photoItemView.set(data);
            picasso.load(new File(data.path)).into(photoItemView.getPhotoView());
            // Check state comes from set membership, so a recycled cell is reset to the state of
            // its new item.
            photoItemView.setIsChecked(selected.contains(data));
        }

    }

    @Nullable
    private MediaItem findItemByPath(String path) {
        for (MediaItem i : selected) {
            if (TextUtils.equals(i.path, path)) {
                return i;
            }
        }

        for (MediaItem i : items) {
            if (TextUtils.equals(i.path, path)) {
                return i;
            }
        }
        return null;
    }
}
