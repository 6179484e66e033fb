package com.prirenix.app000005.find

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.CommentRequest
import com.prirenix.app000005.common.RedDotManager
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.bind
import com.prirenix.app000005.find.adapter.CommentSquareAdapter
import com.prirenix.app000005.find.bean.FindDiscovery
import com.prirenix.app000005.find.bean.FindReply
import com.prirenix.app000005.find.presenter.CommentSquarePresenter
import com.prirenix.app000005.find.contract.FindView
import com.umeng.analytics.MobclickAgent
import platform.http.callback.HttpCallback2
import platform.http.response.HttpResponse

class CommentSquareActivity : BaseActivity(), XListView.IXListViewListener, FindView {

    /**
     * Blocks a second refresh or load-more while one is in flight. Only loadData and
     * clearData clear it, so the presenter must call one of them after every request.
     */
    private var isRequare = false
    private var headView: View? = null
    private var headViewRoot: RelativeLayout? = null
    private var ll_reply_remind: LinearLayout? = null
    private var iv_book_cover: ImageView? = null
    private var tv_reply_num: TextView? = null

    val listview: XListView by bind(R.id.listview)
    val back: ImageButton by bind(R.id.common_title_bar_left_button)
    val tvTitle: TextView by bind(R.id.common_title_bar_title_text_view)
    val rightBtn: ImageButton by bind(R.id.common_title_bar_right_button)
    private var list = ArrayList<FindReply>()
    var adapter = CommentSquareAdapter()
    // "new" reloads from the start, "next" loads the following page
    private var refreshType = "new"
    private var presenter: CommentSquarePresenter = CommentSquarePresenter()
    private var replyInfo: FindDiscovery.ReplyRemindInfo? = null
    private var findId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_comment_square)
        initView()
        adapter.context = this
        adapter.list = list
        listview.adapter = adapter
        presenter.commentView = this
        // The first load runs with refreshType "new" and does not set isRequare.
        presenter.getCommentSquare()
        adapter.listener = object : CommentSquareAdapter.OnSpreatCLick {
            override fun onClick(position: Int) {
                var currPos = position

                // the reply remind header shifts item positions by one
                if (listview.headerViewsCount == 2) {
                    currPos += 1
                }

                // Scrolls only when the target is at or above the first visible row or below the
                // last visible one.
                if (currPos <= listview.firstVisiblePosition || currPos > listview.lastVisiblePosition) {
                    listview.setSelection(currPos)
                }
            }
        }
    }

    private fun initView() {
        back.setOnClickListener { finish() }
        tvTitle.text = "书评广场"
        listview.setXListViewListener(this)
        val emptyView = LayoutInflater.from(this).inflate(
                R.layout.view_empty, null)
        (emptyView.findViewById(R.id.text) as TextView).text = "暂无内容"

        (listview.parent as ViewGroup)
                .addView(emptyView)
        listview.emptyView = emptyView
        headView = LayoutInflater.from(this).inflate(R.layout.comment_square_remind_head, null)
        headViewRoot = headView!!.findViewById(R.id.root) as RelativeLayout
        ll_reply_remind = headView!!.findViewById(R.id.ll_reply_remind) as LinearLayout
        iv_book_cover = headView!!.findViewById(R.id.iv_book_cover) as ImageView
        tv_reply_num = headView!!.findViewById(R.id.tv_reply_num) as TextView
    }

    override fun logEvent(title: String, content: String, imageUrl: String, schema: String) {
        rightBtn.setImageResource(R.drawable.reward_share)
        rightBtn.visibility = View.VISIBLE
        rightBtn.setOnClickListener {
            ShareHelper.getInstance().shareLinkSimple(this@CommentSquareActivity, title, content, schema, imageUrl)
        }
    }


    override fun onRefresh() {
        if (!isRequare) {
            // Existing items are dropped before the reload, so the first page is not appended to
            // stale data.
            adapter.list?.clear()
            adapter.notifyDataSetChanged()
            isRequare = true
            refreshType = "new"
            presenter.getCommentSquare()
        }
    }

    override fun onLoadMore() {
        if (!isRequare) {
            isRequare = true
            refreshType = "next"
            presenter.getCommentSquare()
        }
    }

    override fun getFindItems(): ArrayList<FindReply> {
        return list
    }

    override fun getRefreshType(): String {
        return refreshType
    }

    override fun loadData() {
        isRequare = false
        listview.stopRefresh(true)
    }

    override fun clearData() {
        isRequare = false
        listview.stopLoadMore()
    }

    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    override fun showEmpty() {
        adapter.notifyDataSetChanged()
    }

    override fun getUrl(): String {
        // Paging cursor: the addTime of the last loaded item, for example "1500" when the last
        // item has addTime 1500. It is "0" when nothing is loaded yet.
        return if (list != null && list.size != 0) list[list.size - 1].addTime.toString() else "0"
    }

    override fun bindItemCallback(replyInfo: FindDiscovery.ReplyRemindInfo?) {
        this.replyInfo = replyInfo
    }

    override fun setSelectedTab(id: String?) {
        // A null id throws here.
        findId = id!!
        val reddotCount = RedDotManager.INSTANCE.getReddotCount(findId)
        if (reddotCount > 0) {
            // Removing the header before adding it keeps repeated calls from stacking a second
            // reply header.
            listview.removeHeaderView(headView)
            listview.addHeaderView(headView)
            val count = RedDotManager.INSTANCE.getReddotCount(findId)
            // replyInfo must already be set by setReplyInfo with a non-null value whenever the red
            // dot count is positive, or this throws.
            ImageLoader.loadImage2(iv_book_cover, replyInfo!!.latestUserImgUrl, R.drawable.icon_default_50_65)
            tv_reply_num!!.text = count.toString() + "条新回复"
            ll_reply_remind!!.setOnClickListener {
                val intent = Intent(this@CommentSquareActivity, ReplyRemindActivity::class.java)
                startActivity(intent)
                MobclickAgent.onEvent(this@CommentSquareActivity, "MSG_NOTIFY")
                CommentRequest.markRead(findId, object : HttpCallback2() {
                    override fun onSuccess() {
                        RedDotManager.INSTANCE.dismissReddotByCount(findId)
                        // The header goes away only once markRead succeeds. On failure it stays,
                        // and the failure is marked handled.
                        listview.removeHeaderView(headView)
                    }

                    override fun onFailure(response: HttpResponse?) {
                        response!!.isHandled = true
                    }
                })
            }
        }
    }
}
