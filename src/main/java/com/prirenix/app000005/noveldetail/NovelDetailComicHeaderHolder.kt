/*
 * Fills the novel detail header from a BookInfo and handles its clicks. The constructor finds the
 * widgets in the inflated layout and registers this holder as the click listener for six of them.
 * setData stores the adapter and novel and then sets texts, visibilities and button states.
 * onClick relies on those stored references, so clicks do nothing useful until setData has run.
 * The introduction's expanded flag lives in this holder across rebinds. Toggling it asks the
 * adapter to refresh, because maxLines is only applied inside setData.
 */
package com.prirenix.app000005.noveldetail

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.book.BookInfo
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.NovelCache
import com.prirenix.app000005.common.utils.TextUtil
import com.umeng.analytics.MobclickAgent
import me.panpf.sketch.Sketch
import me.panpf.sketch.SketchImageView

class NovelDetailComicHeaderHolder : View.OnClickListener {

    var coverImageView: ImageView
    var nameTextView: TextView
    var ratingBar: RatingBar
    var noRatingTextView: View
    var readCountTextView: TextView
    var tagTextView: TextView
    var authorTextView: TextView
    var audioSeparator: View
    var audioImageView: View
    var statusTextView: TextView
    var wordsCountTextView: TextView
    var priceTextView: TextView
    var addToBookshelfButton: Button
    var audioButton: Button
    var continueReadingButton: Button
    var rewardButton: Button
    var honorText: TextView
    var introductionTextView: TextView
    var backgroundImageView: SketchImageView
    /**
     * Both adapter and novel stay null until setData is called. The click branches check them
     * before acting, except the introduction toggle.
     */
    private var adapter: NovelDetailAdapter? = null
    private var novel: BookInfo? = null
    // 简介点击展开与收起, 默认收起
    private var introductionExpanded = false

    /**
     * 用于记录当前按钮点击的时间，防止抖动
     */
    var time: Long = 0

    /**
     * Each cast assumes the layout id maps to that widget type. A missing view or a different type
     * makes the cast throw while the holder is being built.
     */
    constructor(convertView: View) {
        coverImageView = convertView.findViewById(R.id.novel_detail_cover_image_view) as ImageView
        nameTextView = convertView.findViewById(R.id.novel_detail_name_text_view) as TextView
        ratingBar = convertView.findViewById(R.id.novel_detail_rating_bar) as RatingBar
        noRatingTextView = convertView.findViewById(R.id.novel_detail_no_rating_text_view)
        readCountTextView = convertView.findViewById(R.id.novel_detail_read_count_text_view) as TextView
        tagTextView = convertView.findViewById(R.id.novel_detail_tag_text_view) as TextView
        authorTextView = convertView.findViewById(R.id.novel_detail_author_text_view) as TextView
        audioSeparator = convertView.findViewById(R.id.novel_detail_author_audio_separator)
        audioImageView = convertView.findViewById(R.id.novel_detail_audio_image_view)
        statusTextView = convertView.findViewById(R.id.novel_detail_status_text_view) as TextView
        wordsCountTextView = convertView.findViewById(R.id.novel_detail_words_count_text_view) as TextView
        priceTextView = convertView.findViewById(R.id.novel_detail_price_text_view) as TextView
        addToBookshelfButton = convertView.findViewById(R.id.novel_detail_add_to_bookshelf_button) as Button
        audioButton = convertView.findViewById(R.id.novel_detail_audio_button) as Button
        continueReadingButton = convertView.findViewById(R.id.novel_detail_continue_reading_button) as Button
        rewardButton = convertView.findViewById(R.id.novel_detail_reward_button) as Button
        honorText = convertView.findViewById(R.id.novel_detail_honor_text_view) as TextView
        introductionTextView = convertView.findViewById(R.id.novel_detail_introduction_text_view) as TextView
        backgroundImageView = convertView.findViewById(R.id.iv_novel_detail_top_bg) as SketchImageView


        coverImageView.setOnClickListener(this)
        addToBookshelfButton.setOnClickListener(this)
        audioButton.setOnClickListener(this)
        continueReadingButton.setOnClickListener(this)
        rewardButton.setOnClickListener(this)
        introductionTextView.setOnClickListener(this)
    }

    /**
     * If novel is null, every view keeps its previous content. The null is still stored, which
     * turns off the click actions that check for it.
     */
    fun setData(adapter: NovelDetailAdapter, novel: BookInfo?) {
        this.adapter = adapter
        this.novel = novel
        if (novel != null) {
            ImageLoader.loadImage2(
                coverImageView,
                novel.pic,
                R.drawable.common_image_not_loaded_90_120
            )
            // The background image is only requested when backgroundPic is non-empty. Otherwise
            // the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(novel.backgroundPic)) {
                Sketch.with(adapter.activity).a(novel.backgroundPic, backgroundImageView)
                    .a(me.panpf.sketch.f.b_2.b() as me.panpf.sketch.f.c_2)
                    .j()
            }
            nameTextView.text = novel.novelName
            // A score of exactly zero counts as unrated. For example, score 0 hides the bar
            // (INVISIBLE, so it keeps its space) and shows the placeholder, while score 3.5 shows
            // three and a half stars.
            if (novel.score.toDouble() == 0.0) {
                ratingBar.visibility = View.INVISIBLE
                noRatingTextView.visibility = View.VISIBLE
            } else {
                ratingBar.visibility = View.VISIBLE
                ratingBar.rating = novel.score
                noRatingTextView.visibility = View.INVISIBLE
            }
            readCountTextView.text = TextUtil.formatReadCountComic(novel.readNum)
            tagTextView.text = novel.tagName
            authorTextView.text = novel.authorName
            // Only a value of 1 shows the audio separator and icon. Any other value hides them but
            // keeps their layout space. The audio button is GONE in both cases.
            if (novel.futureHasAudio == 1) {
                audioSeparator.setVisibility(View.VISIBLE)
                audioImageView.setVisibility(View.VISIBLE)
                audioButton.setVisibility(View.GONE)
            } else {
                audioSeparator.setVisibility(View.INVISIBLE)
                audioImageView.setVisibility(View.INVISIBLE)
                audioButton.setVisibility(View.GONE)
            }
            // isDone equal to 1 gives the finished label. Every other value gives the
            // ongoing-serial label.
            if (novel.isDone == 1) {
                statusTextView.setText("完结")
            } else {
                statusTextView.setText("连载")
            }
            priceTextView.text = novel.price
            // When the novel is already on the shelf, the button turns grey, is disabled and shows
            // the in-shelf icon. Otherwise it is black, enabled and shows the add icon.
            if (novel.inBookshelf == 1) {
                addToBookshelfButton.setTextColor(adapter.activity.resources.getColor(R.color.c_cccccc))
                addToBookshelfButton.setText("已在书架");
                addToBookshelfButton.setEnabled(false)
                val top: Drawable = adapter.activity.resources.getDrawable(R.drawable.icon_novel_detail_in_shelf)
                // setCompoundDrawables draws using the drawable's own bounds. Without setting them
                // to the intrinsic size here, the icon would have no size.
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight())
                addToBookshelfButton.setCompoundDrawables(null, top, null, null)
            } else {
                addToBookshelfButton.setTextColor(adapter.activity.resources.getColor(R.color.c_000000))
                addToBookshelfButton.setText("加入书架");
                addToBookshelfButton.setEnabled(true)
                val top = adapter.activity.resources.getDrawable(R.drawable.icon_novel_detail_add_shelf)
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight())
                addToBookshelfButton.setCompoundDrawables(null, top, null, null)
            }
            // The free-trial label appears only when there is no reading progress (-1) and no
            // cached copy of the novel. Either progress or a cached copy switches it to the
            // continue-reading label.
            if (novel.lastReadOrderNum == -1 && NovelCache.getCachedNovel(novel.novelId) == null) {
                continueReadingButton.setText("免费试读")
            } else {
                continueReadingButton.setText("继续阅读")
            }
            if (novel.isHonor == 1) {
                honorText.visibility = View.VISIBLE
                honorText.text = novel.isHonorHint
            } else {
                honorText.visibility = View.GONE
            }
            introductionTextView.text = novel.summary
            // Collapsed shows 3 lines and expanded removes the limit. The flag is not reset by
            // setData, so it carries over when the header is bound again.
            introductionTextView.maxLines = if (introductionExpanded) Int.MAX_VALUE else 3
        }
    }

    /**
     * Debounce: with the last accepted click at t=1000, a click at 1300 gives a gap of 300, which
     * is under 500, so it is ignored and time stays 1000. A click at 1600 is accepted and sets
     * time to 1600.
     */
    override fun onClick(v: View) {
        val cTime: Long = System.currentTimeMillis()
        if (cTime - time < 500) {
            return
        } else {
            time = cTime
        }
        when (v.getId()) {

            // The login check is handed to the host activity, and only when that activity is a
            // NovelDetailActivity. The analytics event is logged after the check.
            R.id.novel_detail_add_to_bookshelf_button -> {
                val adapter = adapter
                val novel = novel
                if (adapter != null && novel != null) {
                    val activity = adapter.activity
                    if (activity is NovelDetailActivity) {
                        activity.checkLoginForAddBookshelf()
                        MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF")
                    }
                }
            }
            // Tapping the cover and tapping continue-reading do the same thing. Both open
            // novel.link through PushHelper and log the same event.
            R.id.novel_detail_cover_image_view, R.id.novel_detail_continue_reading_button -> {
                val adapter = adapter
                val novel = novel
                if (adapter != null && novel != null) {
                    PushHelper.openSchema(adapter.activity, novel.link)
                    MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_PAGE_CONTINUE_READING")
                }
            }
            // The flag flips before the refresh, so the rebind can read the new state. adapter!!
            // throws if this runs before setData.
            R.id.novel_detail_introduction_text_view -> {
                introductionExpanded = !introductionExpanded
                adapter!!.refresh()
            }
            // Like the bookshelf branch, this only acts inside a NovelDetailActivity. Here the
            // analytics event is logged before the login check, the reverse order.
            R.id.novel_detail_reward_button -> {
                val adapter = adapter
                val novel = novel
                if (adapter != null && novel != null) {
                    val activity = adapter.activity
                    if (activity is NovelDetailActivity) {
                        MobclickAgent.onEvent(adapter.activity, "BOOK_DETAIL_REWARD_CLICK")
                        (adapter.activity as NovelDetailActivity).checkLoginForReward()
                    }
                }
            }

        }
    }


}
