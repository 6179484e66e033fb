/*
 * Binds a list of FindCard.CardDupItem entries to RecyclerView rows that each show a cover image,
 * a title and an optional icon. setData copies the items into the adapter's own list and refreshes
 * it. Each holder records the layout padding its row was inflated with. onBindViewHolder loads the
 * cover through Sketch with one shared corner processor, shows the icon by item type, sets edge
 * padding on the first and last rows, and opens the item's schema on click.
 */
package com.prirenix.app000005.find.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.find.bean.FindCard
import me.panpf.sketch.Sketch
import me.panpf.sketch.SketchImageView
import me.panpf.sketch.process.RoundRectImageProcessor

class FindItemHotPicAdapter(internal var context: Context) : RecyclerView.Adapter<FindItemHotPicAdapter.MyViewHolder>() {
    internal var list = ArrayList<FindCard.CardDupItem>()
    /**
     * Built once in init and reused for every bound image, so all covers share the same corner
     * radii.
     */
    internal var processer: RoundRectImageProcessor

    init {
        // only the top corners are rounded
        val cornerRadius = DisplayUtils.dpToPx(context,3f).toFloat()
        processer = RoundRectImageProcessor(cornerRadius, cornerRadius, 0f, 0f)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        with(holder) {
            Sketch.with(context).a(list[position].pic, pic).a(processer).j()
            text.text = list[position].title
            // Only items whose type is exactly 4 show the icon; GONE rather than INVISIBLE frees
            // its space on other rows.
            if (list[position].type == 4) {
                gif.visibility = View.VISIBLE
            } else {
                gif.visibility = View.GONE
            }
            itemView.setOnClickListener {
                PushHelper.openSchema(context,list[position].schema)
                com.umeng.analytics.MobclickAgent.onEvent(context, "FIND_ITEM_OUTER_CLICK")
            }
            // With a single item, this branch wins, so that row gets 13dp left padding and no
            // right padding. First and last rows also lose any top and bottom padding from the
            // layout.
            if (position == 0) {
                itemView.setPadding(DisplayUtils.dpToPx(context, 13f), 0, 0, 0)
            }else if (position == (list.size -1)){
                itemView.setPadding(DisplayUtils.dpToPx(context, 10f), 0, DisplayUtils.dpToPx(context,13f), 0)
            } else {
                // Middle rows get back the padding captured when the holder was created. Without
                // this, a recycled view that was once first or last would keep that edge padding.
                itemView.setPadding(padLeft, padTop, padRight, padBottom)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.find_item_hotpic_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var pic = view.findViewById(R.id.hot_novels_novel_cover_image_view) as SketchImageView
        var text = view.findViewById(R.id.hot_novels_novel_name_text_view) as TextView
        var gif = view.findViewById(R.id.iv_find_item_gif_icon) as ImageView
        /**
         * Read at inflation time, before onBindViewHolder changes any padding, so these hold the
         * layout's own values.
         */
        val padLeft = view.paddingLeft
        val padTop = view.paddingTop
        val padRight = view.paddingRight
        val padBottom = view.paddingBottom
    }

    /**
     * Items are copied into the adapter's list, so later changes to the caller's list do not show
     * until setData runs again.
     */
    fun setData(list: ArrayList<FindCard.CardDupItem>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
}
