/*
 * Walks a queue of items one at a time and uses its own activity results as the step signal. Each
 * shown item is launched for result with its action code as request code. On return, NEXT advances
 * and BREAK finishes the queue. Items whose conditions fail are skipped by recursion. The position
 * survives recreation through saved state, and a PromotionPlaceholder event closes this queue.
 * When every item is done it finishes and posts BlankModel.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prirenix.app000005.active.promotion.PromotionPlaceholder;
import com.prirenix.app000005.common.model.BlankModel;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.DeviceInfoUtils;
import com.prirenix.app000005.common.utils.PrefsUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 依次显示队列中的页面
 * 例如：弹窗，浮层
 * <p>
 * Required extra:
 * <p/>
 * {@link #queueItems}
 */
public class PageQueueMainActivity extends Activity {
    /**
     * Stays null if the extra is missing or the cast fails, and onCreate then finishes.
     */
    Object[] queueItems;

    /**
     * Position of the current item; -1 means none yet, so the first showNextItem moves to 0.
     */
    int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        try {
            queueItems = (Object[]) getIntent().getExtras().getSerializable("queueItems");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After recreation the saved index is restored and nothing is relaunched here. The running
        // child's result still reaches onActivityResult, which advances from that index.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index", -1);
        }
        if (queueItems != null) {
            if (savedInstanceState == null) {
                showNextItem();
            }
        } else {
            finish();
        }
        // Registration happens even on the finish path, so onDestroy can always unregister.
        EventBus.getDefault().register(this);
    }

    protected void setupStatusBar() {
        // On API 23 and up the status bar is made transparent and content is laid out beneath it;
        // from KitKat to 22 the translucent status flag is used instead.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View statusbarView = new View(this);
            statusbarView.setBackgroundColor(Color.TRANSPARENT);

        }
    }


    private void showNextItem() {
        index++;
        if (index < queueItems.length) {
            QueueItem pageQueueItem = null;
            try {
                // An element that is not a QueueItem leaves pageQueueItem null, and the else
                // branch then ends the whole queue.
                pageQueueItem = (QueueItem) queueItems[index];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pageQueueItem != null && pageQueueItem instanceof ActivityQueueItem) {
                if (((ActivityQueueItem) pageQueueItem).shouldShow()) {
                    // Passing the action code as request code is what lets onActivityResult choose
                    // between continuing and stopping.
                    ActivityUtils.startActivityForResult(this, ((ActivityQueueItem) pageQueueItem).activityClass,
                            ((ActivityQueueItem) pageQueueItem).getAction().code);
                } else {
                    // Skipping recurses once per skipped item in a row, so a queue of items that
                    // all decline ends in the finish branch below.
                    showNextItem();
                }
            } else if (pageQueueItem != null && pageQueueItem instanceof LayoutQueueItem) {
                // The key is the version name plus a single ID, for example "V_12", which differs
                // from GuideLauncher's "V_[12]" for the same layout, so the two paths keep
                // separate flags.
                String spName = DeviceInfoUtils.getVersionName() + "_" + ((LayoutQueueItem) pageQueueItem).layoutID;
                boolean isHaveShowed = PrefsUtils.getBoolean(spName, false);
                if (!isHaveShowed) {
                    Bundle bundle = new Bundle();
                    ArrayList<Integer> arrayList = new ArrayList<>();
                    arrayList.add(((LayoutQueueItem) pageQueueItem).layoutID);
                    bundle.putIntegerArrayList("guideLayoutIDs", arrayList);
                    ActivityUtils.startActivityForResult(this, InnerGuideActivity.class, bundle, ((LayoutQueueItem) pageQueueItem).getAction().code);
                    // Marked shown at launch, before the user has seen it through.
                    PrefsUtils.putBoolean(spName, true);
                } else {
                    showNextItem();
                }
            } else {
                // Ends without posting BlankModel, unlike reaching the end of the queue.
                finish();
            }
        } else {
            finish();
            // BlankModel is posted only after every item has been processed.
            EventBus.getDefault().post(new BlankModel());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return from a NEXT item advances, whether the
        // user accepted or backed out; other request codes change nothing.
        if (requestCode == QueueItem.Action.NEXT.code) {
            showNextItem();
        } else if (requestCode == QueueItem.Action.BREAK.code) {
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread. showQueue posts the event before starting the new
     * queue activity, so only an older instance receives it.
     */
    public void onEventMainThread(PromotionPlaceholder e) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated activity continue from the same item.
        outState.putInt("index", index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
