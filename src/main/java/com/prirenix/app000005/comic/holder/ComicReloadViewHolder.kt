/*
 * Inflates the comic reader's load-failure panel and colors its message and reload button from
 * ColorSetting. A click on the button is turned into a ReloadEvent on the default EventBus, so the
 * holder never calls the loader directly.
 */
package com.prirenix.app000005.comic.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.comic.event.ReloadEvent
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.reader.ColorSetting
import de.greenrobot.event.EventBus

class ComicReloadViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {

	/**
	 * Not attached to root; the caller adds this view.
	 */
	var viewGroup : View = LayoutInflater.from(context).inflate(R.layout.comic_reader_load_fail, root, false)

	var reloadTextView : TextView
	var reloadButton : TextView

	init {
		reloadTextView = viewGroup.findViewById<View>(R.id.tv_load) as TextView
		reloadButton = viewGroup.findViewById<View>(R.id.bt_reload) as TextView


		reloadTextView.setTextColor(colorSetting.loadFailTextColor)
		reloadButton.setTextColor(colorSetting.loadFailTextColor)
		// reloadButtonBackground is used as a drawable resource id, not a color.
		reloadButton.setBackgroundResource(colorSetting.reloadButtonBackground)
		reloadButton.setOnClickListener(object : OnNoRepeatClickListener() {
			// ReloadEvent carries no data, so subscribers must track what failed.
			override fun onNoRepeatClick(v: View?) {
				// Tell the reader to load the failed content again
				EventBus.getDefault().post(ReloadEvent())
			}

		})

	}
}
