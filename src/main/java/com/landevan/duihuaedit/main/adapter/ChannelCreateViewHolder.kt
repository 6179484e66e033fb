/*
 * Binds a book item to a grid card that shows today's date and weekday over a cover image loaded
 * into a Sketch image view. The constructor fixes the card size once from the screen width.
 * setData then refreshes the date text and loads the cover into iv_bg. It also sets a click
 * handler that checks login at tap time, opening the item's schema for signed-in users and the
 * login page otherwise.
 */
package com.landevan.duihuaedit.main.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jinri.millnovel.R
import com.prirenix.app000005.Application
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.landevan.duihuaedit.main.bean.BookItem as NovelObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import me.panpf.sketch.request.DisplayOptions
import net.lucode.hackware.magicindicator.buildins.UIUtil

class ChannelCreateViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var tvTime: TextView? = null
    var rlRoot: DynamicHeightSketchImageView? = null

    init {
        tvTime = itemView.findViewById<View>(R.id.tv_time) as TextView
        rlRoot = itemView.findViewById<View>(R.id.iv_bg) as DynamicHeightSketchImageView
        // Usable width is the screen minus 14dp. For a 1080px screen at density 3 that is 1080 -
        // 42 = 1038px, giving a 519px-wide card whose height is 519 * 180 / 188 = 496px after
        // integer division.
        var width = DisplayUtils.getScreenWidth(Application.getInstance()) - UIUtil.dip2px(Application.getInstance(), 14.0)
        val par = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Two items per row, 188:180 aspect ratio
        par.width = width / 2
        par.height = width / 2 * 180 / 188
        itemView!!.layoutParams = par

    }


    override fun setData(data: NovelObject, pos: Int) {
        // Set on every bind, so a held card shows the day it is shown on.
        val format = SimpleDateFormat("M月dd日")
        tvTime!!.text = format.format(Date()) + " " + getWeekOfDate()
        val displayOptions = DisplayOptions()
        displayOptions.a(R.drawable.icon_channel_default)
        displayOptions.b(R.drawable.icon_channel_default)
        rlRoot!!.setOptions(displayOptions)
        rlRoot!!.setHeightRatio(0.0)
        // Throws if cover or its normal entry is null, so every bound item must carry both.
        rlRoot!!.displayImage(data.cover!!.normal!!.url)
        itemView!!.setOnClickListener {
            if (AccountManager.getInstance().isLoggedIn) {
                PushHelper.openSchema(itemView!!.context, data.schema)
            } else {
                AccountManager.getInstance().openLoginPage(itemView!!.context)
            }
        }
    }

    fun getWeekOfDate(): String {
        val weekOfDays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array
        // with Sunday at 0.
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) w = 0
        return weekOfDays[w]
    }
}
