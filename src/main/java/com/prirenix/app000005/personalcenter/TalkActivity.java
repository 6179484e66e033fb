/*
 * Shows a chat-style thread between the signed-in user and replies, loaded from the server in
 * pages and extended by text or photo posts. One shared talkList holds the rows, and TalkAdapter
 * renders it as left or right bubbles. loadTalks puts older pages in front of the list on
 * pull-to-refresh. talkCallback adds a newly sent message to the end once the server returns it. A
 * photo goes from openPhotoPicker through onActivityResult to uploadFeedbackImage, which
 * re-encodes and uploads the file and then posts its URL the same way as text.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.StringUtil;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.prirenix.app000005.personalcenter.api.CommentList;
import com.prirenix.app000005.personalcenter.api.PicInfo;
import com.prirenix.app000005.widget.face.FaceRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import platform.face.ExpressionManager;
import platform.http.callback.HttpCallback;
import platform.http.callback.UploadCallback;
import platform.photo.model.PhotoPickerConfig;

public class TalkActivity extends BaseActivity implements View.OnClickListener,FaceRelativeLayout.PhotoPickListener {

    protected boolean isOptionEnabled() {
        return true;
    }

    /**
     * Value of the "type" parameter in loadTalks when there is no anchor id, which requests the
     * first page.
     */
    public static final String TYPE_NEW = "new";

    /**
     * Value of "type" sent together with last_recommend_id to request the page before the top row.
     */
    public static final String TYPE_NEXT = "next";

    private XListView listView;
    private TalkAdapter adapter;
    /**
     * Shared by reference with TalkAdapter: index 0 is the top (oldest) row and the end is the
     * newest, so fetched pages go in at the front and sent items at the end; every change must be
     * followed by adapter.notifyDataSetChanged().
     */
    private List<CommentList.CommentItem> talkList = new LinkedList<>();
    private EditText inputField;
    private FaceRelativeLayout faceLayout;

    /**
     * Full-screen preview: tapping a bubble image shows it and tapping the preview hides it, both
     * through TalkAdapter.onClick.
     */
    private ImageView largeImageView;
    private ViewGroup largeImageContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        talkList.clear();
        findViewById(R.id.iv_titlebar_back).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        faceLayout = findViewById(R.id.FaceRelativeLayout);
        // onHide collapses the soft keyboard when the emoji panel asks for it; emoji selection
        // needs no handling here.
        faceLayout.setOnhideSoftKeyboardListener(new FaceRelativeLayout.KeyboardHideListener() {
            @Override
            public void onHide() {
                hideKeyboard();
            }

            @Override
            public void onEmojiSelected(SpannableString sentContent) {

            }
        });
        faceLayout.setOnChoosePhotoListener(this);

        listView = findViewById(R.id.topics_pull_list_view);
        listView.setDivider(null);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                String time = DateUtils.formatDateTime(TalkActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listView.setHeaderText(time);
                // Refresh uses the top row's id as the anchor for the older page; with no rows
                // there is no anchor, so the spinner is stopped right away.
                if (talkList.size() > 0) {
                    loadTalks(talkList.get(0).id);
                } else {
                    listView.stopRefresh(true);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more is switched off below, so this only updates the header time.
                String time = DateUtils.formatDateTime(TalkActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listView.setHeaderText(time);
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                faceLayout.hideFaceView();
                return false;
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        registerForContextMenu(listView);

        adapter = new TalkAdapter(this, talkList);
        listView.setAdapter(adapter);

        inputField = findViewById(R.id.ed_dis_detail);
        inputField.setHint(R.string.talk_activity_hint);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the hint back each time the field is cleared.
                if (s.length() == 0) {
                    inputField.setHint(R.string.talk_activity_hint);
                }
            }
        });
        inputField.setOnClickListener(this);
        inputField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
        Button button = findViewById(R.id.bt_dis_detail_pub);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text passes the isEmpty check and is sent as well.
                content = inputField.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    sendTalk(content);
                    if (adapter.getCount() > 0) {
                        // Scrolls to the current last row; the sent message itself is added only
                        // later, when talkCallback runs.
                        listView.setSelection(adapter.getCount() - 1);
                    }
                    // The field is cleared at once, before the server has answered.
                    inputField.setText("");
                }
            }
        });
        largeImageView = findViewById(R.id.talk_activity_large_image_view);
        largeImageContainer = findViewById(R.id.talk_activity_large_image_view_group);
        // The adapter also handles taps on the preview, which hide it again.
        largeImageView.setOnClickListener(adapter);
        // An empty anchor makes the first request a TYPE_NEW page.
        loadTalks("");
    }


    /**
     * With an empty lastMid it fetches the newest page and scrolls to the end; otherwise it
     * fetches the page before the row with id lastMid. The page is reversed and inserted at index
     * 0: a page [c, b, a] becomes [a, b, c], and before existing rows [d, e] the list ends as [a,
     * b, c, d, e].
     */
    private void loadTalks(@NonNull String lastMid) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", SessionManager.getInstance().getUid());
        if (!TextUtils.isEmpty(lastMid)) {
            params.put("type", TYPE_NEXT);
            params.put("last_recommend_id", lastMid);
        } else {
            params.put("type", TYPE_NEW);
        }
        new ApiRequest("/User/Recommend_list").get(params, new JsonParseReportingHandler<CommentList>() {
            @Override
            public void onSuccess(@NonNull CommentList data) {
                if (data.list != null) {
                    // Stores the current time in seconds under "feedback_red_time" on each
                    // successful fetch.
                    PrefsUtils.putString("feedback_red_time", System.currentTimeMillis() / 1000 + "");
                    // Rows added by talkCallback get no id, so an id-less top row means the list
                    // holds only local copies; dropping them lets the server page replace them.
                    if (talkList.size() > 0 && TextUtils.isEmpty(talkList.get(0).id)) {//如果最上面的id为空，就需要clear数据。
                        talkList.clear();
                    }
                    Collections.reverse(data.list);
                    talkList.addAll(0, data.list);
                    adapter.notifyDataSetChanged();
                    if (TextUtils.isEmpty(lastMid)) {
                        // Only the first load jumps to the end; older pages are just put in front.
                        listView.setSelection(talkList.size());
                    }
                } else {
                    // A response without a list shows a failure toast and leaves the rows
                    // unchanged.
                    ToastUtils.show("获取数据失败。");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh animation after the request, whether or not rows were
                // added.
                listView.stopRefresh(true);
            }
        });
    }

    /**
     * Last text taken from the input by the send button.
     */
    private String content;

    /**
     * Posts the text. Nothing is added to the list here; talkCallback does that from the server's
     * reply.
     */
    private void sendTalk(String content){
        Map<String, String> params = new HashMap<>();
        params.put("userid", SessionManager.getInstance().getUid());
        params.put("content", content);
        new ApiRequest("/User/Recommend").post(params, talkCallback);
    }
    /**
     * Used by both text and picture posts. The returned item decides the row: a non-empty pic.url
     * gives an image row, otherwise non-blank content gives a text row, otherwise a failure toast.
     * The local copy gets the current user's avatar (empty when no user data), a fixed ctime label
     * and no id or replyUid of its own.
     */
    private HttpCallback talkCallback = new JsonParseReportingHandler<CommentList.CommentItem>() {

        @Override
        public void onSuccess(@NonNull CommentList.CommentItem data) {
            if (data.pic != null && data.pic.url != null && data.pic.url.length() > 0) {
                CommentList.CommentItem talkContent = new CommentList.CommentItem();
                UserInfo userInfo = SessionManager.getInstance().getUserData();
                talkContent.avatar = userInfo != null ? userInfo.headImgUrl : "";
                talkContent.content = "";
                talkContent.pic = data.pic;
                talkContent.ctime = "刚刚";
                talkList.add(talkContent);
                adapter.notifyDataSetChanged();
                if (listView != null) listView.setSelection(talkList.size());
            } else if (!StringUtil.isBlank(data.content)) {
                CommentList.CommentItem talkContent = new CommentList.CommentItem();
                UserInfo userInfo = SessionManager.getInstance().getUserData();
                talkContent.avatar = userInfo != null ? userInfo.headImgUrl : "";
                talkContent.content = data.content;
                talkContent.ctime = "刚刚";
                talkList.add(talkContent);
                adapter.notifyDataSetChanged();
                if (listView != null) listView.setSelection(talkList.size());
            } else {
                ToastUtils.show("发送失败。");
            }
        }
    };

    /**
     * Draws each CommentItem as a reply bubble on the left or the user's own bubble on the right.
     * It is also the click listener for bubble images and the large preview.
     */
    class TalkAdapter extends BaseAdapter implements View.OnClickListener {

        private List<CommentList.CommentItem> talkItems;
        private LayoutInflater inflater;
        private Context context;

        public TalkAdapter(Context context, List<CommentList.CommentItem> data) {
            talkItems = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return talkItems != null ? talkItems.size() : 0;
        }

        @Override
        public Object getItem(int location) {
            return talkItems != null ? talkItems.get(location) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through the holder kept in the view tag. Image click listeners are
         * attached only when a row is first inflated. Each image view's tag holds its picture URL,
         * which onClick reads.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TalkItemHolder talkItemHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.talk_item, null);
                talkItemHolder = new TalkItemHolder(convertView);
                talkItemHolder.leftImage.setOnClickListener(this);
                talkItemHolder.rightImage.setOnClickListener(this);
                convertView.setTag(talkItemHolder);
            } else {
                talkItemHolder = (TalkItemHolder) convertView.getTag();
            }
            CommentList.CommentItem item = (CommentList.CommentItem) getItem(position);
            if (item != null) {
                // Right-side rows always show the current user's avatar, not item.avatar.
                if (item.replyUid == 0) {//如果为0则是用户的评论
                    talkItemHolder.leftLayout.setVisibility(View.GONE);
                    talkItemHolder.rightLayout.setVisibility(View.VISIBLE);
                    UserInfo userInfo = SessionManager.getInstance().getUserData();
                    // The header's tag keeps the last loaded URL, so a reused row with the same
                    // avatar is not loaded again.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.headImgUrl) && !userInfo.headImgUrl.equals(talkItemHolder.rightHeader.getTag())) {
                        talkItemHolder.rightHeader.setTag(userInfo.headImgUrl);
                        ImageLoader.loadImage2(talkItemHolder.rightHeader, userInfo.headImgUrl, R.drawable.default_user_head_view);
                    }
                    if (item.pic != null && item.pic.url != null && item.pic.url.length() > 0) {
                        // The text is made INVISIBLE here, so it still takes up its space, while
                        // in the text case the image is removed with GONE.
                        talkItemHolder.rightText.setVisibility(View.INVISIBLE);
                        talkItemHolder.rightImage.setTag(item.pic.url);
                        talkItemHolder.rightImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage2(talkItemHolder.rightImage, item.pic.url);
                    } else {
                        // The text goes through ExpressionManager so that expression codes in the
                        // content are shown as spans.
                        talkItemHolder.rightText.setText(ExpressionManager.getInstance().createSpannable(context, item.content));
                        talkItemHolder.rightText.setVisibility(View.VISIBLE);
                        talkItemHolder.rightImage.setVisibility(View.GONE);
                    }
                } else {
                    talkItemHolder.leftLayout.setVisibility(View.VISIBLE);
                    talkItemHolder.rightLayout.setVisibility(View.GONE);
                    // The cache check compares the raw avatar URL, while the image loaded is
                    // item.getThumbAvatar().
                    if (!TextUtils.isEmpty(item.avatar) && !item.avatar.equals(talkItemHolder.leftHeader.getTag())) {
                        talkItemHolder.leftHeader.setTag(item.avatar);
                        ImageLoader.loadImage2(talkItemHolder.leftHeader, item.getThumbAvatar());
                    }
                    if (item.pic != null && item.pic.url != null && item.pic.url.length() > 0) {
                        talkItemHolder.leftText.setVisibility(View.INVISIBLE);
                        talkItemHolder.leftImage.setTag(item.pic.url);
                        talkItemHolder.leftImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage2(talkItemHolder.leftImage, item.pic.url);
                    } else {
                        talkItemHolder.leftText.setText(ExpressionManager.getInstance().createSpannable(context, item.content));
                        talkItemHolder.leftText.setVisibility(View.VISIBLE);
                        talkItemHolder.leftImage.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * A bubble image tap hides the keyboard and loads the URL from the image's tag into the
         * preview; a tap on the preview hides it again.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_talk_item_left:
                case R.id.iv_talk_item_right:
                    hideKeyboard();
                    ImageLoader.loadImage2(largeImageView, (String) v.getTag());
                    largeImageContainer.setVisibility(View.VISIBLE);
                    break;
                case R.id.talk_activity_large_image_view:
                    largeImageContainer.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        /**
         * Keeps a row's child views so getView does not look them up again for each bind.
         */
        public class TalkItemHolder {

            View timeLine;
            TextView timeText;

            CircleImageView leftHeader;
            TextView leftText;
            ImageView leftImage;

            CircleImageView rightHeader;
            TextView rightText;
            ImageView rightImage;

            View rightLayout;
            View leftLayout;

            public TalkItemHolder(View view) {
                timeLine = view.findViewById(R.id.time_line);
                timeText = view.findViewById(R.id.tv_time);
                leftHeader = view.findViewById(R.id.iv_talk_item_header_left);
                leftText = view.findViewById(R.id.tv_talk_item_text_left);
                leftImage = view.findViewById(R.id.iv_talk_item_left);
                rightHeader = view.findViewById(R.id.iv_talk_item_header_right);
                rightText = view.findViewById(R.id.tv_talk_item_text_right);
                rightLayout = view.findViewById(R.id.rl_talk_item_right);
                leftLayout = view.findViewById(R.id.rl_talk_item_left);
                rightImage = view.findViewById(R.id.iv_talk_item_right);
            }
        }
    }

    /**
     * Tapping the input shows the keyboard even when the field already has focus, where the focus
     * listener would not fire.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.ed_dis_detail://输入框点击事件
                    showKeyboard();
                    break;
            }
        }
    }

    /**
     * Hides the emoji panel after asking for the keyboard, so the two are not shown together.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) TalkActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && inputField != null) {
            imm.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
        }
        faceLayout.hideFaceView();
    }

    /**
     * Asks to hide only when the input method is active for the input field.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) TalkActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && inputField != null) {
            if (imm.isActive(inputField)) {
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onPause() {
        // Collapses the keyboard before leaving so it does not stay open over another screen.
        hideKeyboard();
        super.onPause();
    }

    /**
     * Request code 2001 is what onActivityResult checks for.
     */
    @Override
    public void openPhotoPicker() {
        Intent intent = new Intent(TalkActivity.this, PhotoPickerConfig.getInstance().getActivityClass());
        intent.putExtra("bundle_mode", 2);
        startActivityForResult(intent, 2001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001
                && resultCode == RESULT_OK && data != null) {
            // Only the first returned path is uploaded.
            List<String> photos = data.getStringArrayListExtra("bundle_photos");
            if (photos.size() > 0) {
                uploadFeedbackImage(new File(photos.get(0)));
            }
        }
    }

    /**
     * Decodes the photo with inSampleSize 2, which halves each side (4000x3000 becomes 2000x1500).
     * It writes the result as quality-100 JPEG to a time-named cache file and uploads it under
     * "feedback". Any exception during re-encoding, including a null bitmap from decodeFile,
     * leaves outImage null and skips the upload.
     */
    private void uploadFeedbackImage(File file) {
        File outImage = null;
        OutputStream fileOutputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap selectedImage = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            outImage = new File(getCacheDir(), "feedback_img_" + System.currentTimeMillis() + ".jpg");
            fileOutputStream = new FileOutputStream(outImage);
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            outImage = null;
        } finally {
            // Closing in finally releases the file even when compressing fails.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (outImage != null) {
            Map<String, String> parameters = new HashMap<>();
            final Map<String, File> files = new HashMap<>();
            files.put("feedback", outImage);
            new ApiRequest("/upload/uploadFeedbackPic").upload(parameters, files, new UploadCallback<PicInfo>() {
                @Override
                public void onSuccess(@NonNull PicInfo data) {
                    if (data != null && data.url != null && data.url.length() != 0) {
                        Map<String, String> parameters1 = new HashMap<>();
                        try {
                            parameters1.put("pic", data.url);
                            // Width and height are raised to at least 1, so "0" is sent as "1". If
                            // parsing throws, the post still goes out with whatever keys were
                            // filled before.
                            parameters1.put("w", Integer.toString(Math.max(Integer.valueOf(data.width).intValue(), 1)));
                            parameters1.put("h", Integer.toString(Math.max(Integer.valueOf(data.height).intValue(), 1)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The picture is posted to the same endpoint as text, so talkCallback adds
                        // it to the list as an image row.
                        new ApiRequest("/User/Recommend").post(parameters1, talkCallback);
                    }
                }
            });
        }
    }
}
