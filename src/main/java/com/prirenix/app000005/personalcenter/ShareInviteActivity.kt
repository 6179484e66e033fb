/*
 * Shows the user's invite records in a pull-to-refresh XListView and leaves the fetching to
 * ShareInvitePresenter, which calls back through the ShareInviteView methods. Each pull sets type
 * to "new" or "next", and the presenter reads it with getType, along with getLastTime, the id of
 * the last loaded record. The list given to the adapter is the same object that getDataList
 * returns, and notifityDataChanged redraws it. The loading flag keeps pulls from overlapping and
 * is cleared only by haveLoadMore or noLoadMore.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.adapter.ShareInviteAdapter
import com.prirenix.app000005.personalcenter.api.InviteListBean
import com.prirenix.app000005.personalcenter.viewinterface.ShareInviteView
import com.prirenix.app000005.personalcenter.impl.ShareInvitePresenter

class ShareInviteActivity : BaseActivity(),XListView.IXListViewListener,ShareInviteView{
    val listView by bindView<XListView>(R.id.xlistview)
    /**
     * Set by onRefresh and onLoadMore before a request; while it is true, further pulls are
     * ignored until the presenter calls haveLoadMore or noLoadMore.
     */
    private var loading = false
    lateinit var adapter: ShareInviteAdapter
    var list=ArrayList<InviteListBean.InviteRecord>()
    private var type="new"
    private var presenter=ShareInvitePresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_invite)
        initViews()
        // setShareInviteView(this) runs before getShareInvite, so this activity is already
        // registered as the view when the first request starts.
        presenter.setShareInviteView(this)
        presenter.getShareInvite()
    }

    fun initViews(){
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener {
            this@ShareInviteActivity.finish()
        }
        val title =  findViewById<TextView>(R.id.common_title_bar_title_text_view)!!
        title.text = "邀请记录"

        listView.setXListViewListener(this)
        listView.setPullLoadEnable(true)
        listView.setPullRefreshEnable(true)
        adapter= ShareInviteAdapter()
        adapter.setContext(this)
        adapter.setItems(list)
        listView.setAdapter(adapter)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        val view1 = emptyView.findViewById<View>(R.id.text) as TextView
        view1.setText("暂无数据")
        (listView.getParent() as ViewGroup).addView(emptyView)
        listView.setEmptyView(emptyView)
    }


    override fun onRefresh() {
        if (!loading) {
            loading = true
            type = "new"
            presenter.getShareInvite()
        }
    }

    override fun onLoadMore() {
        if (!loading) {
            loading = true
            type = "next"
            presenter.getShareInvite()
        }
    }

    override fun getType(): String {
        return type
    }

    override fun getDataList(): ArrayList<InviteListBean.InviteRecord> {
        return list
    }

    override fun haveLoadMore() {
        loading = false
        listView.stopRefresh(true)
    }

    override fun noLoadMore() {
        loading = false
        listView.stopLoadMore()
    }

    override fun notifityDataChanged() {
        adapter!!.notifyDataSetChanged()
    }

    override fun getLastTime(): String {
        // Paging cursor: if the last loaded record has id 57, this returns "57"; with nothing
        // loaded, it returns "0".
        return if (list.size !=0){
            list.get(list.size - 1).id.toString()
        }else{
            "0"
        }
    }

    /**
     * Turns off pull-to-load entirely; stopRefresh below turns it back on.
     */
    override fun stopLoadMore() {
        listView.setPullLoadEnable(false)
    }

    override fun stopRefresh() {
        listView.setPullLoadEnable(true)
    }
}
