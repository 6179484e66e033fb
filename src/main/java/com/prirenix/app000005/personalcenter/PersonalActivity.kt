/*
 * Shows a user's profile page as a pull-to-refresh list with a header row followed by content
 * rows, and restyles the title bar as the list scrolls. The activity registers itself as the view
 * of a PersonalPresenter; it asks the presenter to load data on every resume and refresh, and the
 * presenter answers through showData, stopRefresh, the loading hooks and the success hooks. The
 * profile shown belongs to the id in the "personal_id" extra, or to the signed-in account when
 * that extra is empty. Only the user's own profile gets the settings button, the one-time guide
 * overlay, and a saved copy of the loaded user. EventBus events close the page or save an author
 * introduction, so registering in onCreate is paired with unregistering in onDestroy.
 */
package com.prirenix.app000005.personalcenter

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.limxing.xlistview.view.XListView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.DisplayUtils
import com.prirenix.app000005.common.utils.PrefsUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.personalcenter.adapter.PersonalAdapter
import com.prirenix.app000005.personalcenter.api.BackEvent
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject
import com.prirenix.app000005.personalcenter.event.SaveIntroduceEvent
import com.prirenix.app000005.personalcenter.impl.PersonalPresenter
import com.prirenix.app000005.personalcenter.viewinterface.PersonalView
import com.prirenix.app000005.widget.BaseHeadView
import de.greenrobot.event.EventBus
import platform.photo.model.PhotoPicker

/**
 * 我的页面（个人主页）
 */
class PersonalActivity : BaseActivity(), View.OnClickListener, XListView.IXListViewListener, PersonalView {



    private var headView: BaseHeadView? = null

    private lateinit var listview: XListView
    private lateinit var back: FrameLayout
    private lateinit var setting: ImageView

    private lateinit var presenter: PersonalPresenter
    private lateinit var adapter: PersonalAdapter
    private lateinit var imBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var titleBarSeparator: View
    private lateinit var top: RelativeLayout
    private lateinit var margin: View
    private lateinit var rlGuid: RelativeLayout

    /**
     * Request code compared in onRequestPermissionsResult for the storage permission that must be
     * granted before a photo can be picked.
     */
    private val requestCodeReadExternalStorage = 200

    /**
     * Empty means the page shows the signed-in user's own profile; getOtherId, the guide, the
     * settings button and the user-saving logic all depend on this.
     */
    private var otherUserId = ""

    /**
     * Holds the first path returned by PhotoPicker; the presenter reads it back through
     * getUpdatePhotoUrl when updatePhoto runs.
     */
    private var photoUrlString = ""


    /**
     * Starts as an empty object so initViews can build a header row before the first load;
     * showData replaces it.
     */
    private var personalInfo = PersonalInfoObject()
    /**
     * The same list instance is handed to the adapter, so showData clears and refills it in place.
     * Index 0 is always the header row.
     */
    var content = ArrayList<PersonalInfoObject.Content>()


    override fun isStatusBarTransparent(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        // Read before initViews because the guide overlay, the settings button and the adapter all
        // depend on which profile is shown.
        otherUserId = intent.getStringExtra("personal_id") ?: ""
        initViews()
        initListener()
        presenter = PersonalPresenter()
        presenter.setPersonalView(this)
        EventBus.getDefault().register(this)
    }

    private fun initViews() {
        listview = findViewById(R.id.listview)
        back = findViewById(R.id.fl_back)
        imBack = findViewById(R.id.im_back)
        margin = findViewById(R.id.status_margin)
        setStatusBarTransparent(margin)
        top = findViewById(R.id.top)
        tvTitle = findViewById(R.id.tv_title)
        titleBarSeparator = findViewById(R.id.title_bar_separator)
        setting = findViewById(R.id.im_setting)
        rlGuid = findViewById(R.id.rl_guid)
        rlGuid.setOnClickListener {
            rlGuid.visibility=View.GONE
            PrefsUtils.putBoolean("person_hand",true)
        }

        // The guide appears only on the user's own profile, and only until it has been tapped
        // once; that tap stores "person_hand" as true.
        if(TextUtils.isEmpty(otherUserId)||otherUserId == AccountManager.getInstance().userId)
            if(!PrefsUtils.getBoolean("person_hand",false))
        rlGuid.visibility=View.VISIBLE

        if(TextUtils.isEmpty(otherUserId)||otherUserId == AccountManager.getInstance().userId)
            setting.visibility = View.VISIBLE
        else
            setting.visibility = View.GONE

        // Pull-to-refresh calls onRefresh to reload the page; load-more is disabled, which matches
        // the empty onLoadMore.
        listview.setPullRefreshEnable(true)
        listview.setPullLoadEnable(false)
        listview.setXListViewListener(this)
        adapter = PersonalAdapter()
        adapter.setContext(this)
        adapter.setUserId(otherUserId)
        // Header row type is -1 when userType is 1 and -2 otherwise; showData rebuilds the header
        // with the same rule.
        val contentHead = PersonalInfoObject.Content().apply {
            if (personalInfo.user.userType == 1){
                type = -1
            }else{
                type = -2
            }
        }
        content.add(contentHead)
        adapter.setData(content, personalInfo)
        listview.setAdapter(adapter)
        // 滚动超过头部高度后切换标题栏样式
        listview.setOnScrollListener(object : AbsListView.OnScrollListener{

            private var firstVisible: Int = 0
            // Maps each item index to the height and top it had when it was the first visible
            // child; computeScrollDistance uses these to work out the scroll offset.
            private val itemRecords: SparseArray<ItemRecord> = SparseArray(0)

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                firstVisible = firstVisibleItem
                val firstView: View? = view?.getChildAt(0)

                firstView?.let {
                    // An existing record is reused and updated, so each index keeps at most one
                    // entry.
                    var itemRecord: ItemRecord? = itemRecords[firstVisibleItem]
                    if(itemRecord == null) itemRecord = ItemRecord()
                    itemRecord.height = firstView.height
                    itemRecord.top = firstView.top
                    itemRecords.append(firstVisibleItem, itemRecord)
                    // Example: items 0 and 1 were recorded with heights 400 and 100 px, and item 2
                    // is now first with top -30. The distance is 400 + 100 - (-30) = 530 px.
                    val h = computeScrollDistance()

                    // Past 180 dp, the status strip and title bar turn white, the back and setting
                    // icons switch to their alternate images, and the title and separator are
                    // shown. Below that threshold everything reverts to transparent.
                    if(h >= DisplayUtils.dpToPx(this@PersonalActivity, 180f)){
                        if( Build.VERSION.SDK_INT >= 19) {

                            margin.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        }
                        if( Build.VERSION.SDK_INT >= 23) {
                            val window = window
                            var systemUiVisibility = window.decorView.systemUiVisibility
                            // On API 23+ the light-status-bar flag is ORed in to give dark status
                            // icons on the white bar. The else branch clears only this flag with
                            // and/inv, so other flags are kept.
                            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            window.decorView.systemUiVisibility = systemUiVisibility
                        }
                        top.setBackgroundColor(resources.getColor(R.color.c_ffffff))
                        imBack.setImageResource(R.drawable.back_person_change)
                        setting.setImageResource(R.drawable.setting_person_change)
                        tvTitle.visibility=View.VISIBLE
                        titleBarSeparator.visibility=View.VISIBLE
                    }else{
                        if( Build.VERSION.SDK_INT >= 19)
                            margin.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        if( Build.VERSION.SDK_INT >= 23){
                            val window = window
                            var systemUiVisibility = window.decorView.systemUiVisibility
                            systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                            window.decorView.systemUiVisibility = systemUiVisibility
                        }
                        top.setBackgroundColor(resources.getColor(R.color.t_00000000))
                        imBack.setImageResource(R.drawable.icon_back)
                        setting.setImageResource(R.drawable.icon_setting)
                        tvTitle.visibility = View.GONE
                        titleBarSeparator.visibility=View.INVISIBLE
                    }
                }

            }

            // Sums the recorded heights of all items above the first visible one, then subtracts
            // that item's top, which is zero or negative once it is partly scrolled off. Indexes
            // never recorded, for example ones skipped by a fast fling, add 0. The record for
            // firstVisible always exists here because onScroll appends it just before calling this
            // method.
            private fun computeScrollDistance(): Int {
                var distance = 0
                (0..(firstVisible - 1)).forEach {
                    val itemRecord = itemRecords[it] as ItemRecord?
                    distance += itemRecord?.height ?: 0
                }
                val itemRecord = itemRecords[firstVisible] as ItemRecord
                return distance - itemRecord.top
            }

            inner class ItemRecord {
                var height = 0
                var top = 0
            }
        })

    }

    private fun initListener() {
        back.setOnClickListener(this)
        setting.setOnClickListener(this)
    }

    /**
     * Only the first grant result is checked. A grant opens the single-photo crop picker; a denial
     * shows a toast and, on API 23+, opens this app's system details screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (requestCode == requestCodeReadExternalStorage) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                PhotoPicker.cropSinglePhoto(this)
            }else{
                ToastUtils.show("热门小说阅读无法访问你的相册,请在手机系统设置中允许热门小说阅读访问存储权限")
                if (Build.VERSION.SDK_INT >= 23)
                    startAppSettings() }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" scheme plus this app's package name selects this app's details page.
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }

    /**
     * Reloads on every resume, so changes made on the settings page appear when the user returns.
     */
    override fun onResume() {
        super.onResume()
        presenter.getPersonalData()
    }


    override fun onRefresh() {
        presenter.getPersonalData()
    }

    override fun onLoadMore() {

    }

    override fun stopRefresh() {
        listview.stopRefresh(true)
    }

    /**
     * Stores the loaded user in AccountManager only when this is the user's own profile, meaning
     * the id is empty or matches the signed-in id.
     */
    override fun showData(data: PersonalInfoObject) {
        personalInfo = data
        if(personalInfo.user!=null){
            if(!TextUtils.isEmpty(otherUserId)){
                if(otherUserId==AccountManager.getInstance().userId){
                    AccountManager.getInstance().saveUserData(personalInfo.user)
                }
            }else{
                AccountManager.getInstance().saveUserData(personalInfo.user)
            }
        }
        // Rebuilds the shared list: a fresh header row, then only the items whose type is 1 to 4,
        // in their original order. For example, types [1, 5, 3] become header, 1, 3. The j == 0
        // branch and the else branch apply the same filter.
        content.clear()
        val contentHead = PersonalInfoObject.Content().apply {
            if (personalInfo.user?.userType == 1){
                type = -1
            }else{
                type = -2
            }
        }
        content.add(contentHead)
        if(data.content!=null&&data.content.size!=0){
            for( j in 0 until data.content.size){
                if(j==0){
                    if(data.content[j].type == 1||data.content[j].type == 2||data.content[j].type == 3||data.content[j].type == 4)
                    content.add(data.content[j])
                }else{
                    if(data.content[j].type != 1&&data.content[j].type != 2&&data.content[j].type != 3&&data.content[j].type != 4)
                    continue
                    content.add(data.content[j])
                }

            }
        }
        adapter.setData(content, personalInfo)
    }

    override fun showLoading() {

        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * The back area closes the page; the settings icon opens PersonalSettingActivity.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.fl_back -> {
                finish()
            }
            R.id.im_setting -> {
                val intent = Intent(this, PersonalSettingActivity::class.java)
                startActivity(intent)
            }


        }

    }

    /**
     * Results without data are ignored. Otherwise the first selected path is kept and
     * presenter.updatePhoto is called, which reads that path through getUpdatePhotoUrl.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null)
            PhotoPicker.handleResult(requestCode,resultCode,data,object:PhotoPicker.OnPhotosListener{
                override fun onPhotosSelected(result: List<String>?) {
                    if(result?.size != 0) {
                        photoUrlString = result!![0]
                        presenter.updatePhoto()
                    }
                }

            })

    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, so events stop reaching
     * this activity once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread by EventBus; it simply closes the page.
     */
    fun onEventMainThread(event: BackEvent) {
        finish()
    }

    override fun getUpdatePhotoUrl(): String {
        return photoUrlString
    }

    /**
     * After a photo upload: shows a toast, refreshes the cached account info, then reloads the
     * page so the new photo appears.
     */
    override fun updateSuccess() {
        ToastUtils.show("上传成功")
        AccountManager.getInstance().refreshUserInfo()
        presenter.getPersonalData()
    }

    /**
     * After the introduction is saved, follows the same steps: toast, account refresh, page
     * reload.
     */
    override fun updateIntroSuccess() {
        ToastUtils.show("修改成功")
        AccountManager.getInstance().refreshUserInfo()
        presenter.getPersonalData()
    }

    /**
     * Updates the local copy first, then sends every other current profile field unchanged
     * together with the new introduction, so the save changes only the introduction.
     */
    fun saveAuthorIntro(introStr: String) {
        personalInfo.user.authorIntroduce = introStr
        presenter.saveUserInfo(personalInfo.user.province,personalInfo.user.city,personalInfo.user.headImgUrl,
                personalInfo.user.nickname,personalInfo.user.sex, personalInfo.user.birthday,introStr)
    }

    fun onEventMainThread(event: SaveIntroduceEvent) {
        saveAuthorIntro(event.data)
    }

    /**
     * On API 19+ the placeholder view is shown and sized to the status bar height, so the title
     * bar sits just below the status bar.
     */
    private fun setStatusBarTransparent(view: View) {
        if( Build.VERSION.SDK_INT >= 19)
        {
            view.visibility=View.VISIBLE
            val lp = view.layoutParams
            lp.height = getStatusBarHeight()
            view.layoutParams = lp
        }
    }

    /**
     * Falls back to the signed-in user's id when no other id was passed, so the presenter always
     * receives a profile id.
     */
    override fun getOtherId():String{
        return if(TextUtils.isEmpty(otherUserId)){
            AccountManager.getInstance().userId
        }else{
            otherUserId
        }
    }

}
