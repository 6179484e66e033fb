/*
 * Shows a FindCard as a single MagicIndicator row, with one cell per card item holding an icon, a
 * title and a red dot. The init block attaches a CommonNavigator and sets the background and
 * padding. setData stores the card and calls updateUI, which installs a new adapter. The adapter
 * builds cells from the stored card. Tapping a cell logs an analytics event, opens the item's
 * schema and clears its red dot.
 */
package com.prirenix.app000005.find.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.widget.ReddotView
import com.prirenix.app000005.find.bean.FindCard
import com.prirenix.app000005.find.presenter.FindReddotPresenter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Describe: 发现页多项目
 */
class FindItemMultiIconHolder(internal var convertView: MagicIndicator) {

    /**
     * This is created from the indicator's context before the init block runs, so init can install
     * it as the navigator.
     */
    internal var commonNavigator = CommonNavigator(convertView.context)
    internal var data: FindCard? = null

    init {
        convertView.navigator = commonNavigator
        convertView.setBackgroundResource(R.color.c_ffffff)
        // Adds 10dp of padding above and below the row, converted to pixels for the device.
        convertView.setPadding(0, DisplayUtils.dpToPx(convertView.context, 10f), 0, DisplayUtils.dpToPx(convertView.context, 10f))
    }

    fun setData(item: FindCard) {
        this.data = item
        updateUI()
    }


    /**
     * Needs data and its items to be non-null, or the !! calls throw. With 4 or fewer items,
     * adjust mode splits the width evenly; for example, 3 items each take a third. With 5 or more
     * items the row scrolls and each cell is at least 80dp wide.
     */
    fun updateUI() {
        // 水平滑动形式
        commonNavigator.isAdjustMode = data?.items!!.size <= 4

        // Each call installs a fresh adapter, so the navigator rebuilds every cell from the
        // current card.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data?.items!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ItemView(context)
                titleView.minimumWidth = DisplayUtils.dpToPx(context, 80f)
                val item = data!!.items[index]
                titleView.setData(item)
                // The red dot's state is looked up by the item id, not by its position in the row.
                FindReddotPresenter.refreshRedDot(titleView.reddot!!, data!!.items[index].id)

                // The handler reads data!!.items[index] when the tap happens, so it uses whichever
                // card is stored at that moment.
                titleView.setOnClickListener {
                    val map = HashMap<String, String>()
                    map["title"] = data!!.items[index].title
                    com.umeng.analytics.MobclickAgent.onEvent(context, "FIND_ITEM_CLICK", map)

                    PushHelper.openSchema(context, data!!.items[index].schema)

                    FindReddotPresenter.dismissReddot(titleView.reddot!!, data!!.items[index].id)
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(0xffffff)
                return indicator
            }
        }
    }

    /**
     * All four selection callbacks are empty, so a cell looks the same whether or not it is
     * selected.
     */
    inner class ItemView : RelativeLayout, IPagerTitleView {

        var image: ImageView? = null
        var text: TextView? = null
        var reddot: ReddotView? = null

        constructor(context: Context) : super(context) {
            initUI()
        }

        constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
            initUI()
        }

        constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(context, attributes, defStyleAttr) {
            initUI()
        }

        /**
         * The layout is inflated straight into this view. Every constructor calls this method, so
         * image, text and reddot are set before setData or refreshRedDot use them.
         */
        fun initUI() {
            LayoutInflater.from(context).inflate(R.layout.find_list_item_multi_item, this, true)
            image = findViewById(R.id.iv_find_item_multi) as ImageView
            text = findViewById(R.id.tv_find_item_multi) as TextView
            reddot = findViewById(R.id.reddot_find_item_multi) as ReddotView
        }

        override fun onDeselected(index: Int, totalCount: Int) {
        }

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        }

        override fun onSelected(index: Int, totalCount: Int) {
        }

        fun setData(item: FindCard.CardItem) {
            ImageLoader.loadImage2(image, item.icon)
            text?.text = item.title
        }

    }

    companion object {
        /**
         * Returns a new, empty MagicIndicator, and that becomes the convertView passed to the
         * holder.
         */
        fun getConvertView(context: Context, parent: ViewGroup): MagicIndicator {
            return MagicIndicator(context)
        }
    }

}
