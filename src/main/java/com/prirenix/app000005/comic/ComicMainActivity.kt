package com.prirenix.app000005.comic

import android.os.Bundle
import android.view.View
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.essence.ChannelSection
import com.prirenix.app000005.essence.channel.EssenceChannelFragment

/**
 * The comic home page: the essence channel given by the "channel_id" extra.
 */
class ComicMainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comic_main_activity)
        if (savedInstanceState == null) {
            // Added once the screen is attached, as Home's pager adds its channel pages: the
            // channel list takes its answer only while it is on the screen.
            findViewById<View>(R.id.fl_comic_main).post {
                val channel = ChannelSection()
                channel.id = intent.getStringExtra("channel_id") ?: ""
                channel.name = getString(R.string.comic_main_title)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_comic_main, EssenceChannelFragment.newInstance(channel))
                        .commit()
            }
        }
    }
}
