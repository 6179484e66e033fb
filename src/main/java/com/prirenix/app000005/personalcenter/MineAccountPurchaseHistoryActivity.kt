/*
 * Shows the user's purchase history in a list that supports pull to refresh and load more, with an
 * empty-state message when there are no items. onCreate sets up the title bar and back button,
 * adds the empty view, and binds an adapter to dataList. It then registers a listener. Refresh
 * replaces dataList with the first page. Load more appends the page after the last loaded item's
 * id. Both callbacks change dataList in place and then notify the adapter, because the adapter
 * reads that same list object. The adapter draws each row through a cached view holder and formats
 * the timestamp.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.callback.JsonParseReportingHandler as PurchaseHistoryCallback
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ViewBindings
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryPage
import platform.http.response.HttpResponse as RequestError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MineAccountPurchaseHistoryActivity : BaseActivity() {

    /**
     * Created in onCreate, so the network callbacks reach it through safe calls.
     */
    private var adapter: PurchaseHistoryAdapter? = null

    /**
     * The one list backing the adapter. Its last element's id is the paging cursor, so items must
     * stay in server order.
     */
    val dataList = ArrayList<PurchaseHistoryPage.PurchaseHistoryItem>()

    /**
     * Resolved lazily, so it is only usable after setContentView has run.
     */
    public val listView: XListView by ViewBindings.bindView(this, R.id.lv_mine_account_purchase_history_list)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_account_purchase_history)
        val txtTitle = findViewById(R.id.common_title_bar_title_text_view) as TextView?
        txtTitle?.text = "消费记录"
        findViewById<View>(R.id.common_title_bar_left_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@MineAccountPurchaseHistoryActivity.finish()
            }
        })
        // Gets the same dataList object rather than a snapshot, so later clear and addAll calls
        // show up once notifyDataSetChanged runs.
        adapter = PurchaseHistoryAdapter(this, dataList)
        listView.setPullLoadEnable(true)
        // Inflated without a parent and added to the list's parent, so it is in the layout and the
        // list can show it whenever the adapter count is zero. The cast assumes the parent is a
        // ViewGroup.
        val emptyview = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        val emptyTxt = emptyview.findViewById(R.id.text) as TextView
        emptyTxt.text = "暂无消费记录"
        listView.parent.run {
            (this as ViewGroup).addView(emptyview)
        }
        listView.emptyView = emptyview
        listView.adapter = adapter
        listView.setXListViewListener(object : XListView.IXListViewListener {
            // Pull to refresh: reload the first page
            override fun onRefresh() {
                // "new" with cursor 0 asks for the first page. If the page has null items,
                // dataList stays empty and the empty view appears.
                PurchaseHistoryRequest.loadPurchaseHistory("new", 0, object : PurchaseHistoryCallback<PurchaseHistoryPage>() {
                    override fun onSuccess(data: PurchaseHistoryPage) {
                        dataList.clear()
                        if (data.items != null) {
                            dataList.addAll(data.items)
                        }
                        adapter?.notifyDataSetChanged()
                        listView.stopRefresh(true)
                    }

                    override fun onFailure(requestError: RequestError?) {
                        super.onFailure(requestError)
                        listView.stopRefresh(false)
                    }
                })
            }

            // Load more: continue after the last loaded item
            override fun onLoadMore() {
                // With no items there is no cursor, so the footer is stopped and no request is
                // sent. For example, with loaded ids 40 down to 21, the next request passes 21.
                if (dataList.size > 0) {
                    PurchaseHistoryRequest.loadPurchaseHistory("next", dataList.get(dataList.size - 1).id, object : PurchaseHistoryCallback<PurchaseHistoryPage>() {
                        override fun onSuccess(data: PurchaseHistoryPage) {
                            if(data.items!=null){
                                dataList.addAll(data.items)
                            }
                            adapter?.notifyDataSetChanged()
                            // A non-empty page ends loading normally. A null or empty page is
                            // treated as the end of the data.
                            if (data.items != null && data.items.size > 0) {
                                listView.stopLoadMore()
                            } else {
                                listView.a(R.string.refresh_no_more)
                            }
                        }

                        override fun onFailure(requestError: RequestError?) {
                            super.onFailure(requestError)
                            listView.a(R.string.refresh_load_more_fail)
                        }
                    })
                } else {
                    listView.stopLoadMore()
                }
            }
        })
        // Inside run the receiver is listView, so this b() is the list view's own method, not the
        // listener's b() defined above.
        listView.run {
            b()
        }

    }


    /**
     * Reads from lists on every call and caches nothing, so getCount and getView always see the
     * current contents of dataList.
     */
    private inner class PurchaseHistoryAdapter(var context: Context, var lists: List<PurchaseHistoryPage.PurchaseHistoryItem>) : BaseAdapter() {

        /**
         * One formatter per adapter with a fixed pattern and locale. getView runs on the UI
         * thread, so the instance is not shared across threads.
         */
        private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

        /**
         * Caches one row's child views so findViewById runs only when a row is first inflated.
         */
        inner class Holder {
            // 漫画图片
            var pic: ImageView? = null
            //有赏
            var buyReward: ImageView? = null
            //标题
            var titleText: TextView? = null
            //详情
            var detailText: TextView? = null
            //消费金额
            var moneyText: TextView? = null
            //金额变动
            var moneyTextChar: TextView? = null
            //消费时间
            var timeText: TextView? = null
        }

        override fun getView(position: Int, convertView2: View?, parent: ViewGroup?): View {
            var convertView = convertView2
            val holder: Holder
            // A new row is inflated only when there is no recycled view. The holder is stored in
            // the tag and read back when the view is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(this@MineAccountPurchaseHistoryActivity).inflate(R.layout.mine_account_purchase_history_list_item, null)
                holder = Holder()
                holder.pic = convertView.findViewById(R.id.im_buy_rewaed) as ImageView?
                holder.titleText = convertView.findViewById(R.id.tv_mine_account_purchase_history_item_title) as TextView?
                holder.detailText = convertView.findViewById(R.id.tv_mine_account_purchase_history_item_detail) as TextView?
                holder.moneyText = convertView.findViewById(R.id.tv_mine_account_purchase_history_item_money) as TextView?
                holder.moneyTextChar = convertView.findViewById(R.id.tv_mine_account_purchase_history_item_money_char) as TextView?
                holder.timeText = convertView.findViewById(R.id.tv_mine_account_purchase_history_item_time) as TextView?

                convertView.setTag(holder)
            } else {
                holder = convertView.getTag() as Holder
            }
            val item = getItem(position) as PurchaseHistoryPage.PurchaseHistoryItem

            holder.titleText?.text = item.title
            holder.detailText?.text = item.detail
            // money and moneyChar are parsed as HTML, so markup in those strings styles the
            // amount.
            holder.moneyText?.text = Html.fromHtml(item.money)
            holder.moneyTextChar?.text = Html.fromHtml(item.moneyChar)
            // item.time is in seconds and Date expects milliseconds; for example 90 becomes 90000.
            holder?.timeText?.text = "${timeFormat.format(Date(item.time * 1000))}"
            ImageLoader.loadImage(holder.pic, item.picUrl, R.drawable.icon_buy)

            // Never null here, because the null branch above has already assigned an inflated
            // view.
            return convertView!!
        }

        override fun getItem(position: Int): Any {

            return lists.get(position)
        }

        override fun getItemId(itemId: Int): Long {

            // The position doubles as the id, so ids are not stable once a refresh reorders the
            // list.
            return itemId.toLong()
        }

        override fun getCount(): Int {

            return lists.size
        }


    }
}
