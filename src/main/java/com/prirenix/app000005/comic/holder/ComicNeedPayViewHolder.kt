/*
 * Inflates a paywall panel for one comic chapter, colours it from a ColorSetting and fills it from
 * a ComicChapter with balance, price and discount text, or with a countdown when the chapter is
 * free today. The constructor wires two buttons. One opens a web page that carries the session's
 * uid and token. The other posts a ComicPayEvent on the default EventBus with the checkbox state.
 * setData can be called again for other chapters: a non-null chapter resets the checkbox and sets
 * the visibility of both the discount and label views each time.
 */
package com.prirenix.app000005.comic.holder

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.comic.event.ComicPayEvent
import com.prirenix.app000005.common.AppUrls
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.reader.ColorSetting
import com.prirenix.app000005.WebshellActivity
import de.greenrobot.event.EventBus
import java.util.Locale

class ComicNeedPayViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {

    /**
     * Inflated root of the panel; because inflation passes false for attachToRoot, the caller must
     * add this view to a parent itself.
     */
    var viewGroup: View

    var separator1View: View
    var separatorTextView: TextView
    var separator2View: View
    var balanceTextView: TextView
    var actualPriceTextView: TextView
    var offerDiscountTextView: TextView
    var balanceLabelTextView: TextView
    var actualLabelTextView: TextView
    var needPayCheckBox: CheckBox
    var tv_chapter_name: TextView

    init {
        viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_pay_charge, root, false)
        separator1View = viewGroup.findViewById<View>(R.id.need_charge_logged_in_separator1_view)
        separatorTextView = viewGroup.findViewById(R.id.need_charge_logged_in_separator_text_view) as TextView
        separator2View = viewGroup.findViewById<View>(R.id.need_charge_logged_in_separator2_view)
        balanceTextView = viewGroup.findViewById(R.id.need_charge_balance_text_view) as TextView
        actualPriceTextView = viewGroup.findViewById(R.id.need_charge_actual_price_text_view) as TextView
        offerDiscountTextView = viewGroup.findViewById(R.id.need_charge_offer_discount_text_view) as TextView
        balanceLabelTextView = viewGroup.findViewById(R.id.eed_charge_balance_label_text_view) as TextView
        actualLabelTextView = viewGroup.findViewById(R.id.need_charge_offer_discount_label_text_view) as TextView
        tv_chapter_name = viewGroup.findViewById(R.id.tv_chapter_name) as TextView
        needPayCheckBox = viewGroup.findViewById(R.id.need_pay_checkbox) as CheckBox

        // Only a logged-in session does anything here; a tap while logged out is silently ignored.
        viewGroup.findViewById<View>(R.id.need_charge_privileges_button).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                if (AccountManager.getInstance().isLoggedIn) {
                    val intent = Intent()
                    intent.setClass(context, WebshellActivity::class.java)
                    // The uid and session are inserted with %s as they stand, with no URL
                    // encoding, after whatever the privileges URL already contains.
                    val url = String.format("%s?uid=%s&token=%s", AppUrls.getPrivilegesUrl(),
                            AccountManager.getInstance().uid, AccountManager.getInstance().session)
                    intent.putExtra("url", url)

                    context.startActivity(intent)
                }
            }
        })

        viewGroup.findViewById<View>(R.id.need_pay_continue_read).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // The checkbox is read at tap time, so subscribers get whatever the user left it
                // as, not the default set below.
                EventBus.getDefault().post(ComicPayEvent(needPayCheckBox.isChecked))
            }
        })

        // The checkbox starts checked, and setData checks it again for every non-null chapter.
        needPayCheckBox.isChecked = true

        separator1View.setBackgroundColor(colorSetting.lineColor)
        separatorTextView.setTextColor(colorSetting.separatorTextColor)
        separator2View.setBackgroundColor(colorSetting.lineColor)
        balanceLabelTextView.setTextColor(colorSetting.labelTextColor)
        actualLabelTextView.setTextColor(colorSetting.labelTextColor)
        needPayCheckBox.setTextColor(colorSetting.labelTextColor)
        balanceTextView.setTextColor(colorSetting.valueTextColor)
        actualPriceTextView.setTextColor(colorSetting.valueTextColor)
    }

    /**
     * A null chapter is ignored and the panel keeps the previous chapter's text and visibility.
     */
    fun setData(chapter: ComicChapter?) {
        if (chapter != null) {
			needPayCheckBox.isChecked = true
            tv_chapter_name.text = chapter.name
            balanceTextView.text = String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.coinBalance,
                    chapter.voucherBalance)

            // Only the exact value 1 takes the free branch; any other value, including 0, falls
            // through to the priced branch.
            if (chapter.freeToday == 1) {
                // 限免
                (viewGroup.findViewById(R.id.need_pay_continue_read) as Button).text = "今日免费阅读"
               
				offerDiscountTextView.setVisibility(View.GONE)
				actualLabelTextView.setVisibility(View.VISIBLE)

				// Html.fromHtml is used only to render the word after the label in red.
				actualPriceTextView.text = Html.fromHtml("折扣价格：<html><font color='#ef3a3a'>免费</font></html>")

				val second = chapter.freeSecondsLeft
				// With integer seconds, 93784 gives day 1 (86400), leaving 7384, so hour is 2
				// (7200), leaving 184, so minute is 3; the leftover seconds are dropped.
				val day = second / (24 * 60 * 60)
				val hour = (second - day * 24 * 60 * 60) / (60 * 60)
				val minute = (second - day * 24 * 60 * 60 - hour * 60 * 60) / 60

				// Values below 10 get a leading zero, so the example shows 01 days, 02 hours and
				// 03 minutes, while 100 or more days print in full.
				actualLabelTextView.setText("剩余" + (if (day >= 10) day.toString() else "0" + day)
					+ "天 " + (if (hour >= 10) hour.toString() else "0" + hour)
					+ "小时" + (if (minute >= 10) minute.toString() else "0" + minute) + "分")
            } else {
                (viewGroup.findViewById(R.id.need_pay_continue_read) as Button).text = "继续阅读"
                // Without a discount, the full price is shown and the label names the reader's VIP
                // level instead of a discount badge.
                if (chapter.discountAvailable == 0) {
					actualPriceTextView.text = String.format(Locale.getDefault(), "折扣价格：%d书豆",
                            chapter.price)
					actualLabelTextView.setText(String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣",
						chapter.vipLevel))
					offerDiscountTextView.setVisibility(View.GONE)
					actualLabelTextView.setVisibility(View.VISIBLE)
                } else {
					actualPriceTextView.text = String.format(Locale.getDefault(), "折扣价格：%d书豆",
                            chapter.discountPrice)

					// The discount is printed with one decimal place, so 8.5 becomes "8.5"
					// followed by the discount suffix.
					offerDiscountTextView.text = String.format(Locale.getDefault(), "%.1f折",
                            chapter.discount)
					// Each branch sets the visibility of both views, so a panel reused after a
					// free or undiscounted chapter shows only the badge and hides the label.
					offerDiscountTextView.setVisibility(View.VISIBLE)
					actualLabelTextView.setVisibility(View.GONE)
                }
            }
        }
    }
}
