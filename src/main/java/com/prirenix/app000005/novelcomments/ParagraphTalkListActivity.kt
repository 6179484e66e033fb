/*
 * Shows the discussion thread for one chapter of a novel and lets a logged-in user post a comment
 * or reply to someone else's. The activity acts as the CommentsView for
 * ParagraphTalkListPresenter. It supplies the novel id, order number, paging type and the addTime
 * of the last loaded item. The presenter fills list and drives the count and the XListView refresh
 * and load-more states through the view callbacks. Posting goes straight to "/Comment/add", then
 * reloads the list and resets the input to a top-level comment, while unsent drafts are kept per
 * target in cachedTexts.
 */
package com.prirenix.app000005.novelcomments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager
import com.prirenix.app000005.book.BookComment
import com.prirenix.app000005.book.OrderNumber
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.CommunityNormDialog
import com.prirenix.app000005.common.utils.CommunityNormHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.common.utils.TextUtil
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.ViewBinder
import com.prirenix.app000005.novelcomments.adapter.ParagraphTalkAdapter
import com.prirenix.app000005.novelcomments.view.CommentsView
import com.prirenix.app000005.novelcomments.presenter.ParagraphTalkListPresenter
import com.prirenix.app000005.personalcenter.api.CommentNovelInfo
import com.prirenix.app000005.reward.bean.CommentAddResult
import com.prirenix.app000005.widget.face.FaceRelativeLayout
import de.greenrobot.event.EventBus
import platform.face.ExpressionManager
import platform.http.callback.JsonCallback

class ParagraphTalkListActivity : BaseActivity(), XListView.IXListViewListener, CommentsView {

    private val statusMargin: View by ViewBinder.bindView(this, R.id.status_margin)
    lateinit var ivNovelCover: ImageView
    lateinit var tvNovelName: TextView
    lateinit var tvAuthorName: TextView
    lateinit var tvClickNum: TextView
    lateinit var rlNovelInfo: RelativeLayout
    lateinit var ll_novel: LinearLayout

    private lateinit var tvTalkNum: TextView
    private lateinit var listview: XListView
    private var tvTitle: TextView? = null
    /**
     * Count shown in the heading. The presenter sets it through setTalkNum, and pubTalk raises it
     * by one after each successful post.
     */
    private var talkNum: Int = 0
    private var mFaceRelativeLayout: FaceRelativeLayout? = null
    private var editText: EditText? = null
    /**
     * Tracked from SoftKeyboardStateHelper callbacks, not queried from the input method. The list
     * touch and scroll handlers and the input tap handler read it.
     */
    private var isShowKeyBord: Boolean = false
    /**
     * Blocks overlapping list requests. onRefresh and onLoadMore set it, and only stopRefresh or
     * stopLoadMore clear it.
     */
    private var isRefresh: Boolean = false
    private var pubButton: Button? = null
    private var novelId: String = ""
    private var orderNum: String = ""
    private var charpterName: String = ""
    private var list = ArrayList<BookComment>()
    /**
     * Paging mode the presenter reads through getType: "new" for pull-to-refresh and the first
     * load, "next" for load more.
     */
    private var type = "new"
    private var adapter: ParagraphTalkAdapter = ParagraphTalkAdapter()
    private var presenter: ParagraphTalkListPresenter = ParagraphTalkListPresenter()
    private var replyPosition: Int = -1 // 回复用户在list中的位置，-1代表没有对任何人的回复
    /**
     * Unsent drafts keyed by novelId_orderNum_commentId. For example, novel "12" and order "3"
     * with no reply target give key "12_3_", while replying to comment "88" gives "12_3_88".
     */
    var cachedTexts: HashMap<String, String> = HashMap()
    /**
     * Comment being replied to, where empty means the input targets the chapter itself. It picks
     * the draft key; replyPosition decides whether pubTalk sends reply fields.
     */
    var currentCommentId: String = ""
    private var replyComment: BookComment? = null

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paragraph_talk_list)

        initData()
        findViews()
        initViews()
        initListener()
        // The view must be set before the first request, which reads novel id, order number and
        // type from this view.
        presenter.setParagraphView(this)
        presenter.getParagraphTalkList()
        statusMargin.setBackgroundColor(resources.getColor(R.color.c_000000))
        // With edit_focus set, focus is requested 500 ms later. That runs the focus listener, so
        // the login check and the community rules dialog still come before the keyboard.
        var isEditFocus: Boolean = intent.getBooleanExtra("edit_focus", false)
        if (isEditFocus) {
            editText?.postDelayed(object : Runnable{
                override fun run() {
                    editText?.requestFocus()
                }
            }, 500)
        }
    }

    private fun initData() {
        // orderNum is later parsed with toInt in pubTalk, so the caller must pass a decimal
        // integer string.
        novelId = intent.getStringExtra("novel_id")
        orderNum = intent.getStringExtra("order_num")
        charpterName = intent.getStringExtra("charpter_name")
    }

    private fun findViews() {
        tvTalkNum = findViewById(R.id.tv_talk_num) as TextView
        listview = findViewById(R.id.listview) as XListView
        mFaceRelativeLayout = findViewById(R.id.FaceRelativeLayout) as FaceRelativeLayout
        editText = findViewById(R.id.ed_dis_detail) as EditText
        ivNovelCover = findViewById(R.id.iv_novel_cover) as ImageView
        tvNovelName = findViewById(R.id.tv_novel_name) as TextView
        tvAuthorName = findViewById(R.id.tv_author_name) as TextView
        tvClickNum = findViewById(R.id.tv_click_num) as TextView
        rlNovelInfo = findViewById(R.id.ll_novel_info) as RelativeLayout
        ll_novel = findViewById(R.id.ll_novel) as LinearLayout
    }

    private fun initViews() {
        // The empty view is added to the list's parent because the list only toggles the
        // visibility of an empty view that is already in the hierarchy.
        val inflate = LayoutInflater.from(this).inflate(R.layout.paragraph_empty, listview, false)
        (listview.parent as ViewGroup).addView(inflate)
        listview.emptyView = inflate
        val tvTitle = findViewById(R.id.common_title_bar_title_text_view) as TextView
        tvTitle.text = charpterName
        listview.setPullRefreshEnable(true)
        listview.setPullLoadEnable(true)
        listview.setXListViewListener(this)
        adapter.context = this
        adapter.list = list
        listview.setAdapter(adapter)
        editText!!.hint = "一起讨论吧~"
        editText!!.setHintTextColor(resources.getColor(R.color.c_999999))

        // The novel header row shows only when novel_show equals "1"; any other value or a missing
        // extra hides it.
        if ("1" == intent.getStringExtra("novel_show")) {
            ll_novel.visibility = View.VISIBLE
        } else {
            ll_novel.visibility = View.GONE
        }
    }

    private fun setupStatusBar() {
        // Pads the content root by the system status_bar_height dimension, and the window flags
        // let the layout extend under the status bar.
        val rootView = findViewById(android.R.id.content) as ViewGroup
        val resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android")
        val statusHeight = resources.getDimensionPixelSize(resourceId)
        rootView.setPadding(0, statusHeight, 0, 0)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    private fun initListener() {
        // Keyboard state comes from layout changes of the root view. Hiding the keyboard clears
        // focus from the input, which in turn runs the focus listener's hide branch.
        val softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById(R.id.root))
        softKeyboardStateHelper.addListener(object : SoftKeyboardStateHelper.KeyboardListener {
            override fun onKeyboardShown(keyboardHeightInPx: Int) {
                isShowKeyBord = true
            }
            override fun onKeyboardHidden() {
                editText!!.clearFocus()
                isShowKeyBord = false
            }
        })
        listview.setOnItemClickListener { adapterView, view, position, id ->
            if (!SessionManager.getInstance().isLoggedIn()) {
                SessionManager.getInstance().openLoginPage(this)
            } else {
                // The click position runs one ahead of the index in list, hence position - 1. Taps
                // on the user's own comments or on entries with role 2 do nothing.
                if (!SessionManager.getInstance().getUid().equals(list.get(position - 1).userId) && list.get(position - 1).role != 2) {
                    // If the keyboard is already up, the text for the previous target is saved
                    // under its key before switching, so it returns when that target is chosen
                    // again.
                    if (isShowKeyBord) {
                        cachedTexts.put(novelId + "_" + orderNum + "_" + currentCommentId, editText!!.text.toString())
                    }
                    editText!!.requestFocus()
                    currentCommentId = list.get(position - 1).commentId
                    val replyText = cachedTexts.get(novelId + "_" + orderNum + "_" + currentCommentId)
                    // Loads the saved draft for the new target, or empty text if none, as a
                    // spannable and puts the cursor at the end.
                    editText!!.setText(ExpressionManager.getInstance().createSpannable(this, (if (replyText == null) "" else replyText)))
                    editText!!.setSelection(editText!!.text.toString().length)
                    editText!!.hint = "回复" + list.get(position - 1).userName
                    replyPosition = position - 1
                    replyComment = list.get(position - 1)
                }
            }
        }
        listview.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A touch on the list while the keyboard or expression panel is open closes
                    // both and saves the draft for the current target. It then switches the input
                    // back to a top-level comment, and returning false still lets the list scroll
                    // and handle clicks.
                    if (mFaceRelativeLayout!!.isFaceShown || isShowKeyBord) {
                        hideAllKeyboard()
                        cachedTexts.put(novelId + "_" + orderNum + "_" + currentCommentId, editText!!.text.toString())
                        currentCommentId = ""
                        editText!!.setText("")
                        editText!!.hint = "一起讨论吧~"
                    }
                }
            }
            false
        }
        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // Any scroll state change while the keyboard is up drops focus, and the focus
                // listener then hides the keyboard.
                if (isShowKeyBord) {
                    editText!!.clearFocus()
                }
            }

        })
        val leftButton = findViewById<View>(R.id.common_title_bar_left_button)
        leftButton.setOnClickListener {
            finish()
        }
        // When the expression panel asks for the keyboard to close, only the soft keyboard is
        // hidden here; the panel manages itself.
        mFaceRelativeLayout!!.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.KeyboardHideListener {
            override fun onHide() {
                hideSoftKeyboard()
            }

            override fun onEmojiSelected(spannableString: SpannableString) {
            }
        })

        pubButton = findViewById(R.id.bt_dis_detail_pub) as Button
        pubButton!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                pubTalk()
            }
        })
        // Publishing stays disabled until the text watcher sees non-empty input.
        pubButton!!.setClickable(false)
        editText!!.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (SessionManager.getInstance().isLoggedIn()) {
                    // A tap with no panel open and no reply target restores the top-level draft
                    // and clears replyPosition. The cursor move is posted 200 ms later, after the
                    // tap itself is handled.
                    if (!mFaceRelativeLayout!!.isFaceShown && !isShowKeyBord && currentCommentId.equals("")) {
                        editText!!.setText(ExpressionManager.getInstance().createSpannable(this, (if (cachedTexts.get(novelId + "_" + orderNum + "_" + currentCommentId) == null) "" else cachedTexts.get(novelId + "_" + orderNum + "_" + currentCommentId))))
                        Handler().postDelayed(object : Runnable{
                            override fun run() {
                                editText!!.setSelection(editText!!.text.toString().length)
                            }
                        }, 200)
                        editText!!.hint = "一起讨论吧~"
                        replyPosition = -1
                    }
                    editText!!.requestFocus()
                } else {
                    //跳转至登录界面
                    SessionManager.getInstance().openLoginPage(this)
                }
            }
            // Returning false leaves the tap to the EditText's own handling, including the focus
            // change.
            false
        }
        editText!!.setFilters(arrayOf<InputFilter>(InputFilter { _, _, _, _, _, _ -> null }))
        editText!!.setOnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                if (SessionManager.getInstance().isLoggedIn()) {
                    // The keyboard opens directly once the community rules have been shown.
                    // Otherwise the rules dialog comes first: cancelling drops focus, and
                    // confirming opens the keyboard after 100 ms.
                    if(CommunityNormHelper.isNormShown()){
                        showSoft()
                    }else{
                       CommunityNormHelper.showCommunityNormDialog(this, object : CommunityNormDialog.CommunityCancelListener {
                            override fun onCancel() {
                                editText!!.clearFocus()
                            }
                        }, object : CommunityNormDialog.CommunityConfirmListener {
                            override fun onConfirm() {
                                Handler().postDelayed(
                                        object : Runnable{
                                            override fun run() {
                                                showSoft()
                                            }
                                        },100)
                            }
                        })
                    }
                } else {
                    // A logged-out user gets the login page and the input does not keep focus, so
                    // the keyboard never opens for them.
                    editText!!.clearFocus()
                    SessionManager.getInstance().openLoginPage(this)
                }
            } else {
                hideSoftKeyboard()
            }
        }
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Keeps the publish button in step with the text, so empty input can never be sent
                // by a tap.
                pubButton!!.setClickable(!TextUtils.isEmpty(s.toString()))
            }
        })
    }

    /**
     * Closes both input panels: the expression panel and the soft keyboard.
     */
    fun hideAllKeyboard() {
        mFaceRelativeLayout!!.hideFace()
        hideSoftKeyboard()
    }

    override fun getTalkList(): ArrayList<BookComment> {
        return list
    }

    override fun getNovelId(): String {
        return novelId
    }

    override fun getOrderNum(): String {
        return orderNum
    }

    /**
     * Returns the addTime of the last loaded comment, or 0 when list is empty.
     */
    override fun getLastTime(): Long {
        return if (list.size != 0) list[list.size - 1].addTime else 0
    }

    /**
     * Zero shows the heading without a count, while for example 5 shows the heading followed by
     * （5）.
     */
    override fun setTalkNum(num: Int) {
        talkNum = num
        if (talkNum != 0) {
            tvTalkNum.text = "本章讨论区（" + num + "）"
        } else {
            tvTalkNum.text = "本章讨论区"
        }
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun scrollToTop() {
        listview.setSelection(0)
    }

    /**
     * Turns off pull-up loading; haveLoadMore and a successful post turn it back on.
     */
    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun smoothSwitchScreen() {

    }

    /**
     * Clearing isRefresh here lets the next onRefresh or onLoadMore start a request.
     */
    override fun stopLoadMore() {
        isRefresh = false
        listview.stopLoadMore(true)
    }

    override fun stopRefresh() {
        listview.refreshDrawableState()
        isRefresh = false
        listview.stopRefresh()
    }

    override fun getType(): String {
        return type
    }

    /**
     * Ignored while a request is running. Otherwise type is set to "new" before the presenter is
     * called, because the presenter reads it through getType.
     */
    override fun onRefresh() {
        if (!isRefresh) {
            isRefresh = true
            type = "new"
            presenter.getParagraphTalkList()
        }
    }

    /**
     * Same guard as onRefresh, with type "next" so the presenter continues after the loaded items.
     */
    override fun onLoadMore() {
        if (!isRefresh) {
            isRefresh = true
            type = "next"
            presenter.getParagraphTalkList()
        }
    }

    /**
     * Forces the soft keyboard for the input and closes the expression panel, so only one of the
     * two is open.
     */
    fun showSoft() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null && editText != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
        mFaceRelativeLayout!!.hideFace()
    }

    /**
     * Hides the keyboard only when the input method is active for the input, using the input's
     * window token.
     */
    fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null && editText != null && imm.isActive(editText)) {
            imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
        }
    }


    /**
     * Closes the keyboard before the activity leaves the foreground.
     */
    override fun onPause() {
        hideSoftKeyboard()
        super.onPause()
    }

    private fun pubTalk() {
        val parameter = HashMap<String, String>()
        parameter.put("userid", SessionManager.getInstance().getUid())
        parameter.put("token", SessionManager.getInstance().getSession())
        parameter.put("novel_id", novelId)
        parameter.put("order_num", orderNum)
        // Reply fields are added only after a comment was picked from the list. replyComment is
        // set together with replyPosition, so it is non-null on this path.
        if (replyPosition != -1) {
            parameter.put("reply_userid", replyComment!!.userId)
            parameter.put("reply_comment_id", replyComment!!.commentId)
        }
        parameter.put("content", editText!!.text.toString())
        // Disabled while the request runs. onFinish re-enables it after success or failure if the
        // input still holds text.
        pubButton!!.setClickable(false)
        // The target is captured now because the user may pick another comment while the request
        // runs. On success, the draft that was actually sent is the one removed.
        val tmpCommentId = currentCommentId
        ApiRequest("/Comment/add").post(parameter, object : JsonCallback<CommentAddResult>() {
            public override fun onSuccess(commentAddResult: CommentAddResult?) {
                listview.setPullLoadEnable(true)
                if (!TextUtils.isEmpty(commentAddResult!!.message)) {
                    ToastUtils.show(commentAddResult.message)
                }
                // Broadcasts the chapter's order number on the EventBus; toInt throws if orderNum
                // is not a decimal integer.
                val orderNumber = OrderNumber(orderNum.toInt())
                EventBus.getDefault().post(orderNumber)
                // Reloads from the first page. If a list request is already running, onRefresh
                // skips this reload.
                onRefresh()
                replyPosition = -1
                currentCommentId = ""
                // The count is raised locally at once, without waiting for the presenter.
                talkNum += 1
                setTalkNum(talkNum)
                editText!!.clearFocus()
                editText!!.setText("")
                editText!!.hint = "一起讨论吧~"
                cachedTexts.remove(novelId + "_" + orderNum + "_" + tmpCommentId)
            }

            public override fun onFinish() {
                super.onFinish()
                pubButton!!.setClickable(!TextUtils.isEmpty(editText!!.text.toString()))
            }
        })
    }

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    /**
     * Fills the novel header with cover, name, author and formatted read count. A tap on it opens
     * the book detail page for that novel id through PushHelper.
     */
    override fun setNovelInfo(commentDetailObject: CommentNovelInfo) {
        ImageLoader.loadImage2(ivNovelCover, commentDetailObject.coverUrl, R.drawable.common_image_not_loaded_30_40)
        tvNovelName.text = commentDetailObject.novelName
        tvAuthorName.text = commentDetailObject.authorName
        tvClickNum.text = TextUtil.formatReadCount(commentDetailObject.clickNum)
        rlNovelInfo.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                PushHelper.openSchema(this@ParagraphTalkListActivity, "landevan://book_detail?id=" + commentDetailObject.novelId)
            }
        })
    }

    /**
     * On KitKat and later, shows the given placeholder view and sets its height to the status bar
     * height.
     */
    private fun setStatusBarTransparent(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.visibility = View.VISIBLE
            val params = view.layoutParams
            params.height = getStatusBarHeight()
            view.layoutParams = params
        }
    }
}
