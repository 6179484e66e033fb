/*
 * Shows one person's comments in a pull-to-refresh XListView, driven by AllCommentPresenter
 * through the AllCommentView callbacks. onCreate reads type, title and personal_id from the
 * intent, gives the adapter the same commentList that getList returns, adds an empty-state view,
 * registers with the presenter and starts the first load. Refresh and load-more set refreshType to
 * "new" or "next" and call loadComments. The presenter reads its paging inputs back through the
 * getters and reports completion through stopRefresh or stopLoadMore, which clear the loading
 * flag.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ViewBinder
import com.prirenix.app000005.personalcenter.adapter.MineAllCommentAdapter
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject
import com.prirenix.app000005.personalcenter.impl.AllCommentPresenter
import com.prirenix.app000005.personalcenter.viewinterface.AllCommentView

class AllCommentActivity : BaseActivity(), XListView.IXListViewListener, AllCommentView {

    private var title: String = ""
    private var type: Int = 0

    /**
     * Drops a refresh or load-more while one is running. It is set in onRefresh and onLoadMore,
     * cleared only in stopRefresh and stopLoadMore, and left false by the first load from
     * onCreate.
     */
    private var loading: Boolean = false

    val listview: XListView by ViewBinder.bindView<XListView>(this, R.id.listview)
    val back: ImageButton by ViewBinder.bindView<ImageButton>(this, R.id.common_title_bar_left_button)
    val tvTitle: TextView by ViewBinder.bindView<TextView>(this, R.id.common_title_bar_title_text_view)

    /**
     * The same list object is handed to the adapter and returned by getList, so changes made
     * through getList appear after notifityDataChanged.
     */
    private var commentList = ArrayList<PersonalInfoObject.InFo>()

    var adapter: MineAllCommentAdapter = MineAllCommentAdapter()

    /**
     * Starts as "new", so the first load from onCreate is requested as a refresh.
     */
    private var refreshType: String = "new"
    private var personalId: String = ""

    private var presenter: AllCommentPresenter = AllCommentPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activty_comment_square)

        initIntentData()
        initView()
        adapter.setContext(this)
        adapter.setData(commentList)
        adapter.setType(type)
        listview.adapter = adapter

        // Added to the list's parent so XListView can show it in place of the list while the
        // adapter has no rows.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        (emptyView.findViewById(R.id.text) as TextView).text = "暂无内容"
        (listview.parent as ViewGroup).addView(emptyView)
        listview.emptyView = emptyView

        presenter.setCommentView(this)
        presenter.loadComments()
    }

    private fun initIntentData() {
        val intent = this.intent
        type = intent.getIntExtra("type", 0)
        // Both extras must be present, because these fields are non-null Strings and a missing
        // extra fails the assignment.
        title = intent.getStringExtra("title")
        personalId = intent.getStringExtra("personal_id")
    }

    private fun initView() {
        back.setOnClickListener { finish() }
        tvTitle.text = title
        listview.setXListViewListener(this)
    }

    override fun onRefresh() {
        if (loading) {
            return
        } else {
            loading = true
        }
        refreshType = "new"
        presenter.loadComments()
    }

    override fun onLoadMore() {
        if (loading) {
            return
        } else {
            loading = true
        }
        refreshType = "next"
        presenter.loadComments()

    }

    override fun getList(): ArrayList<PersonalInfoObject.InFo> {
        return commentList
    }

    override fun getRefreshType(): String {
        return refreshType
    }

    override fun stopRefresh() {
        loading = false
        listview.stopRefresh(true)
    }

    override fun stopLoadMore() {
        loading = false
        listview.stopLoadMore()
    }

    /**
     * Pull-up loading stays off until haveLoadMore turns it back on.
     */
    override fun noLoadMore() {
        listview.setPullLoadEnable(false)
    }

    override fun haveLoadMore() {
        listview.setPullLoadEnable(true)
    }

    override fun notifityDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Gives the paging cursor, which is the addTime of the last loaded comment. If the last
     * comment has addTime 1500, this returns "1500"; an empty list returns "0".
     */
    override fun getLastLoadParameter(): String {
        return if (commentList.size != 0) {
            commentList[commentList.size - 1].addTime.toString()
        } else {
            "0"
        }
    }

    override fun getType(): String {
        return type.toString()
    }

    override fun getPersonalId(): String {
        return personalId
    }
}
