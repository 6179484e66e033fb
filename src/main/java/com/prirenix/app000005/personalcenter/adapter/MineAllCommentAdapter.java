/*
 * Lists a user's comments or rewards, one item_mine_all_comment row each, and opens an entry's
 * comment schema when its row is tapped. The caller supplies the context, the list and the type
 * through setters before the list view draws; getView needs the context both to inflate rows and
 * to open schemas. Row filling lives in the static bindInfo, so the comment and reward blocks on
 * the personal page draw the same rows.
 */
package com.prirenix.app000005.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;

import java.util.ArrayList;

import platform.face.ExpressionManager;

/**
 * 个人的全部书评（type 2）或打赏（type 3）；点一条打开书评详情
 */
public class MineAllCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * May stay null, in which case getCount reports 0 and the list asks for no rows.
     */
    private ArrayList<PersonalInfoObject.InFo> data;
    /**
     * Passed to bindInfo for every row; the value 3 switches the counter text from like and reply
     * counts to the reward amount.
     */
    private int type;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<PersonalInfoObject.InFo> data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_all_comment, null);
        }
        final PersonalInfoObject.InFo item = data.get(position);
        bindInfo(convertView, item, type);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(context, item.commentSchema);
            }
        });
        return convertView;
    }

    /**
     * Fills an item_mine_all_comment row; rewards show the amount instead of the like count.
     */
    static void bindInfo(View row, PersonalInfoObject.InFo item, int type) {
        ((TextView) row.findViewById(R.id.tv_content)).setText(ExpressionManager.getInstance().createSpannable(row.getContext(), item.content));
        ((TextView) row.findViewById(R.id.tv_novel_name)).setText("《" + item.novelName + "》");
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.timeStr);
        // Any type other than 3 shows likes and replies. For example, zanNum 5 and replyNum 2 give
        // the like label with 5 followed by the reply label with 2.
        TextView tvNum = row.findViewById(R.id.tv_num);
        if (type == 3) {
            tvNum.setText("打赏" + item.reward + "书豆");
        } else {
            tvNum.setText("赞" + item.zanNum + " 回复" + item.replyNum);
        }
    }
}
