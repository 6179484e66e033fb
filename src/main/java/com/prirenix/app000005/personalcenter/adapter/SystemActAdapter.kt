/*
 * Binds message items to list rows showing the content, formatted time, novel name and avatar, and
 * greys a row's text once its message is marked read. setItems must run before the list view asks
 * for rows, because getCount and getView read the stored list. Tapping a row opens the item's
 * schema, saves a read key for it, and refreshes every row. Tapping the avatar opens the user home
 * schema.
 */
package com.prirenix.app000005.personalcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.TextUtil
import com.prirenix.app000005.common.widget.roundedimageview.RoundedImageView
import com.prirenix.app000005.personalcenter.api.MessageItem
import com.prirenix.app000005.personalcenter.SystemMessageHelper

class SystemActAdapter(private var context: Context) : BaseAdapter() {
    private lateinit var list: ArrayList<MessageItem>

    /**
     * Keeps the given list itself rather than a copy, and does not refresh the view, so callers
     * call notifyDataSetChanged after replacing it.
     */
    fun setItems(list: ArrayList<MessageItem>) {
        this.list = list
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val holder: ViewHolder
        // Rows are recycled: a view is inflated only when none is passed in, and its ViewHolder
        // rides in the tag so later binds skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_system_act, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val item = list[position]
        try {
            holder.tvTitle.text = item.content
            holder.tvTime.text = TextUtil.formatSysMsgDate(item.ctime)
            // Hides the divider only under the last row, so with 5 items only position 4 gets
            // INVISIBLE; the else branch restores VISIBLE on recycled rows.
            if (position == list.size - 1) {
                holder.line.visibility = View.INVISIBLE
            } else {
                holder.line.visibility = View.VISIBLE
            }
            holder.tvNovelName.text = item.novelName
            ImageLoader.loadImage2(holder.riPhoto, item.pic, R.drawable.default_user_head_view)
            // Listeners are set again on every bind so a recycled row acts on its current item,
            // not the one it showed before.
            holder.riPhoto.setOnClickListener(object : OnNoRepeatClickListener() {
                override fun onNoRepeatClick(v: View?) {
                    PushHelper.openSchema(context, item.userHomeSchema)
                }
            })
            // Read state is tracked per user and message
            val key: String = SessionManager.getInstance().getUid() + "_" + item.messageId
            // Both branches set colors because a recycled row may still carry the previous item's
            // read or unread colors.
            if (SystemMessageHelper.checkReaded(key)) {
                holder.tvTitle.setTextColor(context.resources.getColor(R.color.c_999999))
                holder.tvNovelName.setTextColor(context.resources.getColor(R.color.c_999999))
            } else {
                holder.tvTitle.setTextColor(context.resources.getColor(R.color.c_333333))
                holder.tvNovelName.setTextColor(context.resources.getColor(R.color.c_666666))
            }
            view!!.setOnClickListener {
                PushHelper.openSchema(context, item.schema)
                SystemMessageHelper.saveReadedId(key)
                // Rebinding every row makes the tapped row switch to the read colors at once.
                this@SystemActAdapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
        return view
    }

    /**
     * Returns null when the list is empty instead of indexing into it.
     */
    public override fun getItem(position: Int): Any? {
        if (list != null && list.size != 0) {
            return list[position]
        }
        return null
    }

    /**
     * The row position doubles as the item id.
     */
    public override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reports 0 rows for an empty list, so no rows are requested.
     */
    public override fun getCount(): Int {
        if (list != null && list.size != 0) {
            return list.size
        }
        return 0
    }

    /**
     * The no-arg constructor leaves every view unset, so only the constructor taking a row view
     * gives a holder getView can bind.
     */
    open class ViewHolder() {
        lateinit var tvTitle: TextView
        lateinit var tvNovelName: TextView
        lateinit var tvTime: TextView
        lateinit var line: View
        lateinit var riPhoto: RoundedImageView

        constructor(view: View) : this() {
            tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
            tvNovelName = view.findViewById<View>(R.id.tv_novel_name) as TextView
            tvTime = view.findViewById<View>(R.id.tv_time) as TextView
            line = view.findViewById<View>(R.id.line)
            riPhoto = view.findViewById<View>(R.id.ri_photo) as RoundedImageView
        }
    }
}
