/*
 * Shows a full-screen sign-in reward screen with a "+N" count and a share button, built from
 * extras set by makeIntent. Tapping the background or the close view finishes the activity, and
 * the share button passes the stored link fields to ShareHelper.
 */
package com.prirenix.app000005.bookshelf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bind
import java.util.concurrent.TimeUnit

class SignInSuccessActivity : BaseActivity() {
    companion object {
        /**
         * Stores the reward count and four share fields under string keys that onCreate reads
         * back, so both sides must use the same keys.
         */
        fun makeIntent(
                context: Context,
                num: Int,
                share_pic: String,
                share_title: String,
                share_content: String,
                share_url: String
        ): Intent {
            val intent = Intent(context, SignInSuccessActivity::class.java)
            intent.putExtra("dou_num", num)
            intent.putExtra("share_pic", share_pic)
            intent.putExtra("share_title", share_title)
            intent.putExtra("share_content", share_content)
            intent.putExtra("share_url", share_url)
            return intent
        }
    }

    val douText by bind<TextView>(R.id.tv_bookshelf_signin_success_dou)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin_success)
        // Stretches the window to match the parent in both directions, overriding the layout's own
        // size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<android.view.View>(R.id.iv_bookshelf_signin_success_bg)?.setOnClickListener {
            finish()
        }
        findViewById<android.view.View>(R.id.iv_bookshelf_signin_success_close)?.setOnClickListener {
            finish()
        }
        // If the "dou_num" extra is missing, the default of 0 shows "+0".
        douText.text = "+" + intent.getIntExtra("dou_num", 0)

        // throttleFirst acts only on the first click in each 500 ms window, so a double tap starts
        // one share.
        RxView.clicks(findViewById(R.id.tv_bookshelf_signin_success_share))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The extras are read at click time, and any that are absent are passed on as
                    // null.
                    ShareHelper.getInstance().shareLinkSimple(this,
                            intent.getStringExtra("share_title"),
                            intent.getStringExtra("share_content"),
                            intent.getStringExtra("share_url"),
                            intent.getStringExtra("share_pic")
                    )
                }
    }
}
