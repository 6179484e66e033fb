/*
 * Inflates the comic reader's need_charge_not_logged_in panel, colors its separators and price
 * text from the given ColorSetting, and wires its login button to open LoginActivity. All view
 * lookups and coloring happen once in the constructor. setData only updates the chapter name, so
 * it can be called again for each chapter without restyling.
 */
package com.prirenix.app000005.comic.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.personalcenter.LoginActivity
import com.prirenix.app000005.reader.ColorSetting

class ComicNotLoginViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {
    /**
     * attachToRoot is false, so root only supplies layout params; the caller must add viewGroup to
     * a parent itself.
     */
    var viewGroup: View = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_charge_not_logged_in, root, false)
    var separator1View: View
    var separatorTextView: TextView
    var separator2View: View
    var priceTextView: TextView
    var tv_chapter_name: TextView

    init {
        // Opens the login screen; the context is expected to be an Activity
        viewGroup.findViewById<View>(R.id.need_charge_login_button).setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // The cast throws ClassCastException unless the holder was built with an Activity
                // context, such as an application context.
                ActivityUtils.startActivity(context as Activity, LoginActivity::class.java)
            }
        })

        separator1View = viewGroup.findViewById(R.id.need_charge_not_logged_in_separator1_view)
        separatorTextView = viewGroup.findViewById<View>(R.id.need_charge_not_logged_in_separator_text_view) as TextView
        separator2View = viewGroup.findViewById(R.id.need_charge_not_logged_in_separator2_view)
        priceTextView = viewGroup.findViewById<View>(R.id.need_charge_not_logged_in_price_text_view) as TextView
        tv_chapter_name = viewGroup.findViewById<View>(R.id.tv_chapter_name) as TextView
        // Colors are read from colorSetting only here, so a later theme change needs a new holder.
        separator1View.setBackgroundColor(colorSetting.separatorColor)
        separatorTextView.setTextColor(colorSetting.separatorTextColor)
        separator2View.setBackgroundColor(colorSetting.separatorColor)
        priceTextView.setTextColor(colorSetting.priceTextColor)
    }
    /**
     * A null chapter leaves the previously shown name unchanged rather than clearing it.
     */
    fun setData(chapter: ComicChapter?) {
        if (chapter != null) {
            tv_chapter_name.text = chapter.name
        }
    }


}
