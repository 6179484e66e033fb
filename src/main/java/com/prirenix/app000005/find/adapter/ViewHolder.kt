/*
 * Looks up a rank image and three indexed TextView and LinearLayout pairs once from the given row
 * view, so callers can hold on to the references.
 */
package com.prirenix.app000005.find.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirenix.app000005.R

class ViewHolder(viewItem : View) {

    var ivRank = viewItem.findViewById(R.id.iv_rank) as ImageView

    /**
     * Suffixes 0 to 2 match ids tv_rank_0 to tv_rank_2. Each cast throws if the id is missing from
     * the view or is a different view type.
     */
    var tvRank0 = viewItem.findViewById(R.id.tv_rank_0) as TextView
    var tvRank1 = viewItem.findViewById(R.id.tv_rank_1) as TextView
    var tvRank2 = viewItem.findViewById(R.id.tv_rank_2) as TextView

    var llRank0 = viewItem.findViewById(R.id.ll_rank_0) as LinearLayout
    var llRank1 = viewItem.findViewById(R.id.ll_rank_1) as LinearLayout
    var llRank2 = viewItem.findViewById(R.id.ll_rank_2) as LinearLayout

}
