/*
 * Shows a ranking list of FindCategory items from the "/top" endpoint in an XListView that offers
 * pull-to-refresh but no load-more. onCreateView builds the list and its adapter before the first
 * request, because the callback writes into the adapter. Each refresh repeats the same GET with
 * empty parameters, and each success replaces the adapter's data.
 */
package com.prirenix.app000005.find

import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.find.adapter.RankingMainAdapter
import com.prirenix.app000005.find.bean.FindCategory
import platform.http.callback.ListCallback

/**
 * 排行榜
 */
class RankingMainFragment : BaseFragment(), XListView.IXListViewListener {
    private lateinit var listView: XListView
    private lateinit var adapter: RankingMainAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_rank_main, container, false)
        listView = rootView.findViewById<View>(R.id.lv_rank) as XListView
        listView.setPullRefreshEnable(true)
        // Load-more stays off, which is why onLoadMore does nothing.
        listView.setPullLoadEnable(false)
        listView.setXListViewListener(this)
        adapter = RankingMainAdapter(context)
        listView.setAdapter(adapter)
        requestData()
        return rootView
    }

    private fun requestData() {
        val params = ArrayMap<String, String>()
        ApiRequest("/top").get(params, object : ListCallback<FindCategory>() {
            override fun onSuccess(data: ArrayList<FindCategory>) {
                adapter.setData(data)
            }

            // The refresh spinner is stopped here and not in onSuccess.
            override fun onFinish() {
                super.onFinish()
                listView.stopRefresh(true)
            }
        })
    }

    override fun onRefresh() {
        // No in-flight flag is kept, so pulling again while a request is running sends another
        // request.
        requestData()
    }

    override fun onLoadMore() {

    }
}
