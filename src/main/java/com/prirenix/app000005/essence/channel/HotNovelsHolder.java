package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NovelImageSizes;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.prirenix.app000005.common.widget.ThreeBookItemView;
import com.prirenix.app000005.essence.ChannelSection;
import com.prirenix.app000005.book.BookInfo;

/**
 * 用途：“更多热门小说”的ViewHolder实现类。
 */
class HotNovelsHolder {
    RelativeLayout contentLayout;
    TextView titleText;
    //第一本书的View组件
    DynamicHeightSketchImageView coverImage;
    TextView nameText;
    TextView tagText;
    TextView authorText;
    TextView introductionText;
    TextView comicHintText;
    //剩余三本书的View组件，通过ThreeBookItemView封装起来
    ThreeBookItemView threeBookItemView;
    //设置左边距用的容器View
    View novelContainer;

    /**
     * The first book has its own large views. Books 2 to 4 go through threeBookItemView.
     * novelContainer is the view whose left margin bindNovel1 sets.
     */
    public HotNovelsHolder(View convertView) {
        contentLayout = convertView.findViewById(R.id.rl_content);
        titleText = convertView.findViewById(R.id.hot_novels_title_text_view);

        coverImage = convertView.findViewById(R.id.hot_novels_novel_1_cover_image_view);
        nameText = convertView.findViewById(R.id.hot_novels_novel_1_name_text_view);
        tagText = convertView.findViewById(R.id.hot_novels_novel_1_tag_text_view);
        authorText = convertView.findViewById(R.id.hot_novels_novel_1_author_text_view);
        introductionText = convertView.findViewById(R.id.hot_novels_novel_1_introduction_text_view);
        comicHintText = convertView.findViewById(R.id.tv_comic_hint_1);

        threeBookItemView = convertView.findViewById(R.id.three_item_view);

        novelContainer = convertView.findViewById(R.id.fl_hot_novels_novel_1);
    }

    /**
     * Index 0 goes to the large first item. Indices 1 to 3 go to items 1 to 3 of
     * threeBookItemView. Books past index 3 are not shown. As in the other holders, source and
     * sourceTitle are written into each BookInfo before binding.
     */
    public void bind(ChannelSection item) {
        titleText.setText(item.title);
        threeBookItemView.clearItems();

        if (item.novels != null && item.novels.size() > 0) {
            BookInfo novel1 = item.novels.get(0);
            novel1.previewText = item.sectionType;
            novel1.tipText = item.title;
            bindNovel1(novel1);
        }

        if (item.novels != null && item.novels.size() > 1) {
            BookInfo novel2 = item.novels.get(1);
            novel2.previewText = item.sectionType;
            novel2.tipText = item.title;
            bindNovel2(novel2);
        }

        if (item.novels != null && item.novels.size() > 2) {
            BookInfo novel3 = item.novels.get(2);
            novel3.previewText = item.sectionType;
            novel3.tipText = item.title;
            bindNovel3(novel3);
        }

        if (item.novels != null && item.novels.size() > 3) {
            BookInfo novel4 = item.novels.get(3);
            novel4.previewText = item.sectionType;
            novel4.tipText = item.title;
            bindNovel4(novel4);
        }
    }

    private void bindNovel1(BookInfo novel1) {
        ImageLoader.loadImage2(coverImage, novel1.pic, R.drawable.common_image_not_loaded_90_120);
        nameText.setText(novel1.novelName);
        tagText.setText(novel1.tagName);
        authorText.setText(novel1.authorName);
        introductionText.setText(novel1.summary);

        coverImage.setTag(novel1);
        nameText.setTag(novel1);
        tagText.setTag(novel1);
        authorText.setTag(novel1);
        introductionText.setTag(novel1);
        // contentLayout also carries novel1 as its tag, so the whole first-book area gives back
        // the same book.
        contentLayout.setTag(novel1);
        if (TextUtils.isEmpty(novel1.picBottomText)) {
            comicHintText.setVisibility(View.GONE);
        } else {
            comicHintText.setVisibility(View.VISIBLE);
            comicHintText.setText(novel1.picBottomText);
        }

        //根据屏幕宽度重新计算第一本书的封面图的大小和外层容器的左边距
        coverImage.getLayoutParams().width = NovelImageSizes.getThreeColumnImageEdge(coverImage.getContext());
        // The cover width is set from the three-column image edge for this screen, and the height
        // is given as a ratio, not a fixed pixel size.
        coverImage.setHeightRatio(NovelImageSizes.getImageRatioBenchmark());
        // The left margin is the three-column gap minus 3dp. For example, a 30px gap at density
        // 2.0 gives 30 - 6 = 24px.
        int paddingLeft = NovelImageSizes.getThreeColumnImageGap(coverImage.getContext())
                - DisplayUtils.dpToPx(coverImage.getContext(), 3.0F);
        ((RelativeLayout.LayoutParams)novelContainer.getLayoutParams()).setMargins(paddingLeft, 0, 0, 0);
    }

    /**
     * Book index 1 goes to item 1 of threeBookItemView, including its comic hint.
     */
    private void bindNovel2(BookInfo novel2) {
        threeBookItemView.setItem1(novel2.pic, novel2.schema, novel2.novelName, novel2.previewText, novel2.tipText);
        threeBookItemView.setComicHint1(novel2.picBottomText);
    }

    /**
     * Book index 2 goes to item 2 of threeBookItemView.
     */
    private void bindNovel3(BookInfo novel3) {
        threeBookItemView.setItem2(novel3.pic, novel3.schema, novel3.novelName, novel3.previewText, novel3.tipText);
        threeBookItemView.setComicHint2(novel3.picBottomText);
    }

    /**
     * Book index 3 goes to item 3 of threeBookItemView.
     */
    private void bindNovel4(BookInfo novel4) {
        threeBookItemView.setItem3(novel4.pic, novel4.schema, novel4.novelName, novel4.previewText, novel4.tipText);
        threeBookItemView.setComicHint3(novel4.picBottomText);
    }
}
