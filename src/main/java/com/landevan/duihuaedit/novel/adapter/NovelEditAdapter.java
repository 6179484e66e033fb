/*
 * Feeds a list of dialog entries to a ListView. A row shows the speaker's avatar and name only
 * when the entry has a known role and is not an aside, then the text, image or voice payload
 * chosen by the entry type. The host supplies the context, mode, entry list, role map and listener
 * through setters, then calls setup to build the one shared edit popup. In edit mode a row click
 * stores its position in actionPosition and opens the popup below the row. Each popup action
 * dismisses it and passes that stored position to the matching listener method.
 */
package com.landevan.duihuaedit.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.widget.EditPopWindow;
import com.landevan.duihuaedit.novel.audio.AudioPlayerHandler;
import com.landevan.duihuaedit.novel.bean.DuiHuaObject;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对话条目列表：角色头像和名字，加文字、图片或语音；旁白只有内容。
 * 编辑模式（mode 1）下点条目弹出编辑、上插、下插、删除
 */
public class NovelEditAdapter extends BaseAdapter {

    /**
     * Receives the popup choices; each method gets the list position of the row that opened the
     * popup.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemDelete(int position);

        void onInsertBefore(int position);

        void onInsertAfter(int position);
    }

    /**
     * Mode value that turns row clicks into the edit popup; with any other value, rows ignore
     * clicks.
     */
    private static final long MODE_EDIT = 1L;

    private Context context;
    private long mode;
    private ArrayList<DuiHuaObject.Content> contentList = new ArrayList<>();
    /**
     * Keyed by String.valueOf of a role id, which is how getView looks roles up.
     */
    private HashMap<String, DuiHuaObject.Role> roleMap = new HashMap<>();
    private OnItemActionListener onItemActionListener;
    private EditPopWindow editPopWindow;
    /**
     * Position of the row whose click last opened the popup; the row click writes it and all four
     * popup callbacks read it.
     */
    private int actionPosition;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public void setContentList(ArrayList<DuiHuaObject.Content> contentList) {
        this.contentList = contentList;
    }

    public void setRoleMap(HashMap<String, DuiHuaObject.Role> roleMap) {
        this.roleMap = roleMap;
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    /**
     * Builds the edit popup; call after setContext.
     */
    public void setup() {
        // One popup serves every row, so it must exist before any row is clicked in edit mode.
        editPopWindow = new EditPopWindow(context);
        editPopWindow.setEditListener(new EditPopWindow.EditListener() {
            @Override
            public void edit() {
                editPopWindow.dismiss();
                onItemActionListener.onItemClick(actionPosition);
            }

            @Override
            public void shangCha() {
                editPopWindow.dismiss();
                onItemActionListener.onInsertBefore(actionPosition);
            }

            @Override
            public void xiaCha() {
                editPopWindow.dismiss();
                onItemActionListener.onInsertAfter(actionPosition);
            }

            @Override
            public void delete() {
                editPopWindow.dismiss();
                onItemActionListener.onItemDelete(actionPosition);
            }
        });
    }

    @Override
    public int getCount() {
        return contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the steps below set visibility and content again instead of
        // relying on the old row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.duihua_item_novel_edit, parent, false);
        }
        ImageView ivHead = convertView.findViewById(R.id.iv_head);
        TextView tvName = convertView.findViewById(R.id.tv_role_name);
        TextView tvContent = convertView.findViewById(R.id.tv_content);
        ImageView ivImage = convertView.findViewById(R.id.iv_image);
        TextView tvAudio = convertView.findViewById(R.id.tv_audio);

        final DuiHuaObject.Content content = contentList.get(position);
        // Types above 100 are aside entries, and subtracting the offset gives the payload kind:
        // 102 shows an image with no avatar, while 2 shows an image under the speaker's head.
        boolean aside = content.type > 100;
        int type = aside ? content.type - 100 : content.type;
        DuiHuaObject.Role role = roleMap.get(String.valueOf(content.roleId));
        // A role id missing from the map also hides the avatar and name, and the row still draws.
        if (aside || role == null) {
            ivHead.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        } else {
            ivHead.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            ImageLoader.loadImage2(ivHead, role.pic);
            tvName.setText(role.name);
        }
        // Each of the three payload views gets a visibility on every bind, so a recycled row never
        // keeps a view from the previous entry.
        tvContent.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ivImage.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        tvAudio.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            tvContent.setText(content.message.text);
        } else if (type == 2) {
            ImageLoader.loadImage2(ivImage, content.message.cover.small.url);
        } else if (type == 3) {
            tvAudio.setText("语音 " + content.message.audio.timeLength + "\"");
            // Playback goes through the shared player, which stops any clip already playing before
            // this one starts.
            tvAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPlayerHandler.getInstance().startPlaying(content.message.audio.url);
                }
            });
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode the click does nothing. The position is saved before the popup
                // opens because the popup callbacks carry no position of their own.
                if (mode == MODE_EDIT) {
                    actionPosition = position;
                    editPopWindow.showAsDropDown(v);
                }
            }
        });
        return convertView;
    }
}
