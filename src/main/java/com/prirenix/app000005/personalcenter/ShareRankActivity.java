/*
 * Two-tab income ranking. The page registers itself as its presenter's ShareRankView. Each tab
 * switch stores selectedIndex, restyles the tabs, empties the list and asks the presenter for
 * data; getSelectedIndex exposes the current tab, and the answer arrives in showTabs, which
 * replaces the list. The starting tab and the second tab's label come from the pos and area
 * extras.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.personalcenter.api.RankEntry;
import com.prirenix.app000005.personalcenter.api.RankPage;
import com.prirenix.app000005.personalcenter.impl.ShareRankPresenter;
import com.prirenix.app000005.personalcenter.view.ShareRankView;

import java.util.ArrayList;

/**
 * 分享收益排行：第0页全国榜，第1页所在区域的榜
 */
public class ShareRankActivity extends BaseActivity implements ShareRankView {
    private final ShareRankPresenter presenter = new ShareRankPresenter();
    private final ArrayList<RankEntry> rankList = new ArrayList<>();
    private final RankAdapter adapter = new RankAdapter();
    /**
     * 0 or 1 for the two tabs. A pos extra outside that range is still stored and leaves no tab
     * selected.
     */
    private int selectedIndex;
    private TextView[] tabs;
    private TextView tvInstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rank);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("收益排行");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvInstruction = findViewById(R.id.tv_instruction);
        ((ListView) findViewById(R.id.lv_rank)).setAdapter(adapter);
        // Array position is the tab index passed to selectTab and returned by getSelectedIndex, so
        // this order must match the tabs' meaning.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_all), (TextView) findViewById(R.id.tv_tab_area)};
        String area = getIntent().getStringExtra("area");
        // Without an area extra, the second tab keeps its layout label.
        if (!TextUtils.isEmpty(area)) {
            tabs[1].setText(area);
        }
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Must come before the first selectTab, since that call already asks the presenter for
        // data.
        presenter.setShareRankView(this);
        selectTab(getIntent().getIntExtra("pos", 0));
    }

    private void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.c_ef3a3a : R.color.c_666666));
        }
        // The previous tab's entries are removed at once, so the list is empty while the new
        // request is pending.
        rankList.clear();
        adapter.notifyDataSetChanged();
        presenter.getShareRank();
    }

    /**
     * A late answer for the tab left meanwhile is still shown; the list is cleared on each switch.
     */
    @Override
    public void showTabs(RankPage rankPage) {
        tvInstruction.setText(rankPage.instruction);
        // Replaces rather than appends, so each answer leaves exactly its topList on screen.
        rankList.clear();
        rankList.addAll(rankPage.topList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    private class RankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public Object getItem(int position) {
            return rankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ShareRankActivity.this).inflate(R.layout.item_share_rank, null);
            }
            // Every bound view is set on each call, including the background for self 1 and for
            // any other value, so a recycled row shows nothing of its previous entry.
            final RankEntry item = rankList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_rank)).setText(item.rank);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.userName);
            ((TextView) convertView.findViewById(R.id.tv_income)).setText(item.income);
            ImageLoader.loadImage2((ImageView) convertView.findViewById(R.id.iv_avatar), item.headImgUrl, R.drawable.default_user_head_view);
            // The user's own entry is marked
            convertView.setBackgroundColor(item.self == 1 ? 0xfffff4e5 : 0xffffffff);
            // A new listener is set per bind, so a reused row opens the userSchema of the entry it
            // now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(ShareRankActivity.this, item.userSchema);
                }
            });
            return convertView;
        }
    }
}
