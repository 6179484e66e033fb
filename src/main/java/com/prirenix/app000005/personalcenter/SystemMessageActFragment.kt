/*
 * Lists system messages in a pull-to-refresh XListView, with SystemMessagePresenter doing the
 * fetching and calling back through the SystemMessageView methods. onCreateView builds the views
 * and the presenter. onViewCreated then either starts the first load or, when AccountManager
 * reports no login, shows the unlogin panel with a prompt. Each pull sets type to "new" or "next",
 * which the presenter reads via getRefreshOrLoad together with getLastId. The list shown by the
 * adapter is the same object getAdapterList returns. Pulls are not guarded by a loading flag, so
 * each one calls getSystemAct.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.personalcenter.adapter.SystemActAdapter
import com.prirenix.app000005.personalcenter.api.MessageItem as SystemMessageBean
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView
import com.prirenix.app000005.personalcenter.impl.SystemMessagePresenter

class SystemMessageActFragment : BaseFragment(),XListView.IXListViewListener, SystemMessageView {

    private lateinit var listView: XListView
    private lateinit var adapter: SystemActAdapter
    private lateinit var presenter: SystemMessagePresenter
    private var list = ArrayList<SystemMessageBean>()
    private var type="new"

    private lateinit var unloginView:View
    private lateinit var tvUnlogin:TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val view = inflater?.inflate(R.layout.fragment_system_message_message, null)
        initViews(view)
        initListener()
        // The presenter is created here rather than at declaration. It must exist before
        // onViewCreated, the empty-view click or any pull calls getSystemAct, because reading a
        // lateinit property before it is assigned throws.
        presenter= SystemMessagePresenter()
        presenter!!.setSystemView(this)
        return view
    }

    private fun initViews(rootView:View?){
        listView = rootView!!.findViewById<View>(R.id.listview_system) as XListView
        adapter= SystemActAdapter(context!!)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        val view1 = emptyView.findViewById<View>(R.id.text) as TextView
        view1.text = "暂无消息"
        // Tapping the empty placeholder starts a fresh load, the same as pull-to-refresh.
        emptyView.setOnClickListener {
            onRefresh()
        }

        unloginView=rootView.findViewById(R.id.view_unlogin)
        // This lookup runs before the empty view is attached further down, so the search cannot
        // land on the empty view's own R.id.text label.
        tvUnlogin=rootView.findViewById<View>(R.id.text) as TextView

        adapter!!.setItems(list)
        listView!!.setAdapter(adapter)
        (listView!!.getParent() as ViewGroup).addView(emptyView)
        listView!!.setEmptyView(emptyView)
    }

    private fun initListener(){
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setXListViewListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager=AccountManager.getInstance()
        // When logged out, no request is made, and the panel explains why the list is empty.
        if (manager.isLoggedIn){
            presenter.getSystemAct()
        }else{
            onUnlogin("请登录后查看互动消息")
        }
    }


    override fun onRefresh() {
        type = "new"
        presenter.getSystemAct()
    }

    override fun onLoadMore() {
        type = "next"
        presenter.getSystemAct()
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

    override fun getAdapterList(): ArrayList<SystemMessageBean> {
        return list
    }

    override fun onUnlogin(unLoginText: String) {
        unloginView.visibility=View.VISIBLE
        tvUnlogin.text = unLoginText
    }

    override fun notifyDataChange() {
        adapter!!.notifyDataSetChanged()
    }

    override fun getLastId(): String {
        // Paging cursor: the messageId of the last shown message, for example "1024", or "0" when
        // nothing has been loaded yet.
        return if(list.size != 0) {
            list.get(list.size - 1).messageId
        } else {
            "0"
        }
    }
}
