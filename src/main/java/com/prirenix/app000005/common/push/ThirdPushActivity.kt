/*
 * Activity that receives ACTION_VIEW deep links from vendor push notifications and closes itself
 * without showing any UI. It reads the schema and msg_id query parameters from the link.
 * HomeActivity is started first when the app's task is not on top, then the schema is handed to
 * PushHelper.openSchema. An open event is written offline under a name chosen by the device's ROM.
 */
package com.prirenix.app000005.common.push

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prirenix.app000005.HomeActivity
import com.prirenix.app000005.common.uibase.BaseActivity
import platform.offlinelog.OfflineLogger
import com.prirenix.app000005.common.utils.UrlParser
import platform.push.util.SystemUtiles
import java.util.HashMap

class ThirdPushActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() only marks the activity to close; the rest of onCreate still runs.
        finish()
        val intent = intent
        val action = intent.action
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.data
            if (uri != null) {
                finish()
                if(!isTopActivy(this)) {
                    val intent = Intent(this, HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
                val schema = uri.getQueryParameter("schema")
                val msgId = uri.getQueryParameter("msg_id");
                val par = HashMap<String, String>()
                val uriParser = UrlParser.parse(schema)
                when (uriParser?.host) {
                    "sys_msg" -> par.put("NAME", "PUSH_SYS_MSG_OPEN")
                    "book_detail" -> par.put("NAME", "PUSH_BOOK_DETAIL_OPEN")
                    "h5" -> par.put("NAME", "PUSH_H5_OPEN")
                    "comment" -> par.put("NAME", "PUSH_COMMENT_OPEN")
                }
                // PUSH_ID is added even when the host is unknown, so the map is never empty at
                // this point; a missing msg_id stores a null value.
                par.put("PUSH_ID",msgId);
                PushHelper.openSchema(this,schema)
                // Only MIUI, EMUI and Flyme are checked, in that order; on any other ROM nothing
                // is written offline.
                if(SystemUtiles.isMIUI()) {
                    OfflineLogger.writeEvent("XIAOMI_PUSH_OPEN", par)
                } else if(SystemUtiles.isEMUI()) {
                    OfflineLogger.writeEvent("HUAWEI_PUSH_OPEN", par)
                } else if(SystemUtiles.isFLYME()) {
                    OfflineLogger.writeEvent("MEIZU_PUSH_OPEN", par)
                }
            }
        }
    }

    //判断栈顶Activity是否属于本应用
    fun isTopActivy(context: Context): Boolean {
        var packageName = context.packageName
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Same check as in SvenPushReceiver: a substring match of the package name against the top
        // component of the most recent task.
        val runningTaskInfos = am.getRunningTasks(1) as List<ActivityManager.RunningTaskInfo>
        var cmpNameTemp: String? = null
        if (null != runningTaskInfos && runningTaskInfos.size > 0) {
            cmpNameTemp = runningTaskInfos[0].topActivity.toString()
        }
        return cmpNameTemp != null && cmpNameTemp.indexOf(packageName) != -1
    }
}
