/*
 * Fills one recommendation block on a novel's detail page with a title, up to three book entries
 * and an optional "more" link. The three views are looked up once in init. setData then takes the
 * entry of novel.rec at the given index, sets the title and passes the entry's items to
 * setThreeData. The more view is shown only when the entry has a moreSchema, and tapping it opens
 * that schema through PushHelper.
 */
package com.prirenix.app000005.noveldetail

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.book.BookInfo as Novel
import com.prirenix.app000005.book.SectionCard
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.widget.ThreeBookItemView

class NovelDetailSuggestHolder(convertView: View) {

    internal var titleView: TextView

    internal var threeItemView: ThreeBookItemView

    internal var moreView: TextView

    /**
     * Taken from the inflated view and kept for the click listener, which needs a context to open
     * the schema.
     */
    internal var context = convertView.context

    init {
        titleView = convertView.findViewById(R.id.tv_novel_detail_rec_title) as TextView
        threeItemView = convertView.findViewById(R.id.three_item_view) as ThreeBookItemView
        moreView = convertView.findViewById(R.id.tv_more) as TextView
    }

    fun setData(novel: Novel, index: Int) {
        // The index must lie within novel.rec, or this lookup throws.
        val novelRecItem = novel.rec[index]
        titleView.text = novelRecItem.title
        val items = novelRecItem.items
        setThreeData(items)
        // TextUtils.isEmpty is true for both null and zero-length text, so either one hides the
        // link.
        if(TextUtils.isEmpty(novelRecItem.moreSchema)) {
            moreView.visibility = View.GONE
        } else {
            moreView.visibility = View.VISIBLE
            // A new listener is set on each bind, so a reused holder opens the schema of the entry
            // it currently shows.
            moreView.setOnClickListener(object : OnNoRepeatClickListener() {

                override fun onNoRepeatClick(v: View) {
                    PushHelper.openSchema(context, novelRecItem.moreSchema)
                }
            })
        }
    }

    private fun setThreeData(mViewList: ArrayList<SectionCard.SectionItem>) {
        // Each slot is filled only when the list reaches it, and items past the third are ignored.
        // With two items, slots 1 and 2 are set and slot 3 keeps whatever clearItems left.
        threeItemView.clearItems()
        if (mViewList.size > 0) {
            val comicInfo = mViewList[0]
            val imgUrl = comicInfo.cover
            val href = comicInfo.link
            val title = comicInfo.name
            val text = comicInfo.reason
            threeItemView.setItem1(imgUrl, href, title, text, "")
            val brief = comicInfo.brief
            threeItemView.setComicHint1(brief)
        }

        if (mViewList.size > 1) {
            val comicInfo = mViewList[1]
            val imgUrl = comicInfo.cover
            val href = comicInfo.link
            val title = comicInfo.name
            val text = comicInfo.reason
            threeItemView.setItem2(imgUrl, href, title, text, "")
            val brief = comicInfo.brief
            threeItemView.setComicHint2(brief)
        }

        if (mViewList.size > 2) {
            val comicInfo = mViewList[2]
            val imgUrl = comicInfo.cover
            val href = comicInfo.link
            val title = comicInfo.name
            val text = comicInfo.reason
            threeItemView.setItem3(imgUrl, href, title, text, "")
            val brief = comicInfo.brief
            threeItemView.setComicHint3(brief)
        }
    }
}
