/*
 * Shows a third-party login screen with WeChat, QQ, phone and, on qualifying devices, Huawei
 * options. WeChat, QQ and Huawei delegate to the shared session manager, and the phone option
 * opens LoginPhonePwdActivity. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy. While registered, a LoginEvent delivered on the main thread closes it with RESULT_OK
 * once the session reports a logged-in user. onActivityResult hands results to UMShareAPI so the
 * Umeng SDK can finish WeChat and QQ authorization started from this activity.
 */
package com.prirenix.app000005.personalcenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.prirenix.app000005.CommonParams
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.account.bean.LoginSuccessEvent as LoginEvent
import com.prirenix.app000005.common.guide.GuideLauncher
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.personalcenter.api.BackEvent
import com.umeng.socialize.UMShareAPI
import de.greenrobot.event.EventBus
import platform.push.util.SystemUtiles

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_login)

        // Both checks must pass: the channel name must equal "17" and the system must be EMUI.
        var isHuawei = (CommonParams.getChannelName() == "17") && SystemUtiles.isEMUI()

        // The BackEvent is posted at once, while finish runs 200 ms later through a Handler on the
        // main thread.
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener {
            Handler().postDelayed(
                    {
                        finish()
                    }, 200)

            EventBus.getDefault().post(BackEvent())

        }
        findViewById<TextView>(R.id.common_title_bar_title_text_view).text = ""

        // Otherwise the Huawei entry keeps the visibility the layout gives it, although its click
        // listener is still set below.
        if(isHuawei){
            findViewById<View>(R.id.tv_third_login_huawei).visibility = View.VISIBLE
        }

        if(isHuawei){
            GuideLauncher.showGuideLayouts(this, *intArrayOf())
        } else {
            GuideLauncher.showGuideLayouts(this, *intArrayOf())
        }

        findViewById<View>(R.id.btn_third_login_wechat).setOnClickListener {
            loginWechat()
        }

        findViewById<View>(R.id.btn_third_login_qq).setOnClickListener {
            loginQQ()
        }

        findViewById<View>(R.id.tv_third_login_to_phone).setOnClickListener {
            gotoPhoneLogin()
        }

        findViewById<View>(R.id.tv_third_login_huawei).setOnClickListener {
            loginHuaWei()
        }

        EventBus.getDefault().register(this)

    }

    override fun isPageTracked(): Boolean {
        return true
    }

    fun loginHuaWei(){
        AccountManager.getInstance().loginWithHuawei(this)
    }

    fun loginWechat(){
        AccountManager.getInstance().loginWithWeixin(this)
    }

    fun loginQQ() {
        AccountManager.getInstance().loginWithQQ(this)
    }

    fun gotoPhoneLogin(){
        ActivityUtils.startActivity(this,LoginPhonePwdActivity::class.java)
    }

    /**
     * The event alone does not close the screen. If isLoggedIn is false, the activity stays open
     * so the user can try another method.
     */
    fun onEventMainThread(event: LoginEvent) {
        val accountManager:AccountManager = AccountManager.getInstance()
        if(accountManager.isLoggedIn) {
            AccountManager.getInstance().changeSex()
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    /**
     * Without forwarding, the Umeng SDK would never receive the authorization result returned to
     * this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unregistering pairs with the register call in onCreate, so the bus stops delivering events
     * to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
