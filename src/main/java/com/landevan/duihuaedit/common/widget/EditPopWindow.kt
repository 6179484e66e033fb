/*
 * Builds a popup from the pop_edit layout, sized to wrap its content, with four text actions that
 * forward taps to a caller-supplied EditListener. The constructor inflates the view and wires
 * every click handler once. The caller then assigns editListener and shows the popup with the
 * inherited PopupWindow methods. Tapping the rl container dismisses the popup without calling the
 * listener.
 */
package com.landevan.duihuaedit.common.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.jinri.millnovel.R

class EditPopWindow(context: Context) : PopupWindow() {
    var tvEdit: TextView? = null
    var tvShangCha: TextView? = null
    var tvXiaCha: TextView? = null
    var tvDeletd: TextView? = null
    var rl: RelativeLayout? = null
    /**
     * Must be assigned before any action is tapped, because each handler dereferences it with !!,
     * so a tap while it is still null throws.
     */
    var editListener: EditListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_edit, null)
        setContentView(view)
        width = RadioGroup.LayoutParams.WRAP_CONTENT
        height = RadioGroup.LayoutParams.WRAP_CONTENT
        tvEdit = view.findViewById<android.view.View>(R.id.tv_edit) as TextView
        tvShangCha = view.findViewById<android.view.View>(R.id.tv_shangcha) as TextView
        tvXiaCha = view.findViewById<android.view.View>(R.id.tv_xiacha) as TextView
        tvDeletd = view.findViewById<android.view.View>(R.id.tv_delete) as TextView
        rl = view.findViewById<android.view.View>(R.id.rl) as RelativeLayout
        // Tapping the background closes the popup
        rl!!.setOnClickListener {
            dismiss()
        }
        tvEdit!!.setOnClickListener {
            editListener!!.edit()
        }
        tvShangCha!!.setOnClickListener {
            editListener!!.shangCha()
        }
        tvXiaCha!!.setOnClickListener {
            editListener!!.xiaCha()
        }
        tvDeletd!!.setOnClickListener {
            editListener!!.delete()
        }
    }


    /**
     * One callback per action text; the popup stays open after each of them.
     */
    interface EditListener {
        fun edit()
        fun shangCha()
        fun xiaCha()
        fun delete()
    }

}
