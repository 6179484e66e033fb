/*
 * Builds a panel that shows a comic chapter's price together with the reader's account, VIP level
 * and balance, and offers privilege and charge buttons. The constructor inflates one layout,
 * caches its child views in fields, wires both buttons and applies the reader's ColorSetting once.
 * setData then fills the texts from a ComicChapter and can be called again on the same instance
 * for another chapter. Callers take viewGroup and add it to a parent themselves.
 */
package com.prirenix.app000005.comic.holder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.common.AppUrls
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.reader.ColorSetting
import java.util.Locale

class ComicNotEnoughMoneyViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting){

    /**
     * Inflated against root only for layout params (attachToRoot is false), so the view is not yet
     * in the hierarchy.
     */
    var viewGroup:View = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_charge_logged_in,root , false)

    var separator1View:View = viewGroup.findViewById(R.id.need_charge_logged_in_separator1_view);
    var separatorTextView:TextView = viewGroup.findViewById(R.id.need_charge_logged_in_separator_text_view) as TextView;
    var separator2View:View = viewGroup.findViewById(R.id.need_charge_logged_in_separator2_view);
    var accountTextView:TextView = viewGroup.findViewById(R.id.need_charge_account_text_view) as TextView;
    var vipTextView:TextView = viewGroup.findViewById(R.id.need_charge_vip_text_view) as TextView;
    var balanceTextView:TextView = viewGroup.findViewById(R.id.need_charge_balance_text_view) as TextView;
    var originalPriceTextView:TextView =viewGroup.findViewById(R.id.need_charge_original_price_text_view) as TextView;
    var actualPriceTextView:TextView = viewGroup.findViewById(R.id.need_charge_actual_price_text_view) as TextView;
    var offerDiscountTextView:TextView =viewGroup.findViewById(R.id.need_charge_offer_discount_text_view) as TextView;
    var publisherTextView:TextView = viewGroup.findViewById(R.id.need_charge_logged_in_publisher_text_view) as TextView;
    var actualLabelTextView:TextView = viewGroup.findViewById(R.id.need_charge_offer_discount_label_text_view) as TextView;
    internal var tv_chapter_name:TextView = viewGroup.findViewById(R.id.tv_chapter_name) as TextView

    init {

        // Only a logged-in session opens the privilege page; when logged out, the click does
        // nothing here.
        viewGroup.findViewById<View>(R.id.need_charge_privileges_button).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                if (AccountManager.getInstance().isLoggedIn) {
                    val i = Intent()
                    i.setClass(context, WebshellActivity::class.java)
                    // Appends uid and the session token as query parameters to the privilege URL,
                    // e.g. base "P" with uid 42 and token "t" gives "P?uid=42&token=t", which
                    // WebshellActivity receives under the "url" extra.
                    val url = String.format("%s?uid=%s&token=%s", AppUrls.getPrivilegeUrl(),
                            AccountManager.getInstance().getUid(), AccountManager.getInstance().session)
                    i.putExtra("url", url)
                    context.startActivity(i)
                }
            }

        })

        // Unlike the privilege button, this one checks no login state and leaves all handling to
        // openWebshell.
        viewGroup.findViewById<View>(R.id.need_charge_charge_button).setOnClickListener(object:OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                AccountManager.getInstance().openWebshell(context)
            }

        })
        //colors
        separator1View.setBackgroundColor(colorSetting.separatorColor)
        separatorTextView.setTextColor(colorSetting.separatorTextColor)
        separator2View.setBackgroundColor(colorSetting.separatorColor)
        // vipTextView and offerDiscountTextView get no color here, so they keep whatever the
        // layout defines.
        accountTextView.setTextColor(colorSetting.infoTextColor)
        balanceTextView.setTextColor(colorSetting.infoTextColor)
        originalPriceTextView.setTextColor(colorSetting.infoTextColor)
        actualPriceTextView.setTextColor(colorSetting.infoTextColor)
        actualLabelTextView.setTextColor(colorSetting.labelTextColor)
        publisherTextView.setTextColor(colorSetting.publisherTextColor)
    }

    /**
     * A null chapter leaves every view untouched, so texts from a previous call stay on screen.
     */
    fun setData(chapter:ComicChapter?){
        if(chapter != null){
            tv_chapter_name.text = chapter.chapterName
            // A null account still shows the label, just with an empty value after it.
            accountTextView.text = String.format("我的账号：%s", if (chapter.account == null) "" else chapter.account)
            // Level 0 hides the badge; any other level, e.g. 3, shows "VIP3".
            if (chapter.vipLevel == 0) { // 普通用户
                vipTextView.visibility = View.GONE
            } else {
                vipTextView.text = String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel)
                vipTextView.visibility = View.VISIBLE
            }

            // Prints wallet first and gold second as whole numbers.
            balanceTextView.text = String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.wallet, chapter.gold)

            originalPriceTextView.text =  String.format(Locale.getDefault(), "本章原价：%d书豆", chapter.originPrice)

            // Both branches set visibility in both directions, so reusing the holder for chapters
            // with different discount states never leaves a stale label or badge visible.
            if (chapter.discountStatus == 0) {
                actualPriceTextView.text = String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.charPrice)
                // With discountStatus 0 the VIP-level notice replaces the discount badge, e.g.
                // level 2 reads "VIP2…".
                actualLabelTextView.text = String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapter.vipLevel)
                actualLabelTextView.visibility = View.VISIBLE
                offerDiscountTextView.visibility = View.GONE
            } else {
                actualPriceTextView.text = String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.charPrice)
                // One decimal place, so a rate of 8.5 shows "8.5折".
                offerDiscountTextView.text = String.format(Locale.getDefault(), "%.1f折", chapter.discountRate)
                offerDiscountTextView.visibility = View.VISIBLE
                actualLabelTextView.visibility = View.GONE
            }

            // Null or empty publisherTip falls back to the fixed default tip.
            if (TextUtils.isEmpty(chapter.publisherTip)) {
                publisherTextView.text="温馨提示：包年/月用户需支付书豆书券阅读"
            } else {
                publisherTextView.text=chapter.publisherTip
            }

        }
    }





}
