/*
 * Binds one FindCard to an inflated find_list_item_single row, either as a plain entry with a
 * loaded 30dp icon or as a header above a caller-supplied horizontal RecyclerView. The caller
 * inflates the row with getConvertView, wraps it in a holder, then calls setData, which stores the
 * card and split flag, optionally installs the adapter, and hands off to updateUI. A click logs an
 * analytics event, opens the card's schema through PushHelper and dismisses the red dot keyed by
 * the card id.
 */
package com.prirenix.app000005.find.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.widget.ReddotView
import com.prirenix.app000005.find.bean.FindCard
import com.prirenix.app000005.find.presenter.FindReddotPresenter
import java.util.HashMap

class BaseFindItemHolder(internal var convertView: View) {

    internal var data: FindCard? = null

    internal var icon: ImageView = convertView.findViewById(R.id.iv_find_item_single) as ImageView
    internal var title: TextView = convertView.findViewById(R.id.tv_find_item_single) as TextView
    internal var vSplit: View = convertView.findViewById<View>(R.id.v_split)
    internal var desc: TextView = convertView.findViewById(R.id.desc) as TextView
    internal var redDot: ReddotView = convertView.findViewById(R.id.red_dot) as ReddotView
    internal var listview: RecyclerView = convertView.findViewById(R.id.rv_find_item_signal) as RecyclerView
    internal var hideSplit: Boolean = false

    companion object {
        fun getConvertView(context: Context, parent: ViewGroup) =
            LayoutInflater.from(context).inflate(R.layout.find_list_item_single, parent, false)
    }

    /**
     * The height is applied only when an adapter is given; with a null adapter the list keeps
     * whatever adapter and height it already had.
     */
    fun setData(item: FindCard, hideSplit: Boolean, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?, height: Int) {
        this.data = item
        this.hideSplit = hideSplit

        if (adapter != null) {
            listview.adapter = adapter
            val p = listview.layoutParams
            p.height = height
            listview.layoutParams = p
        }

        updateUI()
    }

    fun setData(item: FindCard, hideSplit: Boolean) {
        setData(item, hideSplit, null, 0)
    }

    /**
     * Runs after the property initializers above, so listview is already found; the horizontal
     * layout manager is set once per holder.
     */
    init {
        val layoutManager = LinearLayoutManager(convertView.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        listview.layoutManager = layoutManager
    }

    fun updateUI() {
        // Needs data to be set first, because the card id is forced non-null.
        FindReddotPresenter.refreshRedDot(redDot, data?.id!!)
        title.text = data?.title
        desc.text = data?.desc
        // The branch depends on whether an adapter is attached, not on the card's contents.
        if (listview.adapter == null) {
            // 普通的item
            ImageLoader.loadImage2(icon, data?.icon)
            val p = icon.layoutParams
            p.width = DisplayUtils.dpToPx(convertView.context, 30f)
            p.height = DisplayUtils.dpToPx(convertView.context, 30f)
            icon.layoutParams = p
        } else {
            // 带横向列表的item
            val p = icon.layoutParams
            p.width = DisplayUtils.dpToPx(convertView.context, 3f)
            p.height = DisplayUtils.dpToPx(convertView.context, 15f)
            icon.layoutParams = p
            icon.setBackgroundColor(convertView.context.resources.getColor(R.color.c_1882ff))
        }
        // A new listener replaces the old one on every bind, and it reads data when clicked, so it
        // always uses the latest card.
        convertView.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                val params = HashMap<String, String>()
                params["title"] = data?.title!!
                com.umeng.analytics.MobclickAgent.onEvent(convertView.context, "FIND_ITEM_CLICK", params)
                PushHelper.openSchema(convertView.context, data?.schema)
                FindReddotPresenter.dismissReddot(redDot, data?.id!!)
            }
        })

        if (hideSplit) {
            vSplit.visibility = View.GONE
        } else {
            vSplit.visibility = View.VISIBLE
        }
    }

}
