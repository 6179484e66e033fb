/*
 * Shows the signed-in user's reading plan: a list header with avatar, reading total, a claim
 * button and a grid of plan steps, above a list of recommended books. Data comes from GET
 * /readingprogram/myreading and replaces readPlanData as a whole. Each time it is replaced,
 * refreshHeadView redraws the header and the adapter is notified. The adapter reads recBooks from
 * readPlanData on every call. The same request is sent on create and after a login event. The
 * claim button sends it with an award flag and handles the reply the same way.
 */
package com.prirenix.app000005.active

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.account.bean.LoginSuccessEvent as LoginEvent
import com.prirenix.app000005.active.promotion.PromotionDetail as ReadPlanObject
import com.prirenix.app000005.active.widget.ReadPlanView
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.callback.JsonParseReportingHandler
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.push.PushHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.ReadPlanDialog
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import de.greenrobot.event.EventBus

class ReadPlanActivity : BaseActivity() {

    private val listView by bindView<XListView>(R.id.list_view)
    private val iv_left by bindView<ImageView>(R.id.common_title_bar_left_button)
    private val tv_right by bindView<TextView>(R.id.tv_rule)
    /**
     * These lateinit views are assigned only in initHeadView. Any call to refreshHeadView before
     * initView has run would fail on them.
     */
    private lateinit var ivAvatar: CircleImageView
    private lateinit var tvTime: TextView
    private lateinit var llParent: LinearLayout
    private lateinit var tvConfirm: TextView
    private lateinit var tv_listen_text: TextView

    private var adapter: ReadPlanAdapter? = null

    /**
     * Replaced, never mutated, by each successful response. The header and the adapter both read
     * from this one object.
     */
    private var readPlanData = ReadPlanObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read_plan)
        // initView must come before initData, because the response handler writes to header views
        // that initHeadView creates.
        initView()
        initData()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Reloads after a login so that the button state and the session avatar match the new account.
     */
    fun onEventMainThread(event: LoginEvent) {
        initData()
    }

    fun initData() {
        showLoading()

        // Sends no parameters. The claim button calls the same endpoint but adds
        // getmyreadingaward=1.
        ApiRequest("/readingprogram/myreading").get(HashMap(), object : JsonParseReportingHandler<ReadPlanObject>() {
            override fun onSuccess(data: ReadPlanObject) {
                readPlanData = data
                refreshHeadView()

                adapter?.notifyDataSetChanged()
            }

            override fun onFinish() {
                super.onFinish()
                // The loading indicator is hidden in onFinish, not in onSuccess.
                hideLoading()
            }
        })
    }

    /**
     * 更新视图
     */
    fun refreshHeadView() {

        tv_listen_text.text = readPlanData.listenText
        tvTime.text = readPlanData.myReading.toString()
        tvConfirm.text = Html.fromHtml(readPlanData.button.text)
        // Only status 1 gives a red, clickable button. Every other value gives a gray button that
        // ignores taps.
        tvConfirm.setBackgroundResource(if (readPlanData.button.status == 1) R.drawable.common_round_corner_background_red else R.drawable.common_round_corner_background_gray)
        tvConfirm.isClickable = readPlanData.button.status == 1

        val session = AccountManager.getInstance()
        ImageLoader.loadImage2(ivAvatar, session.getUserData().headImgUrl)
        // Clears old rows so that each refresh rebuilds the grid instead of adding to it.
        llParent.removeAllViews()
        // Rows hold four steps each. For example, 10 programs give ceil(2.5) = 3 rows, and 0
        // programs give no rows.
        val size = Math.ceil(readPlanData.readPrograms.size / 4.0).toInt()
        for (i in 0..size - 1) {
            val ll = layoutInflater.inflate(R.layout.view_read_plan_4, null)
            val views = ArrayList<ReadPlanView?>()
            views.add(ll.findViewById(R.id.view_1) as ReadPlanView)
            views.add(ll.findViewById(R.id.view_2) as ReadPlanView)
            views.add(ll.findViewById(R.id.view_3) as ReadPlanView)
            views.add(ll.findViewById(R.id.view_4) as ReadPlanView)
            // every second row runs in the opposite direction
            if (i % 2 != 0) {
                // On odd rows, j = 0 then maps to view_4. So program 4 in row 1 appears in the
                // rightmost slot.
                views.reverse()
            }

            for (j in 0..3) {
                val p = i * 4 + j
                // Slots past the last program are skipped and keep their layout visibility. With
                // 10 programs, row 2 fills only j = 0 and 1 (p = 8 and 9).
                if (p < readPlanData.readPrograms.size) {
                    views[j]?.visibility = View.VISIBLE
                    // The view gets its index together with the whole list, not just its own item.
                    views[j]?.setData(p, readPlanData.readPrograms)
                }
            }

            llParent.addView(ll)
        }
    }

    fun initView() {
        listView.setPullRefreshEnable(false)
        listView.addHeaderView(initHeadView())
        adapter = ReadPlanAdapter(this)
        listView.setAdapter(adapter)

        iv_left.setOnClickListener {
            finish()
        }
        // Reads regulation when the dialog is opened, so it shows the most recently loaded rules.
        tv_right.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val dialog = ReadPlanDialog(this@ReadPlanActivity, R.style.Dialog_FS)
                dialog.show()
                val f = readPlanData.regulation
                dialog.setRegulation(f)
            }

        })
    }

    fun initHeadView(): View {
        val headView = layoutInflater.inflate(R.layout.view_head_read_plan, null)
        ivAvatar = headView.findViewById(R.id.iv_admin) as CircleImageView
        tvTime = headView.findViewById(R.id.tv_time) as TextView
        llParent = headView.findViewById(R.id.ll_parent) as LinearLayout
        tvConfirm = headView.findViewById(R.id.tv_confirm) as TextView
        tv_listen_text = headView.findViewById(R.id.tv_listen_text) as TextView

        // A user who is not logged in is sent to the login page. Otherwise the award request is
        // sent, and its reply replaces the page data just as initData does.
        tvConfirm.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val session = AccountManager.getInstance()
                if (!session.isLoggedIn()) {
                    AccountManager.getInstance().openLoginPage(this@ReadPlanActivity)
                } else {
                    val map = HashMap<String, String>()
                    map.put("getmyreadingaward", "1")
                    ApiRequest("/readingprogram/myreading").get(map, object : JsonParseReportingHandler<ReadPlanObject>() {

                        override fun onSuccess(data: ReadPlanObject) {
                            // The toast appears only when the response carries a non-empty
                            // message.
                            if (!TextUtils.isEmpty(data.toast))
                                data.toast?.let {
                                    ToastUtils.show(it)
                                }

                            readPlanData = data
                            refreshHeadView()

                            adapter?.notifyDataSetChanged()
                        }
                    })
                }
            }
        })

        return headView
    }

    /**
     * Has no list of its own. Count and items come from readPlanData.recBooks at call time, so
     * replacing readPlanData and calling notifyDataSetChanged is enough to refresh the list.
     */
    inner class ReadPlanAdapter(val context: Context) : BaseAdapter() {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val v: View
            val holder: Holder
            // Reuses recycled rows and keeps their Holder in the view tag, so findViewById runs
            // only once per row.
            if (convertView == null) {
                v = View.inflate(context, R.layout.item_read_plan, null)
                holder = Holder(v)
                v.tag = holder
            } else {
                v = convertView
                holder = v.tag as Holder
            }

            val recBook = getItem(position) as ReadPlanObject.RecBook
            ImageLoader.loadImage2(holder.ivCover, recBook.pic, R.drawable.common_image_not_loaded_90_120)
            holder.tvAuthor.text = recBook.authorName
            holder.tvIntroduction.text = recBook.summary
            holder.tvName.text = recBook.novelName
            holder.tvTag.text = recBook.tagName

            // The listener is set again on every bind, so a recycled row opens the schema of the
            // book it now shows.
            v.setOnClickListener(object : OnNoRepeatClickListener() {
                override fun onNoRepeatClick(view: View?) {
                    PushHelper.openSchema(this@ReadPlanActivity, recBook.schema)
                }
            })

            return v
        }

        override fun getItem(position: Int): Any {
            return readPlanData.recBooks[position]
        }

        override fun getItemId(position: Int): Long {
            // Uses the position as the id, so ids are not stable across data reloads.
            return position.toLong()
        }

        override fun getCount(): Int {
            return readPlanData.recBooks.size
        }


    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    class Holder(view: View) {
        var ivCover: ImageView = view.findViewById(R.id.iv_cover) as ImageView
        var tvName: TextView = view.findViewById(R.id.tv_name) as TextView
        var tvTag: TextView = view.findViewById(R.id.tv_tag) as TextView
        var tvAuthor: TextView = view.findViewById(R.id.tv_author) as TextView
        var tvIntroduction: TextView = view.findViewById(R.id.tv_introduction) as TextView
    }
}
