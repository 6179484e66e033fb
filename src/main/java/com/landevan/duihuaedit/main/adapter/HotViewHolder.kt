/*
 * Binds one book item to a list cell whose width is half the screen less 14dp. It sets the top
 * margin by position, loads the small cover at a height set by its aspect ratio, and opens the
 * item's schema on tap. setData uses the views looked up once in init.
 */
package com.landevan.duihuaedit.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jinri.millnovel.R
import com.prirenix.app000005.Application
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.landevan.duihuaedit.main.bean.BookItem as NovelObject
import me.panpf.sketch.request.DisplayOptions
import net.lucode.hackware.magicindicator.buildins.UIUtil

class HotViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var rlContent: RelativeLayout?=null
    var ivNovel: DynamicHeightSketchImageView?=null
    init {
        // The layout must contain both ids, or these casts throw when the holder is built.
        ivNovel=itemView.findViewById(R.id.iv_novel) as DynamicHeightSketchImageView
        rlContent=itemView.findViewById(R.id.rl_content) as RelativeLayout
    }

    override fun setData(data: NovelObject, position: Int) {


        //首行两个位置的上间距与后面的不一样
        var layoutParams=rlContent!!.layoutParams as RelativeLayout.LayoutParams
        // Positions 0 and 1 get 10dp; position 2 onward gets 3dp.
        layoutParams.topMargin= UIUtil.dip2px(Application.getInstance() as Context,
            if (position<=1)
                10.toDouble()
            else
                3.toDouble()
        )
        // Assigning the params back makes the view lay out again with the new margin.
        rlContent!!.layoutParams =
            layoutParams


        var displayOptions = DisplayOptions()
        displayOptions.a(R.drawable.icon_book_default)
        displayOptions!!.b(R.drawable.icon_book_default)
        displayOptions.b(true)
        ivNovel!!.setOptions(displayOptions)
        //宽高比取封面小图的尺寸，尺寸为0时用默认比例
        val newHeightRatio =
            if (data.cover?.small?.height==0)
                1.3297872340425532
            else if(data.cover?.small?.width==0)
                1.3297872340425532
            else data.cover!!.small!!.height.toDouble()/data.cover!!.small!!.width
        ivNovel!!.setHeightRatio(newHeightRatio)
        ivNovel!!.displayImage(data.cover!!.small!!.url) //小图

        val params: ViewGroup.LayoutParams=ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // At a density of 3 on a 1080px screen, 14dp is 42px, so the width is (1080-42)/2 = 519px.
        params.width=(DisplayUtils.getScreenWidth(Application.getInstance() as Context)- UIUtil.dip2px(Application.getInstance() as Context,14.toDouble()))/2
        itemView.layoutParams=params
        itemView.setOnClickListener(View.OnClickListener{
            PushHelper.openSchema(itemView.context,data.schema)
        })

    }
}
