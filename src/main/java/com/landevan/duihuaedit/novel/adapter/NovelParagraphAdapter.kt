/*
 * Shows a list of paragraph items as rows in a list widget, reusing inflated rows through a holder
 * kept in each view's tag. Each row shows the item's name rendered as HTML and its line count, and
 * tapping the edit label opens the item's edit schema through PushHelper. The list must be set
 * before the widget asks for the count, since getCount reads it without a null check.
 */
package com.landevan.duihuaedit.novel.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.jinri.millnovel.R
import com.prirenix.app000005.common.push.PushHelper
import com.landevan.duihuaedit.novel.dialog.NovelDialogInfo

import java.util.ArrayList

class NovelParagraphAdapter : BaseAdapter() {
    var list : ArrayList<NovelDialogInfo.ParagraphItem>? = null

    /**
     * Keeps the row's three TextViews so a recycled row skips the findViewById lookups.
     */
    open class ViewHolder {
        lateinit var tvName: TextView
        lateinit var tvDialogNum: TextView
        lateinit var tvEdit: TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder : ViewHolder
        // A null convertView means no row is free for reuse, so one is inflated and its holder
        // stored in the tag; otherwise the tag already holds that row's holder.
        val view = if(convertView == null){
            val v = LayoutInflater.from(parent!!.context).inflate(R.layout.item_novel_info_chapter,null)
            holder = ViewHolder()
            holder.tvName = v!!.findViewById(R.id.tv_chapter_name) as TextView
            holder.tvDialogNum = v.findViewById(R.id.tv_dialog_num) as TextView
            holder.tvEdit = v.findViewById(R.id.tv_edit) as TextView
            v.tag = holder
            v
        }else{
            holder = convertView.tag as ViewHolder
            convertView
        }

        val p = list!![position]
        holder.tvName.text = Html.fromHtml(p.name)
        holder.tvDialogNum.text = p.lines
        // The listener is replaced on every bind, so a reused row's edit label opens the schema of
        // the item now at this position.
        holder.tvEdit.setOnClickListener ({
            PushHelper.openSchema(parent!!.context,p.editSchema)
        })

        return view
    }

    /**
     * Returns null only for an empty list; otherwise it indexes the list directly.
     */
    override fun getItem(position: Int): Any? {
        return if(list!=null && list!!.size == 0 ){
            null
        } else{
            list!![position]
        }
    }

    /**
     * The row id is just its position, so row 3 gets id 3L.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list!!.size
    }
}
