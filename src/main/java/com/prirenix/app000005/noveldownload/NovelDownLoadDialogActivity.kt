/*
 * Shows a dialog-style screen where the reader picks how many chapters of a novel to download,
 * sees the price, and then either downloads or goes to recharge. The novel id, order number,
 * chapter name and novel name arrive as intent extras, and this activity is attached to the
 * presenter as its view before the initial config is requested. showInit stores the config, binds
 * the presets, VIP level and balance, and then asks for a price. Every chapter control writes
 * downLoadNum and calls loadCount again, and showCounting, showCountDone, showCount and
 * showCountFail switch the price area and confirm button around that request. Login and payment
 * events from EventBus reload the config or the price.
 */
package com.prirenix.app000005.noveldownload

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.SessionManager
import com.prirenix.app000005.account.bean.LoginSuccessEvent
import com.prirenix.app000005.common.AppUrls
import com.prirenix.app000005.common.pay.PayResult
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.DialogUtils
import com.prirenix.app000005.common.utils.bind
import com.prirenix.app000005.noveldownload.model.DownloadConfigInfo
import com.prirenix.app000005.noveldownload.model.DownloadPriceInfo
import com.prirenix.app000005.noveldownload.presenter.NovelDownLoadPresenter
import com.prirenix.app000005.noveldownload.viewinterface.NovelDownLoadView

import de.greenrobot.event.EventBus

/**
 * Implements NovelDownLoadView, so the values and callbacks below form the contract with
 * NovelDownLoadPresenter.
 */
class NovelDownLoadDialogActivity : BaseActivity(), NovelDownLoadView {
    private val tvNovelName: TextView by bind(R.id.tv_novel_name)
    private val ivClose :ImageView by bind(R.id.iv_close)
    private val llCustom: LinearLayout by bind(R.id.ll_custom)
    private val flJian: FrameLayout by bind(R.id.fl_jian)
    private val rlCustom: RelativeLayout by bind(R.id.rl_custom)
    private val etCustom: EditText by bind(R.id.et_custom)
    private val flJia: FrameLayout by bind(R.id.fl_jia)
    private val tvDownLoadLeft: TextView by bind(R.id.tv_download_left)
    private val tvDownLoadRight: TextView by bind(R.id.tv_download_right)
    private val llVip: LinearLayout by bind(R.id.ll_vip)
    private val tvVip0: TextView by bind(R.id.tv_VIP0)
    private val tvMineVip: TextView by bind(R.id.iv_mine_vip)
    private val tvVipDes: TextView by bind(R.id.tv_vip_des)
    private val tvCurrentChapter: TextView by bind(R.id.tv_current_chapter)
    private val llJisuan: LinearLayout by bind(R.id.ll_jisuan)
    private val tvTotalChapter: TextView by bind(R.id.tv_total_chapter)
    private val tvGuize: TextView by bind(R.id.tv_guize)
    private val tvConfirm: TextView by bind(R.id.tv_confirm)
    private val llJisuanPay: LinearLayout by bind(R.id.ll_jisuan_pay)
    private val tvPay: TextView by bind(R.id.tv_pay)
    private val tvOriginalPay: TextView by bind(R.id.original_pay)
    private val tvMyAsset: TextView by bind(R.id.tv_my_asset)
    private val llInit: LinearLayout by bind(R.id.ll_init)
    private val rlRoot: RelativeLayout by bind(R.id.rl_root)
    private val llRoot: LinearLayout by bind(R.id.ll_root)

    /**
     * Filled from intent extras in readIntentExtras and returned unchanged by getNovelId and
     * getOrderNum.
     */
    private var novelId = ""
    private var orderNum = ""
    /**
     * Zero means no chapters are chosen; bindCountData then gives the confirm button the faded
     * background.
     */
    private var downLoadNum = 0  //下载章节数
    private var currentChapterName = ""
    private var novelName = ""
    /**
     * Stays null until showInit runs. The preset, plus, rules and text-watcher handlers
     * dereference it with !!, so they rely on the config having arrived.
     */
    private var novelInitBean: DownloadConfigInfo? = null
    private var novelCountBean: DownloadPriceInfo? = null
    /**
     * Only becomes true in showCounting, so edits made before the first count starts are not
     * clamped and do not trigger a recount. This includes the default text that bindInitData sets
     * on the first load.
     */
    private var initStatus = false
    private var presenter = NovelDownLoadPresenter()
    /**
     * 是否正在计算价格
     */
    private var jisuanIng = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before content is set. That is why this runs
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_dialog)
        setSwipeBackEnable(false)
        // Reads the extras before bindListeners, because bindListeners copies novelName and
        // currentChapterName into the views.
        readIntentExtras()
        bindListeners()
        // Attaches the view before loadInit, so that the presenter's callbacks have a view to
        // reach.
        presenter.attachView(this@NovelDownLoadDialogActivity)
        presenter.loadInit()
        // Registration is what lets the two onEventMainThread methods receive events. It is undone
        // in onDestroy.
        EventBus.getDefault().register(this@NovelDownLoadDialogActivity)
        com.umeng.analytics.MobclickAgent.onEvent(this@NovelDownLoadDialogActivity, "DOWNLOAD_FUNCTION")
    }

    private fun readIntentExtras() {
        novelId = intent.getStringExtra("novel_id")
        orderNum = intent.getStringExtra("order_num")
        currentChapterName = intent.getStringExtra("current_chapter_name")
        novelName = intent.getStringExtra("novel_name")
    }

    private fun bindListeners() {
        ivClose.setOnClickListener { exitActivity() }
        llRoot.setOnClickListener { }//消费点击事件
        // Tapping the backdrop outside the panel closes the screen. The empty listener on llRoot
        // keeps taps on the panel itself from counting as backdrop taps.
        rlRoot.setOnClickListener { exitActivity() }
        // Adds strike-through to the paint flags, so the original price shows crossed out.
        tvOriginalPay.paintFlags = tvOriginalPay.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvNovelName.text = novelName
        tvCurrentChapter.text = currentChapterName
        // Ignores the tap while a price is being calculated or before any price has arrived.
        // showPay == 1 opens the charge schema; any other value starts the download with the
        // current count.
        tvConfirm.setOnClickListener {
            if (!jisuanIng && novelCountBean != null) {
                if (novelCountBean!!.showPay == 1) {
                    //去充值
                    PushHelper.openSchema(this@NovelDownLoadDialogActivity, "landevan://charge")
                    com.umeng.analytics.MobclickAgent.onEvent(this@NovelDownLoadDialogActivity, "DOWNLOAD_GOTOPAY")
                } else {
                    //下载
                    presenter.download()
                }
            }
        }
        // Keeps the custom count between 1 and downloadParagraphCnt. For example, with a limit of
        // 50, typing 80 resets the text to "50", and that change fires this watcher again. On the
        // second pass it stores 50 and recounts. Typing 0 clears the field, which then recounts
        // with 0.
        etCustom.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (initStatus) {
                    if (charSequence.toString().isNotEmpty()) {
                        if (Integer.parseInt(charSequence.toString()) == 0) {
                            etCustom.setText("")
                        } else {
                            if (Integer.parseInt(charSequence.toString()) > novelInitBean!!.downloadParagraphCnt) {
                                etCustom.setText(novelInitBean!!.downloadParagraphCnt.toString())
                            } else {
                                downLoadNum = Integer.parseInt(charSequence.toString())
                                // Moves the cursor to the end, so that further typing appends
                                // digits.
                                etCustom.setSelection(etCustom.text.toString().length)
                                presenter.loadCount()
                            }
                        }
                    } else {
                        // An empty field counts as zero chapters, which still refreshes the price.
                        downLoadNum = 0
                        presenter.loadCount()
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {}
        })
        // Tapping the custom row takes the count from the field and reprices. It then shows the
        // soft keyboard and focuses the field. The 2 passed to showSoftInput is
        // InputMethodManager.SHOW_FORCED.
        rlCustom.setOnClickListener {  //下载自定义章节
            if (etCustom.text.toString().isNotEmpty()) {
                downLoadNum = Integer.parseInt(etCustom.text.toString())
                etCustom.setSelection(etCustom.text.toString().length)
                presenter.loadCount()
            } else {
                downLoadNum = 0
                presenter.loadCount()
            }
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(etCustom, 2)
            etCustom.requestFocus()
        }
        // Does the same as the row handler above, for taps that land directly on the field.
        etCustom.setOnClickListener {
            if (etCustom.text.toString().isNotEmpty()) {
                downLoadNum = Integer.parseInt(etCustom.text.toString())
                etCustom.setSelection(etCustom.text.toString().length)
                presenter.loadCount()
            } else {
                downLoadNum = 0
                presenter.loadCount()
            }
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(etCustom, 2)
            etCustom.requestFocus()
        }
        // Uses the first preset as the count and highlights only this button. Clearing focus from
        // the field triggers the focus listener's hideLoading branch.
        tvDownLoadLeft.setOnClickListener {  //下载预设章节第一个
            downLoadNum = novelInitBean!!.downloadTypeList[0]
            tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_select)
            tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            llCustom.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            etCustom.clearFocus()
            presenter.loadCount()
        }
        // Uses the second preset. This needs downloadTypeList to have at least two entries.
        tvDownLoadRight.setOnClickListener {  //下载预设章节第二个
            downLoadNum = novelInitBean!!.downloadTypeList[1]
            tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_select)
            llCustom.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            etCustom.clearFocus()
            presenter.loadCount()
        }
        llCustom.setOnClickListener {  //设置自定义章节
            etCustom.requestFocus()
        }
        // Subtracts 10 but never goes below 0. For example, 25 becomes 15, while 7 becomes 0. The
        // watcher then clears "0" to an empty field and recounts with 0. Nothing happens when the
        // field is empty.
        flJian.setOnClickListener {  //下载自定义章节 减
            if (etCustom.text.toString().isNotEmpty()) {
                var totalLossChapter = Integer.parseInt(etCustom.text.toString()) - 10
                if (totalLossChapter < 0) {
                    totalLossChapter = 0
                }
                etCustom.setText(totalLossChapter.toString())
                llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
                tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            }
        }
        // Adds 10, starting from 10 when the field is empty, and caps the result at
        // downloadParagraphCnt. For example, with a limit of 50, 45 becomes 50. The new text goes
        // through the watcher, which stores the count and reprices.
        flJia.setOnClickListener {  //下载自定义章节 加
            var totalPlusChapter: Int
            if (etCustom.text.toString().isNotEmpty()) {
                totalPlusChapter = Integer.parseInt(etCustom.text.toString()) + 10
            } else {
                totalPlusChapter = 10
            }
            if (totalPlusChapter > novelInitBean!!.downloadParagraphCnt) {
                totalPlusChapter = novelInitBean!!.downloadParagraphCnt
            }
            etCustom.setText(totalPlusChapter.toString())
            llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
            tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
            tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
        }
        // Gaining focus makes the custom field the active choice: it reprices from the field,
        // highlights the custom row and shows the keyboard. Losing focus only hides the loading
        // indicator.
        etCustom.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        if (etCustom.text.toString().isNotEmpty()) {
                            downLoadNum = Integer.parseInt(etCustom.text.toString())
                            etCustom.setSelection(etCustom.text.toString().length)
                            presenter.loadCount()
                        } else {
                            downLoadNum = 0
                            presenter.loadCount()
                        }
                        llCustom.setBackgroundResource(R.drawable.bg_download_chapter_select)
                        tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                        tvDownLoadRight.setBackgroundResource(R.drawable.bg_download_chapter_unselect)
                        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 2)
                    } else {
                        hideLoading()
                    }
                }
        // Shows the rule text from the loaded config in a standard single-button dialog. The
        // button closes the dialog.
        tvGuize.setOnClickListener {
            val dialog = DialogUtils.createStandardDialog(this@NovelDownLoadDialogActivity)
            dialog.setContentText(novelInitBean!!.regulationText)
            dialog.setTitleText("下载规则说明")
            dialog.setSingleButton("<font color=\"#1882ff\">我知道了</font>", View.OnClickListener { dialog.dismiss() })
            dialog.show()
        }
        // Opens the VIP page in WebshellActivity with the session uid and token appended as query
        // parameters.
        llVip.setOnClickListener {
            val intent = WebshellActivity.createIntent(this@NovelDownLoadDialogActivity,
                    "${AppUrls.getVipUrl()}?uid=${SessionManager.getInstance().getUid()}&token=${SessionManager.getInstance().getSession()}")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }
    /**
     * Hides loading before finishing. Passing 0, 0 to overridePendingTransition turns off the exit
     * animation.
     */
    private fun exitActivity(){
        hideLoading()
        finish()
        overridePendingTransition(0, 0)
    }
    /**
     * Routes Back through exitActivity, so it closes the same way as the close icon, and returns
     * true to consume the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity()
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }
    override fun getNovelId(): String {
        return novelId
    }
    override fun getOrderNum(): String {
        return orderNum
    }
    /**
     * Returned as a string, so "0" means no chapters are selected.
     */
    override fun getDownLoadNum(): String {
        return downLoadNum.toString()
    }
    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
        EventBus.getDefault().unregister(this@NovelDownLoadDialogActivity)
    }

    /**
     * Marks a calculation in progress. It hides the totals, shows the calculating rows and
     * disables confirm. It also turns on initStatus, after which the text watcher starts reacting.
     */
    override fun showCounting() {
        jisuanIng = true
        llJisuanPay.visibility = View.VISIBLE
        llJisuan.visibility = View.VISIBLE
        tvTotalChapter.visibility = View.GONE
        tvPay.visibility = View.GONE
        tvOriginalPay.visibility = View.GONE
        tvConfirm.isClickable = false
        tvConfirm.setBackgroundResource(R.color.t_661882ff)
        initStatus = true
    }
    /**
     * Reverses showCounting and makes confirm clickable again with the solid background.
     */
    override fun showCountDone() {
        jisuanIng = false
        llJisuanPay.visibility = View.GONE
        llJisuan.visibility = View.GONE
        tvTotalChapter.visibility = View.VISIBLE
        tvPay.visibility = View.VISIBLE
        tvOriginalPay.visibility = View.VISIBLE
        tvConfirm.isClickable = true
        tvConfirm.setBackgroundResource(R.color.c_1882ff)
    }
    override fun showInit(novelDownLoadInitBean: DownloadConfigInfo?) {
        novelInitBean = novelDownLoadInitBean
        bindInitData()
    }
    /**
     * Sets the field to defaultDownloadNum, then shows one button per preset, for at most two
     * presets. Right is hidden unless a second preset exists. The first preset becomes the
     * starting count; an empty or null list hides both buttons and sets the count to 0. The left
     * button is styled as selected in every case.
     */
    private fun bindInitData() {
        etCustom.setText(novelInitBean!!.defaultDownloadNum.toString())
        if (novelInitBean!!.downloadTypeList != null && novelInitBean!!.downloadTypeList.size > 0) {
            if (novelInitBean!!.downloadTypeList.size > 0) {
                if (novelInitBean!!.downloadTypeList[0] != null) {
                    tvDownLoadLeft.visibility = View.VISIBLE
                    tvDownLoadLeft.text = "下载" + novelInitBean!!.downloadTypeList[0] + "章"
                    tvDownLoadRight.visibility = View.GONE
                }
            }
            if (novelInitBean!!.downloadTypeList.size > 1) {
                if (novelInitBean!!.downloadTypeList[1] != null) {
                    tvDownLoadRight.visibility = View.VISIBLE
                    tvDownLoadRight.text = "下载" + novelInitBean!!.downloadTypeList[1] + "章"
                }
            }
            if (novelInitBean!!.downloadTypeList[0] != null) {
                downLoadNum = novelInitBean!!.downloadTypeList[0]
            }
        } else {
            tvDownLoadLeft.visibility = View.GONE  //预置两个选择全部隐藏
            tvDownLoadRight.visibility = View.GONE
            downLoadNum = 0
        }
        tvDownLoadLeft.setBackgroundResource(R.drawable.bg_download_chapter_select)
        // A userLevel of "0" shows the plain badge; any other value shows "VIP" plus the level,
        // for example "VIP3".
        if (novelInitBean!!.userLevel.equals("0")) {
            tvVip0.visibility = View.VISIBLE
            tvMineVip.visibility = View.GONE
        } else {
            tvVip0.visibility = View.GONE
            tvMineVip.visibility = View.VISIBLE
            tvMineVip.text = "VIP" + novelInitBean!!.userLevel
        }

        // discountText is parsed as HTML, so any markup in it is rendered.
        tvVipDes.text = Html.fromHtml(novelInitBean!!.discountText)
        tvMyAsset.text = novelInitBean!!.remainingSumText
        // Requests a price only after the config is bound, so the count reflects the preset chosen
        // above.
        presenter.loadCount()
    }
    override fun showCount(novelDownLoadCountBean: DownloadPriceInfo?) {
        novelCountBean = novelDownLoadCountBean
        bindCountData()
    }
    /**
     * Copies the price texts and balance into the views. The button label follows showPay: 1 shows
     * "充值" and anything else shows "下载". A count of 0 only fades the button; clickability stays as
     * showCountDone left it.
     */
    private fun bindCountData() {
        tvTotalChapter.text = novelCountBean!!.downloadParagraphText
        tvPay.text = novelCountBean!!.discountCntCost
        tvOriginalPay.text = novelCountBean!!.originCntCost
        tvMyAsset.text = novelCountBean!!.remainingSumText
        if (novelCountBean!!.showPay == 1) {
            tvConfirm.text = "充值"
        } else {
            tvConfirm.text = "下载"
        }
        if (downLoadNum == 0) {
            tvConfirm.setBackgroundResource(R.color.t_661882ff)
        } else {
            tvConfirm.setBackgroundResource(R.color.c_1882ff)
        }
    }
    override fun showInitLoading() {
        llInit.visibility = View.VISIBLE
    }
    override fun close() {
        finish()
    }

    /**
     * Sets showPay to 1 and updates the balance, so the next confirm tap opens the charge schema
     * instead of downloading.
     */
    override fun chargingSuccess(asset: String?) {
        novelCountBean!!.showPay = 1
        tvMyAsset.text = asset
        tvConfirm.text = "充值"
    }

    /**
     * EventBus calls this on the main thread after a login. Reloading init refreshes the config,
     * which in turn requests a new price.
     */
    fun onEventMainThread(loginSuccessEvent: LoginSuccessEvent) {
        //登录成功后重新初始化
        presenter.loadInit()
    }
    /**
     * A payment result can change the balance, so the price is requested again.
     */
    fun onEventMainThread(payResult: PayResult) {
        presenter.loadCount()
    }

    /**
     * Shows "---" in place of the price texts and disables confirm. jisuanIng stays true here, so
     * the confirm handler keeps ignoring taps until a later showCounting is followed by
     * showCountDone.
     */
    override fun showCountFail() {
        jisuanIng = true
        llJisuanPay.visibility = View.GONE
        llJisuan.visibility = View.GONE
        tvTotalChapter.visibility = View.VISIBLE
        tvPay.visibility = View.VISIBLE
        tvOriginalPay.visibility = View.VISIBLE
        tvTotalChapter.text = "---"
        tvPay.text = "---"
        tvOriginalPay.text = "---"
        tvConfirm.isClickable = false
        tvConfirm.setBackgroundResource(R.color.t_661882ff)
    }
}
