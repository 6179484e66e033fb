/*
 * Shows a ranked list of BookInfo in an Android list widget, one row per book. Call setList before
 * the adapter is queried, because getCount, getItem and getView all read the lateinit list.
 * getView reuses recycled rows through a ViewHolder kept in the view tag. It then styles the rank
 * badge by position and shows either the update time or the read count, depending on `from`.
 * Tapping a row logs an analytics event tagged with `from` and opens the book's schema through
 * PushHelper.
 */
package com.prirenix.app000005.find.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.book.BookInfo
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.TextUtil
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

class WeekMonthAdapter(private var context : Context, private var from : String) : BaseAdapter() {
    open class ViewHolder{
        lateinit var tvNum : TextView
        lateinit var ivBook : ImageView
        lateinit var tvBookName : TextView
        lateinit var tvTag : TextView
        lateinit var tvAuthor : TextView
        lateinit var tvUpdate : TextView
        lateinit var tvTime : TextView
        lateinit var tvClick : TextView
    }

    /**
     * Reading this before setList throws UninitializedPropertyAccessException. setList stores the
     * caller's list reference, so later changes by the caller show up on the next getCount or
     * getView.
     */
    private lateinit var list : ArrayList<BookInfo>
    fun setList(list : ArrayList<BookInfo>){
        this.list = list
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {

        var view : View
        var viewHolder : ViewHolder
        // A row is inflated only when no recycled view is passed in; the holder caches the eight
        // view lookups so recycled rows skip findViewById.
        if(null == convertView){
            view = LayoutInflater.from(context).inflate(R.layout.item_sell_well_update, null)
            viewHolder = ViewHolder()
            viewHolder.tvNum = view.findViewById(R.id.tv_num) as TextView
            viewHolder.ivBook = view.findViewById(R.id.im_book) as ImageView
            viewHolder.tvBookName = view.findViewById(R.id.tv_book_name) as TextView
            viewHolder.tvTag = view.findViewById(R.id.tv_tag) as TextView
            viewHolder.tvAuthor = view.findViewById(R.id.tv_author) as TextView
            viewHolder.tvUpdate = view.findViewById(R.id.tv_update) as TextView
            viewHolder.tvTime = view.findViewById(R.id.tv_time) as TextView
            viewHolder.tvClick = view.findViewById(R.id.tv_click_num) as TextView
            view.tag = viewHolder
        }else{
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        val book = list[position]
        if(null != book){
            // Rows 1 to 3 get a colored oval with white text. Every other row must clear the
            // background and reset the gray color, because a recycled view may still carry a
            // top-three style.
            if(position == 0){
                viewHolder.tvNum.setBackgroundResource(R.drawable.read_oval)
                viewHolder.tvNum.setTextColor(context.resources.getColor(R.color.c_ffffff))
            }else if(position == 1){
                viewHolder.tvNum.setBackgroundResource(R.drawable.yellow_oval)
                viewHolder.tvNum.setTextColor(context.resources.getColor(R.color.c_ffffff))
            }else if(position == 2){
                viewHolder.tvNum.setBackgroundResource(R.drawable.gray_oval)
                viewHolder.tvNum.setTextColor(context.resources.getColor(R.color.c_ffffff))
            }else{
                viewHolder.tvNum.setBackgroundDrawable(null)
                viewHolder.tvNum.setTextColor(context.resources.getColor(R.color.c_999999))
            }
            // Position is zero-based, so the first row shows "1".
            viewHolder.tvNum.text = "${(position + 1)}"
            ImageLoader.loadImage2(viewHolder.ivBook, book.pic, R.drawable.common_image_not_loaded_70_90)

            viewHolder.tvBookName.text = book.novelName
            viewHolder.tvTag.text = book.tagName
            viewHolder.tvAuthor.text = book.authorName
            val paragraph = book.newestParagraph
            if(null != paragraph ){
                viewHolder.tvUpdate.text = "更新至:${paragraph.title}"
                val format = SimpleDateFormat("MM-dd HH:mm")
                // updateTime is multiplied by 1000, so it is read as seconds; for example, 1000
                // becomes 1,000,000 ms. It is formatted as month-day hour:minute in the default
                // time zone.
                viewHolder.tvTime.text = format.format(paragraph.updateTime * 1000)
            }else{
                // Both fields are reset here so a recycled row does not keep the previous book's
                // update text or time.
                viewHolder.tvUpdate.text = "更新至:"
                viewHolder.tvTime.text = ""
            }
            viewHolder.tvClick.text = TextUtil.formatReadCount(book.readNum)

            // The "sell" and "update" lists show the update time in blue; any other value hides
            // the time and shows the read count instead.
            if(from == "sell" || from == "update"){
                viewHolder.tvTime.visibility = View.VISIBLE
                viewHolder.tvClick.visibility = View.GONE
                viewHolder.tvUpdate.setTextColor(context.resources.getColor(R.color.c_1882ff))
            }else{
                viewHolder.tvTime.visibility = View.GONE
                viewHolder.tvClick.visibility = View.VISIBLE
                viewHolder.tvUpdate.setTextColor(context.resources.getColor(R.color.c_666666))
            }

            //监听
            view.setOnClickListener {
                // Each bind replaces the row's listener, so a click uses the book now shown in
                // that row, not the one first bound to the recycled view.
                val par = HashMap<String, String>()
                par.put("NAME", from)
                MobclickAgent.onEvent(context, "BILLBOARD_BOOK_DETAIL", par)
                PushHelper.openSchema(context, book.schema)
            }
        }
        return view
    }

    override fun getItem(position: Int): Any? {
        // An empty list yields null; for a non-empty list, an out-of-range position throws.
        if( list.size != 0){
            return list[position]
        }
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // Both branches return list.size, so an empty list gives 0 either way.
        if(list.size != 0){
            return list.size
        }
        return 0
    }
}
