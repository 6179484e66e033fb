/*
 * Drives an auto-read page transition in which a dividing line moves down the screen, with the
 * next page painted above it and the current page below. A Handler loop advances autoReadPos by
 * speed every 10 ms and invalidates readerView; autoReadDraw paints from that position, and once
 * it reaches height the helper calls updateReaderDisplay on readerView. Touches on the overlay
 * pause the loop, let the user drag the line, then resume it. Short taps toggle the speed menu.
 * Reading time is split into records, passed to ActiveRecorder once per page after the first and
 * again on stop. init must run first, because every view field is lateinit.
 */
package com.prirenix.app000005.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.prirenix.app000005.Application
import com.prirenix.app000005.R
import com.prirenix.app000005.active.ActiveRecorder
import com.prirenix.app000005.active.promotion.PromotionRecord as ReadPlanTimeFragObject
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.common.utils.PrefsUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlin.math.abs

class AutoReadHelper {
    private lateinit var readerActivity: ReaderActivity
    private lateinit var autoReadRoot: RelativeLayout
    private lateinit var autoReadMenu: RelativeLayout
    private lateinit var speedText: TextView
    private lateinit var speedSeekBar: SeekBar
    private lateinit var closeText: TextView

    /**
     * Y position in pixels of the line between the new and old page, running from 0 up to height.
     */
    private var autoReadPos = 0F // 标记自动阅读当前的位置
    // 标记正在自动阅读
    var isRunning = false
    // Marks the first page of a run, which has no earlier time fragment to close.
    private var startingAutoRead = false

    private var oldPageBitmap: Bitmap? = null
    private var newPageBitmap: Bitmap? = null
    private var lineBitmap: Bitmap? = null
    var width = 0
    var height = 0
    var downY = 0
    var moved = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var speed = 5f

    /**
     * Each message adds speed pixels and reposts itself after 10 ms, so a speed of 5 moves about
     * 500 px per second. Removing messages is the only way the loop is stopped. The no-argument
     * Handler binds to the looper of the thread that creates this helper.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A step can overshoot height by up to speed pixels; the next message then ends the
            // page.
            if (autoReadPos < height) {
                autoReadPos += speed
                readerActivity.readerView.invalidate()
                sendEmptyMessageDelayed(0, 10)
            } else {
                autoReadOnePageEnd()
            }
        }
    }

    private var readRecord = ReadPlanTimeFragObject()

    /**
     * Starts from the screen size; onSizeChanged later replaces it with the view size.
     */
    fun init(activity: ReaderActivity) {
        this.readerActivity = activity
        width = DisplayUtils.getScreenWidth(readerActivity)
        height = DisplayUtils.getScreenHeight(readerActivity)
        initView()
        paint.isFilterBitmap = true
        paint.isDither = true
        lineBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.line_auto_read)
    }

    /**
     * Also re-reads both page bitmaps, since a resize can replace them.
     */
    fun onSizeChanged(width: Int, height: Int) {
        this.width = width
        this.height = height
        oldPageBitmap = readerActivity.readerView.oldPageBitmap
        newPageBitmap = readerActivity.readerView.nextPageBitmap
    }

    fun forceStop() {
        stop()
    }

    private fun initView() {
        autoReadRoot = readerActivity.findViewById<View>(R.id.rl_auto_read_root) as RelativeLayout
        autoReadMenu = readerActivity.findViewById<View>(R.id.rl_auto_read_menu) as RelativeLayout
        speedText = readerActivity.findViewById<View>(R.id.tv_auto_read_speed) as TextView
        speedSeekBar = readerActivity.findViewById<View>(R.id.seekbar_auto_read) as SeekBar
        closeText = readerActivity.findViewById<View>(R.id.tv_auto_read_close) as TextView

        // A tap shows or hides the speed menu.
        autoReadRoot.setOnClickListener { autoReadMenu.visibility = if (autoReadMenu.visibility == View.GONE) View.VISIBLE else View.GONE }
        autoReadRoot.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) { // 按下保存坐标，清空上次滚动事件
                downY = event.y.toInt()
                moved = false
                // Stops the scroll loop so a drag does not fight the timer.
                handler.removeCallbacksAndMessages(null)
            } else if (event.action == MotionEvent.ACTION_MOVE) { // 滑动事件
                if (autoReadMenu.visibility != View.VISIBLE) {
                    var offsetY = event.y.toInt() - downY
                    // Dragging starts only after 50 px of travel, and downY is reset so that slack
                    // is not applied as a jump.
                    if (!moved && abs(offsetY) > 50) {
                        moved = true
                        downY = event.y.toInt()
                        offsetY = 0
                    }
                    if (moved) {
                        // Applies the step only if the line stays within 1..height; for example,
                        // at position 10 a step of -20 gives -10 and is ignored.
                        if ((autoReadPos + offsetY) in 1f..height.toFloat()) {
                            autoReadPos += offsetY
                            readerActivity.readerView.invalidate()
                        }
                        downY = event.y.toInt()
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP) { // 抬起事件
                // Lifting always restarts the loop, even when the menu is open.
                handler.sendEmptyMessage(0)
                if (!moved) { // 不是滑动，看作是点击
                    autoReadRoot.performClick()
                }
            }
            true
        }
        closeText.setOnClickListener { stop() }

        val last = PrefsUtils.getInt("last_auto_read_speed", 5)
        // Maps progress to pixels per tick: progress 5 gives 3.0 and progress 0 gives 0.5.
        speed = (last+1) / 2F
        speedSeekBar.progress = last
        speedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                speed = (progress+1) / 2F
                speedText.visibility = View.VISIBLE
                setMarginLeftForTextView(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Saves the progress and reports the 1-based speed to analytics.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                speedText.visibility = View.INVISIBLE
                PrefsUtils.putInt("last_auto_read_speed", seekBar.progress)
                val map = HashMap<String, String>()
                map["VALUE"] = (seekBar.progress + 1).toString()
                MobclickAgent.onEvent(Application.getInstance(), "READER_AUTO_READ_SPEED", map)
            }
        })
    }

    fun setMarginLeftForTextView(progress: Int) {
        val wm = Application.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wm.defaultDisplay
        val windWidth = defaultDisplay.width
        val layoutParams = speedText.layoutParams as RelativeLayout.LayoutParams
        // Places the label over the thumb using integer math. With a seek bar 500 px wide,
        // paddings of 20 each, max 10 and progress 5, this gives 5*460/10 = 230. A 720 px window
        // then adds (720-500)/2 = 110, for a margin of 340.
        layoutParams.leftMargin = progress * (speedSeekBar.width - speedSeekBar.paddingLeft - speedSeekBar.paddingRight) / speedSeekBar.max
        layoutParams.leftMargin += (windWidth - speedSeekBar.width) / 2
        speedText.text = (progress + 1).toString()
        speedText.layoutParams = layoutParams
    }

    fun start() {
        autoReadRoot.visibility = View.VISIBLE
        autoReadMenu.visibility = View.GONE
        readerActivity.readerView.invalidate()
        // Set before autoReadOnePage so that the first page saves no record.
        startingAutoRead = true
        autoReadOnePage()
        // The first page of a run saves no fragment, so a fresh record starts timing
        // here.
        readRecord = ReadPlanTimeFragObject()
        readRecord.startTime = System.currentTimeMillis()
    }

    /**
     * Closes the current record before the activity resets its own.
     */
    fun stop() {
        autoReadRoot.visibility = View.GONE
        isRunning = false
        handler.removeCallbacksAndMessages(null)
        readerActivity.readerView.invalidate()
        saveReadTime()
        readerActivity.resetActiveRecord()
    }

    /**
     * Removes pending ticks only; the position and overlay stay unchanged.
     */
    fun pause() {
        handler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        handler.sendEmptyMessage(0)
    }

    fun onBack() {
        ToastUtils.show("已退出自动阅读")
        stop()
    }

    // 自动翻篇
    fun autoReadOnePage(){
        // Restarts the line at the top and takes the current old and next page bitmaps for this
        // pass.
        autoReadPos = 0F
        isRunning = true
        oldPageBitmap = readerActivity.readerView.oldPageBitmap
        newPageBitmap = readerActivity.readerView.nextPageBitmap
        readerActivity.readerView.hideOverlayViews()
        handler.sendEmptyMessage(0)
        // Every page after the first closes the record begun at the previous page.
        if (startingAutoRead) startingAutoRead = false else saveReadTime()
    }

    // 自动翻篇结束
    private fun autoReadOnePageEnd() {
        isRunning = false
        // Ends the pass; the next page is left for readerView to handle.
        readerActivity.readerView.updateReaderDisplay()
    }

    // 自动阅读的绘制
    fun autoReadDraw(canvas: Canvas) {
        // Draws nothing until both bitmaps are set.
        val bitmap = newPageBitmap ?: return
        val oldBitmap = oldPageBitmap ?: return
        // Source and destination rectangles match, so pixels stay aligned. At position 300 with
        // height 1920, rows 0–300 come from the new page and rows 300–1920 from the old one.
        val newRect = Rect(0, 0, width, autoReadPos.toInt())
        val oldRect = Rect(0, autoReadPos.toInt(), width, height)
        canvas.drawBitmap(bitmap, newRect, newRect, paint)
        canvas.drawBitmap(oldBitmap, oldRect, oldRect, paint)
        // The line image is drawn starting at the position, stretched to full width at its own
        // height.
        val lineDSTRect = Rect(0, autoReadPos.toInt(), width, autoReadPos.toInt()+lineBitmap!!.height)
        canvas.drawBitmap(lineBitmap, null, lineDSTRect, paint)
    }

    // 阅读记录保存
    private fun saveReadTime() {
        // If any step throws, nothing is recorded and the current record keeps its start time.
        try {
            readRecord.type = readerActivity.readerView.oldPageContents.chapterOrder
            readRecord.endTime = System.currentTimeMillis()
            readRecord.name = readerActivity.novel.novelId
            ActiveRecorder.record(readRecord)
            // The new record starts at the moment the old one ends, so consecutive records join
            // without a gap.
            readRecord = ReadPlanTimeFragObject()
            readRecord.startTime = System.currentTimeMillis()
        } catch (e: Exception) {
        }
    }
}
