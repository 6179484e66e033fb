/*
 * Builds an end-of-chapter panel that shows a recommended book card and a preview of chapter
 * comments, fits it to a given height and draws it offscreen into a bitmap. The expected order is:
 * construct, bind with bindRecommend and bindTalks, call fitToHeight, then drawToBitmap. bindTalks
 * sets hasTalks, which fitToHeight reads to decide whether the comment preview can be shown at
 * all. fitToHeight hides parts one step at a time until the panel fits. recycleImages cancels
 * pending Picasso loads into the three image views.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.reader.bean.ChapterListResult;
import platform.face.ExpressionManager;

class RewardLayout {

    Context context;

    ViewGroup rootView;
    TextView rewardText;
    TextView talkBelow;
    TextView talkLeft;
    View talkSnap;
    TextView gotoAllText;
    View recContainer;
    TextView recTag;
    ImageView recCover;
    TextView recTitle;
    TextView recContent;

    /**
     * Set only by bindTalks. It stays false until a result with at least one talk is bound, so
     * calling fitToHeight before bindTalks always drops the comment preview.
     */
    boolean hasTalks = false;

    public RewardLayout(Context context, ViewGroup root) {
        this.context = context;
        // Passing root with attachToRoot false lets root supply LayoutParams for the inflated view
        // without adding the view to root. fitToHeight later casts tv_reward's params to
        // RelativeLayout.LayoutParams, so its parent in this layout must be a RelativeLayout.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.reader_view_novel_reward, root, false);

        rewardText = rootView.findViewById(R.id.tv_reward);
        talkBelow = rootView.findViewById(R.id.tv_talk_below);
        talkLeft = rootView.findViewById(R.id.tv_talk_left);
        talkSnap = rootView.findViewById(R.id.ll_talk_snap);
        gotoAllText = rootView.findViewById(R.id.tv_talk_snap_gotoall);

        recContainer = rootView.findViewById(R.id.rl_rec);
        recTag = rootView.findViewById(R.id.tv_rec_tag);
        recCover = rootView.findViewById(R.id.iv_rec_cover);
        recTitle = rootView.findViewById(R.id.tv_rec_title);
        recContent = rootView.findViewById(R.id.tv_rec_content);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    /**
     * Shows only the first item of the card, and hides the container when the card is null or has
     * no items. items itself must be non-null, since size() is called on it. For example, tagName
     * "A" and name "B" give the title "【A】B". The cover and the title both open item.link.
     */
    public void bindRecommend(SectionCard novelRecItem, ColorSetting colorSetting) {
        if (novelRecItem != null && novelRecItem.items.size() > 0) {
            final SectionCard.SectionItem item = novelRecItem.items.get(0);
            recContainer.setVisibility(View.VISIBLE);
            recTag.setText(novelRecItem.title);
            recTag.setTextColor(colorSetting.subTextColor);
            recTitle.setText("【" + item.tagName + "】" + item.name);
            recTitle.setTextColor(colorSetting.titleTextColor);
            recContent.setText(item.abstractText);
            recContent.setTextColor(colorSetting.subTextColor);
            recContent.setClickable(true);
            ImageLoader.loadImage2(recCover, item.cover, R.drawable.common_image_not_loaded_70_90);
            recCover.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushHelper.openSchema(context,item.link);
                }
            });

            recTitle.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushHelper.openSchema(context, item.link);
                }
            });
        } else {
            recContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills up to two preview rows from talks, but every count label uses totalCount, not the list
     * size. For example, totalCount 15 with two talks gives "全部本章说(15) >". A null or empty result
     * sets the "be first" texts on the two single-line labels only.
     */
    public void bindTalks(ChapterListResult talkListObject, ColorSetting colorSetting, int show_newtask_comment) {
        if (talkListObject != null && talkListObject.talks.size() > 0) {
            hasTalks = true;

            ImageView iv1 = talkSnap.findViewById(R.id.iv_talk_snap_item_photo_1);
            ImageView iv2 = talkSnap.findViewById(R.id.iv_talk_snap_item_photo_2);

            TextView tv1 = talkSnap.findViewById(R.id.tv_talk_snap_item_text_1);
            TextView tv2 = talkSnap.findViewById(R.id.tv_talk_snap_item_text_2);
            TextView gototext = talkSnap.findViewById(R.id.tv_talk_snap_gotoall);

            // The background of ll_talk_snap must be a GradientDrawable, or this cast throws. The
            // border gets a 0.5dp stroke in the theme's borderColor.
            GradientDrawable bgShape = (GradientDrawable) talkSnap.getBackground();
            bgShape.setStroke(DisplayUtils.dpToPx(rootView.getContext(), 0.5f), colorSetting.borderColor);

            ImageLoader.loadImage2(iv1, talkListObject.talks.get(0).headImgUrl);
            tv1.setText(ExpressionManager.getInstance().createSpannable(context, talkListObject.talks.get(0).content));
            tv1.setTextColor(colorSetting.talkTextColor);

            // With a single talk, the second row is hidden, so a preview bound earlier with two
            // talks does not keep a stale second row.
            if (talkListObject.talks.size() > 1) {
                talkSnap.findViewById(R.id.ll_talk_snap_item_2).setVisibility(View.VISIBLE);
                ImageLoader.loadImage2(iv2, talkListObject.talks.get(1).headImgUrl);
                tv2.setText(ExpressionManager.getInstance().createSpannable(context, talkListObject.talks.get(1).content));
                tv2.setTextColor(colorSetting.talkTextColor);
            } else {
                talkSnap.findViewById(R.id.ll_talk_snap_item_2).setVisibility(View.GONE);
            }

            gototext.setText("全部本章说(" + talkListObject.totalCount + ") >");

            talkBelow.setText("全部本章说(" + talkListObject.totalCount + ") >");
            talkLeft.setText("本章说(" + talkListObject.totalCount + ")");

        } else {
            hasTalks = false;
            talkBelow.setText("第一个发表本章说 >");
            talkLeft.setText("第一个发表本章说");
        }

        // This runs after both branches, so when show_newtask_comment is positive, the new-user
        // text replaces every label set above, whether or not there are talks.
        if (show_newtask_comment>0) {
            talkBelow.setText("新用户发表书评  赚书券 >");
            talkLeft.setText("新用户发表书评  赚书券");
            gotoAllText.setText("新用户发表书评  赚书券 >");
        }


    }

    /**
     * Starts from the richest form and falls back step by step. Each check measures at the exact
     * screen width with unbounded height. Example with measuredHeight 600: a full height of 800
     * hides the recommendation; if the result is 650, the preview becomes talkBelow; if that
     * measures 580, it stops there. The recommendation is never shown again here; only
     * bindRecommend restores it.
     */
    public void fitToHeight(int measuredHeight) {
        talkSnap.setVisibility(View.VISIBLE);
        talkBelow.setVisibility(View.GONE);
        talkLeft.setVisibility(View.GONE);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(widthSpec, heightSpec);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rewardText.getLayoutParams();
        // Clears any right alignment from an earlier call, so each fit starts with the reward text
        // centred.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        int height = rootView.getMeasuredHeight();
        if (height>measuredHeight) {
            recContainer.setVisibility(View.GONE);
            rootView.measure(widthSpec, heightSpec);
            height = rootView.getMeasuredHeight();
        }

        // With no talks, the preview is swapped for a label even when the panel already fits.
        if (!hasTalks || height > measuredHeight) {
            talkSnap.setVisibility(View.GONE);
            talkBelow.setVisibility(View.VISIBLE);
            rootView.measure(widthSpec, heightSpec);
            int belowheight = rootView.getMeasuredHeight();
            if (belowheight>measuredHeight) {
                talkBelow.setVisibility(View.GONE);
                talkLeft.setVisibility(View.VISIBLE);

                // For the last fallback, the reward text moves to the right edge so that talkLeft
                // can sit beside it.
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // 20dp converted with the system density; for example, density 3 gives 60px.
                lp.rightMargin = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
            }
        }



    }

    /**
     * Re-measures and lays out at exactly width by height from the origin, keeping the visibility
     * chosen by fitToHeight. It returns the view's drawing cache, not a separate copy.
     */
    public Bitmap drawToBitmap(final int width, final int height) {
        rootView.setDrawingCacheEnabled(true);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        return rootView.getDrawingCache();
    }

    /**
     * Cancels in-flight Picasso requests so that images finishing later are not loaded into these
     * views.
     */
    public void recycleImages() {
        if (talkSnap!=null) {
            ImageView iv1 = talkSnap.findViewById(R.id.iv_talk_snap_item_photo_1);
            ImageView iv2 = talkSnap.findViewById(R.id.iv_talk_snap_item_photo_2);

            ImageLoader.getPicasso().cancelRequest(iv1);
            ImageLoader.getPicasso().cancelRequest(iv2);
        }
        ImageLoader.getPicasso().cancelRequest(recCover);
    }
}
