/*
 * Draws a user's home page as a list: a header row followed by one row per content block, all
 * taken from the Content list given to setData. Negative block types mark the header, and
 * getItemViewType keeps recycled header and section rows from crossing layouts. Editing is enabled
 * in the header only when no user id was set or the id is the signed-in user's own. In that case
 * the avatar opens a photo picker, and the intro opens an edit dialog whose result is posted as a
 * SaveIntroduceEvent. Sections either lay books out three to a row or reuse
 * MineAllCommentAdapter.bindInfo for comment and reward rows.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.personalcenter.BookItemView;
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;
import com.prirenix.app000005.personalcenter.event.SaveIntroduceEvent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import platform.photo.model.PhotoPicker;

/**
 * 个人主页：第0行是头部（-1作者，-2普通用户），后面每行一个内容块
 */
public class PersonalAdapter extends BaseAdapter {
    /**
     * Must match the code PersonalActivity checks in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 200;
    /**
     * The number of books per row in blocks 1 and 4; the filler loop pads the last row up to this
     * count.
     */
    private static final int BOOKS_PER_ROW = 3;

    private Context context;
    /**
     * An empty id counts as the signed-in user's own page; see isOwnPage.
     */
    private String userId = "";
    private ArrayList<PersonalInfoObject.Content> content = new ArrayList<>();
    /**
     * Replaced by setData together with the content list; bindHeader reads its user each time the
     * header is drawn.
     */
    private PersonalInfoObject personalInfo = new PersonalInfoObject();

    public void setContext(Context context) {
        this.context = context;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setData(ArrayList<PersonalInfoObject.Content> content, PersonalInfoObject personalInfo) {
        this.content = content;
        this.personalInfo = personalInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Types -1 and -2 both map to 0, and types 1 to 4 map to 1. This means a reused
        // convertView always has the layout that getView is about to bind.
        return content.get(position).type < 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalInfoObject.Content item = content.get(position);
        if (item.type < 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_header, null);
            }
            // A type of -1 shows the author label in the header, while -2 hides it.
            bindHeader(convertView, item.type == -1);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_section, null);
            }
            bindSection(convertView, item);
        }
        return convertView;
    }

    private boolean isOwnPage() {
        // True when no user id was set or when the id equals the signed-in user's id from
        // SessionManager.
        return TextUtils.isEmpty(userId) || userId.equals(SessionManager.getInstance().getUserId());
    }

    private void bindHeader(View view, boolean isAuthor) {
        // A missing user falls back to an empty User so the header can still bind.
        final PersonalInfoObject.User user = personalInfo.user != null ? personalInfo.user : new PersonalInfoObject.User();
        ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        ImageLoader.loadImage2(ivAvatar, user.headImgUrl, R.drawable.default_user_head_view);
        ((TextView) view.findViewById(R.id.tv_name)).setText(user.nickname);
        TextView tvIntro = view.findViewById(R.id.tv_intro);
        tvIntro.setText(TextUtils.isEmpty(user.authorIntroduce) ? "这个人很懒，什么都没留下" : user.authorIntroduce);
        view.findViewById(R.id.tv_author).setVisibility(isAuthor ? View.VISIBLE : View.GONE);
        // The listeners are cleared because a reused header view may still carry the handlers set
        // for an own page.
        if (!isOwnPage()) {
            ivAvatar.setOnClickListener(null);
            tvIntro.setOnClickListener(null);
            return;
        }
        // On one's own page the avatar picks a new photo and the intro can be edited
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the adapter's context is an Activity, since both the permission request
                // and the photo picker need one.
                Activity activity = (Activity) context;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.cropSinglePhoto(activity);
                } else {
                    // Without storage permission this tap only requests it; the picker does not
                    // open on this tap.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE);
                }
            }
        });
        tvIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(context);
                // The dialog starts from the stored intro, which may be empty even while the
                // header shows the placeholder text.
                editText.setText(user.authorIntroduce);
                new AlertDialog.Builder(context)
                        .setTitle("修改简介")
                        .setView(editText)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter neither saves nor redraws the intro itself; it only
                                // posts the edited text on the default EventBus.
                                EventBus.getDefault().post(new SaveIntroduceEvent(editText.getText().toString()));
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Blocks 1 and 4 show books three to a row, blocks 2 and 3 show comment or reward rows.
     */
    private void bindSection(View view, final PersonalInfoObject.Content item) {
        ((TextView) view.findViewById(R.id.tv_section_title)).setText(item.title);
        TextView tvMore = view.findViewById(R.id.tv_more);
        // The more link shows only when isMore is 1, but its listener is set either way.
        tvMore.setVisibility(item.isMore == 1 ? View.VISIBLE : View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, item.schema);
            }
        });
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText(item.emptyText);
        // With an empty list only the empty text shows, and the loops below add no rows.
        tvEmpty.setVisibility(item.list.isEmpty() ? View.VISIBLE : View.GONE);
        LinearLayout llItems = view.findViewById(R.id.ll_items);
        // Section views are reused, so the rows of an earlier block must be removed before new
        // ones are added.
        llItems.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (item.type == 1 || item.type == 4) {
            LinearLayout row = null;
            for (int i = 0; i < item.list.size(); i++) {
                // A new horizontal row begins at every third book. For 5 books, rows start at i =
                // 0 and i = 3.
                if (i % BOOKS_PER_ROW == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    llItems.addView(row);
                }
                BookItemView bookItemView = new BookItemView(context);
                bookItemView.setBook(item.list.get(i));
                // A width of 0 with weight 1 gives each book an equal share of its row.
                row.addView(bookItemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Fill the last row so the books keep their width
            while (row != null && row.getChildCount() < BOOKS_PER_ROW) {
                // With 5 books the last row holds 2, so one empty view of weight 1 is added and
                // each book stays a third wide. An empty list leaves row null, and nothing is
                // added.
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
            }
        } else {
            // Every block type other than 1 and 4 lands here, with its type passed to bindInfo.
            // Type 3 therefore shows reward amounts, and other types show like and reply counts.
            for (final PersonalInfoObject.InFo info : item.list) {
                // The row is inflated against llItems without being attached, so it takes its
                // layout params from that parent before addView.
                View row = inflater.inflate(R.layout.item_mine_all_comment, llItems, false);
                MineAllCommentAdapter.bindInfo(row, info, item.type);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PushHelper.openSchema(context, info.commentSchema);
                    }
                });
                llItems.addView(row);
            }
        }
    }
}
