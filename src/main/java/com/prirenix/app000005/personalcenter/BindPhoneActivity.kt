/*
 * Binds a phone number to the current account. On start it fetches a hint text from the server.
 * The user then requests an SMS code for the typed number and submits phone, code and password to
 * the bind endpoint. A TextWatcher on the phone field and a Handler countdown both call
 * refreshVCode, which reads the shared isCounting flag to decide whether the code button can be
 * tapped. A successful bind refreshes the user info, posts a BindPhoneEvent when the launching
 * intent asked for one, and closes the screen.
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
import com.prirenix.app000005.account.bean.BindPhoneEvent
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.callback.JsonParseReportingHandler
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.InputValidator
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.api.BindPhoneInfo
import com.prirenix.app000005.personalcenter.api.TextBody
import de.greenrobot.event.EventBus
import platform.http.responsehandler.SimpleJsonResponseHandler
import platform.http.util.HexEncoder

/**
 * 绑定手机号
 */
class BindPhoneActivity : BaseActivity() {

    private val etPhone: EditText by bindView(R.id.et_mine_bind_phone)
    private val etVCode: EditText by bindView(R.id.et_mine_bind_vcode)
    private val etPwd: EditText by bindView(R.id.et_mine_bind_pwd)
    private val verifyBtn: TextView by bindView(R.id.tv_mine_bind_get_verigy)
    private val bindBtn: Button by bindView(R.id.btn_mine_bind_phone)
    private val phoneClear: ImageView by bindView(R.id.phone_clear)
    private val pwdClear: ImageView by bindView(R.id.pwd_clear)
    private val tvHint: TextView by bindView(R.id.tv_hint)

    /**
     * Set to true when a code request is sent and cleared when the countdown reaches zero; while
     * it is true the code button stays unclickable whatever the phone text is.
     */
    private var isCounting = false
    /**
     * Starting number of seconds for the countdown, passed as the what value of the first handler
     * message.
     */
    private var ELLIPSE_TIME = 60
    /**
     * Read from the "need_bind_wx" extra and 0 when the extra is absent; any non-zero value makes
     * a successful bind post BindPhoneEvent.
     */
    private var needBindWx = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initUI, because the bindView fields and findViewById look
        // their views up in it.
        setContentView(R.layout.activity_bind_phone)
        needBindWx = intent.getIntExtra("need_bind_wx", 0)
        initUI()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued countdown messages so handleMessage does not update views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
    }

    private fun initData() {
        // The request body is empty; the reply's text is only shown in the hint view.
        ApiRequest("/v2/user/bind_phone_info").post(HashMap<String, String>(), object : JsonParseReportingHandler<BindPhoneInfo>() {
            override fun onSuccess(data: BindPhoneInfo) {
                tvHint.text = data.text
            }
        })
    }

    private fun initUI() {
        val titleTV = findViewById(R.id.common_title_bar_title_text_view) as TextView
        titleTV.text = "绑定手机号"
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { finish() }
        phoneClear.setOnClickListener { etPhone.setText("") }
        pwdClear.setOnClickListener { etPwd.setText("") }
        bindBtn.setOnClickListener { sendBindRequest() }

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit re-checks the code button, so it becomes clickable as soon as the phone
            // text reaches 11 characters.
            override fun afterTextChanged(s: Editable?) {
                refreshVCode()
                if (s!!.length == 0) {
                    phoneClear.visibility = View.GONE
                } else {
                    phoneClear.visibility = View.VISIBLE
                }
            }
        })
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The bind button is enabled only while the password field has text; the phone and
                // code fields are checked only at submit time.
                bindBtn.isEnabled = s!!.isNotEmpty()
                if (s.isEmpty()) {
                    pwdClear.visibility = View.GONE
                } else {
                    pwdClear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        verifyBtn.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                // The countdown starts once the phone passes validation and the SMS request has
                // been sent; it does not wait for the reply.
                if (sendPhoneVerifyRequest()) {
                    isCounting = true
                    refreshVCode()
                    handler.sendEmptyMessage(ELLIPSE_TIME)
                }
            }
        })
    }

    // Counts down once per second; msg.what holds the seconds left
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Example: the first message, what=60, shows "60S后重试" and queues what=59 one second
            // later. After 60 ticks, what=0 clears isCounting and restores the label.
            if (msg!!.what > 0) {
                verifyBtn.text = msg.what.toString() + "S后重试"
                sendEmptyMessageDelayed(msg.what - 1, 1000)
            } else {
                isCounting = false
                verifyBtn.text = "获取验证码"
                refreshVCode()
            }

        }
    }

    private fun refreshVCode() {
        // Both conditions must hold, so 11 characters typed during a countdown still leave the
        // button grey and unclickable.
        if (!isCounting && etPhone.text.length == 11) {
            verifyBtn.isClickable = true
            verifyBtn.setTextColor(resources.getColor(R.color.c_1882ff))
        } else {
            verifyBtn.isClickable = false
            verifyBtn.setTextColor(resources.getColor(R.color.c_999999))
        }
    }

    private fun sendBindRequest() {
        val phoneString = etPhone.text.toString().trim()
        val verifyString = etVCode.text.toString().trim()
        val pwdString = etPwd.text.toString().trim()
        // If any check fails, the method returns with no request and shows nothing itself.
        if (!InputValidator.isValidPhone(phoneString) || !InputValidator.isValidCaptcha(verifyString) || !InputValidator.isValidPassword(pwdString)) {
            return
        }
        val params = HashMap<String, String>()
        params.put("userid", AccountManager.getInstance().uid)
        params.put("phone", phoneString)
        params.put("code", verifyString)
        // The password is sent hex-encoded, not as typed.
        params.put("password", HexEncoder.encode(pwdString.toByteArray()))
        ApiRequest("/v2/user/bind_phone").post(params, object : JsonParseReportingHandler<TextBody>() {
            override fun onSuccess(bindObject: TextBody) {
                ToastUtils.show(bindObject.text)
                // The account data is refreshed before finish so other screens can pick up the
                // newly bound phone.
                AccountManager.getInstance().refreshUserInfo()

                if (needBindWx != 0) {
                    EventBus.getDefault().post(BindPhoneEvent())
                }

                finish()
            }
        })
        // The keyboard is hidden right after the request is queued, without waiting for the reply.
        ActivityUtils.hideSoftInput(this)
    }

    private fun sendPhoneVerifyRequest(): Boolean {
        // Unlike sendBindRequest, this method does not trim the phone text before validating it.
        val phoneString = etPhone.text.toString()
        if (!InputValidator.isValidPhone(phoneString)) {
            return false
        }
        // The success callback is empty, so the true return value only means the request was sent.
        PersonalAgent.sendSMSForBindPhone(phoneString, object : SimpleJsonResponseHandler() {
            override fun success() {

            }
        })
        return true
    }

}
