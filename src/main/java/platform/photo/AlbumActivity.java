/*
 * Shows the photo grid screen: it builds an AlbumHelper from the saved state, inflates the layout,
 * and wires the title-bar buttons, the confirm button and an AlbumFragment placed in fl_container.
 * The fragment reports its checked count through a SelectionListener, so the confirm label stays
 * in step with the selection. Confirming collects the checked items' paths and returns them under
 * "bundle_photos" with RESULT_OK. Results from activities started from this screen reach the
 * helper only when they are RESULT_OK; any other result closes the album. The helper is created
 * before setupViews because the fragment reads activity.handler for its mode and limit when it
 * builds its view.
 */
package platform.photo;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

import platform.photo.model.MediaItem;
import platform.photo.model.PhotoPicker;
import platform.photo.widget.LayoutProvider;

public class AlbumActivity extends Activity implements LayoutProvider {
    protected AlbumFragment fragment;

    protected Button confirmButton;

    private ImageView leftIcon;
    private TextView leftText;
    private TextView rightText;
    private FrameLayout bottomBar;
    /**
     * Shared with AlbumFragment, which reads it directly for the mode and the selection limit, and
     * uses it to start capture or crop.
     */
    AlbumHelper handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new AlbumHelper(this);
        handler.readExtras(savedInstanceState);
        setContentView(getLayoutId());

        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    private void initViews() {
        leftIcon = findViewById(R.id.iv_left);
        leftText = findViewById(R.id.tv_left);
        rightText = findViewById(R.id.tv_right);
        bottomBar = findViewById(R.id.fl_bottom_bar);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    protected void setupViews() {
        initViews();

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so the caller gets the default cancelled
                // result.
                finish();
            }
        });

        // After recreation the framework has already re-added the fragment, so it is reused here;
        // a new one is added only when none is found, which keeps one fragment in the container.
        AlbumFragment restored = (AlbumFragment) getFragmentManager().findFragmentById(R.id.fl_container);
        fragment = restored != null ? restored : createFragment();
        // A restored fragment is a new instance whose listener field is not carried over, so the
        // listener is assigned in both cases.
        fragment.listener = new AlbumFragment.SelectionListener() {
            @Override
            public void onCountChanged(int count) {
                updateConfirmText(count);
            }
        };
        if (restored == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_container, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        // single-photo and photo-file modes have no bottom bar
        if (handler.getMode() == PhotoPicker.MODE_SINGLE
                || handler.getMode() == PhotoPicker.MODE_CROP) {
            bottomBar.setVisibility(View.GONE);
        }

        // Starts the label with no count; later counts arrive through the fragment's listener or
        // setSelectedPhotos.
        updateConfirmText(0);
    }

    protected AlbumFragment createFragment() {
        return new AlbumFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled camera or crop, closes the album too;
        // PhotoPreviewActivity returns RESULT_OK on both back and confirm, so its results always
        // reach the helper.
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        handler.saveState(outState);
    }

    private void confirmSelection() {
        // Path order follows the iteration order of the set the adapter returns.
        Set<MediaItem> checkedSet = fragment.getCheckedItems();
        ArrayList<String> result = new ArrayList<>(checkedSet.size());
        for (MediaItem entry : checkedSet) {
            result.add(entry.path);
        }
        finishWithResult(result);
    }


    /**
     * Replaces the fragment's selection by path and sets the label from the list size; three paths
     * give the done text followed by "(3)".
     */
    public void setSelectedPhotos(ArrayList<String> checkedPhotos) {
        fragment.setItemPaths(checkedPhotos);
        updateConfirmText(checkedPhotos.size());
    }

    private void updateConfirmText(int count) {
        if (0 != count) {
            // For a count of 4 this shows the done text followed by "(4)"; zero shows the text
            // alone.
            confirmButton.setText(getResources().getText(R.string.done) + "(" + count + ")");
        } else {
            confirmButton.setText(getResources().getText(R.string.done));
        }
    }

    public void finishWithResult(ArrayList<String> photos) {
        Intent intent = new Intent();
        // Uses the same key as PhotoPreviewActivity.EXTRA_PHOTOS.
        intent.putExtra("bundle_photos", photos);
        setResult(RESULT_OK, intent);
        finish();
    }
}
