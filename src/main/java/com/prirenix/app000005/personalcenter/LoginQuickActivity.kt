/*
 * Runs a phone-number quick-login screen in which the user enters a phone number and an SMS code,
 * requests the code, and then logs in. One TextWatcher on both fields keeps the login button, the
 * clear icon and the code-request text in step with the input, and refreshVCode decides whether a
 * code can be requested. A code request starts a countdown driven by Handler messages whose what
 * value is the number of seconds left, and isCounting blocks new requests until the countdown
 * ends. A successful login result goes to AccountManager, and the screen closes only when a
 * LoginEvent arrives over EventBus while the session reports a login.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.account.bean.LoginSuccessEvent as LoginEvent
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.callback.JsonParseReportingHandler
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.InputValidator
import com.prirenix.app000005.common.utils.ViewBinder
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel
import de.greenrobot.event.EventBus
import platform.http.responsehandler.SimpleJsonResponseHandler

class LoginQuickActivity : BaseActivity() {

    private val etLoginPhoneDelegate = ViewBinder.bindView<EditText>(this, R.id.et_mine_login_phone)
    private val etLoginVCodeDelegate = ViewBinder.bindView<EditText>(this, R.id.et_mine_login_vcode)
    private val btnLoginDelegate = ViewBinder.bindView<Button>(this, R.id.btn_mine_login_phone)
    private val ivPhoneClearDelegate = ViewBinder.bindView<ImageView>(this, R.id.phone_clear)
    private val tvVerifyDelegate = ViewBinder.bindView<TextView>(this, R.id.tv_mine_login_get_verigy)
    private val etLoginPhone: EditText
            by etLoginPhoneDelegate
    private val etLoginVCode: EditText
            by etLoginVCodeDelegate
    private val btnLogin: Button
            by btnLoginDelegate
    private val ivPhoneClear: ImageView
            by ivPhoneClearDelegate
    private val tvVerify: TextView
            by tvVerifyDelegate
    /**
     * Countdown length in seconds; it is sent as the first message code, so the label starts at
     * 60S and reaches 0 about 60 seconds later.
     */
    private val ELLIPSE_TIME = 60
    /**
     * True from a successful code request until the countdown reaches 0; refreshVCode reads it to
     * keep the request text unclickable.
     */
    private var isCounting = false

    /**
     * The message code is the counter: 60 shows "60S后重试" and schedules 59 one second later, and so
     * on down to 0, which resets the label.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg!!.what > 0) {
                tvVerify.text = "${msg.what}S后重试"
                sendEmptyMessageDelayed(msg.what - 1, 1000)
            } else {
                // The flag must be cleared before refreshVCode runs, or the request text would
                // stay grey and unclickable.
                isCounting = false
                tvVerify.text = "获取验证码"
                refreshVCode()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_quick_login)

        // Both fields skip saved instance state, so their text is not restored when the activity
        // is recreated.
        etLoginPhone.setSaveEnabled(false)
        etLoginVCode.setSaveEnabled(false)

        findViewById<View>(R.id.common_title_bar_left_button).visibility = View.VISIBLE
        val title = findViewById<View>(R.id.common_title_bar_title_text_view) as TextView
        title.text = "手机号快捷登录"

        // The button starts disabled because the watcher only recomputes it once either field
        // changes.
        btnLogin.isEnabled = false
        val phoneWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // This checks only that both fields are non-empty; login() checks the phone and
                // code formats.
                btnLogin.isEnabled = etLoginPhone.text.toString().length != 0 && etLoginVCode.text.toString().length != 0
                ivPhoneClear.visibility = if (etLoginPhone.text.toString().length != 0) View.VISIBLE else View.GONE
                refreshVCode()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }
        // The same watcher is attached to both fields, so editing either one recomputes the
        // button, the icon and the request text.
        etLoginPhone.addTextChangedListener(phoneWatcher)
        etLoginVCode.addTextChangedListener(phoneWatcher)
        tvVerify.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                val sended = sendPhoneVerifyRequest()
                // The countdown starts only when a request was actually made; an invalid phone
                // leaves the state unchanged.
                if (sended) {
                    isCounting = true
                    refreshVCode()
                    handler.sendEmptyMessage(ELLIPSE_TIME)
                }
            }
        })

        findViewById<View>(R.id.btn_mine_login_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                login()
            }
        })
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goback()
            }
        })
        findViewById<View>(R.id.tv_phone_pwd_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gotoPhonePwdLogin()
            }
        })

        findViewById<View>(R.id.phone_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clearPhone()
            }
        })



        // Registering lets onEventMainThread receive LoginEvent on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
    }

    /**
     * 登录
     */
    fun login() {
        // The predicate trims spaces and control characters from both ends before validation.
        val phone = etLoginPhone.text.toString().trim { it <= ' ' }
        val vCode = etLoginVCode.text.toString().trim { it <= ' ' }
        // Invalid input returns silently, so no request is sent and the keyboard stays open.
        if (!InputValidator.isValidPhone(phone) ||
                !InputValidator.isValidCaptcha(vCode)) {
            return;
        }

        PersonalAgent.postLoginByQuick(phone,vCode
                , object : JsonParseReportingHandler<PersonalScheduleModel.LoginResult>() {
            override fun onSuccess(rspmodel: PersonalScheduleModel.LoginResult) {
                AccountManager.getInstance().onLoginSuccess(this@LoginQuickActivity, rspmodel)
            }
        })

        // The keyboard is hidden as soon as the request is sent, without waiting for the response.
        ActivityUtils.hideSoftInput(this)
    }

    override fun isPageTracked(): Boolean {
        return true
    }

    fun goback() {
        finish()
    }

    /**
     * 跳转到手机号密码登录
     */
    fun gotoPhonePwdLogin() {
        ActivityUtils.openActivity(this, LoginPhonePwdActivity::class.java)
        // Finishing here keeps the quick-login screen from staying under the password-login
        // screen.
        finish()
    }

    fun clearPhone() {
        etLoginPhone.setText("")
    }

    /**
     * The screen closes only if the session is already logged in when the event arrives; otherwise
     * it stays open.
     */
    fun onEventMainThread(event: LoginEvent) {
        val sm = AccountManager.getInstance()
        if (sm.isLoggedIn()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        // Clears pending countdown messages so no tick updates the label after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun refreshVCode() {
        // The request text is enabled only when no countdown is running and the raw phone text has
        // exactly 11 characters, so a 10-character entry stays grey and unclickable.
        if (!isCounting &&
                etLoginPhone.text.length == 11) {
            tvVerify.isClickable = true
            tvVerify.setTextColor(resources.getColor(R.color.c_ef3a3a))
        } else {
            tvVerify.isClickable = false
            tvVerify.setTextColor(resources.getColor(R.color.c_999999))
        }
    }


    /**
     * 请求发送验证码
     * @return 返回是否成功发起
     */
    private fun sendPhoneVerifyRequest(): Boolean {
        // Unlike login(), this phone value is not trimmed before validation.
        val phone = etLoginPhone.text.toString()
        if (!InputValidator.isValidPhone(phone)) {
            return false
        }
        // The response goes to VerifyResponseHandler, whose success callback is empty, so the
        // reply does not change the screen.
        PersonalAgent.sendSMSForForget(phone, VerifyResponseHandler())
        return true
    }

    internal class VerifyResponseHandler : SimpleJsonResponseHandler() {

        override fun success() {

        }
    }
}
