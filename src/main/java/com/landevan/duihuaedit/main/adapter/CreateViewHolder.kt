/*
 * Binds a book item to a fixed-size grid card that shows only today's date and weekday and opens
 * the item's schema on tap. The card is sized once in the constructor: screen width minus 14dp,
 * halved, with the height scaled by 180/188 in integer arithmetic. The click handler checks login
 * when tapped and sends signed-out users to the login page instead.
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
import com.landevan.duihuaedit.main.bean.BookItem as NovelObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.lucode.hackware.magicindicator.buildins.UIUtil

class CreateViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var tvTime: TextView? = null

    init {
        tvTime = itemView.findViewById<View>(R.id.tv_time) as TextView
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
        // The pattern gives an unpadded month and a two-digit day, so 5 March formats as 3月05日,
        // followed by a space and the weekday name.
        tvTime!!.text = format.format(Date()) + " " + getWeekOfDate()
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
        // Maps DAY_OF_WEEK's range of 1 to 7 (Sunday to Saturday) onto array indexes 0 to 6.
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) w = 0
        return weekOfDays[w]
    }
}
