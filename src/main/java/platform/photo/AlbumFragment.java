/*
 * Lists JPEG and PNG images from MediaStore in a three-column grid, newest first, fetched in pages
 * of 50 through a restarted CursorLoader as the user scrolls near the end. Mode and maximum come
 * from the hosting AlbumActivity's helper. A tap on the capture cell opens the camera; a tap on a
 * photo opens the preview in multiple mode, returns that one path in single mode, or starts a crop
 * on its file in crop mode. The check control toggles membership in the adapter's selected set
 * within maxSelect and reports the new count to the listener. The fields loading, loadedCount and
 * allLoaded keep one page request in flight at a time and stop further requests once a short page
 * arrives.
 */
package platform.photo;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import platform.photo.adapter.BaseListAdapter;
import platform.photo.adapter.PhotoAdapter;
import platform.photo.model.MediaItem;
import platform.photo.model.PhotoEntry;
import platform.photo.model.PhotoPicker;
import platform.photo.model.SelectionManager;
import platform.photo.widget.BaseListItemView;
import platform.photo.widget.CaptureItemView;
import platform.photo.widget.LayoutProvider;
import platform.photo.widget.PhotoItemView;

public class AlbumFragment extends Fragment implements LayoutProvider {
    // 列数
    private static final int COLUMN_COUNT = 3;
    // GridLayout的内边距
    private static final int PADDING_DP = 7;
    private static final int PADDING_HORIZONTAL_DP = 8;
    /**
     * Bundle key that carries the row offset of the next page into onCreateLoader.
     */
    private static final String LAST_INDEX_KEY = "bundle_last_index";
    /**
     * Rows per page; a page with fewer rows than this marks the end of the images.
     */
    private static final int PAGE_SIZE = 50;


    protected RecyclerView recyclerView;
    public SelectionListener listener;
    private int selectionMode;
    /**
     * Copied from the helper in onCreateView; toggleSelection refuses adds once the set holds this
     * many.
     */
    private int maxSelect = 0;
    /**
     * Rows received so far, used as the offset of the next page.
     */
    private int loadedCount = 0;
    /**
     * True from restartLoader until bindCursor runs, so scroll events cannot start overlapping
     * requests.
     */
    private boolean loading = false;
    private boolean allLoaded = false;
    private PhotoAdapter adapter;
    private CursorLoaderCallbacks loaderCallbacks;
    private Picasso picasso;

    public Set<MediaItem> getCheckedItems() {
        return adapter.getSelected();
    }

    protected int getRecyclerViewId() {
        return R.id.rv;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final Activity context = getActivity();

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int outer = Math.round(dm.density * PADDING_DP);
        final int horPadding = Math.round(dm.density * PADDING_HORIZONTAL_DP);
        // Cell width is the screen width minus the outer and horizontal padding on both sides,
        // split three ways; at density 2 and 1080 px, outer is 14 and horizontal is 16, so (1080 -
        // 28 - 32) / 3 = 340.
        int photoItemWidth = (dm.widthPixels - outer * 2 - horPadding * 2) / COLUMN_COUNT;
        // 初始缩略图大小
        ThumbFileRequestHandler requestHandler = new ThumbFileRequestHandler();
        requestHandler.targetWidth = photoItemWidth;
        requestHandler.targetHeight = photoItemWidth;
        // A separate Picasso instance carrying the cell-sized handler; it is shut down in
        // onDestroyView.
        picasso = new Picasso.Builder(context).addRequestHandler(requestHandler).build();

        // The host must be an AlbumActivity, or this cast fails.
        AlbumActivity activity = (AlbumActivity) getActivity();
        AlbumHelper handler = activity.handler;
        selectionMode = handler.getMode();
        maxSelect = handler.getMaxChooseCount();

        View view = inflater.inflate(getLayoutId(), null);
        recyclerView = view.findViewById(getRecyclerViewId());
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMN_COUNT));
        adapter = new PhotoAdapter(context);
        adapter.setPicasso(picasso);
        // modes 2 (single photo) and 3 (photo file) pick one photo only
        boolean single = selectionMode == PhotoPicker.MODE_SINGLE
                || selectionMode == PhotoPicker.MODE_CROP;
        adapter.setSingle(single);
        adapter.setListener(new BaseListAdapter.ItemClickListener<MediaItem>() {
            @Override
            public void onItemClick(BaseListItemView<MediaItem> itemView) {
                // The capture cell is tested first because it is not a photo cell; other cell
                // types are ignored.
                if (itemView instanceof CaptureItemView) {
                    openCamera();
                } else if (itemView instanceof PhotoItemView) {
                    if (selectionMode == PhotoPicker.MODE_MULTIPLE) {
                        openPreview((PhotoItemView) itemView);
                    } else if (selectionMode == PhotoPicker.MODE_SINGLE) {
                        returnSinglePhoto((PhotoItemView) itemView);
                    } else if (selectionMode == PhotoPicker.MODE_CROP) {
                        returnPhotoFile((PhotoItemView) itemView);
                    }
                }
            }
        });
        adapter.setCheckListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection((PhotoItemView) v);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The same inset on all four sides of every cell puts neighbouring cells 2 × outer
                // apart.
                outRect.set(outer, outer, outer, outer);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (allLoaded) {
                    return;
                }
                // Reads the fragment's own recyclerView field, not the callback parameter of the
                // same name.
                GridLayoutManager layoutManager = (GridLayoutManager) AlbumFragment.this.recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Fires only on a downward scroll when the last visible position is within five of
                // the end; with 50 items, position 45 or later triggers a load.
                if (lastVisibleItem >= totalItemCount - 5 && dy > 0) {
                    loadMore();
                }
            }
        });
        loaderCallbacks = new CursorLoaderCallbacks();
        // Requests the first page, at offset 0.
        loadMore();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loader 0 is the only loader used here; it and the Picasso instance built for this view
        // are released with the view.
        getLoaderManager().destroyLoader(0);
        picasso.shutdown();
    }

    public void setItemPaths(List<String> itemPaths) {
        adapter.setSelectedPaths(itemPaths);
    }


    private void openPreview(PhotoItemView itemView) {
        MediaItem itemInfo = itemView.get();

        // Stays 0 if the tapped item is not found; matching is by reference, not by equals.
        int index = 0;
        List<PhotoEntry> items = new ArrayList<>();
        List<MediaItem> infos = adapter.getItems();
        for (int i = 0; i < infos.size(); i++) {
            MediaItem info = infos.get(i);
            Drawable drawable = null;
            if (info == itemInfo) {
                index = i;
                // Only the tapped item carries its current drawable, which the preview uses as a
                // placeholder while the full image loads.
                drawable = itemView.getDrawable();
            }
            // Every loaded item goes into the preview list, so the pager can page through all rows
            // fetched so far.
            PhotoEntry item = PhotoEntry.create(info.path, drawable);
            items.add(item);
        }
        // The preview screens read the list and index from this shared singleton, so both must be
        // set before the activity starts.
        SelectionManager.getInstance().setSelectedIndex(index);
        SelectionManager.getInstance().setItems(items);

        Set<MediaItem> checkedSet = adapter.getSelected();
        ArrayList<String> checkedPhotos = new ArrayList<>(checkedSet.size());
        for (MediaItem entry : checkedSet) {
            checkedPhotos.add(entry.path);
        }
        // The preview gets the checked paths and maxSelect as its limit, and its result comes back
        // to the host activity.
        PhotoPreviewActivity.start(getActivity(), checkedPhotos, maxSelect);
    }

    private void returnSinglePhoto(PhotoItemView itemView) {
        final AlbumActivity activity = (AlbumActivity) getActivity();
        final MediaItem photoObject = itemView.get();
        // A cell with no item does nothing.
        if (photoObject != null) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photoObject.path);
            activity.finishWithResult(photos);
        }
    }

    private void returnPhotoFile(PhotoItemView itemView) {
        final AlbumActivity activity = (AlbumActivity) getActivity();
        final AlbumHelper handler = activity.handler;
        final MediaItem photoObject = itemView.get();
        if (photoObject != null) {
            handler.startCrop(new File(photoObject.path));
        }
    }

    private void openCamera() {
        final AlbumActivity activity = (AlbumActivity) getActivity();
        final AlbumHelper handler = activity.handler;
        handler.startCapture();
    }

    private void toggleSelection(PhotoItemView itemView) {
        MediaItem photoObject = itemView.get();

        // The set returned by the adapter is edited in place, then notifyDataSetChanged redraws
        // every cell.
        Set<MediaItem> sets = adapter.getSelected();
        boolean isChecked = sets.contains(photoObject);

        if (isChecked) {
            sets.remove(photoObject);
        } else {
            // With maxSelect 9 and nine already chosen, the add is refused with a toast; removing
            // is always allowed.
            if (sets.size() < maxSelect) {
                sets.add(photoObject);
            } else {
                Toast.makeText(getActivity(), "最多可以选择9张图片", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            // Reports the size after the change, so a refused add reports the unchanged count.
            listener.onCountChanged(sets.size());
        }
    }


    private void loadMore() {
        if (loading) {
            return;
        }
        Log.i(getClass().getSimpleName(), "loadMoreItems: lastIndex = " + loadedCount);
        Bundle bundle = new Bundle();
        // After two full pages, loadedCount is 100 and the next query starts at row 100.
        bundle.putInt(LAST_INDEX_KEY, loadedCount);

        loading = true;
        // 加载数据
        getLoaderManager().restartLoader(0, bundle, loaderCallbacks);
    }


    public interface SelectionListener {
        void onCountChanged(int count);
    }

    /**
     * Uses the raw LoaderCallbacks type, so onLoadFinished casts the result to a Cursor.
     */
    private class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object o) {
            bindCursor(loader, (Cursor) o);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            int lastIndex = args.getInt(LAST_INDEX_KEY);
            // The sort-order string also carries an SQL LIMIT offset,count; for lastIndex 100 it
            // reads "date_added DESC LIMIT 100, 50", which gives rows 101 to 150 newest first.
            return new CursorLoader(getActivity(), android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaItem.PROJECTION,
                    String.format(Locale.ENGLISH, "%s = ? or %s = ?",
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.MIME_TYPE),
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT " + lastIndex + ", " + PAGE_SIZE);
        }

        public void bindCursor(Loader<Cursor> loader, Cursor data) {
            // Cleared before the null check, so a null cursor still lets the next scroll request a
            // page.
            loading = false;
            if (null != data) {
                List<MediaItem> infoList = new ArrayList<>();
                boolean hasRow = data.moveToFirst();
                while (hasRow) {
                    MediaItem photoObject = MediaItem.fromCursor(data);
                    infoList.add(photoObject);
                    hasRow = data.moveToNext();
                }
                data.close();

                // New rows are appended after the earlier pages.
                adapter.addItems(infoList);
                adapter.notifyDataSetChanged();


                loadedCount += infoList.size();
                // With 120 images the pages hold 50, 50 and then 20, and the third page sets
                // allLoaded; with exactly 100, a third, empty page is needed.
                if (infoList.size() < PAGE_SIZE) {
                    allLoaded = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            loader.reset();
        }
    }
}
