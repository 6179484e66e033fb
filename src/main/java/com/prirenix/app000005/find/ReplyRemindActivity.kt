/*
 * Shows the reply-reminder notices in a pull-to-refresh XListView and hands loading to
 * ReplyRemindPresenter, which is given this activity as its view. Pull-down and load-more set
 * refreshType and an isLoading guard before asking the presenter to load. onRefreshEnd and
 * onLoadMoreEnd clear that guard and stop the list animations. The adapter and getNoticeList share
 * one list instance, so onLoadComplete only has to notify the adapter. A LoginSuccessEvent
 * arriving through EventBus forces a fresh load.
 */
package com.prirenix.app000005.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.bean.LoginSuccessEvent
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bind
import com.prirenix.app000005.find.adapter.ReplyRmindAdapter
import com.prirenix.app000005.find.bean.FindNotice
import com.prirenix.app000005.find.presenter.ReplyRemindPresenter
import com.prirenix.app000005.find.contract.ReplyRemindView
import de.greenrobot.event.EventBus
import java.util.ArrayList

class ReplyRemindActivity: BaseActivity(),
        XListView.IXListViewListener,
        ReplyRemindView {
    val listview:XListView by bind<XListView>(R.id.listview)
    val back:ImageButton by bind<ImageButton>(R.id.common_title_bar_left_button)
    val tvTitle:TextView by bind<TextView>(R.id.common_title_bar_title_text_view)
    /**
     * Set before onRefresh or onLoadMore starts a load and cleared only in onRefreshEnd or
     * onLoadMoreEnd; the first load in onCreate does not set it.
     */
    private var isLoading = false
    /**
     * This instance is handed to the adapter in onCreate and returned by getNoticeList, so items
     * put into it appear after notifyDataSetChanged.
     */
    private var list = ArrayList<FindNotice>()
    var adapter = ReplyRmindAdapter()
    /**
     * Either "new" for a refresh or "next" for load-more, read back through getLoadType.
     */
    private var refreshType = "new"
    private var presenter = ReplyRemindPresenter()

    override fun getNoticeList(): ArrayList<FindNotice> = list

    override fun getLoadType(): String = refreshType

    /**
     * Paging cursor: with no items it is "0"; otherwise it is the addTime of the last item, so a
     * last item with addTime 1500 gives "1500".
     */
    override fun getLastLoadParameter(): String =
            if (list.isEmpty()) "0" else list[list.size-1].addTime.toString()

    override fun onLoadComplete() {
        adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reply_rmind)
        initView()
        adapter.setContext(this)
        adapter.setList(list)
        listview.adapter = adapter
        presenter.setCommentView(this)
        // The first load runs with refreshType still at its initial "new".
        presenter.getReplyRemind()
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        back.setOnClickListener {
            finish()
        }
        tvTitle.text = "回复提醒"
        listview.setXListViewListener(this)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        val tv = emptyView.findViewById(R.id.text) as TextView
        tv.text = "暂无内容"
        // The empty view is added to the list's parent so it sits in the layout; the list then
        // shows it only while the adapter has no items.
        val parent = listview.parent as ViewGroup
        parent.addView(emptyView)
        listview.emptyView = emptyView
    }

    override fun onRefresh() {
        // 防止同时触发【下拉刷新】和【加载更多】时的重复加载数据
        if (!isLoading) {
            isLoading = true
            refreshType = "new"
            presenter.getReplyRemind()
        }
    }

    override fun onLoadMore() {
        // 防止同时触发【下拉刷新】和【加载更多】时的重复加载数据
        if (!isLoading) {
            isLoading = true
            refreshType = "next"
            presenter.getReplyRemind()
        }
    }

    override fun onRefreshEnd() {
        isLoading = false
        listview?.stopRefresh(true)
    }

    override fun onLoadMoreEnd() {
        isLoading = false
        listview?.stopLoadMore()
    }

    /**
     * Turns off load-more once no further data is reported; onRefreshSuccess turns it back on.
     */
    override fun onNoData() {
        listview?.setPullLoadEnable(false)
    }

    override fun onRefreshSuccess() {
        listview?.setPullLoadEnable(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers LoginSuccessEvent here on the main thread; it reloads from scratch without
     * checking isLoading first.
     */
    fun onEventMainThread(event: LoginSuccessEvent) {
        isLoading = true
        refreshType = "new"
        presenter.getReplyRemind()
    }
}
