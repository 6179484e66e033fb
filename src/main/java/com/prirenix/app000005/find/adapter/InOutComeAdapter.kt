/*
 * Binds a list of book records to rows of a list view, with one row per record. getCount and
 * getItem read the list field, and treat both a null list and an empty list as having no rows.
 * getView inflates a row layout only when no recycled row is passed in. It caches the row's child
 * views in a ViewHolder stored as the row's tag. It then fills in the cover image, the name and
 * three text fields, which setText renders as HTML.
 */
package com.prirenix.app000005.find.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.prirenix.app000005.R
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.personalcenter.api.PagedList

import java.util.ArrayList

class InOutComeAdapter : BaseAdapter {
    /**
     * Both null and empty give zero rows, so row building never starts without data.
     */
    var list: ArrayList<PagedList.BookRecord>? = null
    /**
     * Must be set before the first getView call, because inflating a new row uses it.
     */
    var context: Context? = null


    override fun getView(position: Int, convertView: View?, p2: ViewGroup?): View? {
        val holder: ViewHolder?
        var view:View? = null;
        // A fresh row is inflated and its views are looked up once. The holder kept in the tag
        // lets recycled rows skip the findViewById calls.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_in_out_come, null);
            holder = ViewHolder()
            holder.ivBookPhoto = view.findViewById<View>(R.id.novel_img) as ImageView;
            holder.tvBookName = view.findViewById<View>(R.id.tv_book_name) as TextView;
            holder.tvTime = view.findViewById<View>(R.id.tv_time) as TextView;
            holder.tvInComeNum = view.findViewById<View>(R.id.tv_in_out_num) as TextView;
            holder.tvInComeDes = view.findViewById<View>(R.id.tv_in_out_come_label) as TextView;
            view.setTag(holder);
        } else {
            // A recycled row always carries the holder attached when it was first inflated.
            holder = convertView.tag as ViewHolder;
            view = convertView;
        }
        val data = getItem(position)as PagedList.BookRecord;
        // A null or empty pic shows the placeholder without calling the loader. The loader gets
        // the same placeholder for the other case.
        if (TextUtils.isEmpty(data.pic)) {
            holder.ivBookPhoto.setImageResource(R.drawable.common_image_not_loaded_70_90);
        } else {
            ImageLoader.loadImage2(holder.ivBookPhoto, data.pic, R.drawable.common_image_not_loaded_70_90);
        }
        holder.tvBookName.text = data.novelName

        // These fields may carry HTML markup, which setText renders as styled text.
        setText(holder.tvInComeNum, data.textNum)
        setText(holder.tvInComeDes, data.textChar)
        setText(holder.tvTime, data.textTime)
        return view;
    }

    open class ViewHolder{
        lateinit var ivBookPhoto:ImageView ;
        lateinit var tvBookName:TextView ;
        lateinit var tvTime:TextView ;
        lateinit var tvInComeNum:TextView;
        lateinit var tvInComeDes:TextView ;
    }

    constructor()  {
    }

    /** Shows the text as HTML, or clears the view when the text is empty. */
    fun setText(textView:TextView ,  text:String){
        if (TextUtils.isEmpty(text)){
            textView.text = ""
        }else
        textView.text = Html.fromHtml(text);

    }

    override fun getItem(position: Int): Any? {
        // When the list has records, the position is used as an index directly, so it must be
        // below the list's size.
        return if (null == list || 0 == list!!.size) null else list!!.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The id follows the row index, not the record, so it shifts when records move.
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (null == list || 0 == list!!.size) 0 else list!!.size
    }
}
