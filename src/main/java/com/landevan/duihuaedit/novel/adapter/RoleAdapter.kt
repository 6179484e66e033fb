/*
 * Binds a list of roles to item_role rows in a RecyclerView and passes row taps and long presses
 * to optional listeners. The adapter itself is the click listener for every row. onBindViewHolder
 * writes the row's position into itemView.tag, and both click paths read that tag back to report
 * the position. If no listener is registered, the taps do nothing.
 */
package com.landevan.duihuaedit.novel.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jinri.millnovel.R
import com.landevan.duihuaedit.novel.bean.DuiHuaObject

import java.util.ArrayList

class RoleAdapter : RecyclerView.Adapter<RoleViewHolder>(), View.OnClickListener{
    var list : ArrayList<DuiHuaObject.Role>? = null

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemLongClickListener: OnItemLongClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        // One shared click handler serves every row, so the position has to come from the view's
        // tag rather than a captured variable.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_role, null)
        view.setOnClickListener(this)
        view.setOnLongClickListener {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener?.onItemLongClick(it!!, it.tag as Int)
            }
            // Returns true even when no listener is set, so a long press is always consumed and no
            // ordinary click follows it.
            true
        }
        return RoleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RoleViewHolder, position: Int) {
        val info = list!![position]
        holder!!.setRole(info)
        // The tag is refreshed on each bind, so a recycled view reports the position it shows now.
        holder.itemView.tag = position

    }


    override fun getItemCount(): Int {
        // Reports 0 for both a null list and an empty list, so onBindViewHolder is not called
        // until the list has items.
        return if(list==null || list!!.size == 0 ){
            0
        } else{
            list!!.size
        }
    }


    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }


    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        this.mOnItemLongClickListener = listener
    }

    /**
     * The tag read here is the Int position stored in onBindViewHolder.
     */
    override fun onClick(v: View?) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener?.onItemClick(v!!, v.tag as Int)
        }
    }

}
