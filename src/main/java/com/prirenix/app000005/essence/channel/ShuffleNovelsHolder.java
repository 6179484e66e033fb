package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.widget.ThreeBookItemView;
import com.prirenix.app000005.essence.ChannelSection;
import com.prirenix.app000005.book.BookInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用途：换一换布局的ViewHolder
 */
class ShuffleNovelsHolder implements View.OnClickListener {
    //栏目标题
    TextView titleText;
    //换一换按钮
    TextView shuffleButton;
    //每排3本小说的组合View
    ThreeBookItemView bookGroup1;
    /**
     * The second row of three, holding book indices 3 to 5.
     */
    ThreeBookItemView bookGroup2;
    //当前item
    private ChannelSection currentItem;

    /**
     * The holder is itself the shuffle button's click listener, and it acts on currentItem.
     */
    public ShuffleNovelsHolder(View convertView) {
        titleText = convertView.findViewById(R.id.hot_novels_title_text_view);

        shuffleButton = convertView.findViewById(R.id.essence_fragment_list_6s_shuffle_button);
        shuffleButton.setOnClickListener(this);

        bookGroup1 = convertView.findViewById(R.id.three_item_view_1);
        bookGroup2 = convertView.findViewById(R.id.three_item_view_2);
    }

    public void bind(ChannelSection item) {
        bindItem(item, false);
    }

    /**
     * 绑定数据
     * @param item 待绑定的数据
     * @param isShuffle 是否点击换一换按钮触发的更新，如果为true，不上报统计事件
     */
    private void bindItem(ChannelSection item, boolean isShuffle) {
        // This is kept so that onClick works on the item bound most recently, including the
        // rotated list after a shuffle.
        currentItem = item;

        titleText.setText(item.title);

        //设置shuffleButton的可见性
        if (TextUtils.isEmpty(item.moreSchema) && (item.novels == null || item.novels.size() < 12)) {
            // The button is hidden when there is no moreLink and fewer than 12 books, so there is
            // nothing to open and not enough for two pages of six. INVISIBLE keeps the button's
            // space.
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(item.buttonText);
            shuffleButton.setVisibility(View.VISIBLE);
            // The type is more_show when moreLink is set, and otherwise change_show. The call is
            // skipped when isShuffle is true, so rebinding after a shuffle click does not repeat
            // it.
            if (!isShuffle) { //非点击换一换按钮触发的数据绑定，才上报友盟统计事件
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(item.moreSchema)) {
                    map.put("type", "more_show");
                } else if (item.novels != null && item.novels.size() >= 12) {
                    map.put("type", "change_show");
                }
                com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", map);
            }
        }

        // Books 0 to 2 fill bookGroup1 and books 3 to 5 fill bookGroup2, emptied first. Books past
        // index 5 are only shown after rotation.
        bookGroup1.clearItems();
        bookGroup2.clearItems();
        if (item.novels != null && item.novels.size() > 0) {
            BookInfo bookInfo = item.novels.get(0);
            bookGroup1.setItem1(bookInfo.pic, bookInfo.schema, bookInfo.novelName, bookInfo.previewText, bookInfo.tipText);
            bookGroup1.setComicHint1(bookInfo.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 1) {
            BookInfo bookInfo = item.novels.get(1);
            bookGroup1.setItem2(bookInfo.pic, bookInfo.schema, bookInfo.novelName, bookInfo.previewText, bookInfo.tipText);
            bookGroup1.setComicHint2(bookInfo.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 2) {
            BookInfo bookInfo = item.novels.get(2);
            bookGroup1.setItem3(bookInfo.pic, bookInfo.schema, bookInfo.novelName, bookInfo.previewText, bookInfo.tipText);
            bookGroup1.setComicHint3(bookInfo.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 3) {
            BookInfo bookInfo = item.novels.get(3);
            bookGroup2.setItem1(bookInfo.pic, bookInfo.schema, bookInfo.novelName, bookInfo.previewText, bookInfo.tipText);
            bookGroup2.setComicHint1(bookInfo.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 4) {
            BookInfo bookInfo = item.novels.get(4);
            bookGroup2.setItem2(bookInfo.pic, bookInfo.schema, bookInfo.novelName, bookInfo.previewText, bookInfo.tipText);
            bookGroup2.setComicHint2(bookInfo.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 5) {
            BookInfo bookInfo = item.novels.get(5);
            bookGroup2.setItem3(bookInfo.pic, bookInfo.schema, bookInfo.novelName, bookInfo.previewText, bookInfo.tipText);
            bookGroup2.setComicHint3(bookInfo.picBottomText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.essence_fragment_list_6s_shuffle_button:
                if (currentItem != null) {
                    // A non-empty moreLink takes priority: the link is opened and no shuffle
                    // happens.
                    if (!TextUtils.isEmpty(currentItem.moreSchema)) {
                        //有跳转链接时，执行跳转
                        PushHelper.openSchema(Application.getInstance(), currentItem.moreSchema);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "more_click");
                        com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", map);
                    } else {
                        // Shuffling needs at least 12 books, so Math.min always gives 6 here. With
                        // 14 books the new order is indices 6 to 13 and then 0 to 5, so old books
                        // 6 to 11 are shown next.
                        if (currentItem.novels != null && currentItem.novels.size() >= 12) {
                            //把前6本移到末尾，执行换一批的交互
                            ArrayList<BookInfo> newItemList = new ArrayList<>();
                            for (int i = 6; i < currentItem.novels.size(); i++) {
                                newItemList.add(currentItem.novels.get(i));
                            }
                            for (int i = 0; i < Math.min(6, currentItem.novels.size()); i++) {
                                newItemList.add(currentItem.novels.get(i));
                            }
                            // The rotated list replaces novels on the ChannelInfo itself, so the
                            // new order stays for later binds of the same item.
                            currentItem.novels = newItemList;
                            bindItem(currentItem, true);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "change_click");
                            com.umeng.analytics.MobclickAgent.onEvent(Application.getInstance(), "6S_BUTTON", map);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
