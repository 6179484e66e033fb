/*
 * Binds one book item into a half-width grid card. The constructor looks up every child view once,
 * and setData fills those views from a BookItem on each bind, along with visibility, top spacing,
 * card width and click handlers. Channel items (isChannel 1) show only the left type label and
 * hide the click count, author row and tags, while other items show them. Taps on a tag, the
 * author row or the card each open a schema string through PushHelper.openSchema.
 */
package com.landevan.duihuaedit.main.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jinri.millnovel.R
import com.prirenix.app000005.Application
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.landevan.duihuaedit.main.bean.BookItem as NovelObject
import me.panpf.sketch.request.DisplayOptions
import net.lucode.hackware.magicindicator.buildins.UIUtil

class MainViewHolder(itemView: View) : BaseViewHolder(itemView) {

    var rlContent: RelativeLayout? = null
    var ivNovel: DynamicHeightSketchImageView? = null
    var tvTypeDesc: TextView? = null
    var tvNovelName: TextView? = null
    var tvClickNum: TextView? = null
    var tvTypeDescLeft: TextView? = null
    var tvTag1: TextView? = null
    var tvTag2: TextView? = null
    var llAuthor: LinearLayout? = null
    var ciAuthorHead: CircleImageView? = null
    var tvAuthorName: TextView? = null
    var tvLatestChapter: TextView? = null

    init {
        // Each cast fails here, when the holder is built, if the layout lacks the id or holds a
        // different view class, so setData can dereference the fields with !!.
        ivNovel = itemView.findViewById(R.id.iv_novel) as DynamicHeightSketchImageView
        tvNovelName = itemView.findViewById (R.id.tv_novel_name) as TextView
        tvClickNum = itemView.findViewById( R.id.tv_click_num) as TextView
        tvTypeDesc = itemView.findViewById( R.id.tv_type_desc) as TextView
        tvTypeDescLeft = itemView.findViewById(R.id.tv_type_desc_left) as TextView
        rlContent = itemView.findViewById(R.id.rl_content) as RelativeLayout
        tvTag1 = itemView.findViewById(R.id.tv_tag1) as TextView
        tvTag2 = itemView.findViewById(R.id.tv_tag2) as TextView
        llAuthor = itemView.findViewById(R.id.ll_author) as LinearLayout
        ciAuthorHead = itemView.findViewById(R.id.ci_author_head) as CircleImageView
        tvAuthorName = itemView.findViewById(R.id.tv_author_name) as TextView
        tvLatestChapter = itemView.findViewById(R.id.tv_latest_chapter) as TextView
    }

    override fun setData(data: NovelObject, position: Int) {
        // Positions 0 and 1 get a 10 dp top margin and later positions get 3 dp. The existing
        // params must be RelativeLayout.LayoutParams or the cast throws, and assigning them back
        // is what applies the margin.
        var lp:ViewGroup.LayoutParams ?=  rlContent!!.layoutParams
        var mginLp= lp as RelativeLayout.LayoutParams
        mginLp.topMargin = UIUtil.dip2px(Application.getInstance(),if (position == 1 || position == 0) 10.0 else 3.0)
        rlContent!!.layoutParams = mginLp


        // Visibility is reset on every bind because holders are reused, so a card that last showed
        // a channel item must be switched back. tvTypeDesc stays hidden in both branches.
        if (data.isChannel == 1) {
            tvClickNum!!.visibility = View.GONE
            tvTypeDesc!!.visibility = View.GONE
            llAuthor!!.visibility = View.GONE
            tvTypeDescLeft!!.visibility = View.VISIBLE
            tvTag1!!.visibility = View.GONE
            tvTag2!!.visibility = View.GONE
        } else {
            tvClickNum!!.visibility = View.VISIBLE
            tvTypeDesc!!.visibility = View.GONE
            llAuthor!!.visibility = View.VISIBLE
            tvTypeDescLeft!!.visibility = View.GONE
            tvTag1!!.visibility = View.VISIBLE
            tvTag2!!.visibility = View.VISIBLE
        }

        // The author listener, picture and name are set even for channel items, where the author
        // row is hidden.
        llAuthor!!.setOnClickListener { PushHelper.openSchema(itemView.context, data.authorSchema) }
        ImageLoader.loadImage2(ciAuthorHead, data.authorPic, R.drawable.default_user_head_view)
        tvAuthorName!!.text = data.author

        // This runs after the channel branch, so channel items (isChannel 1) keep tvTag1 and
        // tvTag2 hidden whatever tags they carry.
        if (data.isChannel == 1 || data.tags == null || data.tags!!.size <= 0) {
            tvTag1!!.visibility = View.GONE
            tvTag2!!.visibility = View.GONE
        } else {

            // Inside this branch there is at least one tag, so tvTag1 shows. tvTag2 needs a second
            // one. For example, one tag shows tags[0].tagName and hides tvTag2.
            if (data.tags!!.size > 0) {
                tvTag1!!.visibility = View.VISIBLE
                tvTag1!!.text = data.tags!![0].tagName
                // The listener reads data.tags when clicked, not when bound.
                tvTag1!!.setOnClickListener { PushHelper.openSchema(itemView.context, data.tags!![0].tagSchema) }
            } else {
                tvTag1!!.visibility = View.GONE
            }

            if (data.tags!!.size > 1) {
                tvTag2!!.visibility = View.VISIBLE
                tvTag2!!.text = data.tags!![1].tagName
                tvTag2!!.setOnClickListener { PushHelper.openSchema(itemView.context, data.tags!![1].tagSchema) }
            } else {
                tvTag2!!.visibility = View.GONE

            }
        }


        // Options are built fresh and set on the view before displayImage below, so that load uses
        // them.
        var options= DisplayOptions()
        options.a(R.drawable.icon_book_default)
        options.b(R.drawable.icon_book_default)
        options.b(true)
        ivNovel!!.setOptions(options)



        val small= data?.cover?.small

        small.let {
            // default cover ratio when the size is unknown
            var homeRatio = 1.3297872340425532
            // The ratio is height divided by width. For example, a cover 300 wide and 400 high
            // gives 400 / 300 ≈ 1.333. The zero checks stop the double division from yielding
            // Infinity or NaN.
            if (small?.height != 0 && small?.width != 0){
                homeRatio = small!!.height.toDouble() / small.width
            }
            ivNovel!!.setHeightRatio(homeRatio)
        }

        ivNovel!!.displayImage(data?.cover!!.small!!.url)
        tvNovelName!!.text = data.name

        // The count is converted to a String because setText with an Int would be read as a string
        // resource id.
        tvClickNum!!.setText(data.readNum.toString())

        tvTypeDesc!!.text = data.typeDesc
        tvTypeDescLeft!!.text = data.typeDesc

        // TextUtils.isEmpty treats both null and "" as empty, hiding the row in either case.
        if (TextUtils.isEmpty(data.latestChapter)) {
            tvLatestChapter!!.visibility = View.GONE
        } else {
            tvLatestChapter!!.visibility = View.VISIBLE
            tvLatestChapter!!.text = data.latestChapter
        }
        // The card width is half of the screen width minus 14 dp. On a 1080 px screen at density
        // 3, (1080 − 42) / 2 = 519 px. Integer division drops an odd pixel.
        var  itemWidth =  (DisplayUtils.getScreenWidth(Application.getInstance()) - UIUtil.dip2px(Application.getInstance(), 14.0)) / 2
        itemView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                  width = itemWidth
                })



        // The listener is replaced on each bind, so a reused card opens the current item's schema.
        itemView.setOnClickListener { PushHelper.openSchema(itemView.context, data.schema) }
    }
}
