/*
 * Hosts a two-tab weekly/monthly ranking screen: two WeekMonthFragement pages in a ViewPager, with
 * a MagicIndicator tab bar linked to it. Intent extras supply the title (showName), the
 * sellOrUpdate value forwarded to both fragments, and type, where "2" opens on the month tab.
 * initData must run before initViews, because the views read tabTitles, fragments and showName.
 * The pager adapter must also be set before onCreate changes currentItem.
 */
package com.prirenix.app000005.find

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.find.adapter.SellUpdatePageAdapter
import com.prirenix.app000005.find.fragment.WeekMonthFragement
import java.util.ArrayList
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 周榜/月榜切换
 */
class SellUpdateActivity : BaseActivity() {
    /**
     * Tab labels; index 0 is week and 1 is month, matching the order of fragments.
     */
    private var tabTitles = ArrayList<String>()
    private var fragments = ArrayList<BaseFragment>()
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: SellUpdatePageAdapter
    /**
     * These three are filled from intent extras in initData, falling back to an empty string when
     * an extra is missing, so they are initialised before initViews reads them.
     */
    private lateinit var showName:String
    private lateinit var from:String
    private lateinit var type:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sell_update)
        initData()
        initViews()
        // Any type other than "2", including a missing one, leaves the pager on the week tab at
        // index 0.
        if ("2" == type) {
            viewPager.currentItem = 1
        }
    }

    private fun initData() {
        // 实例化标题列表
        tabTitles.add("周榜")
        tabTitles.add("月榜")
        showName = intent.getStringExtra("showName")?:""
        from = intent.getStringExtra("sellOrUpdate")?:""
        type = intent.getStringExtra("type")?:""
        // 实例化Fragment列表
        val weekFragement = WeekMonthFragement()
        val bm1 = Bundle()
        // weekOrMonth tells each fragment which ranking it shows; both fragments receive the same
        // sellOrUpdate value.
        bm1.putString("weekOrMonth", WEEK)
        bm1.putString("sellOrUpdate", from)
        weekFragement.arguments = bm1

        val monthFragement = WeekMonthFragement()
        val bm2 = Bundle()
        bm2.putString("weekOrMonth", MONTH)
        bm2.putString("sellOrUpdate", from)
        monthFragement.arguments = bm2
        // The order of adding fixes the page index: week at 0, month at 1.
        fragments.add(weekFragement)
        fragments.add(monthFragement)
    }

    private fun initViews() {
        val titleText = findViewById(R.id.common_title_bar_title_text_view) as TextView
        titleText.text = showName

        findViewById<android.view.View>(R.id.common_title_bar_left_button).setOnClickListener { finish() }

        // 页面容器
        viewPager = findViewById(R.id.view_pager) as ViewPager

        // 标签式导航栏
        magicIndicator = findViewById(R.id.tab_layout) as MagicIndicator

        // 实例化FragmentPagerAdapter
        adapter = SellUpdatePageAdapter(supportFragmentManager)
        // 为FragmentPagerAdapter设置数据
        adapter.setTabTitles(tabTitles)
        adapter.setFragments(fragments)
        // 为ViewPager设置FragmentPagerAdapter
        viewPager.adapter = adapter
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the full width instead of letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Hard-coded to 2; it must match the sizes of tabTitles and fragments, or
                // getTitleView would index past the list.
                return 2
            }
            // 下面两个方法决定生成什么指示器

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.setText(tabTitles[index])
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.c_666666)) // 设置普通未选中颜色
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.c_1882ff)) // 设置选中颜色
                // Tapping a title switches the pager to that page; the indicator then follows
                // through the ViewPagerHelper binding.
                simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // The indicator line uses the same blue as the selected title.
                linePagerIndicator.setColors(resources.getColor(R.color.c_1882ff))
                return linePagerIndicator
            }
        }
        // The navigator is installed before ViewPagerHelper.bind links page scroll and selection
        // events from viewPager to the indicator.
        magicIndicator.navigator = commonNavigator
        // 将viewpager和MagicIndicator指示起进行关联
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    companion object {
        /**
         * These values are passed as the weekOrMonth argument to the two fragments.
         */
        var WEEK = "week"
        var MONTH = "month"
    }
}
