/*
 * Shows system messages in a list that supports pull-to-refresh and load-more, with a
 * SystemMessagePresenter doing the fetching. The fragment registers itself as the presenter's view
 * and answers its callbacks with the current mode, the item list and the last message id. The
 * adapter and getAdapterList share one list object, so changes made to that list are drawn after
 * notifyDataChange.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.personalcenter.adapter.SystemMessageAdapter
import com.prirenix.app000005.personalcenter.api.MessageItem
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView
import com.prirenix.app000005.personalcenter.impl.SystemMessagePresenter

/** 系统消息列表页 */
class SystemMessageMessageFragment : BaseFragment(), XListView.IXListViewListener, SystemMessageView {

    /**
     * "new" means a pull refresh and "next" means load more; it is set before each
     * getSystemMessage call and returned by getRefreshOrLoad.
     */
    private var type = "new"

    private lateinit var listView: XListView

    private var list: ArrayList<MessageItem> = arrayListOf()
    private lateinit var adapter: SystemMessageAdapter

    private lateinit var presenter: SystemMessagePresenter

    override fun onUnlogin(unLoginText: String) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val view = inflater?.inflate(R.layout.fragment_system_message_message, null)

        initViews(view)
        initListener()

        // The presenter is created after initViews because its stop and notify callbacks use
        // listView and adapter.
        presenter = SystemMessagePresenter()
        presenter.setSystemView(this)

        presenter.getSystemMessage()

        return view
    }

    private fun initViews(rootView: View?) {
        listView = rootView!!.findViewById(R.id.listview_system) as XListView

        adapter = SystemMessageAdapter(context)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        (emptyView.findViewById(R.id.text) as TextView).text = "暂无系统消息"
        emptyView.setOnClickListener { onRefresh() }
        // The adapter gets this same list object, so edits made through getAdapterList reach it
        // without another setItems call.
        adapter.setItems(list)
        listView.adapter = adapter
        (listView.parent as ViewGroup).addView(emptyView)
        listView.emptyView = emptyView
    }

    private fun initListener() {
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this)
    }

    override fun onLoadMore() {
        type = "next"
        presenter.getSystemMessage()
    }

    override fun onRefresh() {
        type = "new"
        presenter.getSystemMessage()
    }

    override fun stopLoadMore() {
        listView.stopLoadMore()
    }

    override fun stopRefresh() {
        listView.stopRefresh(true)
    }

    override fun getRefreshOrLoad(): String {
        return type
    }

    override fun getAdapterList(): ArrayList<MessageItem> {
        return list
    }

    override fun notifyDataChange() {
        adapter.notifyDataSetChanged()
    }

    override fun getLastId(): String {
        // Gives the id of the last item: with ids 9, 7, 4 this returns "4", and an empty list
        // gives "0".
        return if (list.isNotEmpty()) list[list.size - 1].messageId else "0"
    }

}
