/*
 * Shows a pull-to-refresh, load-more XListView of PagedList.BookRecord rows, set up from four
 * intent extras. onCreate builds the views, passes itself and its context to InOutComePresenter,
 * and asks for the first page. The view methods expose the paging inputs: getName gives loadType,
 * getTag gives the last row's addTime, and getCover gives templete. refreshList and loadMore stop
 * the list's spinners and reopen the isRefresh gate. EventBus delivers LoginSuccessEvent between
 * registration in onCreate and unregistration in onDestroy.
 */
package com.prirenix.app000005.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.bean.LoginSuccessEvent
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.find.adapter.InOutComeAdapter
import com.prirenix.app000005.find.presenter.InOutComePresenter
import com.prirenix.app000005.find.contract.FindTabView
import com.prirenix.app000005.personalcenter.api.PagedList
import de.greenrobot.event.EventBus
import java.util.ArrayList

/**
 * Lists purchase history items with pull-to-refresh and load-more. The presenter reads the paging
 * state back through the view methods, such as getName, getTag and getCover.
 */
class InOutComeActivity : BaseActivity(), View.OnClickListener, XListView.IXListViewListener, FindTabView {


    /**
     * Blocks a second refresh or load-more while one is running. Only refreshList and loadMore
     * clear it.
     */
    private var isRefresh = false
    /**
     * Either "new" (reload from the top) or "next" (append after getTag). The presenter reads
     * it through getName.
     */
    private var loadType = "new"
    /**
     * The adapter holds this same list object and getMenuEntries returns it, so it must be changed
     * in place; reassigning it would leave the adapter showing the old list.
     */
    private var dataList = arrayListOf<PagedList.BookRecord>()
    private lateinit var listView: XListView
    private var presenter = InOutComePresenter()
    private var adapter = InOutComeAdapter()
    private lateinit var tvRightText: TextView
    /**
     * initData overwrites this default from the "templete" extra; only "4" adds the empty view and
     * enables the reload on login.
     */
    private var templete = "4"
    private var title = ""
    private var rightText = ""
    private var rightSchema = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_out_come)
        initData()
        findViews()
        initViews()
        initListener()
        presenter.setInOutComeView(this)
        presenter.setContext(this)
        // The first load runs with loadType "new" but does not set isRefresh, so a pull during it
        // can start a second request.
        presenter.getDataList()


        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        // All four extras must be present, because getStringExtra returns a nullable String and
        // assigning null to these non-null properties throws.
        templete = intent.getStringExtra("templete")
        title = intent.getStringExtra("title")
        rightText = intent.getStringExtra("righttext")
        rightSchema = intent.getStringExtra("schema")
    }

    private fun findViews() {
        listView = findViewById<View>(R.id.lv_in_out_come_list) as XListView
    }

    private fun initViews() {
        findViewById<TextView>(R.id.common_title_bar_title_text_view)?.text = title
        tvRightText = findViewById<View>(R.id.common_title_bar_right_text_view) as TextView
        tvRightText.visibility = View.VISIBLE
        tvRightText.text = rightText
        tvRightText.setTextColor(0xff333333.toInt())
        listView.setPullLoadEnable(true)
        listView.setPullRefreshEnable(true)
        // The adapter and the presenter share dataList by reference. The presenter changes the
        // list and then calls showError.
        adapter = InOutComeAdapter()
        adapter!!.context = this
        adapter!!.list = dataList
        // The empty view is attached to the list's parent so that setEmptyView can show it in the
        // list's place when the adapter has no rows.
        if (templete == "4") {
            val emptyview = LayoutInflater.from(this).inflate(R.layout.in_out_come_empty, null)
            (listView.parent as ViewGroup).addView(emptyview)
            listView.setEmptyView(emptyview)
        }
        listView.setAdapter(adapter)
    }

    private fun initListener() {
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener { finish() }
        tvRightText.setOnClickListener(this)
        listView.setXListViewListener(this)
    }


    override fun getName(): String {
        return loadType
    }

    override fun getMenuEntries(): ArrayList<PagedList.BookRecord> {
        return dataList
    }

    override fun refreshList() {
        isRefresh = false
        listView.stopRefresh(true)
    }

    override fun loadMore() {
        isRefresh = false
        listView.stopLoadMore()
    }

    override fun showError() {
        adapter!!.notifyDataSetChanged()
    }

    override fun onRefresh() {
        if (!isRefresh) {
            isRefresh = true
            loadType = "new"
            presenter.getDataList()
        }
    }

    override fun onLoadMore() {
        if (!isRefresh) {
            isRefresh = true
            loadType = "next"
            presenter.getDataList()
        }
    }

    override fun getTag(): String {
        // This is the cursor for a "next" load: if the last row's addTime is 1500 it returns
        // "1500", and an empty list returns "0".
        return if (dataList!!.size == 0) "0" else dataList!![dataList.size - 1].addTime.toString()
    }

    override fun getCover(): String {
        return templete
    }

    override fun onClickHeader() {
        listView.setPullLoadEnable(true)
    }

    override fun onClickFooter() {
        listView.setPullLoadEnable(false)
    }

    /**
     * Only the right title text has a handler, and it opens rightSchema; a null view throws here.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.common_title_bar_right_text_view -> PushHelper.openSchema(this, rightSchema)
        }
    }

    /**
     * The reload uses whatever loadType was last set, so after a load-more it asks for "next"
     * rather than "new", and it leaves isRefresh unchanged.
     */
    fun onEventMainThread(event: LoginSuccessEvent) {
        if (templete == "4") {
            presenter.getDataList()
        }
    }
}
