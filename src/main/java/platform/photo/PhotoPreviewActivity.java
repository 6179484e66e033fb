/*
 * Shows a full-screen preview of the list stored in SelectionManager, paged by
 * PhotoPreviewFragment, with a check icon that marks the current photo as chosen. The chosen paths
 * arrive in EXTRA_PHOTOS with a limit in EXTRA_LIMIT, and they are kept in checkedMap. The title,
 * icon and confirm count are refreshed on page changes and on toggles. Both back and confirm
 * return RESULT_OK with the checked paths, told apart by "bundle_preview_result_mode" 0 or 1.
 * SelectionManager's items and index must be set before start, because setupListeners reads them
 * straight away.
 */
package platform.photo;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import platform.photo.model.PhotoEntry;
import platform.photo.model.SelectionManager;
import platform.photo.widget.LayoutProvider;

public final class PhotoPreviewActivity extends Activity implements LayoutProvider {
    public static final String EXTRA_PHOTOS = "bundle_photos";
    public static final String EXTRA_LIMIT = "bundle_limit";

    private PhotoPreviewFragment fragment;

    private ImageView leftIcon;
    private TextView leftText;
    private TextView titleText;
    private Button confirmButton;
    private ImageView checkIcon;
    /**
     * Stays 1 when the extra is missing.
     */
    protected int limit = 1;
    /**
     * Maps path to checked flag; unchecking stores false instead of removing the key, so each path
     * keeps its first insertion position and getSelectedPhotos returns paths in that order.
     */
    protected LinkedHashMap<String, Boolean> checkedMap = new LinkedHashMap<>();


    public static void start(Activity activity, ArrayList<String> photos, int limit) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_LIMIT, limit);
        // The caller's onActivityResult receives this result with request code 2004.
        activity.startActivityForResult(intent, 2004);
    }

    private void readIntent() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            limit = extra.getInt(EXTRA_LIMIT, 1);
            ArrayList<String> photos = extra.getStringArrayList(EXTRA_PHOTOS);
            if (photos != null) {
                for (String path : photos) {
                    // Every path passed in starts checked, whether or not it is in the preview
                    // list.
                    checkedMap.put(path, true);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Must run before setupListeners, which counts checked entries and looks up the current
        // path.
        readIntent();

        bindViews();

        setupListeners();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back also reports RESULT_OK, with mode 0 and the current selection, so the caller can
        // tell it from confirm only by the mode.
        intent.putExtra("bundle_preview_result_mode", 0);
        intent.putExtra(EXTRA_PHOTOS, getSelectedPhotos());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_activity_photo_preview;
    }


    private void bindViews() {
        leftIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);
        titleText = findViewById(R.id.tv_title);
        checkIcon = findViewById(R.id.iv_right);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    protected void setupListeners() {
        View.OnClickListener backAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        leftIcon.setOnClickListener(backAction);
        leftText.setOnClickListener(backAction);

        View.OnClickListener rightAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        };
        checkIcon.setOnClickListener(rightAction);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        fragment = new PhotoPreviewFragment();
        // Set before the fragment is added, because the fragment registers it on its pager when it
        // creates its view.
        fragment.pageListener = new PageListener();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, fragment);
        // The commit runs later, so the initial UI below reads SelectionManager rather than the
        // fragment, whose pager may not exist yet.
        fragmentTransaction.commitAllowingStateLoss();

        //ui update
        int index = SelectionManager.getInstance().getSelectedIndex();
        List<PhotoEntry> photos = SelectionManager.getInstance().getItems();
        // Throws if the stored list is empty or the stored index is out of range.
        boolean needCheck = isChecked(photos.get(index).path);
        updateCheckIcon(needCheck);
        updateTitle(index);
        int checkedCount = countChecked();
        updateConfirmText(checkedCount);
    }

    protected void toggleCurrent() {
        int index = fragment.getCurrentIndex();
        PhotoEntry item = fragment.getPreviewItem(index);
        // getPreviewItem returns null for a page with no built view, and then the tap does
        // nothing.
        if (item != null) {
            Boolean checked = checkedMap.get(item.path);
            boolean needChecked = true;
            if (checked != null && checked) {
                needChecked = false;
            }
            int checkedCount = countChecked();
            if (needChecked) {
                // With limit 9 and nine checked, the toast shows and needChecked becomes false, so
                // the icon stays unchecked and the map is unchanged.
                if (checkedCount >= limit) {
                    Toast.makeText(this, "超过数量限制", Toast.LENGTH_SHORT).show();
                    needChecked = false;
                } else {
                    checkedCount++;
                    checkedMap.put(item.path, true);
                }
            } else {
                checkedCount--;
                // Stored as false rather than removed, keeping the path's place in the map order.
                checkedMap.put(item.path, false);
            }
            updateCheckIcon(needChecked);
            // Uses the locally adjusted count instead of recounting the map.
            updateConfirmText(checkedCount);
        }


    }

    private void confirmSelection() {
        Intent intent = new Intent();
        // Mode 1 marks a confirm, as opposed to 0 for back.
        intent.putExtra("bundle_preview_result_mode", 1);
        intent.putExtra(EXTRA_PHOTOS, this.getSelectedPhotos());
        setResult(RESULT_OK, intent);
        finish();
    }

    private ArrayList<String> getSelectedPhotos() {
        ArrayList<String> checked = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            Boolean value = entry.getValue();
            // Null or false entries are left out.
            if (value != null && value) {
                checked.add(entry.getKey());
            }
        }
        return checked;
    }

    private int countChecked() {
        int count = 0;
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && value) {
                count++;
            }
        }
        return count;
    }

    private boolean isChecked(@Nullable String path) {
        boolean needChecked = false;
        if (path != null) {
            Boolean checked = checkedMap.get(path);
            if (checked != null && checked) {
                needChecked = true;
            }
        }
        return needChecked;
    }

    private void updateCheckIcon(boolean needChecked) {
        checkIcon.setImageResource(needChecked ? R.drawable.photo_ic_checked : R.drawable.photo_ic_unchecked);
    }

    private void updateConfirmText(int count) {
        if (0 != count) {
            confirmButton.setText("完成" + "(" + count + ")");
        } else {
            confirmButton.setText("完成");
        }
    }

    private void updateTitle(int position) {
        List<PhotoEntry> items = SelectionManager.getInstance().getItems();
        // Position 0 of 30 items shows "1 / 30".
        titleText.setText((position + 1) + " / " + items.size());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            List<PhotoEntry> photos = SelectionManager.getInstance().getItems();
            String photo = photos.get(position).path;
            boolean needChecked = isChecked(photo);
            updateCheckIcon(needChecked);
            updateTitle(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}
