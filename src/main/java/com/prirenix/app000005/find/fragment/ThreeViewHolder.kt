/*
 * Caches the twelve child views of a three-slot row (left, middle, right) so callers can fill each
 * slot without repeated lookups; every reference is bound once in the constructor.
 */
package com.prirenix.app000005.find.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.widget.ReddotView

/**
 * Holds direct references, so one instance stays tied to the convertView it was built from and
 * should only be reused with that view.
 */
class ThreeViewHolder constructor(convertView: View) {

    lateinit var rlLeft: RelativeLayout
    lateinit var iconLeft: ImageView
    lateinit var titleLeft: TextView

    lateinit var rlRight: RelativeLayout
    lateinit var iconRight: ImageView
    lateinit var titleRight: TextView

    lateinit var rlMiddle: RelativeLayout
    lateinit var iconMiddle: ImageView
    lateinit var titleMiddle: TextView

    /**
     * These are looked up like the slot views; which slot each dot sits beside is set by the
     * layout, not here.
     */
    lateinit var redDot1: ReddotView
    lateinit var redDot2: ReddotView
    lateinit var redDot3: ReddotView

    /**
     * Each lookup is cast to a non-null type, so convertView must contain all twelve ids with
     * matching view types or construction throws.
     */
    init {
        rlLeft = convertView.findViewById<View>(R.id.rl_find_item_three_left) as RelativeLayout
        iconLeft = convertView.findViewById<View>(R.id.iv_find_item_three_left) as ImageView
        titleLeft = convertView.findViewById<View>(R.id.tv_find_item_three_left) as TextView
        rlRight = convertView.findViewById<View>(R.id.rl_find_item_three_right) as RelativeLayout
        iconRight = convertView.findViewById<View>(R.id.iv_find_item_three_right) as ImageView
        titleRight = convertView.findViewById<View>(R.id.tv_find_item_three_right) as TextView
        redDot1 = convertView.findViewById<View>(R.id.red_dot1) as ReddotView
        redDot2 = convertView.findViewById<View>(R.id.red_dot2) as ReddotView
        redDot3 = convertView.findViewById<View>(R.id.red_dot3) as ReddotView
        rlMiddle = convertView.findViewById<View>(R.id.rl_find_item_three_middle) as RelativeLayout
        iconMiddle = convertView.findViewById<View>(R.id.iv_find_item_three_middle) as ImageView
        titleMiddle = convertView.findViewById<View>(R.id.tv_find_item_three_middle) as TextView
    }

}
