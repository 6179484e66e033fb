/*
 * Loads one chapter at a time through NovelCache.requestComicChapter, sending novel_id and
 * order_num, and showChapter fills the pages layout with either a prompt or the page images. The
 * previous and next buttons, ComicPayEvent and ReloadEvent all lead back into loadChapter. The two
 * events reuse orderNum, which loadChapter sets before each request. The chapter field keeps the
 * last answer that arrived, and the navigation buttons read their neighbours from it. EventBus
 * registration in onCreate is paired with unregistering in onDestroy.
 */
package com.prirenix.app000005.comic

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.comic.event.ComicPayEvent
import com.prirenix.app000005.comic.event.ReloadEvent
import com.prirenix.app000005.comic.holder.ComicNeedPayViewHolder
import com.prirenix.app000005.comic.holder.ComicNotEnoughMoneyViewHolder
import com.prirenix.app000005.comic.holder.ComicNotLoginViewHolder
import com.prirenix.app000005.comic.holder.ComicReloadViewHolder
import com.prirenix.app000005.common.callback.JsonParseReportingHandler
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.NovelCache
import com.prirenix.app000005.reader.ColorSetting
import de.greenrobot.event.EventBus
import platform.http.response.HttpResponse

/**
 * Reads a comic chapter by chapter: the page images one under another, or the login, recharge or
 * buy prompt of a paid chapter, or a reload prompt when loading fails.
 * <p>
 * Extras: "NOVEL_ID" and the chapter order under ExtraKeys.getOrderNumKey() (0 for the first).
 */
class ComicReaderActivity : BaseActivity() {

    object ExtraKeys {
        @JvmStatic
        fun getOrderNumKey() = "ORDER_NUM"
    }

    companion object {
        // Day colours of the reader, used by the prompts
        private val COLOR_SETTING = ColorSetting(Color.WHITE, Color.parseColor("#999999"), Color.parseColor("#333333"),
                Color.parseColor("#666666"), Color.parseColor("#333333"), Color.parseColor("#999999"),
                Color.parseColor("#e5e5e5"), 0, R.drawable.reader_load_878787, Color.parseColor("#ef3a3a"))

        /**
         * Puts the two extras under the same keys that onCreate reads back, so these key strings
         * must stay in step with those reads.
         */
        @JvmStatic
        fun newIntent(context: Context, novelId: String, orderNum: Int): Intent {
            val intent = Intent(context, ComicReaderActivity::class.java)
            intent.putExtra("NOVEL_ID", novelId)
            intent.putExtra(ExtraKeys.getOrderNumKey(), orderNum)
            return intent
        }
    }

    private lateinit var novelId: String
    /**
     * Null until the first answer arrives; the navigation handlers treat null as -1, so taps
     * before that do nothing.
     */
    private var chapter: ComicChapter? = null
    /**
     * The order last requested, not the one last shown: if the request for chapter 6 fails while
     * chapter 5 is on screen, a ReloadEvent asks for 6 again.
     */
    private var orderNum = 0

    private lateinit var scrollView: ScrollView
    private lateinit var pagesLayout: LinearLayout
    private lateinit var titleText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comic_reader_activity)
        // A missing extra gives an empty id, which is still sent as novel_id.
        novelId = intent.getStringExtra("NOVEL_ID") ?: ""
        orderNum = intent.getIntExtra(ExtraKeys.getOrderNumKey(), 0)
        scrollView = findViewById<View>(R.id.sv_comic_pages) as ScrollView
        pagesLayout = findViewById<View>(R.id.ll_comic_pages) as LinearLayout
        titleText = findViewById<View>(R.id.tv_comic_title) as TextView
        (findViewById<View>(R.id.tv_comic_previous) as TextView).setOnClickListener {
            // With beforeOrderNum 4 this loads chapter 4; with -1, or with no chapter loaded yet,
            // the tap is ignored.
            val order = chapter?.beforeOrderNum ?: -1
            if (order >= 0) loadChapter(order, null)
        }
        (findViewById<View>(R.id.tv_comic_next) as TextView).setOnClickListener {
            val order = chapter?.nextOrderNum ?: -1
            if (order >= 0) loadChapter(order, null)
        }
        // EventBus keeps a reference to this page until the unregister in onDestroy.
        EventBus.getDefault().register(this)
        loadChapter(orderNum, null)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Buys the chapter last requested: loadChapter adds the buy parameters because autoBuy is not
     * null here.
     */
    fun onEventMainThread(event: ComicPayEvent) {
        loadChapter(orderNum, event.autoBuy)
    }

    fun onEventMainThread(event: ReloadEvent) {
        loadChapter(orderNum, null)
    }

    /**
     * autoBuy null reads the chapter; otherwise the chapter is bought, and a checked box turns on
     * buying the following chapters without asking (consumption_remind 0), as in the novel reader.
     */
    private fun loadChapter(order: Int, autoBuy: Boolean?) {
        // Set before the request, so a later event targets this order even if the request fails.
        orderNum = order
        val params = HashMap<String, String>()
        params["novel_id"] = novelId
        params["order_num"] = order.toString()
        // autoBuy true sends buy=1 and consumption_remind=0; false sends buy=1 and
        // consumption_remind=1; null adds neither key.
        if (autoBuy != null) {
            params["buy"] = "1"
            params["consumption_remind"] = if (autoBuy) "0" else "1"
        }
        // The matching hideLoading is in onFinish, so the indicator ends there and not in
        // onSuccess or onFailure.
        showLoading()
        NovelCache.requestComicChapter(params, object : JsonParseReportingHandler<ComicChapter>() {
            override fun onSuccess(data: ComicChapter) {
                showChapter(data)
            }

            override fun onFailure(response: HttpResponse) {
                // The failure is marked handled here and answered with the reload prompt in place
                // of the pages.
                response.setHandled(true)
                showPrompt(ComicReloadViewHolder(this@ComicReaderActivity, pagesLayout, COLOR_SETTING).viewGroup)
            }

            override fun onFinish() {
                // The base handler's own finishing runs first, then the loading indicator is
                // hidden.
                super.onFinish()
                hideLoading()
            }
        })
    }

    private fun showChapter(data: ComicChapter) {
        // Stored before branching, so the navigation buttons also work while a prompt is shown.
        chapter = data
        titleText.text = data.name
        // The order of checks decides the view. showPay 1 with hasLogin 0 gives the login prompt.
        // showPay 1 with hasLogin 1 gives ComicNotEnoughMoneyViewHolder. showPay 0 with
        // showConsumptionRemind 1 gives the buy prompt. Anything else shows the pages.
        if (data.showPay == 1 && data.hasLogin == 0) {
            val holder = ComicNotLoginViewHolder(this, pagesLayout, COLOR_SETTING)
            holder.setData(data)
            showPrompt(holder.viewGroup)
        } else if (data.showPay == 1) {
            val holder = ComicNotEnoughMoneyViewHolder(this, pagesLayout, COLOR_SETTING)
            holder.setData(data)
            showPrompt(holder.viewGroup)
        } else if (data.showConsumptionRemind == 1) {
            val holder = ComicNeedPayViewHolder(this, pagesLayout, COLOR_SETTING)
            holder.setData(data)
            showPrompt(holder.viewGroup)
        } else {
            // Clears the previous chapter's pages or prompt before the new images are added.
            pagesLayout.removeAllViews()
            for (url in data.images) {
                val imageView = ImageView(this)
                // With full width and WRAP_CONTENT height, adjustViewBounds makes each page take
                // its height from the image's aspect ratio.
                imageView.adjustViewBounds = true
                pagesLayout.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                ImageLoader.loadImage2(imageView, url, R.drawable.common_image_not_loaded_70_90)
            }
            // Starts the new chapter at its first page rather than at the old scroll position.
            scrollView.scrollTo(0, 0)
        }
    }

    /**
     * A prompt replaces every page, and the view scrolls back to the top so the prompt is in
     * sight.
     */
    private fun showPrompt(view: View) {
        pagesLayout.removeAllViews()
        pagesLayout.addView(view)
        scrollView.scrollTo(0, 0)
    }
}
