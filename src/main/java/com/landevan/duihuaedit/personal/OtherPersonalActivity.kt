/*
 * Shows an author's profile page as a two-column staggered grid. The first page loads on creation
 * and on pull-to-refresh, and further pages load when the user scrolls down to the last item. The
 * refresh flag is set before a load starts and cleared in that request's onFinish, and onRefresh
 * and the scroll listener start no new load while it is set. getData replaces the shared data,
 * while getMoreData appends to its book list, using the last book's dnovelId as the cursor.
 * firstCome decides whether a failed load shows the reload view.
 */
package com.landevan.duihuaedit.personal

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.jinri.millnovel.R
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.ViewBinder
import com.landevan.duihuaedit.common.widget.LoadFailView
import com.landevan.duihuaedit.personal.bean.UserProfile
import com.landevan.duihuaedit.personal.adapter.OtherPersonAdapter
import platform.http.callback.UploadCallback
import platform.http.response.HttpResponse

class OtherPersonalActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    private val recylerview: RecyclerView by ViewBinder.bind(this, R.id.recylerview)
    private val iv_back: View by ViewBinder.bind(this, R.id.iv_back)
    var adapter: OtherPersonAdapter = OtherPersonAdapter()
    private val swipeRefreshLayout: SwipeRefreshLayout by ViewBinder.bind(this, R.id.swipRefresh)
    /**
     * Read from the "authorId" intent extra in onCreate and sent as the "author" query parameter
     * by both loads.
     */
    var authorId: String = ""
    /**
     * True when the latest response held at least one book; the scroll listener only asks for more
     * while it holds.
     */
    private var hasMore = false
    private var data: UserProfile? = null

    /**
     * 是否正在加载
     */
    private var refresh = false

    /**
     * 加载失败时是否显示重新加载视图
     */
    var firstCome = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_person)
        initView()
        authorId = intent.getStringExtra("authorId")
        refresh = true
        getData()
    }

    fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recylerview.setLayoutManager(layoutManager)
        recylerview.setPadding(0, 0, 0, 0)
        // data is still null at this point; the adapter receives the profile once getData
        // succeeds.
        adapter.setData(data)
        recylerview.setAdapter(adapter)
        recylerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var scrollingDown = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!refresh) {
                    val layoutManager: StaggeredGridLayoutManager = recyclerView!!.getLayoutManager() as StaggeredGridLayoutManager
                    val totalItemCount: Int
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val into = IntArray(layoutManager.spanCount)
                        // One position is filled per span, so the largest is the lowest visible
                        // item; for example [8, 9] gives 9, which matches a total of 10 items.
                        val lastVisibleItem = getMaxElem(layoutManager.findLastVisibleItemPositions(into))
                        totalItemCount = layoutManager.getItemCount()

                        //最后一个可见项Position 等于 列表总数 - 1
                        if (lastVisibleItem == totalItemCount - 1 && scrollingDown) {
                            // At the bottom with no more pages, the toast shows on every idle stop
                            // that follows a downward scroll.
                            if (hasMore) {
                                refresh = true
                                getMoreData()
                            } else {
                                ToastUtils.show("暂无更多")
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the latest delta counts, so a load fires only if the last movement before
                // going idle was downward.
                scrollingDown = dy > 0
            }
        })
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(100)
        swipeRefreshLayout.setProgressViewEndTarget(false, 200)
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.RED)
    }

    /**
     * Returns Int.MIN_VALUE for an empty array; otherwise keeps the largest value seen in the
     * scan.
     */
    private fun getMaxElem(arr: IntArray): Int {
        val size = arr.size
        var max = Int.MIN_VALUE
        (0 until size).asSequence()
                .filter { arr[it] > max }
                .forEach { max = arr[it] }
        return max
    }

    override fun onRefresh() {
        // While a load is running, the spinner is dismissed instead of starting a second request.
        if (refresh) {
            swipeRefreshLayout.setRefreshing(false)
        } else {
            refresh = true
            getData()
        }
    }

    fun getData() {
        val map = HashMap<String, String>()
        map.put("author", authorId)
        ApiRequest("/user/author_page").get(map, object : UploadCallback<UserProfile>() {
            override fun onSuccess(d: UserProfile) {
                val lf_reload = findViewById(R.id.lf_reload) as LoadFailView
                lf_reload.visibility = View.GONE
                // An empty book list marks the end of the pages.
                hasMore = d.book.list.size != 0
                data = d
                adapter.setData(data)
                adapter.notifyDataSetChanged()
                firstCome = false
            }

            override fun onFinish() {
                super.onFinish()
                refresh = false
                swipeRefreshLayout.setRefreshing(false)
            }

            override fun onFailure(r: HttpResponse?) {
                // Before any success, a failure shows the reload view, whose onReload calls
                // getData again; after a success, failures leave the current list on screen.
                if (firstCome) {
                    val lf_reload = findViewById(R.id.lf_reload) as LoadFailView
                    lf_reload.visibility = View.VISIBLE
                    lf_reload.setReloadListener(object : LoadFailView.ReloadListener {
                        override fun onReload() {
                            getData()
                        }
                    })
                }
            }
        })
    }

    fun getMoreData() {
        val map = java.util.HashMap<String, String>()
        map.put("author", authorId)
        // The cursor is an empty string when data is null.
        var id = data?.book?.list?.last()?.dnovelId ?: ""
        map.put("last_id", id)
        ApiRequest("/user/author_page").get(map, object : UploadCallback<UserProfile>() {
            override fun onSuccess(d: UserProfile) {
                hasMore = d.book.list.size != 0
                // startIndex is the size before appending; with 10 books and 6 new ones, the
                // notified range starts at 11 with a count of 6.
                val startIndex = data?.book?.list?.size!!
                data?.book?.list?.addAll(d.book.list)
                adapter.setData(data)
                adapter.notifyItemRangeInserted(startIndex + 1, d.book.list.size)
            }

            // Only the flag is cleared here, because this load is started from scrolling and never
            // shows the swipe spinner.
            override fun onFinish() {
                super.onFinish()
                refresh = false
            }

        })
    }

}
