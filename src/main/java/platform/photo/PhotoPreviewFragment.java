/*
 * Pages through the SelectionManager items in a ViewPager, one PhotoPreviewItemView per page,
 * loaded through a Picasso instance whose request handler targets the display size. It opens on
 * the stored selected index and forwards page changes to pageListener, which the host sets before
 * the view is created. The adapter keys each page by its PhotoEntry and caches built views by
 * position, so getPreviewItem returns entries only for pages that are currently instantiated.
 */
package platform.photo;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import platform.photo.model.PhotoEntry;
import platform.photo.model.SelectionManager;
import platform.photo.widget.PhotoPreviewItemView;

public class PhotoPreviewFragment extends Fragment {
    ViewPager pager;
    PreviewPagerAdapter pagerAdapter;
    /**
     * Built for each view and shut down in onDestroyView.
     */
    Picasso picasso;
    public ViewPager.OnPageChangeListener pageListener = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        Display defaultDisplay = context.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        ThumbFileRequestHandler thumbFileRequestHandler = new ThumbFileRequestHandler();
        thumbFileRequestHandler.targetWidth = outSize.x;
        thumbFileRequestHandler.targetHeight = outSize.y;
        picasso = new Picasso.Builder(context).addRequestHandler(thumbFileRequestHandler).build();

        View view = inflater.inflate(R.layout.photo_fragment_photo_preview, null);
        pager = view.findViewById(R.id.vp);
        pagerAdapter = new PreviewPagerAdapter();
        // Uses the list object SelectionManager returns; no copy is made here.
        pagerAdapter.items = SelectionManager.getInstance().getItems();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageListener);
        int index = SelectionManager.getInstance().getSelectedIndex();
        // Opens on the photo tapped in the grid; the host sets its own title and icon for this
        // index separately.
        pager.setCurrentItem(index);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        picasso.shutdown();
    }


    @Nullable
    public PhotoEntry getPreviewItem(int position) {
        return pagerAdapter.getItemAt(position);
    }

    public int getCurrentIndex() {
        return pager.getCurrentItem();
    }

    public void refresh() {
        int index = pager.getCurrentItem();
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, and then the
        // saved index is restored with a smooth scroll.
        pagerAdapter.notifyDataSetChanged();
        if (index >= 0) {
            pager.setCurrentItem(index, true);
        }
    }

    public class PreviewPagerAdapter extends PagerAdapter {
        public List<PhotoEntry> items = new ArrayList<>();
        @NonNull
        private SparseArray<PhotoPreviewItemView> itemViews = new SparseArray<>();
        /**
         * Evaluated when the adapter is constructed in onCreateView, while the fragment is
         * attached.
         */
        private final Activity activity = PhotoPreviewFragment.this.getActivity();

        PreviewPagerAdapter() {
        }

        private PhotoPreviewItemView createItemView(int position) {
            PhotoPreviewItemView iv = new PhotoPreviewItemView(activity);
            iv.setTag(position);
            PhotoEntry item = items.get(position);
            iv.setItem(item);
            RequestCreator request = picasso.load(new File(item.path));
            // The grid thumbnail shows at once and stays as the placeholder while the full-size
            // file loads.
            if (item.drawable != null) {
                iv.setImageDrawable(item.drawable);
                request.placeholder(item.drawable);
            }
            request.into(iv);
            return iv;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses a cached view for the position, so a page is added to the container only
            // once.
            PhotoPreviewItemView view = itemViews.get(position);
            if (view == null) {
                view = createItemView(position);
                itemViews.put(position, view);
                container.addView(view);
            }
            // The key object handed to the pager is the entry, not the view, which is why
            // isViewFromObject compares entries.
            return view.getItem();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            PhotoEntry item = ((PhotoPreviewItemView) view).getItem();
            if (item == null) {
                // A view without an entry cannot be matched to a key, so this fails at once.
                throw new RuntimeException("item of view cant be null");
            }
            return item.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = itemViews.get(position);
            if (view != null) {
                container.removeView(view);
                // Dropping the cache entry lets the next instantiateItem for this position build a
                // fresh view.
                itemViews.remove(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Nullable
        public PhotoEntry getItemAt(int position) {
            PhotoPreviewItemView itemView = itemViews.get(position);
            // Null for any position whose view is not currently built.
            return itemView == null ? null : itemView.getItem();
        }
    }
}
