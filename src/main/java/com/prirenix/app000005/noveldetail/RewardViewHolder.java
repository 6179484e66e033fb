/*
 * Shows the top three of a book's reward ranking in three fixed slots, each with an avatar, a name
 * and the reward in 书豆. Slot n is filled only when the ranking has at least n entries, so a
 * shorter ranking fills only the leading slots. A tap on the list opens the full ranking's schema
 * and logs an analytics event with the book type. The adapter passes itself in so its activity can
 * be used for resources, navigation and logging.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.RewardRanking.RewardUser;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

class RewardViewHolder {

    LinearLayout rewardContainer;
    LinearLayout rewardList;

    RelativeLayout firstItemLayout;
    CircleImageView firstAvatar;
    TextView firstName;
    TextView firstMoney;

    RelativeLayout secondItemLayout;
    CircleImageView secondAvatar;
    TextView secondName;
    TextView secondMoney;

    RelativeLayout thirdItemLayout;
    CircleImageView thirdAvatar;
    TextView thirdName;
    TextView thirdMoney;

    public RewardViewHolder(View convertView) {
        rewardContainer = convertView.findViewById(R.id.ll_reward);
        rewardList = convertView.findViewById(R.id.ll_reward_item);

        firstItemLayout = convertView.findViewById(R.id.rl_reward_item1);
        firstAvatar = convertView.findViewById(R.id.reward_item_user_avatar_1);
        firstName = convertView.findViewById(R.id.reward_item_user_name_1);
        firstMoney = convertView.findViewById(R.id.reward_item_user_money_1);

        secondItemLayout = convertView.findViewById(R.id.rl_reward_item2);
        secondAvatar = convertView.findViewById(R.id.reward_item_user_avatar_2);
        secondName = convertView.findViewById(R.id.reward_item_user_name_2);
        secondMoney = convertView.findViewById(R.id.reward_item_user_money_2);

        thirdItemLayout = convertView.findViewById(R.id.rl_reward_item3);
        thirdAvatar = convertView.findViewById(R.id.reward_item_user_avatar_3);
        thirdName = convertView.findViewById(R.id.reward_item_user_name_3);
        thirdMoney = convertView.findViewById(R.id.reward_item_user_money_3);
    }

    /**
     * Does nothing for a null book. novel.rewardRanking and its rankings list must be non-null.
     */
    public void bind(final NovelDetailAdapter novelDetailListAdapter, final BookInfo novel) {
        if (novel != null) {
            // The container and its click target are set up only when at least one entry exists.
            if (novel.rewardRanking.rankings.size() > 0) {
                rewardContainer.setVisibility(View.VISIBLE);
                rewardList.setOnClickListener(new OnNoRepeatClickListener() {
                    @Override
                    public void onNoRepeatClick(View v) {
                        PushHelper.openSchema(novelDetailListAdapter.activity,
                                novel.rewardRanking.schema);

                        // The cast expects the adapter's activity to be a NovelDetailActivity. The
                        // catch stops a failed cast or logging call from escaping the tap after
                        // navigation has started.
                        try {
                            MobclickAgent.onEvent(novelDetailListAdapter.activity,
                                    "NOVEL_DETAIL_ENTER_REWARD_LIST",
                                    ((NovelDetailActivity) novelDetailListAdapter.activity).novelType + "");
                        } catch (Exception e) {

                        }
                    }
                });
                firstItemLayout.setVisibility(View.VISIBLE);

                // Index 0 fills the first slot, 1 the second and 2 the third. Entries past the
                // third are not shown.
                RewardUser rewardRankingItem1 = novel.rewardRanking.rankings.get(0);
                ImageLoader.loadImage2(firstAvatar, rewardRankingItem1.headImgUrl, R.drawable.default_user_head_view);
                // Each rank has its own 3 px border colour: c_f16c15 for first, c_f89303 for
                // second and c_ffc821 for third.
                firstAvatar.setBorderColor(novelDetailListAdapter.activity.getResources().getColor(R.color.c_f16c15));
                firstAvatar.setBorderWidth(3);
                firstName.setText(rewardRankingItem1.userName);
                // Locale.CHINA fixes how %d formats the number, whatever the device locale, and
                // goldReward must be an integer type for %d.
                firstMoney.setText(String.format(Locale.CHINA, "%d书豆",
                        rewardRankingItem1.goldReward));

            }

            if (novel.rewardRanking.rankings.size() > 1) {
                secondItemLayout.setVisibility(View.VISIBLE);

                RewardUser rewardRankingItem2 = novel.rewardRanking.rankings.get(1);
                ImageLoader.loadImage2(secondAvatar, rewardRankingItem2.headImgUrl, R.drawable.default_user_head_view);
                secondAvatar.setBorderColor(novelDetailListAdapter.activity.getResources().getColor(R.color.c_f89303));

                secondAvatar.setBorderWidth(3);
                secondName.setText(rewardRankingItem2.userName);
                secondMoney.setText(String.format(Locale.CHINA, "%d书豆",
                        rewardRankingItem2.goldReward));

            }

            if (novel.rewardRanking.rankings.size() > 2) {
                thirdItemLayout.setVisibility(View.VISIBLE);

                RewardUser rewardRankingItem3 = novel.rewardRanking.rankings.get(2);
                ImageLoader.loadImage2(thirdAvatar, rewardRankingItem3.headImgUrl, R.drawable.default_user_head_view);
                thirdAvatar.setBorderColor(novelDetailListAdapter.activity.getResources().getColor(R.color.c_ffc821));
                thirdAvatar.setBorderWidth(3);
                thirdName.setText(rewardRankingItem3.userName);
                thirdMoney.setText(String.format(Locale.CHINA, "%d书豆",
                        rewardRankingItem3.goldReward));

            }
        }
    }
}
