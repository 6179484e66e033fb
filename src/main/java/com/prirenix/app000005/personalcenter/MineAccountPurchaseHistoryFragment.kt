/*
 * Shows a paged purchase-history list with a server-driven sort filter. onCreateView wires the
 * XListView so that its refresh listener reloads the first page and its load-more listener appends
 * older rows, using the last row's id as the cursor. Every successful response goes through
 * handleData, which replaces the filter options and the current selection. filterShow builds the
 * dropdown from sortList, and picking a row stores it in sortSelect, which the next refresh
 * request sends. The inner ListAdapter reads dataList directly, so every change to that list must
 * be followed by notifyDataSetChanged.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.common.AppUrls
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.callback.JsonParseReportingHandler
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.personalcenter.api.FinancialRecordObject
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject
import platform.http.response.HttpResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The key becomes the initial filter value, so the first refresh request is made with it before
 * any server selection exists.
 */
class MineAccountPurchaseHistoryFragment(key: String) : BaseFragment() {

    var xListView: XListView? = null
    private var adapter: ListAdapter? = null
    /**
     * Copied from each response in handleData; no method here reads it back, since paging relies
     * on the last row's id instead.
     */
    var nextPage = 0
    /**
     * Shared with the adapter by reference; onRefresh replaces its contents and onLoadMore appends
     * to it.
     */
    val dataList = ArrayList<PurchaseHistoryObject.PurchaseHistoryItem>()
    var tvFilter: TextView? = null
    var rlFilter: RelativeLayout? = null
    var llFilter: LinearLayout? = null
    /**
     * Holds the options offered by the last response and is replaced in full on each success.
     */
    var sortList = ArrayList<FinancialRecordObject.SortItem>()
    /**
     * Sent as the filter on every request; it is overwritten both by the server's selection and by
     * a click on a dropdown row.
     */
    var sortSelect = FinancialRecordObject.SortItem()

    init {
        sortSelect.value = key
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater!!.inflate(R.layout.activity_mine_account_purchase_history, null)
        xListView = rootView.findViewById<View>(R.id.lv_mine_account_purchase_history_list) as XListView
        tvFilter = rootView.findViewById<View>(R.id.tv_filter) as TextView
        rlFilter = rootView.findViewById<View>(R.id.rl_filter) as RelativeLayout
        llFilter = rootView.findViewById<View>(R.id.ll_filter) as LinearLayout
        val tvShuDouHint = rootView.findViewById<View>(R.id.tv_shudou_hint) as TextView
        tvShuDouHint.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                activity!!.startActivity(WebshellActivity.createIntent(activity, AppUrls.getShuDouHintUrl()))
            }
        })
        // The filter panel acts as an overlay, so tapping outside the option rows closes it.
        rlFilter!!.setOnClickListener {
            filterGone()
        }
        // Toggles the dropdown based on the panel's current visibility.
        tvFilter!!.setOnClickListener {
            if (rlFilter!!.visibility == View.GONE) {
                filterShow()
            } else {
                filterGone()
            }
        }
        adapter = ListAdapter(context!!, dataList)
        xListView?.setPullLoadEnable(true)
        val emptyview = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        val view = emptyview.findViewById<View>(R.id.text) as TextView
        // Placeholder text shown when the list has no rows.
        view.setText("暂无消费记录")
        (xListView!!.parent as ViewGroup).addView(emptyview)
        xListView?.setEmptyView(emptyview)
        xListView?.setAdapter(adapter)
        xListView?.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // A refresh uses the "new" direction with cursor 0 and sends the current
                // sortSelect value.
                PersonalAgent.getPurchaseHistory(sortSelect.value, "new", 0, object : JsonParseReportingHandler<PurchaseHistoryObject>(){
                    override fun onSuccess(data: PurchaseHistoryObject) {
                        // Clearing first means a refresh replaces the list instead of appending to
                        // it.
                        dataList.clear()
                        dataList.addAll(data.list)
                        adapter?.notifyDataSetChanged()
                        xListView?.stopRefresh(true)
                        // A page shorter than 10 is taken to be the last one. For example, 7 rows
                        // disable pull-to-load, while exactly 10 leave it enabled.
                        if (data.list.size < 10) {
                            xListView?.setPullLoadEnable(false)
                        } else {
                            xListView?.setPullLoadEnable(true)
                        }
                        handleData(data)
                    }

                    override fun onFailure(r: HttpResponse?) {
                        super.onFailure(r)
                        xListView?.stopRefresh(false)
                    }
                })
            }

            // Loads older entries with the "next" direction, using the id of the last row already
            // shown as the cursor.
            override fun onLoadMore() {
                // With no rows there is no cursor id, so the load-more state is ended without a
                // request.
                if (dataList.size > 0) {
                    PersonalAgent.getPurchaseHistory(sortSelect.value,"next", dataList[dataList.size - 1].id, object : JsonParseReportingHandler<PurchaseHistoryObject>(){
                        override fun onSuccess(data: PurchaseHistoryObject) {
                            // A null list is tolerated here, unlike in onRefresh, which reads
                            // data.list.size directly.
                            if (data.list != null) {
                                dataList.addAll(data.list)
                            }
                            adapter?.notifyDataSetChanged()
                            if (data.list != null && data.list.size > 0) {
                                xListView?.stopLoadMore()
                            } else {
                                xListView?.a(R.string.refresh_no_more)
                            }
                            // A null or short page turns off pull-to-load so no further next
                            // requests follow.
                            if (data.list == null || data.list.size < 10) {
                                xListView?.setPullLoadEnable(false)
                            }
                            handleData(data)
                        }

                        override fun onFailure(r: HttpResponse?) {
                            super.onFailure(r)
                            xListView?.a(R.string.refresh_load_more_fail)
                        }
                    })
                } else {
                    xListView?.stopLoadMore()
                }
            }
        })
        xListView?.b()

        return rootView
    }

    /**
     * Runs after every successful load, so the server's filter selection replaces whatever was
     * chosen locally.
     */
    fun handleData(data: PurchaseHistoryObject) {
        nextPage = data.nextPage
        sortList = data.filter_list.list
        sortSelect = data.filter_list.select
        refreshFilterText()
    }

    fun refreshFilterText() {
        // With no selection name, the filter button is hidden altogether and the dropdown cannot
        // be opened.
        if (TextUtils.isEmpty(sortSelect.name)) {
            tvFilter!!.visibility = View.GONE
        } else {
            tvFilter!!.visibility = View.VISIBLE
            tvFilter!!.text = sortSelect.name
        }
    }

    /**
     * Rebuilds the dropdown rows from sortList each time it opens, and swaps the arrow icon to the
     * up form.
     */
    fun filterShow() {
        val drawable = resources.getDrawable(R.drawable.filter_up)
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
        // the icon has zero size.
        drawable.setBounds(0,0, drawable.minimumWidth, drawable.minimumHeight)
        tvFilter!!.setCompoundDrawables(null, null, drawable, null)
        rlFilter!!.visibility = View.VISIBLE
        // Clearing the old rows keeps repeated openings from stacking duplicate rows.
        llFilter!!.removeAllViews()
        for (item in sortList) {
            val view = LayoutInflater.from(context).inflate(R.layout.financial_filter_item, null)
            val tvName = view.findViewById<View>(R.id.tv_name) as TextView
            tvName.setText(item.name)
            // Rows are matched on value, not identity, because sortSelect may be an object from a
            // different response.
            if (sortSelect.value == item.value) {
                tvName.setTextColor(resources.getColor(R.color.c_ef3a3a))
                val view = view.findViewById<View>(R.id.iv_check)
                view.visibility = View.VISIBLE
            }
            view.setOnClickListener {
                // The selection is stored before the list call so that a following refresh request
                // sends the new value.
                sortSelect = item
                xListView?.b()
                filterGone()
                refreshFilterText()
            }
            llFilter!!.addView(view)
        }
    }

    fun filterGone() {
        // Closes the dropdown and restores the down-arrow icon; the option rows stay in llFilter
        // until the next filterShow.
        val drawable = resources.getDrawable(R.drawable.filter_down)
        drawable.setBounds(0,0, drawable.minimumWidth, drawable.minimumHeight)
        tvFilter!!.setCompoundDrawables(null, null, drawable, null)
        rlFilter!!.visibility = View.GONE
    }

    private inner class ListAdapter(var context: Context, var lists: List<PurchaseHistoryObject.PurchaseHistoryItem>) :
            BaseAdapter() {
        /**
         * Fixed pattern with a fixed locale, so timestamps look the same whatever the device
         * language.
         */
        private val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        override fun getItem(position: Int): Any {
            return lists[position]
        }

        /**
         * Row ids are only positions, so they change when rows are inserted.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return lists.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val viewHolder: Holder
            // Recycled rows reuse the Holder stored in their tag, so findViewById runs once for
            // each inflated row.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.mine_account_purchase_history_list_item, null)
                viewHolder = Holder()
                viewHolder.pic = view.findViewById<View>(R.id.im_buy_rewaed) as ImageView?
                viewHolder.titleText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_title) as TextView?
                viewHolder.detailText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_detail) as TextView?
                viewHolder.moneyText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_money) as TextView?
                viewHolder.moneyTextChar = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_money_char) as TextView?
                viewHolder.timeText = view.findViewById<View>(R.id.tv_mine_account_purchase_history_item_time) as TextView?
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as Holder
            }
            val item = getItem(position) as PurchaseHistoryObject.PurchaseHistoryItem
            viewHolder.titleText?.text = item.novelName
            viewHolder.detailText?.text = item.title
            // The amount fields may contain HTML markup, so they are rendered as styled text
            // instead of raw strings.
            viewHolder.moneyText?.text = Html.fromHtml(item.textNum)
            viewHolder.moneyTextChar?.text = Html.fromHtml(item.textChar)
            // addTime is in seconds and Date expects milliseconds. For example, 60 becomes 60000
            // ms.
            viewHolder.timeText?.text = TIME_FORMAT.format(Date(item.addTime * 1000))
            // R.drawable.icon_buy is passed along with the row icon in case that icon is missing
            // or fails to load.
            ImageLoader.loadImage2(viewHolder.pic, item.icon, R.drawable.icon_buy)
            return view
        }

        /**
         * Caches each row's child views so that binding a recycled row skips the view lookups.
         */
        inner class Holder {
            var buy_reward: ImageView? = null
            var titleText: TextView? = null
            var detailText: TextView? = null
            var moneyText: TextView? = null
            var moneyTextChar: TextView? = null
            var timeText: TextView? = null
            var pic: ImageView? = null
        }

    }
}
