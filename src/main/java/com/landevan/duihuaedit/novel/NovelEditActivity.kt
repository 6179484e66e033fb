/*
 * Runs the editor for one chapter of role-attributed dialogue content: users pick a speaking role
 * from a horizontal strip, then add text, image or hold-to-talk voice entries to a list. The
 * entries, ordered roles and id-keyed roles live in contentList, roleList and roleMap. The
 * presenter reads them through the NovelEditView getters and calls back notifyContentChanged,
 * notifyRoleChanged and the dialog and navigation methods. Each send first settles addPosition,
 * isEdit and isSaved, then calls presenter.sendText, sendImage or sendAudio. onCreate must attach
 * the presenter and run initData before initView, so the role list already holds its two
 * placeholders when the adapters bind. initHandler then publishes the shared uiHandler that drives
 * the recording flow.
 */
package com.landevan.duihuaedit.novel

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.jinri.millnovel.R
import com.prirenix.app000005.account.SessionManager as AccountManager
import com.prirenix.app000005.common.network.ApiRequest
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.ViewBinder
import com.landevan.duihuaedit.model.ShareInfo as ShareInformation
import com.landevan.duihuaedit.common.utils.DialogUtils
import com.landevan.duihuaedit.common.utils.PathUtils
import com.prirenix.app000005.common.utils.SoftKeyboardStateHelper
import com.landevan.duihuaedit.common.widget.FaceRelativeLayout
import com.landevan.duihuaedit.common.widget.LoadFailView
import com.landevan.duihuaedit.novel.adapter.NovelEditAdapter
import com.landevan.duihuaedit.novel.adapter.RoleAdapter
import com.landevan.duihuaedit.novel.adapter.RoleIds
import com.landevan.duihuaedit.novel.audio.AudioPlayerHandler
import com.landevan.duihuaedit.novel.audio.AudioRecordHandler
import com.landevan.duihuaedit.novel.bean.DuiHuaObject
import com.landevan.duihuaedit.novel.presenter.NovelEditPresenter
import com.landevan.duihuaedit.novel.viewinterface.NovelEditView
import com.landevan.duihuaedit.personal.CreateCover
import platform.http.callback.JsonCallback
import platform.photo.model.PhotoPicker
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Acts as the presenter's view, as a proximity-sensor listener while audio plays, and as the touch
 * listener of the hold-to-record button.
 */
class NovelEditActivity : BaseActivity(), SensorEventListener, View.OnTouchListener, NovelEditView {

    /**
     * Sentinel id passed to CreateRoleActivity when no role exists yet; a result carrying it
     * creates the role with id 1.
     */
    val newRoleId: Long = -1L
    /**
     * Sentinel id passed for any later new role; a result carrying it creates the role with a
     * timestamp id.
     */
    val noneRoleId: Long = 0
    /**
     * Index in contentList that the next text, image or audio entry targets; reset to the list end
     * unless an item is being edited or inserted around.
     */
    private var addPosition: Int = 0
    /**
     * Reported to the presenter through isUpdate(); set on item click and cleared when a picker
     * returns without data.
     */
    private var isSaved: Boolean = false
    var isEdit: Boolean = false

    /**
     * Y of the ACTION_DOWN on the record button; the upward distance from it decides whether a
     * recording is cancelled.
     */
    protected var touchStartY: Float = 0f
    var touchEndY: Float = 0f
    var haveShowGuide: Boolean = false
    private var soundVolumeDialog: Dialog? = null
    private var soundVolumeImg: ImageView? = null
    private var soundVolumeLayout: RelativeLayout? = null
    private var soundVolumeText: TextView? = null
    /**
     * JSON of the last upload response, handed to the presenter through getSendImg().
     */
    private var fileString: String = ""
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * The handler this instance installed as the shared uiHandler, kept so onDestroy can clear
     * only its own messages.
     */
    private var ownUiHandler: Handler? = null


    private var audioRecorderInstance: AudioRecordHandler? = null
    private var isAudio: Boolean = false

    var isMaxRecord: Boolean = false
    private var audioRecorderThread: Thread? = null
    var audioLen: Int = 0

    private var roleSelectPosition: Int = 0
    private val ivBack: ImageButton by ViewBinder.bindView(this, R.id.common_title_bar_left_button)
    private val rightText: TextView by ViewBinder.bindView(this, R.id.common_title_bar_right_text_view)
    private val tvTitle: TextView by ViewBinder.bindView(this, R.id.common_title_bar_title_text_view)
    private val listview: ListView by ViewBinder.bindView(this, R.id.listview)
    private val ivUploadImg: ImageView by ViewBinder.bindView(this, R.id.iv_upload_img)
    private val roleRecyler: RecyclerView by ViewBinder.bindView(this, R.id.recycler_view)
    private val mFaceRelativeLayout: FaceRelativeLayout by ViewBinder.bindView(this, R.id.FaceRelativeLayout)
    private val editText: EditText by ViewBinder.bindView(this, R.id.ed_dis_detail)
    private val send: TextView by ViewBinder.bindView(this, R.id.bt_dis_detail_pub)
    private val loadFail: LoadFailView by ViewBinder.bindView(this, R.id.load_fail)
    private val ivAudio: ImageView by ViewBinder.bindView(this, R.id.btn_audio)
    private val recordAudioBtn: Button by ViewBinder.bindView(this, R.id.record_voice_btn)


    private var contentAdapter: NovelEditAdapter = NovelEditAdapter()
    private var roleAdapter: RoleAdapter = RoleAdapter()

    private var novelId: String = ""
    private var chapterId: String = ""

    private var contentList: ArrayList<DuiHuaObject.Content> = ArrayList()
    /**
     * Roles created or loaded, keyed by id as a string; its size is the insertion index for new
     * roles in roleList.
     */
    private var roleMap: HashMap<String, DuiHuaObject.Role> = HashMap()
    /**
     * Created roles come first, followed by the add-role and aside placeholders that initData
     * appends.
     */
    private var roleList: ArrayList<DuiHuaObject.Role> = ArrayList()
    /**
     * Mirror of the edit text kept current by the TextWatcher; the presenter reads this through
     * getSendText() rather than the view.
     */
    private var sendString: String = ""
    private var presenter = NovelEditPresenter()
    private var audioSavePath: String? = null
    /**
     * Random id generated for a brand-new work or for edit_type "1"; otherwise it stays empty.
     */
    private var uuid: String = ""
    private var editType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        setSwipeBackEnable(false)
        presenter.attachView(this)
        // initData must run before initView because initView binds roleList to the adapter and the
        // click guards index into it.
        initData()
        initView()
        initHandler()
        initAudioSensor()
    }

    /**
     * 初始化录音传感器
     */
    private fun initAudioSensor() {
        // The proximity sensor is only used while audio plays; onSensorChanged picks the playback
        // mode from it.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        sensorManager!!.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * 录音动态框
     */
    private fun initSoundVolumeDlg() {
        // Built once at the end of initView; every record-button touch path dereferences these
        // fields with !!, so this must run before any touch.
        soundVolumeDialog = Dialog(this, R.style.SoundVolumeStyle)
        soundVolumeDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        soundVolumeDialog!!.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        soundVolumeDialog!!.setContentView(R.layout.tt_sound_volume_dialog)
        // Tapping outside dismisses the dialog, but recording itself is only stopped by
        // stopRecording.
        soundVolumeDialog!!.setCanceledOnTouchOutside(true)
        soundVolumeImg = soundVolumeDialog!!.findViewById<View>(R.id.sound_volume_img) as ImageView
        soundVolumeLayout = soundVolumeDialog!!.findViewById<View>(R.id.sound_volume_bk) as RelativeLayout
        soundVolumeText = soundVolumeDialog!!.findViewById<View>(R.id.sound_volume_text) as TextView
    }

    /**
     * The three extras must be present, because the fields are non-null Strings; callers signal a
     * new work with an empty novel_id.
     */
    fun initData() {
        novelId = intent.getStringExtra("novel_id")
        chapterId = intent.getStringExtra("chapter_id")
        editType = intent.getStringExtra("edit_type")

        // Seeds the strip with the add-role tile at index 0 and the aside tile at index 1; created
        // roles are later inserted in front of both.
        var addRole = DuiHuaObject.Role()
        addRole.id = RoleIds.getAddRoleId()
        var asideRole = DuiHuaObject.Role()
        asideRole.id = RoleIds.getAsideRoleId()
        asideRole.index = 0
        roleList.add(addRole)
        roleList.add(asideRole)
    }

    fun initView() {
        // For a new work there is nothing to load, so role creation opens right away under request
        // code 100, with newRoleId so the first role gets id 1.
        if (TextUtils.isEmpty(novelId)) {
            //直接创建角色
            uuid = UUID.randomUUID().toString()
            var intent = Intent(this, CreateRoleActivity::class.java)
            intent.putExtra("role_head", " ")
            intent.putExtra("role_id", newRoleId)
            intent.putExtra("role_name", " ")
            intent.putExtra("role_num", roleMap.size)
            startActivityForResult(intent, 100)
        } else {
            if (editType == "1") {
                uuid = UUID.randomUUID().toString()
            }
            // For an existing chapter the presenter loads content and roles, and loadSuccess or
            // loadFail reports the outcome.
            presenter.loadData()
            showGuide()
        }
        //编辑框处理
        ivAudio.setOnClickListener {
            // isAudio records which input is showing; hiding the keyboard and face panel first
            // keeps them from covering the record button.
            if (isAudio) {
                /*切换键盘*/
                ivAudio.setImageResource(R.drawable.icon_audio)
                editText.visibility = View.VISIBLE
                recordAudioBtn.visibility = View.GONE
                findViewById<View>(R.id.btn_face).visibility = View.VISIBLE
            } else {
                /*切换录音*/
                hideKeyboard()
                mFaceRelativeLayout.hideFaceView()
                ivAudio.setImageResource(R.drawable.icon_keybord)
                editText.visibility = View.GONE
                recordAudioBtn.visibility = View.VISIBLE
                findViewById<View>(R.id.btn_face).visibility = View.GONE
            }
            isAudio = !isAudio
        }
        recordAudioBtn.setOnTouchListener(this)
        mFaceRelativeLayout.setOnhideSoftKeyboardListener(object : FaceRelativeLayout.OnHideSoftKeyboardListener {

            override fun onHideSoftKeyboard() {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }

            override fun onFaceInput(spannableString: SpannableString) {

            }
        })

        //编辑框区域
        ivBack.setOnClickListener { back(); }
        editText.setHint("创作内容（不得少于5条）")
        tvTitle.text = "编辑"
        rightText.text = "下一步"
        rightText.visibility = View.VISIBLE
        // Moving on requires at least five entries, the same threshold notifyContentChanged uses
        // for the hint.
        rightText.setOnClickListener {
            if (contentList.size < 5) {
                ToastUtils.show("内容不得少于5条")
            } else {
                presenter.nextStep()
            }
        }
        //列表区域
        contentAdapter!!.setContext(this)
        contentAdapter!!.setMode(1L)
        contentAdapter!!.setContentList(contentList)
        contentAdapter!!.setRoleMap(roleMap)
        contentAdapter!!.setup()
        listview.adapter = contentAdapter
        //角色区域
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        roleRecyler.layoutManager = linearLayoutManager
        roleAdapter.list = roleList;
        roleRecyler.adapter = roleAdapter
        roleAdapter.setOnItemClickListener(object : RoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                var id = roleList.get(position).id
                // The add tile never becomes selected; it opens role creation, passing newRoleId
                // only while no role exists (list size 2), so the first created role always gets
                // id 1.
                if (id == RoleIds.getAddRoleId()) {//创建角色
                    var intent = Intent(this@NovelEditActivity, CreateRoleActivity::class.java)
                    intent.putExtra("role_head", " ")
                    if (roleList.size == 2) {
                        intent.putExtra("role_id", newRoleId)
                    } else {
                        intent.putExtra("role_id", noneRoleId)
                    }
                    intent.putExtra("role_num", roleMap.size)
                    intent.putExtra("role_name", " ")
                    startActivityForResult(intent, 100)
                } else if (id != roleList.get(roleSelectPosition).id) {
                    roleList.get(position).index = 1
                    roleList.get(roleSelectPosition).index = 0
                    roleSelectPosition = position
                    roleAdapter.notifyDataSetChanged()
                }
            }
        })
        //长按进入编辑界面
        roleAdapter.setOnItemLongClickListener(object : RoleAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int) {
                var id = roleList.get(position).id
                // Both placeholders are excluded; a real role reopens the editor with its current
                // values, and the result's existing id routes it to the edit branch.
                if (id != RoleIds.getAddRoleId() && id != RoleIds.getAsideRoleId()) {
                    var intent = Intent(this@NovelEditActivity, CreateRoleActivity::class.java)
                    intent.putExtra("role_num", roleMap.size)
                    intent.putExtra("role_head", roleList.get(position).pic)
                    intent.putExtra("role_id", roleList.get(position).id)
                    intent.putExtra("role_name", roleList.get(position).name)
                    startActivityForResult(intent, 100)
                }
            }

        })

        //插入图片
        ivUploadImg.setOnClickListener {
            // roleSelectPosition starts at 0, the add tile, so with only the two placeholders
            // present no entry can be attributed to a role.
            if (roleList[roleSelectPosition].id == RoleIds.getAddRoleId() && roleList.size == 2) {
                ToastUtils.show("请创建角色")
            } else {
                PhotoPicker.pickSinglePhoto(this)
            }
        }
        send.setOnClickListener {
            if (roleList[roleSelectPosition].id == RoleIds.getAddRoleId() && roleList.size == 2) {
                ToastUtils.show("请创建角色")
            } else {
                // Empty text is ignored; a new entry goes to the end unless an item click or
                // insert has already set addPosition.
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    if (!isSaved && !isEdit) {
                        addPosition = contentList.size
                    }
                    presenter.sendText()
                }
            }
        }
        //加载失败
        loadFail.setReloadListener(object : LoadFailView.ReloadListener {
            override fun onReload() {
                presenter.loadData()
            }
        })
        // Returning false lets the list still scroll and handle item clicks after the keyboard is
        // hidden.
        listview.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_DOWN) {
                    hideKeyboard()
                }
                return false
            }
        })
        /*监听软键盘弹出*/
        var softKeyboardStateHelper = SoftKeyboardStateHelper(findViewById<View>(R.id.rl_root))
        softKeyboardStateHelper.addListener(object : SoftKeyboardStateHelper.KeyboardListener {

            override fun onKeyboardShown(keyboardHeightInPx: Int) {
                // While not editing an item, the list jumps 300 ms later to its end, so the newest
                // entries stay visible above the keyboard; when editing, onItemClick scrolls to
                // its own row instead.
                if (!isEdit) {
                    SoftKeyboardDelayHandler().postDelayed(object : Runnable {
                        override fun run() {
                            listview.setSelection(contentList.size)
                        }
                    }, 300)
                }
            }

            override fun onKeyboardHidden() {

            }
        })
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                sendString = editText.text.toString()
            }
        })
        contentAdapter.setOnItemActionListener(object : NovelEditAdapter.OnItemActionListener {
            override fun onItemClick(position: Int) {
                // Setting isEdit and isSaved keeps the send handlers from overwriting addPosition
                // with the list end, so the next send targets this row.
                isEdit = true
                addPosition = position
                isSaved = true
                // Types 102 and 2 reopen the photo picker; other types open the keyboard, and
                // types 101 and 1 also prefill their existing text.
                if (contentList[position].type != 102 && contentList[position].type != 2) {
                    showKeybord()
                    if (contentList[position].type == 101 || contentList[position].type == 1) {
                        editText.setText(contentList[position].message.text)
                    }
                    editText.postDelayed(object : Runnable {
                        override fun run() {
                            listview.setSelection(position)
                        }
                    }, 300)
                } else {
                    PhotoPicker.pickSinglePhoto(this@NovelEditActivity)
                }
            }

            override fun onItemDelete(position: Int) {
                contentList.removeAt(position)
                notifyContentChanged()
            }

            // Example: on row 3, insert-before targets index 3 and insert-after targets index 4.
            override fun onInsertBefore(position: Int) {
                isEdit = true
                showKeybord()
                addPosition = position
            }

            override fun onInsertAfter(position: Int) {
                isEdit = true
                showKeybord()
                addPosition = position + 1
            }
        })

        initSoundVolumeDlg()
    }

    /**
     * With no entries and no roles it closes directly; otherwise confirming saves a draft through
     * the presenter before finishing, and declining finishes without saving.
     */
    fun back() {
        if (contentList.size == 0 && roleMap.size == 0) {
            finish()
        } else {
            DialogUtils.showConfirmDialog(this, "", "是否保存？", DialogInterface.OnClickListener { dialogInterface, i ->
                presenter.saveDraft()
                finish()
            }, DialogInterface.OnClickListener { dialog, which -> finish() })
        }
    }

    fun showGuide() {
    }

    /**
     * Focus and the soft keyboard request run 300 ms later on the edit text's queue, not
     * immediately.
     */
    fun showKeybord() {
        editText.postDelayed({
            editText.requestFocus()
            var imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText as View?, 0)
        }, 300)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 200 comes back from role creation; any other result that carries data is
        // handed to the photo picker.
        if (resultCode == 200) {
            showGuide()
            var roleId = data!!.getLongExtra("role_id", 0)
            var roleName = data.getStringExtra("role_name")
            var roleHead = data.getStringExtra("role_head")
            var role = DuiHuaObject.Role()
            // Example: with roleMap empty and roleList [add, aside], a -1 result creates role id 1
            // at index 0, giving [role, add, aside] with roleSelectPosition 0. The next new role
            // gets a timestamp id at index 1.
            if (roleId == newRoleId || roleId == noneRoleId) { // 创建角色
                if (roleId == newRoleId) {
                    role.id = 1
                } else {
                    role.id = System.currentTimeMillis()
                }
                // The previous selection loses its flag before the new role takes the selection at
                // its insertion index.
                roleList[roleSelectPosition].index = 0
                roleSelectPosition = roleMap.size
                role.name = roleName
                role.pic = roleHead
                role.index = 1
                roleList.add(roleMap.size, role)
                // The same object goes into the list and the map, so later edits through roleList
                // are also seen through roleMap.
                roleMap.put(role.id.toString(), role)
            } else if (roleMap.containsKey(roleId.toString())) { //编辑角色
                for (i in 0..roleList.size - 1) {
                    var role1 = roleList[i]
                    if (role1.id == roleId) {
                        role1.name = roleName
                        role1.pic = roleHead
                        roleList.get(roleSelectPosition).index = 0
                        role1.index = 1
                        roleSelectPosition = i
                        // Content rows display role data, so the content list is refreshed as well
                        // as the role strip.
                        contentAdapter!!.notifyDataSetChanged()
                    }
                }
            }
            roleAdapter!!.notifyDataSetChanged()
        } else if (data != null) {
            PhotoPicker.handleResult(requestCode, resultCode, data, object : PhotoPicker.OnPhotosListener {
                override fun onPhotosSelected(result: MutableList<String>?) {
                    var par = HashMap<String, String>()
                    par.put("type", "file")
                    val file = File(result!![0])
                    var files = HashMap<String, File>()
                    files.put("uploadfile", file)
                    showLoadingDialog()
                    // The picked file is uploaded as the uploadfile part; on success the response
                    // is serialized into fileString before sendImage reads it through getSendImg.
                    ApiRequest("/upload/user_pic").upload(par, files, object : JsonCallback<CreateCover>() {
                        override fun onFinish() {
                            super.onFinish()
                            hideLoadingDialog()
                        }

                        override fun onSuccess(data: CreateCover?) {
                            fileString = JSON.toJSONString(data)
                            if (!isSaved && !isEdit) {
                                addPosition = contentList.size
                            }
                            presenter.sendImage()
                        }
                    })
                }
            })
        } else {
            // A picker or creator closed without data clears the update flag.
            isSaved = false
        }
    }

    override fun getNovelId() = novelId

    override fun getChapterId() = chapterId

    override fun getRoleMap() = roleMap

    override fun getRoleList() = roleList

    override fun getContentList() = contentList

    override fun notifyContentChanged() {
        contentAdapter!!.notifyDataSetChanged()
        // Example: with 4 entries the hint demands at least five; at 5 it shows the plain prompt.
        if (contentList.size >= 5) {
            editText.setHint("创作内容")
        } else {
            editText.setHint("创作内容（不得少于5条）")
        }
    }

    override fun notifyRoleChanged() {
        roleAdapter!!.notifyDataSetChanged()
    }

    override fun scrollToPosition(position: Int) {
        listview!!.smoothScrollToPosition(position)
    }

    override fun getAddPosition() = addPosition

    override fun showDialog() {
        showLoadingDialog()
    }

    override fun hideDialog() {
        hideLoadingDialog()
    }

    /**
     * This can return a placeholder tile while no real role is selected.
     */
    override fun getSelectRole() = roleList.get(roleSelectPosition)
    override fun getSendText() = sendString

    override fun getSendImg() = fileString

    override fun loadSuccess() {
        rightText!!.visibility = View.VISIBLE
        loadFail!!.visibility = View.GONE
    }

    override fun loadFail() {
        rightText!!.visibility = View.INVISIBLE
        loadFail!!.visibility = View.VISIBLE
    }

    override fun clearEditext() {
        editText.setText("")
    }

    override fun getUUID(): String {
        return uuid
    }

    override fun setUpdateStatus(status: Boolean) {
        isSaved = status
    }

    override fun isUpdate() = isSaved

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun selectPositon(position: Int) {
        listview!!.setSelection(position)
    }

    /**
     * 跳转上传封面页面
     */
    override fun gotoUploadCover(novelId: String?) {
        // The edit type goes along as the type extra, and this screen finishes, so back navigation
        // does not return here.
        var intent = Intent(this, UploadCoverActivity::class.java)
        intent.putExtra("novel_id", novelId)
        intent.putExtra("type", editType)
        startActivity(intent)
        finish()
    }

    override fun gotoPubSuccess(share: ShareInformation?) {
        val intent = Intent(this, NovelPubSuccessActivity::class.java)
        intent.putExtra("share", share)
        startActivity(intent)
        ToastUtils.show("发布成功")
        finish()
    }

    override fun getType(): String {
        return editType
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.record_voice_btn) {
            // Returning true consumes the touch, so blocked cases never start a recording: no real
            // role yet, or the aside tile selected.
            if (roleList[roleSelectPosition].id == RoleIds.getAddRoleId() && roleList.size == 2) {
                ToastUtils.show("请创建角色")
                return true
            } else if (roleList[roleSelectPosition].id == RoleIds.getAsideRoleId()) {
                ToastUtils.show("旁白不支持语音")
                return true
            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isMaxRecord = false
                        // Starting a recording stops any playback, then builds a fresh recorder
                        // for a new path under the account uid and runs it on its own thread.
                        if (AudioPlayerHandler.getInstance().isPlaying()) {
                            AudioPlayerHandler.getInstance().stopPlaying()
                        }
                        touchStartY = event.y
                        recordAudioBtn.setBackgroundResource(R.drawable.tt_pannel_btn_voiceforward_pressed)
                        recordAudioBtn.text = "松开 结束"
                        soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_01)
                        soundVolumeImg!!.visibility = View.VISIBLE
                        soundVolumeText!!.visibility = View.GONE
                        soundVolumeLayout!!.setBackgroundResource(R.drawable.tt_sound_volume_default_bk)
                        soundVolumeDialog!!.show()
                        //开始录音
                        audioSavePath = PathUtils.getAudioSavePath(AccountManager.getInstance().getUid())
                        audioRecorderInstance = AudioRecordHandler(audioSavePath)
                        audioRecorderThread = Thread(audioRecorderInstance)
                        // The recording flag is set before the thread starts, so the recorder
                        // begins in the recording state.
                        audioRecorderInstance!!.setRecording(true)
                        audioRecorderThread!!.start()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        touchEndY = event.y
                        // A finger more than 180 px above the start point shows the cancel
                        // background; the same test on ACTION_UP drops the recording.
                        if (touchStartY - touchEndY > 180) {
                            soundVolumeImg!!.visibility = View.GONE
                            soundVolumeLayout!!.setBackgroundResource(R.drawable.tt_sound_volume_cancel_bk)
                        } else {
                            soundVolumeImg!!.visibility = View.VISIBLE
                            soundVolumeLayout!!.setBackgroundResource(R.drawable.tt_sound_volume_default_bk)
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> stopRecording()
                    MotionEvent.ACTION_UP -> {
                        if (isMaxRecord) {
                        }
                        touchEndY = event.y
                        stopRecording()
                        // Upward release discards the take; a time under 0.5 shows the too-short
                        // tip for 700 ms, and a time under 60 is sent as message 1 after 200 ms.
                        if (touchStartY - touchEndY > 180) {
                            //上滑
                        } else
                        //语音太短
                            if (audioRecorderInstance!!.getRecordTime() < 0.5) {
                                soundVolumeImg!!.visibility = View.GONE
                                soundVolumeLayout!!.setBackgroundResource(R.drawable.tt_sound_volume_short_tip_bk)
                                soundVolumeDialog!!.show()
                                val timer = Timer()
                                timer.schedule(object : TimerTask() {
                                    override fun run() {
                                        if (soundVolumeDialog!!.isShowing)
                                            soundVolumeDialog!!.dismiss()
                                        timer.cancel()
                                    }

                                }, 700)
                            } else
                            //时间60s
                                if (audioRecorderInstance!!.getRecordTime() < 60) {
                                    // Times of 60 or more are not sent from here, because
                                    // doFinishRecordAudio already sends a length of 60.
                                    val msg = uiHandler.obtainMessage()
                                    msg.what = 1
                                    msg.obj = audioRecorderInstance!!.getRecordTime()
                                    uiHandler.sendMessageDelayed(msg, 200)
                                }
                    }
                }
            }
        }
        // Allowed touches return false after handling, so the button still receives its own touch
        // processing.
        return false
    }

    /**
     * Handles message 4: it stops the recorder, hides the dialog and sends the audio with its
     * length forced to 60. Exceptions are printed, not rethrown.
     */
    fun doFinishRecordAudio() {
        try {
            if (audioRecorderInstance!!.isRecording())
                audioRecorderInstance!!.setRecording(false)
            if (soundVolumeDialog!!.isShowing)
                soundVolumeDialog!!.dismiss()
            //语音相关处理
            audioRecorderInstance!!.setRecordTime(60)
            onRecordVoiceEnd(60)
            isMaxRecord = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles message 5 by replacing the volume image with the number received.
     */
    fun onReceiveEllipseTime(ellipse: Int) {
        soundVolumeImg!!.visibility = View.GONE
        soundVolumeText!!.visibility = View.VISIBLE
        soundVolumeText!!.text = "" + ellipse.toString()
    }

    /**
     * Maps a level to one of seven images; for example 700 falls between 600 and 1200 and shows
     * image 03.
     */
    private fun onReceiveMaxVolume(voiceValue: Int) {
        if (voiceValue < 200.0)
            soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_01)
        else if (voiceValue > 200.0 && voiceValue < 600)
            soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_02)
        else if (voiceValue > 600.0 && voiceValue < 1200)
            soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_03)
        else if (voiceValue > 1200.0 && voiceValue < 2400)
            soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_04)
        else if (voiceValue > 2400.0 && voiceValue < 10000)
            soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_05)
        else if (voiceValue > 10000.0 && voiceValue < 28000.0)
            soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_06)
        else if (voiceValue > 28000.0)
            soundVolumeImg!!.setImageResource(R.drawable.tt_sound_volume_07)
    }

    /**
     * The length is stored for getAudioTime(), and the file is the audioSavePath from the last
     * ACTION_DOWN.
     */
    private fun onRecordVoiceEnd(audioLen: Int) {
        if (!isSaved && !isEdit) {
            addPosition = contentList.size
        }
        this.audioLen = audioLen
        presenter.sendAudio()
    }

    override fun getAudioTime() = audioLen

    override fun getAudioPath() = audioSavePath

    /**
     * run returns Unit, so this only assigns isEdit.
     */
    override fun setEditStatus(status: Boolean) = run { isEdit = status }

    protected fun initHandler() {
        // Any code holding the shared uiHandler reaches this activity through it; message what
        // selects the action.
        uiHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    // 录音结束
                    1 -> onRecordVoiceEnd(msg.obj as Int)
                    // 音量变化
                    3 -> onReceiveMaxVolume(msg.obj as Int)
                    // 录音达到 60 秒
                    4 -> doFinishRecordAudio()
                    // 剩余时间
                    5 -> onReceiveEllipseTime(msg.obj as Int)
                }
            }
        }
        // Remembering this instance lets onDestroy tell whether the shared handler still points
        // here.
        ownUiHandler = uiHandler
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent?) {
        try {
            if (AudioPlayerHandler.getInstance().isPlaying()) {
                val range = event!!.values[0]
                // Playback mode 0 is set when the reading equals the sensor's maximum range, and 2
                // otherwise; readings are ignored unless audio is playing.
                if (sensor != null && range == sensor!!.maximumRange) {
                    AudioPlayerHandler.getInstance().setAudioMode(0, this)
                } else {
                    AudioPlayerHandler.getInstance().setAudioMode(2, this)
                }
            }
        } catch (e: Exception) {
        }

    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always stops playback.
        AudioPlayerHandler.getInstance().stopPlaying()
    }

    /**
     * Also runs on ACTION_CANCEL, so an interrupted gesture stops the recorder and restores the
     * button too.
     */
    private fun stopRecording() {
        if (audioRecorderInstance!!.isRecording())
            audioRecorderInstance!!.setRecording(false)
        if (soundVolumeDialog!!.isShowing)
            soundVolumeDialog!!.dismiss()
        recordAudioBtn.setBackgroundResource(R.drawable.tt_pannel_btn_voiceforward_normal)
        recordAudioBtn.text = "按住 说话"
    }

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        // Pending delayed messages, such as a record-end message, are dropped, and the shared
        // handler is replaced only if it is still this instance's, so later posts do not reach a
        // destroyed activity.
        ownUiHandler?.removeCallbacksAndMessages(null)
        if (uiHandler === ownUiHandler) {
            uiHandler = Handler()
        }
        ownUiHandler = null
        super.onDestroy()
    }


    /**
     * A plain Handler created on the main thread, so the delayed scroll runs on the main looper.
     */
    private class SoftKeyboardDelayHandler : Handler()

    companion object {
        /**
         * Shared across instances and assigned in initHandler; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var uiHandler: Handler
    }

}
