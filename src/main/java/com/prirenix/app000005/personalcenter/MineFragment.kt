/*
 * Drives the personal-center tab. It shows the signed-in user's profile, balances, membership
 * badges and unread markers, or a login prompt when nobody is signed in, and opens the matching
 * screens from each row. A Timer started in onCreate ticks every three seconds, and a Handler
 * turns each tick into a call to setTime, which alternates the earnings line. The screen is
 * refreshed by updateUI when the view is created, resumed or shown again. Between onViewCreated
 * and onDestroyView, EventBus events for login, logout, user data, red dots, share ads and night
 * mode redraw parts of it.
 */
package com.prirenix.app000005.personalcenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.account.bean.UserUpdateEvent as AccountObtainEvent
import com.prirenix.app000005.account.bean.LoginSuccessEvent as LoginEvent
import com.prirenix.app000005.account.bean.LogoutEvent
import com.prirenix.app000005.common.AppUrls
import com.prirenix.app000005.common.AppConfig as FunctionConfig
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.RedDotManager
import com.prirenix.app000005.common.model.SearchHistory as ReddotEvent
import com.prirenix.app000005.common.model.ShareAdsHolder as ShareAdsEvent
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.NightModeEvent as NightModeChangeEvent
import com.prirenix.app000005.common.utils.NightModeManager
import com.prirenix.app000005.common.utils.UserLevelIcons
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import java.util.Timer
import java.util.TimerTask

/**
 * Everything shown here is read from AccountManager.getInstance().userData, FunctionConfig and
 * RedDotManager at refresh time, so the fragment keeps no user state of its own beyond the tick
 * counter.
 */
class MineFragment : BaseFragment() {
    var ivAvatar: CircleImageView? = null //个人头像
    var tvName: TextView? = null//个人名称
    var tvMineHeaderShareText: TextView? = null //分享有礼的文案
    var tvVip: TextView? = null//VIP等级
    var tvAuthor: TextView? = null//作者图标
    var ivPayStatus: ImageView? = null//付费状态
    /**
     * Together with ll_level, v_split and ll_type, this forms the badge row; updateUserUI decides
     * which parts are visible.
     */
    private var tv_level: TextView? = null///用户等级
    private var ll_level: View? = null
    private var v_split: View? = null//分割线
    private var ll_type: LinearLayout? = null//付费状态,分割,等级
    var rl_system_bind: RelativeLayout? = null//绑定手机的横幅
    var tv_mine_header_bindphone_info: TextView? = null//手机的信息文案
    var tv_system_message_red: TextView? = null//系统消息的红点
    var tv_feed_back_red: TextView? = null //新的反馈
    var tv_share_red: TextView? = null // 分享有礼
    var mineBanlanceText: TextView? = null//余额
    var tvBond: TextView? = null//书券
    var rlAuthor: RelativeLayout? = null//作者中心
    private var rlShare: RelativeLayout? = null//分享有礼
    /**
     * Its initial state comes from NightModeManager, and NightModeChangeEvent keeps it in sync
     * afterwards.
     */
    var switch: Switch? = null//夜间模式按钮
    var ivExpired: ImageView? = null//过期标记
    var ivAd: DynamicHeightSketchImageView? = null


    private var tvShareIncome: TextView? = null  //我的收益
    private var rlWallet: RelativeLayout? = null //云收益
    private var tvWalletRed: TextView? = null //云收益红点
    /**
     * Timer and task live from onCreate to onDestroy, which is longer than the view.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Incremented on the timer thread before each message, so setTime sees 1, 2, 3 and so on, and
     * uses only its parity.
     */
    private var time: Int = 0//第几次获取数据
    /**
     * Handler() with no argument binds to the looper of the thread that builds the fragment, which
     * is the thread setTime runs on.
     */
    private var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            setTime()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each run bumps time and then posts an empty Message; the handler answers by calling
        // setTime.
        timerTask = object : TimerTask() {
            override fun run() {
                time++
                handler.sendMessage(Message())
            }
        }
        timer = java.util.Timer()
        // Starts with zero delay and repeats every 3000 ms, so the first tick is queued right
        // away.
        timer!!.schedule(timerTask, 0, 3000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The views are looked up once, and the fields keep them for the listeners and update
        // methods below.
        val rootview = inflater.inflate(R.layout.fragment_mine, null)
        tvName = rootview.findViewById(R.id.tv_mine_name)
        ivAvatar = rootview.findViewById(R.id.iv_admin)
        tvVip = rootview.findViewById(R.id.tv_mine_vip)
        tvAuthor = rootview.findViewById(R.id.iv_author_icon)
        tvMineHeaderShareText = rootview.findViewById(R.id.tv_mine_header_share_text)
        ivPayStatus = rootview.findViewById(R.id.iv_mine_pay)
        rl_system_bind = rootview.findViewById<View>(R.id.rl_mine_header_bindphone) as RelativeLayout
        tv_mine_header_bindphone_info = rootview.findViewById<View>(R.id.tv_mine_header_bindphone_info) as TextView
        tv_system_message_red = rootview.findViewById<View>(R.id.tv_mine_header_feedback_system) as TextView
        tv_feed_back_red = rootview.findViewById<View>(R.id.tv_mine_header_feedback_count) as TextView
        tv_share_red = rootview.findViewById<View>(R.id.tv_mine_header_share_red) as TextView
        mineBanlanceText = rootview.findViewById<View>(R.id.tv_mine_account_banlance) as TextView
        tvBond = rootview.findViewById<View>(R.id.tv_bond) as TextView
        tv_level = rootview.findViewById<View>(R.id.tv_level) as TextView
        ll_level = rootview.findViewById(R.id.user_level_ll)
        v_split = rootview.findViewById(R.id.v_split)
        ll_type = rootview.findViewById<View>(R.id.ll_type) as LinearLayout
        rlShare = rootview.findViewById<View>(R.id.rl_mine_header_share) as RelativeLayout
        tvShareIncome = rootview.findViewById<View>(R.id.tv_mine_wallet_share) as TextView
        rlAuthor = rootview.findViewById<View>(R.id.rl_mine_header_author) as RelativeLayout
        switch = rootview.findViewById<View>(R.id.switch_night_mode) as Switch
        rlWallet = rootview.findViewById<View>(R.id.rl_mine_header_wallet) as RelativeLayout
        tvWalletRed = rootview.findViewById<View>(R.id.tv_mine_header_wallet_red) as TextView
        ivExpired = rootview.findViewById<View>(R.id.iv_expired) as ImageView
        ivAd = rootview.findViewById<View>(R.id.iv_ad) as DynamicHeightSketchImageView

        // The stored mode is applied before the listener is attached, so this assignment does not
        // write the mode back.
        switch!!.isChecked = NightModeManager.isNightMode()

        // Once attached, any later isChecked change, including the one from NightModeChangeEvent,
        // calls setNightMode with the new value.
        switch!!.setOnCheckedChangeListener { _, isChecked -> NightModeManager.setNightMode(isChecked) }

        // A logged-in user has the marker cleared both in RedDotManager and on screen before
        // ShareIncomeActivity opens. Otherwise only the login page opens.
        rlShare!!.setOnClickListener {
            val accountManager = AccountManager.getInstance()
            if (accountManager.isLoggedIn()) {
                RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.InsideRedDotType.getMineShareStorm())
                tv_share_red!!.visibility = View.GONE
                startActivity(Intent(context, ShareIncomeActivity::class.java))
                MobclickAgent.onEvent(context, "mine_share_income")
            } else {
                accountManager.openLoginPage(context)
            }
        }

        // Same pattern as the share row, but for the wallet marker and ShareGetMoneyActivity.
        rlWallet!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    MobclickAgent.onEvent(context, "MINE_WALLET")
                    tvWalletRed!!.visibility = View.GONE
                    RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.InsideRedDotType.getMineWalletStorm())
                    startActivity(Intent(context, ShareGetMoneyActivity::class.java))
                } else {
                    accountManager.openLoginPage(context)
                }
            }
        })


        rlAuthor!!.setOnClickListener {
            val intent = WebshellActivity.createIntent(context, AppUrls.getAuthorCenterUrl())
            // The intent is started from the fragment's context rather than through the fragment,
            // and it carries FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context!!.startActivity(intent)
        }
        rl_system_bind!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                startActivity(Intent(context, BindPhoneActivity::class.java))
            }
        })


        rootview.findViewById<View>(R.id.rl_mine_header)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val intent = Intent(context, PersonalActivity::class.java)
                intent.putExtra("personal_id", "")
                startActivity(intent)
            }
        })

        // The marker is hidden at once on click instead of waiting for the next updateRedPoint
        // call.
        rootview.findViewById<View>(R.id.rl_mine_header_system)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                //点开后，去除红点
                RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.OutsideRedDotType.getMineSystemReddot())
                tv_system_message_red!!.visibility = View.GONE
                startActivity(Intent(context, SystemMesageActivity::class.java))
                MobclickAgent.onEvent(activity, "MINE_SYS_MSG_ENTER")
            }
        })


        rootview.findViewById<View>(R.id.btn_mine_login)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                AccountManager.getInstance().openLoginPage(activity)
            }
        })
        // The analytics event is sent whether the user reaches the recharge page or the login
        // page.
        rootview.findViewById<View>(R.id.tv_mine_header_go_pay)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    accountManager.openWebshell(activity)
                } else {
                    accountManager.openLoginPage(activity)
                }
                MobclickAgent.onEvent(activity, "MINE_FRAG_RECHARGE")
            }
        })


        // Guests are sent to login instead of MineAccountActivity.
        rootview.findViewById<View>(R.id.rl_mine_header_account)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    ActivityUtils.openActivity(activity, MineAccountActivity::class.java)
                } else {
                    accountManager.openLoginPage(activity)
                }
            }
        })


        rootview.findViewById<View>(R.id.rl_mine_header_feedback)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.InsideRedDotType.getMineFeedback())
                tv_feed_back_red!!.visibility = View.GONE
                ActivityUtils.openActivity(activity, TalkActivity::class.java)
            }
        })


        rootview.findViewById<View>(R.id.rl_mine_header_help)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                activity!!.startActivity(WebshellActivity.createIntent(activity, AppUrls.getHelpUrl()))
            }
        })


        rootview.findViewById<View>(R.id.rl_mine_header_setting)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                ActivityUtils.openActivity(activity, SettingActivity::class.java)
            }
        })


        rootview.findViewById<View>(R.id.tv_shudou_hint)!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                activity!!.startActivity(WebshellActivity.createIntent(activity, AppUrls.getShudouHintUrl()))
            }
        })

        // The "pos" extra picks which record list MineAccountFinancialRecordActivity shows: 0 here
        // and 1 for the rl_quan row below.
        rootview.findViewById<View>(R.id.rl_dou)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val data = Bundle()
                data.putInt("pos", 0)
                ActivityUtils.openActivityWithExtras(activity, MineAccountFinancialRecordActivity::class.java, data)
            }
        })

        rootview.findViewById<View>(R.id.rl_quan)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val data = Bundle()
                data.putInt("pos", 1)
                ActivityUtils.openActivityWithExtras(activity, MineAccountFinancialRecordActivity::class.java, data)
            }
        })
        // The share row's visibility is decided only here, once per view, from FunctionConfig;
        // updateUI later refreshes only its text.
        if (FunctionConfig.getInstance().hasMineCouponExpire()) {
            rlShare!!.visibility = View.VISIBLE
            tvMineHeaderShareText!!.text = FunctionConfig.getInstance().shareTitle
        } else {
            rlShare!!.visibility = View.GONE
        }
        return rootview
    }

    /**
     * 每隔3秒交替显示累计收益和今日收益
     */
    fun setTime() {
        // It reads the current userData on every tick, so new earnings appear without extra
        // wiring.
        val accountManager = AccountManager.getInstance()
        val userData = accountManager.userData
        // Even ticks always show the total. Odd ticks show today's figure only when it is present
        // and non-zero. For example, todayEarnings "0.00" parses to 0.0, so the total is shown on
        // that tick too.
        if (time % 2 == 0) {
            tvShareIncome!!.text = "总收益" + ":" + userData.totalEarnings + userData.earningsUnit
        } else {
            if (!TextUtils.isEmpty(userData.todayEarnings) && 0.0 != userData.todayEarnings.toDouble()) {
                tvShareIncome!!.text = "今日收益" + ":" + userData.todayEarnings + userData.earningsUnit
            } else {
                tvShareIncome!!.text = "总收益" + ":" + userData.totalEarnings + userData.earningsUnit
            }
        }
    }

    /**
     * This runs when the fragment is shown or hidden by a transaction. Only showing it triggers a
     * local redraw and a server refresh, and the refresh result arrives later as
     * AccountObtainEvent.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateUI()
            AccountManager.getInstance().refreshUserInfo()
        }
    }

    /**
     * updateUI uses getView() lookups, which resolve only once the view exists, so the first full
     * refresh happens here rather than in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateUI()
        AccountManager.getInstance().refreshUserInfo()
        // Registration is paired with the unregister in onDestroyView, so the onEventMainThread
        // handlers run only while the views exist.
        EventBus.getDefault().register(this)
    }

    /**
     * isVisible is true only when the fragment is added, not hidden and its view is shown, so a
     * hidden tab does not refresh on resume.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            updateUI()
            AccountManager.getInstance().refreshUserInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both the task and the timer are cancelled so no ticks follow the fragment's destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerTask!!.cancel()
        timer!!.cancel()
    }

    /**
     * 更新红点信息
     */
    fun updateRedPoint() {
        // 系统消息
        if (RedDotManager.INSTANCE.isReddot(RedDotManager.OutsideRedDotType.getMineSystemReddot())) {
            tv_system_message_red!!.visibility = View.VISIBLE
        } else {
            tv_system_message_red!!.visibility = View.GONE
        }
        // 意见反馈
        if (RedDotManager.INSTANCE.isReddot(RedDotManager.InsideRedDotType.getMineFeedback())) {
            tv_feed_back_red!!.visibility = View.VISIBLE
        } else {
            tv_feed_back_red!!.visibility = View.GONE
        }

        //累计收益

        if (RedDotManager.INSTANCE.isReddot(RedDotManager.InsideRedDotType.getMineShareStorm())) {
            tv_share_red!!.visibility = View.VISIBLE
        } else {
            tv_share_red!!.visibility = View.GONE
        }

        //云钱包
        if (RedDotManager.INSTANCE.isReddot(RedDotManager.InsideRedDotType.getMineWalletStorm())) {
            tvWalletRed!!.visibility = View.VISIBLE
        } else {
            tvWalletRed!!.visibility = View.GONE
        }
    }

    /**
     * Fills in the logged-in part of the header from userData. It is called by updateUI and
     * directly when AccountObtainEvent arrives.
     */
    fun updateUserUI() {
        val accountManager = AccountManager.getInstance()
        val data = accountManager.userData
        tvName?.setText(data.nickname)
        ImageLoader.loadImage(ivAvatar, data.headImgUrl, R.drawable.default_user_head_view)
        // egold and coupon are shown as their plain toString values.
        mineBanlanceText?.setText(data.egold.toString())
        tvBond?.setText(data.coupon.toString())
        // VIP users get a level label and a 3-pixel coloured avatar border. Otherwise the border
        // width is set back to 0, so a stale border does not remain after a downgrade.
        if (data.vipLevel > 0) {
            tvVip?.setText("VIP" + data.vipLevel)
            tvVip?.visibility = View.VISIBLE
            ivAvatar?.setBorderColor(resources.getColor(R.color.c_ffc821))
            ivAvatar?.setBorderWidth(3)
        } else {
            tvVip?.visibility = View.GONE
            ivAvatar?.setBorderWidth(0)
        }
        // The banner is shown when bindPhone is positive, and its text comes from
        // FunctionConfig.shareImage.
        if (data.bindPhone > 0) {
            rl_system_bind!!.visibility = View.VISIBLE
            tv_mine_header_bindphone_info?.text = FunctionConfig.getInstance().shareImage
        } else {
            rl_system_bind!!.visibility = View.GONE
        }
        // The two flags are gathered first so the separator can depend on both.
        var shouldShowUserLevel = false
        var shouldShowUserType = true
        // Checks run in order and the first match wins. isExpire hides the pay badge whatever the
        // other flags are; otherwise month beats year beats free. For example, isMonthUser=1 with
        // isYearUser=1 shows the month icon, and all flags at 0 hide the badge.
        if (data.isExpire > 0) {
            shouldShowUserType = false
        } else if (data.isMonthUser > 0) {
            ivPayStatus?.setImageResource(R.drawable.icon_mine_pay_month)
        } else if (data.isYearUser > 0) {
            ivPayStatus?.setImageResource(R.drawable.icon_mine_pay_year)
        } else if (data.isFreeUser > 0) {
            ivPayStatus?.setImageResource(R.drawable.icon_changdu)
        } else {
            shouldShowUserType = false
        }
        // The level is drawn only as a background icon, so the text is cleared. Background
        // resource 0 removes a previous icon.
        tv_level?.text = ""
        if (data.lvLevel > 0) {
            shouldShowUserLevel = true
            tv_level?.setBackgroundResource(UserLevelIcons.getUserLevelIcon(data.lvLevel))
        } else {
            tv_level?.setBackgroundResource(0)
        }
        // The divider appears only between two visible parts. For example, lvLevel=3 with
        // isYearUser=1 shows level, divider and badge, while lvLevel=0 hides the divider.
        if (shouldShowUserLevel && shouldShowUserType) {
            v_split?.visibility = View.VISIBLE
        } else {
            v_split?.visibility = View.GONE
        }
        if (shouldShowUserLevel) {
            ll_level?.visibility = View.VISIBLE
        } else {
            ll_level?.visibility = View.GONE
        }
        if (shouldShowUserType) {
            ll_type?.visibility = View.VISIBLE
        } else {
            ll_type?.visibility = View.GONE
        }
        // Only the exact value 1 shows the expiry mark.
        if (data.willExpire == 1) {
            ivExpired!!.visibility = View.VISIBLE
            // The listener captures this call's data, so a later call replaces it with the fresh
            // expireSchema.
            ivExpired!!.setOnClickListener {
                PushHelper.openUrl(context, data.expireSchema)
            }
        } else {
            ivExpired!!.visibility = View.GONE
        }
    }

    /**
     * Switches between the logged-in and login layouts, then refreshes the share title and every
     * marker. The ?. lookups do nothing before the view exists, but the !! fields assume
     * onCreateView has already run.
     */
    fun updateUI() {
        val accountManager = AccountManager.getInstance()
        if (accountManager.isLoggedIn()) {
            view?.findViewById<View>(R.id.rl_mine_loged)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.rl_mine_login)?.visibility = View.GONE
            updateUserUI()
            tvShareIncome!!.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.rl_mine_loged)?.visibility = View.GONE
            view?.findViewById<View>(R.id.rl_mine_login)?.visibility = View.VISIBLE
            // Guests never see the bind banner or the earnings line, although the timer keeps
            // rewriting the earnings text while it is hidden.
            rl_system_bind!!.visibility = View.GONE
            tvShareIncome!!.visibility = View.GONE
        }
        tvMineHeaderShareText!!.text = FunctionConfig.getInstance().shareTitle
        updateRedPoint()
    }

    /**
     * Both login and logout fully redraw the screen, because each flips which layout is visible.
     */
    fun onEventMainThread(event: LoginEvent) {
        updateUI()
    }

    fun onEventMainThread(event: LogoutEvent) {
        updateUI()
    }

    /**
     * Only the user fields change here; markers and layout visibility are left as they are.
     */
    fun onEventMainThread(event: AccountObtainEvent) {
        updateUserUI()
    }

    fun onEventMainThread(event: ReddotEvent) {//显示红点
        updateRedPoint()
    }

    /**
     * The ad image stays hidden until this event supplies both a link and a picture.
     */
    fun onEventMainThread(event: ShareAdsEvent) {
        val ad = event.shareAds
        // A missing link or picture hides any previously shown ad and skips the rest.
        if (TextUtils.isEmpty(ad.link) || TextUtils.isEmpty(ad.pic)) {
            ivAd!!.visibility = View.GONE
            return
        }
        // The height ratio is h divided by w, for example 200 and 800 give 0.25. If either is 0,
        // the previous ratio is kept instead of dividing by zero.
        if (ad.h != 0 && ad.w != 0) {
            ivAd!!.setHeightRatio((ad.h.toDouble() / ad.w))
        }
        // The click listener is replaced on each event, so it always opens the latest ad link.
        ivAd!!.displayImage(ad.pic)
        ivAd!!.setOnClickListener(object : com.prirenix.app000005.common.OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                PushHelper.openUrl(context, ad.link)
            }
        })
        ivAd!!.visibility = View.VISIBLE
    }

    /**
     * Setting the switch here goes through the listener attached in onCreateView whenever the
     * value actually changes.
     */
    fun onEventMainThread(event: NightModeChangeEvent) {
        switch!!.isChecked = event.nightMode
    }
}
