/*
 * Shows a pull-to-refresh, load-more list of per-novel update reminders, plus an optional sign-in
 * reminder switch. A pull refresh asks PersonalAgent.getPushSet for the "new" page starting from
 * "0", replaces dataList and rebuilds the switch row. Loading more asks for the "next" page after
 * the last item's id and appends it. The inner adapter reads the same dataList, so every change to
 * the list is followed by notifyDataSetChanged. Each row's button sends a reminder request and
 * flips the item's status only after that request succeeds.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.bean.PushSetObject
import platform.http.responsehandler.SimpleJsonResponseHandler
import platform.http.callback.UploadCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class PushSettingActivity : BaseActivity() {

    var adapter: PushSetAdapter? = null

    private val listView: XListView by bindView(R.id.lv_push_book)

    private val backView: ImageView by bindView(R.id.common_title_bar_left_button)

    private val signupPushLayout: ViewGroup by bindView(R.id.rl_push_set_signup)

    private val signupPushSwitch: Switch by bindView(R.id.sw_push_set_signup)

    private val signupPushText: TextView by bindView(R.id.tv_push_set_signup_subtitle)

    /**
     * The only data source for PushSetAdapter. It is mutated on the callbacks and then announced
     * with notifyDataSetChanged, never replaced.
     */
    private var dataList = ArrayList<PushSetObject.PushSetListObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_set)

        updateData()

        findViewById<TextView>(R.id.common_title_bar_title_text_view).setText("推送设置")

        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@PushSettingActivity.finish()
            }
        })

        adapter = PushSetAdapter(this)
        listView.setPullRefreshEnable(true)
        listView.setPullLoadEnable(true)
        listView.setAdapter(adapter)
        listView.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                val id = AccountManager.getInstance().userId
                PersonalAgent.getPushSet(id, "new", "0", object : UploadCallback<PushSetObject>() {
                    override fun onSuccess(data: PushSetObject) {
                        // The list is cleared before adding, so a refresh replaces the old pages
                        // instead of appending to them.
                        dataList.clear()
                        dataList.addAll(data.list)
                        adapter?.notifyDataSetChanged()

                        // A null signRemindInfo hides the whole sign-in row. Otherwise the row is
                        // shown and filled from it.
                        if (data.signRemindInfo != null) {
                            signupPushLayout.visibility = View.VISIBLE
                            signupPushText.setText(data.signRemindInfo.subtitle)
                            // Only status 1 counts as on. Any other value, such as 0 or 2, leaves
                            // the switch off.
                            signupPushSwitch.setChecked(data.signRemindInfo.status == 1)
                            // The listener is attached after setChecked, so this callback's own
                            // setChecked is not seen by the listener it installs. Each refresh
                            // replaces the previous listener.
                            signupPushSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
                                val userId = AccountManager.getInstance().userId
                                // The switch state is sent as 1 when checked and 0 when unchecked.
                                // Nothing is done on success.
                                PersonalAgent.sendSignPushNotif(userId, if (isChecked) 1 else 0, object : SimpleJsonResponseHandler() {
                                    override fun success() {
                                        // 成功就成功了吧。什么都不做
                                    }
                                })
                            }
                        } else {
                            signupPushLayout.visibility = View.GONE
                        }
                        // The refresh indicator is stopped on both success and error, so it never
                        // stays spinning after a reply.
                        listView.stopRefresh(true)
                    }

                    override fun onError() {
                        listView.stopRefresh(true)
                    }
                })
            }

            override fun onLoadMore() {
                // With an empty list there is no last id to page from, so load more ends at once
                // without a request.
                if (dataList.size <= 0) {
                    listView.stopLoadMore()
                } else {
                    val id = AccountManager.getInstance().userId
                    // The last loaded item's id works as the cursor for the "next" page. For
                    // example, if the last row has id 57, the request asks for items after 57.
                    val lastId = dataList.last().id
                    PersonalAgent.getPushSet(id, "next", lastId, object : UploadCallback<PushSetObject>() {
                        override fun onSuccess(data: PushSetObject) {
                            // The new page is appended without clearing, unlike refresh.
                            dataList.addAll(data.list)
                            adapter?.notifyDataSetChanged()
                            listView.stopLoadMore()
                        }

                        override fun onError() {
                            listView.stopLoadMore()
                        }
                    })
                }
            }
        })
        listView.b()
    }

    private fun updateData() {
    }

    inner class PushSetAdapter(val context: Context) : BaseAdapter() {
        override fun getCount(): Int = dataList.size
        override fun getItem(p0: Int): Any = dataList[p0]
        override fun getItemId(p0: Int): Long = p0.toLong()
        /**
         * Reuses convertView and its ViewHolder tag when possible, and inflates item_push_set only
         * for a new row. Every field is then rebound from dataList[position].
         */
        override fun getView(position: Int, convertView: View?, p2: ViewGroup?): View? {
            val v: View
            var holder: ViewHolder
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(R.layout.item_push_set, null)
                holder = ViewHolder()
                holder.tvTitle = v.findViewById<TextView>(R.id.tv_name)
                holder.ivPic = v.findViewById<ImageView>(R.id.iv_cover)
                holder.tvTime = v.findViewById<TextView>(R.id.tv_time)
                holder.button = v.findViewById<Button>(R.id.btn_attention)
                v.tag = holder
            } else {
                v = convertView
                holder = v.tag as ViewHolder
            }

            val item = dataList[position]
            holder.tvTitle.setText(item.novelName)
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // updateTime is in seconds
            holder.tvTime.setText(formatter.format(Date(item.updateTime.toLong() * 1000)))
            ImageLoader.loadImage2(holder.ivPic, item.pic, R.drawable.common_image_not_loaded_50_66)
            setUpdateButton(holder.button, item)
            // The listener is set again on every bind, so a reused row's button acts on its
            // current item and not the one it showed before.
            holder.button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val params = HashMap<String, String>()
                    params.put("novel_id", item.novelId)
                    // Status 1 sends type "1", and any other status sends type "2".
                    params.put("type", if (item.status == 1) "1" else "2")
                    ApiRequest("/remind/paragraph_update")
                            .get(params, object : SimpleJsonResponseHandler() {
                                override fun success() {
                                    // The item is flipped only after the server reports success. 0
                                    // becomes 1, and any non-zero value becomes 0. Then the list
                                    // redraws and setUpdateButton restyles the button.
                                    item.status = if (item.status == 0) 1 else 0
                                    notifyDataSetChanged()
                                }
                            })
                }
            })
            return v
        }

        /**
         * The button look depends on status alone. Status 0 gives an unselected button with
         * c_1882ff text, and any other value gives a selected one with c_ffffff text.
         */
        fun setUpdateButton(button: Button, item: PushSetObject.PushSetListObject) {
            if (item.status == 0) {
                button.setSelected(false)
                button.setText("关闭提醒")
                button.setTextColor(context.resources.getColor(R.color.c_1882ff))
            } else {
                button.setSelected(true)
                button.setText("开启提醒")
                button.setTextColor(context.resources.getColor(R.color.c_ffffff))
            }
        }

        /**
         * Caches one row's views in the row's tag, so getView skips findViewById when the row is
         * reused.
         */
        inner class ViewHolder {
            lateinit var tvTitle: TextView
            lateinit var ivPic: ImageView
            lateinit var tvTime: TextView
            lateinit var button: Button
        }

    }
}
