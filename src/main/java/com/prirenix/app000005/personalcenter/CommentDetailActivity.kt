/*
 * Shows one book review in a list header, with its replies below in a pull-to-refresh, load-more
 * list, and lets a logged-in user reply either to the review or to one reply. onCreate builds the
 * views, reads commentId from the intent, then calls onRefresh. Refresh and load-more both call
 * /comment/reply_comment_list: refresh replaces commentDetailObject and redraws the header, while
 * load-more appends the next page found by the last reply id. A single EditText serves every reply
 * target, and its draft is swapped in and out of cachedTexts under the key commentId + '_' +
 * currentCommentId, where an empty currentCommentId means the review itself. isShowKeyBord is set
 * only by the keyboard listener and is read by the scroll, click and touch handlers; pubTalk posts
 * to /Comment/add, then reloads and resets the input.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.callback.JsonParseReportingHandler
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActionCallback
import com.prirenix.app000005.common.utils.CommentLikeHelper
import com.prirenix.app000005.common.utils.CommunityNormDialog
import com.prirenix.app000005.common.utils.CommunityNormHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.prirenix.app000005.common.utils.TextUtil
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.UserLevelIcons
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.prirenix.app000005.personalcenter.adapter.CommentDetailAdapter
import com.prirenix.app000005.personalcenter.bean.CommentDetailObject
import com.prirenix.app000005.reward.bean.CommentAddResult
import com.prirenix.app000005.widget.face.FaceRelativeLayout
import platform.face.ExpressionManager
import platform.http.callback.JsonCallback

/**
 * Implementing IXListViewListener lets the list's pull gestures call onRefresh and onLoadMore.
 */
class CommentDetailActivity : BaseActivity(), XListView.IXListViewListener {
    /**
     * Stays empty until initParam runs, and goes into every request and into every cachedTexts
     * key.
     */
    private var commentId = ""
    /**
     * Index into replyList of the reply being answered; -1 means the review itself. pubTalk sends
     * parent_reply_cid only when this is not -1 and currentCommentId is non-empty.
     */
    private var replyPosition = -1
    /**
     * Starts as an empty object so click handlers can read it before the first response.
     * refreshData replaces it whole, and loadMoreData appends to its replyList.
     */
    private var commentDetailObject = CommentDetailObject()

    /** 暂存评论的内容   key是commentId + replyCommentId */
    var cachedTexts = HashMap<String, String>()
    /** 当前的replyCommentId */
    var currentCommentId = ""

    /**
     * This one field holds the draft for every reply target; the handlers below refill it from
     * cachedTexts whenever the target changes.
     */
    private val editText: EditText by bindView(R.id.ed_dis_detail)
    private val listview: XListView by bindView(R.id.lv_comment)
    private val ibBack: ImageButton by bindView(R.id.common_title_bar_left_button)
    private val mFaceRelativeLayout: FaceRelativeLayout by bindView(R.id.FaceRelativeLayout)
    /**
     * Hidden until setRightBtn runs, which only happens when a refresh response carries share
     * data.
     */
    val rightBtn: ImageButton by bindView(R.id.common_title_bar_right_button)

    // 评论Adapter
    private lateinit var adapter: CommentDetailAdapter
    // 发表按钮
    private var pubButton: Button? = null

    /**
     * These header views are assigned in initUI from the inflated header, so refreshHeadData must
     * not run before initUI.
     */
    lateinit var userAvatarImageView: CircleImageView
    lateinit var userNameTextView: TextView
    lateinit var tvMineVip: TextView
    lateinit var ratingBar: RatingBar
    lateinit var commentsTextView: TextView
    lateinit var timeTextView: TextView
    lateinit var tvCommentNum: TextView
    lateinit var likeButton: TextView
    lateinit var tvLvLevel: TextView
    lateinit var reward: TextView
    lateinit var rlNoComment: RelativeLayout
    lateinit var ivIsEssence: ImageView
    lateinit var ivTop: ImageView

    /**
     * Novel views are filled only when the intent extra novel_show equals "1".
     */
    lateinit var ivNovelCover: ImageView
    lateinit var tvNovelName: TextView
    lateinit var tvAuthorName: TextView
    lateinit var tvClickNum: TextView
    lateinit var tvNovelAuthor: TextView
	lateinit var ivAuthor: TextView
    lateinit var rlNovelInfo: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_detail)
        // initUI must run before onRefresh because the response callback touches the adapter and
        // header views. initParam must also come first, since commentId goes into the request.
        initUI()
        initParam()
        onRefresh()
    }

    private fun initUI() {
        val titleText = findViewById(R.id.common_title_bar_title_text_view) as TextView
        titleText.text = "书评详情"
        ibBack.setOnClickListener {
            hideSoftKeyboard()
            finish()
        }
        listview.setPullRefreshEnable(true)
        listview.setPullLoadEnable(true)
        listview.setXListViewListener(this)
        adapter = CommentDetailAdapter(this@CommentDetailActivity)
        listview.adapter = adapter
        // While the keyboard is up, scrolling clears the input's focus, and the focus listener
        // then hides the keyboard.
        listview.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(p0: AbsListView?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onScrollStateChanged(p0: AbsListView?, p1: Int) {
                if (isShowKeyBord) {
                    editText.clearFocus()
                }
            }
        })

        //列表点击事件
        listview.setOnItemClickListener { adapterView, view, position, id ->
            if (position == 1 || position == 0) {
                //1 有个空白的head占位
            } else if (!AccountManager.getInstance().isLoggedIn) {
                // A guest who taps a reply is sent to the login page instead of starting a reply.
                AccountManager.getInstance().openLoginPage(this@CommentDetailActivity)
            } else if (position - 2 < 0 || commentDetailObject.replyList.size <= position - 2
                    || commentDetailObject.replyList[position - 2].role == 2) {
            } else if (!AccountManager.getInstance().uid.equals(commentDetailObject.replyList[position - 2].userId)) {
                if (isShowKeyBord) {
                    // The draft for the old target is saved before switching, but only while the
                    // keyboard is shown.
                    cachedTexts.put(commentId + '_' + currentCommentId,editText.text.toString())
                }
                // Requesting focus fires the focus listener, which handles the login check, the
                // norms dialog and the keyboard.
                editText.requestFocus()
                // The cache key becomes commentId_replyId, so each reply keeps its own draft.
                currentCommentId = commentDetailObject.replyList[position - 2].id
                // The new target's cached draft, or empty text, is turned back into a spannable
                // through ExpressionManager.
                editText.setText(ExpressionManager.getInstance()
                        .createSpannable(this@CommentDetailActivity, cachedTexts[commentId + '_' + currentCommentId] ?:""))
				editText.setSelection(editText.text.toString().length)
                editText.hint = "回复" + commentDetailObject.replyList[position - 2].userName
                // pubTalk needs this set; together with currentCommentId it marks a reply to a
                // reply.
                replyPosition = position - 2
            }
        }

        // A press on the list while the face panel or keyboard is open closes both. It saves the
        // draft under the current key and resets the target to the review.
        listview.setOnTouchListener { v, e ->
            when (e!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (mFaceRelativeLayout.isFaceShown || isShowKeyBord) {
                        hideAllKeyboard()
                        cachedTexts.put(commentId + '_' + currentCommentId,editText.text.toString())
                        currentCommentId = ""
                        editText.setText("")
                        editText.hint = "回复此评论"
                    }
                }
            }
            // Returning false leaves the event to the list, so scrolling and item clicks still
            // work after this handler runs.
            false
        }
        editText.hint = "回复此评论"
        // Setting filters replaces any filters already on the view. This one returns null, which
        // accepts every edit unchanged.
        editText.filters = arrayOf(InputFilter { _, _, _, _, _, _ -> null })
        // This listener is the only place isShowKeyBord is updated.
        val softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById(R.id.ll_root))
        softKeyboardStateHelper.addListener(object : SoftKeyboardStateHelper.KeyboardListener {
            override fun onKeyboardShown(keyboardHeightInPx: Int) {
                isShowKeyBord = true
            }

            // Clearing focus here means the next tap gains focus again and re-runs the focus
            // listener's checks.
            override fun onKeyboardHidden() {
                editText.clearFocus()
                isShowKeyBord = false
            }
        })
        // On gaining focus, a logged-in user who has already seen the norms gets the keyboard.
        // Otherwise the norms dialog opens: confirm shows the keyboard 100 ms later, and cancel
        // drops focus. A guest loses focus and is sent to login, and losing focus always hides the
        // keyboard.
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (AccountManager.getInstance().isLoggedIn) {
                    if (CommunityNormHelper.isNormShown) {
                        showshowSoftKeyboard()
                    } else {
                        val callback = object : CommunityNormDialog.CommunityConfirmListener {
                            override fun onConfirm() {
                                Handler().postDelayed({
                                    showshowSoftKeyboard()
                                }, 100)
                            }
                        }
                        CommunityNormHelper.showCommunityNormDialog(this@CommentDetailActivity,
                                CommunityNormDialog.CommunityCancelListener {
                                    editText.clearFocus()
                                }, callback)
                    }
                } else {
                    editText.clearFocus()
                    AccountManager.getInstance().openLoginPage(this@CommentDetailActivity)
                }
            } else {
                hideSoftKeyboard()
            }
        }
        // A press on the input while nothing is open and the target is the review restores the
        // review's draft. After 200 ms it moves the cursor to the end and resets replyPosition to
        // -1. Focus is then requested for any logged-in user.
        editText.setOnTouchListener { v, e ->
            when (e!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (AccountManager.getInstance().isLoggedIn) {
                        // When a reply is the current target, currentCommentId is non-empty, so
                        // that reply's draft is left in place rather than swapped for the
                        // review's.
                        if (!mFaceRelativeLayout.isFaceShown && !isShowKeyBord && currentCommentId == "") {
                            editText.setText(ExpressionManager.getInstance()
                                    .createSpannable(this@CommentDetailActivity, cachedTexts[commentId + '_' + currentCommentId] ?: ""))
							Handler().postDelayed({ editText.setSelection(editText.text.toString().length) },200)
                            editText.hint = "回复此评论"
                            replyPosition = -1
                        }
                        editText.requestFocus()
                    } else {
                        AccountManager.getInstance().openLoginPage(this@CommentDetailActivity)
                    }
                }
            }
            // Returning false lets the EditText still handle the touch itself, placing the cursor
            // and gaining focus.
            false
        }

        // header
        val headerView = LayoutInflater.from(this).inflate(R.layout.view_comment_detail_head, null, false)
        userAvatarImageView = headerView.findViewById(R.id.comments_item_user_avatar_image_view) as CircleImageView
        ivIsEssence = headerView.findViewById(R.id.iv_is_essence) as ImageView
        ivTop = headerView.findViewById(R.id.iv_top) as ImageView
        userNameTextView = headerView.findViewById(R.id.comments_item_user_name_text_view) as TextView
        tvMineVip = headerView.findViewById(R.id.iv_mine_vip) as TextView
        ratingBar = headerView.findViewById(R.id.comments_item_rating_bar) as RatingBar
        commentsTextView = headerView.findViewById(R.id.comments_item_comments_text_view) as TextView
        timeTextView = headerView.findViewById(R.id.comments_item_time_text_view) as TextView
        likeButton = headerView.findViewById(R.id.comments_item_like_button) as TextView
        tvCommentNum = headerView.findViewById(R.id.tv_comment_num) as TextView
        tvLvLevel = headerView.findViewById(R.id.tv_lv_level) as TextView
        reward = headerView.findViewById(R.id.tv_reward) as TextView
        rlNoComment = headerView.findViewById(R.id.rl_no_comment) as RelativeLayout
        ivNovelCover = headerView.findViewById(R.id.iv_novel_cover) as ImageView
        tvNovelName = headerView.findViewById(R.id.tv_novel_name) as TextView
        tvAuthorName = headerView.findViewById(R.id.tv_author_name) as TextView
        tvClickNum = headerView.findViewById(R.id.tv_click_num) as TextView
        tvNovelAuthor = headerView.findViewById(R.id.novel_author_tv) as TextView
        ivAuthor = headerView.findViewById(R.id.iv_author_icon) as TextView
        rlNovelInfo = headerView.findViewById(R.id.ll_novel_info) as RelativeLayout
        // The schema is read from commentDetailObject at click time, so it follows the latest
        // refresh.
        rlNovelInfo.setOnClickListener(object :OnNoRepeatClickListener(){
            override fun onNoRepeatClick(v: View?) {
                PushHelper.openSchema(this@CommentDetailActivity,commentDetailObject.novelInfo.schema)
            }
        })
        // After a successful like, the local model is marked liked and its count is raised by one,
        // and the header is redrawn without a reload. For example, zanNum 7 becomes 8.
        likeButton.setOnClickListener {
            CommentLikeHelper.likeComment(commentId, likeButton, "1", object : ActionCallback {
                override fun onComplete() {
                    commentDetailObject.parentComment.zan = 1
                    commentDetailObject.parentComment.zanNum++
                    refreshHeadData()
                }
            })
        }
        // The header becomes a list row ahead of the replies, which is part of why item clicks
        // subtract 2 from the position.
        listview.addHeaderView(headerView)
        // Hiding from the face panel also closes the system keyboard; picking an emoji needs no
        // extra work here.
        mFaceRelativeLayout.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.KeyboardHideListener {
            override fun onHide() {
                hideSoftKeyboard()
            }

            override fun onEmojiSelected(spannableString: SpannableString) {
            }
        })
        pubButton = findViewById(R.id.bt_dis_detail_pub) as Button
        // The !! cannot fail here, because the button was assigned on the line above.
        pubButton!!.setOnClickListener { pubTalk() }
    }

    /**
     * Shows the share button and binds it to the schema, title, text and image from the last
     * refresh.
     */
    fun setRightBtn(title: String, content: String, imageUrl: String, schema: String) {
        rightBtn.setImageResource(R.drawable.reward_share)
        rightBtn.visibility = View.VISIBLE
        rightBtn.setOnClickListener {
            ShareHelper.getInstance().shareLinkSimple(this@CommentDetailActivity, title, content, schema, imageUrl)
        }
    }

    override fun onPause() {
        // The keyboard is hidden before pausing so it does not stay open over the next screen.
        hideSoftKeyboard()
        super.onPause()
    }

    /**
     * Read by the scroll, item-click and touch handlers to decide whether input is currently open.
     */
    private var isShowKeyBord = false

    // 显示系统键盘
    fun showshowSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null && editText != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
        mFaceRelativeLayout.hideFace()
    }

    /**隐藏所有软键盘
     */
    fun hideAllKeyboard() {
        mFaceRelativeLayout.hideFace()
        hideSoftKeyboard()
    }

    /**隐藏系统软键盘
     */
    fun hideSoftKeyboard() {
        val imm = this@CommentDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide call is made only while the IME is active for this input, so it does nothing
        // when the keyboard is not tied to it.
        if (imm != null && editText != null && imm.isActive(editText)) {
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    /**初始化参数
     */
    private fun initParam() {
        // If the intent is null, commentId stays empty.
        if (intent != null) {
            commentId = intent.getStringExtra("commentId")
        }
    }

    /**
     * Called by the list on pull-down and once from onCreate.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * Called by the list when the user pulls up at the bottom.
     */
    override fun onLoadMore() {
        loadMoreData()
    }

    /**加载数据
     */
    private fun loadMoreData() {
        val param = HashMap<String, String>()
        param["comment_id"] = commentId
        // Pages by the last reply's id; with no replies loaded, the request asks without a cursor.
        if (commentDetailObject.replyList.size > 0) {
            param["last_reply_id"] = commentDetailObject.replyList.last().id
        }
        ApiRequest("/comment/reply_comment_list").get(param, object : JsonParseReportingHandler<CommentDetailObject>() {
            override fun onSuccess(data: CommentDetailObject) {
                // Replies are appended but the header is not redrawn, so the no-comment panel
                // keeps the state set by the last refresh.
                commentDetailObject.replyList.addAll(data.replyList)
                adapter.notifyDataSetChanged()
            }

            override fun onFinish() {
                super.onFinish()
                // onFinish runs whether or not parsing succeeded, so the load-more spinner always
                // stops.
                listview.stopLoadMore()
            }
        })
    }

    /**刷新评论数据
     */
    private fun refreshData() {
        val param = HashMap<String, String>()
        param["comment_id"] = commentId
        ApiRequest("/comment/reply_comment_list").get(param, object : JsonParseReportingHandler<CommentDetailObject>() {
            override fun onSuccess(data: CommentDetailObject) {
                // The whole object is replaced, which drops any replies added by earlier load-more
                // calls.
                commentDetailObject = data
                refreshHeadData()
                adapter.setData(commentDetailObject.replyList)
                adapter.notifyDataSetChanged()
                // The share button is set up only when the response has share data; otherwise it
                // stays as it was.
                data.share?.run {
                    setRightBtn(title, content, imageUrl, linkUrl)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Like onFinish in loadMoreData, this stops the refresh spinner on success or
                // failure.
                listview.stopRefresh(true)
            }
        })
    }

    /**刷新头部数据
     */
    private fun refreshHeadData() {
        val parentComment = commentDetailObject.parentComment
        ImageLoader.loadImage2(userAvatarImageView, parentComment.headImgUrl, R.drawable.default_user_head_view)
        userAvatarImageView.setOnClickListener {
            PushHelper.openSchema(this@CommentDetailActivity,commentDetailObject.parentComment.userSchema)
        }
        // A pinned review shows only the pin icon, even when isEssence is also set; for example,
        // isTop 1 with isEssence 2 shows the pin alone.
        if (parentComment.isTop == 1) {
            ivTop.visibility = View.VISIBLE
            ivIsEssence.visibility = View.GONE
        } else {
            ivTop.visibility = View.GONE
            if (parentComment.isEssence > 0) {
                ivIsEssence.visibility = View.VISIBLE
            } else {
                ivIsEssence.visibility = View.GONE
            }
        }
        userNameTextView.text = parentComment.userName
        ratingBar.rating = parentComment.score
        commentsTextView.text = parentComment.content
        timeTextView.text = parentComment.timeStr
        likeButton.text = parentComment.zanNum.toString()
        // The level is drawn as a background image, so the text is cleared;
        // setBackgroundResource(0) removes the image.
        tvLvLevel.setText("")
        if (parentComment.lvLevel > 0) {
            tvLvLevel.setBackgroundResource(UserLevelIcons.getUserLevelIcon(parentComment.lvLevel))
        } else {
            tvLvLevel.setBackgroundResource(0)
        }

        if (parentComment.zan == 1) {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0)
        } else {
            likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0)
        }

        // Authors get a red border of width 3 with the VIP and level views hidden. Other users
        // with userLevel 3 see "VIP3" and a yellow border, and those with userLevel 0 get no
        // border.
        if (parentComment.isAuthor > 0) {
            tvMineVip.visibility = View.GONE
            tvLvLevel.visibility = View.GONE
            ivAuthor.visibility  = View.VISIBLE
            userAvatarImageView.borderColor = resources.getColor(R.color.c_ef3a3a)
            userAvatarImageView.borderWidth = 3
        } else {
            tvLvLevel.visibility = View.VISIBLE
            ivAuthor.visibility  = View.GONE
            tvNovelAuthor.visibility = View.GONE
            if (parentComment.userLevel > 0) {
                tvMineVip.visibility = View.VISIBLE
                tvMineVip.text = "VIP" + parentComment.userLevel
                userAvatarImageView.borderColor = resources.getColor(R.color.c_ffc821)
                userAvatarImageView.borderWidth = 3
            } else {
                tvMineVip.visibility = View.GONE
                userAvatarImageView.borderWidth = 0
            }
        }

        // This runs after the author branch, so it decides tvNovelAuthor's final visibility.
        if (parentComment.isNovelAuthor > 0) {
            tvNovelAuthor.visibility = View.VISIBLE
        } else {
            tvNovelAuthor.visibility = View.GONE
        }

        // A rewarded review swaps the rating for the reward text; for example, reward 50 shows
        // 打赏50书豆. INVISIBLE, not GONE, keeps the row layout unchanged.
        if (parentComment.reward > 0) {
            ratingBar.visibility = View.INVISIBLE
            reward.visibility = View.VISIBLE
            reward.text = "打赏${parentComment.reward}书豆"
        } else {
            ratingBar.visibility = View.VISIBLE
            reward.visibility = View.INVISIBLE
        }
        // A reply count of 0 shows blank rather than "0".
        if (parentComment.replyNum > 0) {
            tvCommentNum.text = parentComment.replyNum.toString() + ""
        } else {
            tvCommentNum.text = ""
        }

        // The placeholder follows the size of replyList when the header is drawn.
        if (commentDetailObject.replyList.size == 0) {
            rlNoComment.visibility = View.VISIBLE
        } else {
            rlNoComment.visibility = View.GONE
        }

        //是否展示小说信息
        if ("1" == intent.getStringExtra("novel_show")) {
            val novelInfo = commentDetailObject.novelInfo
            ImageLoader.loadImage2(ivNovelCover, novelInfo.coverUrl, R.drawable.common_image_not_loaded_30_40)
            tvNovelName.text = novelInfo.name
            tvAuthorName.text = novelInfo.author
            tvClickNum.text = TextUtil.formatReadCount(novelInfo.readCount)
            rlNovelInfo.visibility = View.VISIBLE
        } else {
            rlNovelInfo.visibility = View.GONE
        }

    }

    /**书评评论
     */
    private fun pubTalk() {
        val curContent = editText.text.toString()
        if (!TextUtils.isEmpty(curContent)) {
            val parameters = HashMap<String, String>()
            parameters["parent_cid"] = commentId
            parameters["novel_id"] = commentDetailObject.parentComment.novelId
            parameters["reply_userid"] = commentDetailObject.parentComment.userId
            parameters["content"] = curContent
            if (replyPosition != -1 && currentCommentId != "") {
                parameters["parent_reply_cid"] = currentCommentId
            }
            // The button stays unclickable until onFinish, which blocks a second post while one is
            // in flight.
            pubButton!!.isClickable = false
            // The target is captured here because onSuccess clears currentCommentId before
            // removing the sent draft from the cache.
            val  currentId = currentCommentId
            ApiRequest("/Comment/add").post(parameters, object : JsonCallback<CommentAddResult>() {
                override fun onSuccess(data: CommentAddResult?) {
                    listview.setPullLoadEnable(true)
                    if (!TextUtils.isEmpty(data!!.message)) {
                        ToastUtils.show(data.message)
                    }
                    // After a post, a full reload brings in the new reply and resets the list to
                    // its first page.
                    refreshData()
                    replyPosition = -1
                    currentCommentId = ""
                    hideAllKeyboard()
                    editText.clearFocus()
                    editText.setText("")
                    editText.hint = "回复此评论"
                    // The scroll to the top is posted 100 ms later rather than run at once.
                    Handler().postDelayed({ listview.setSelection(0) }, 100)
                    // Only the draft that was sent is removed; drafts cached for other targets are
                    // kept.
                    cachedTexts.remove( commentId + '_' + currentId)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Runs after success or failure, so the button always becomes usable again.
                    pubButton!!.isClickable = true
                }
            })
        }
    }
}
