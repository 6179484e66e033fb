/*
 * Handles the push SDK's broadcasts for opened and received notifications. Both paths log the
 * push_id offline and parse the schema extra with UrlParser. When the schema's host is one of four
 * known kinds, they also send a PUSH analytics event whose NAME depends on host and path. An open
 * also brings HomeActivity forward when another app is on top, then routes the schema through
 * PushHelper.openSchema. A receipt posts a PlaceholderBean on EventBus instead.
 */
package com.prirenix.app000005.common.push

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.prirenix.app000005.HomeActivity
import platform.offlinelog.OfflineLogger
import com.prirenix.app000005.common.utils.UrlParser
import com.prirenix.app000005.personalcenter.api.PlaceholderBean
import java.util.HashMap

class SvenPushReceiver : BroadcastReceiver(){
    val TAG = "SvenPushReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        Log.d(TAG, "[SvenPushReceiver] onReceive - ${intent.action}, extras: ${extras.getString("schema")}")
        if("sven.android.intent.NOTIFICATION_OPENED" == intent.action) {
            val pushId = extras.getString("push_id","")
            OfflineLogger.logPush("PUSH_OPENED", pushId)
            val url = extras.getString("schema")
            // When the top task belongs to another app, HomeActivity is started before the schema
            // is opened. NEW_TASK is required because a receiver's context is not an activity, and
            // CLEAR_TOP drops activities above an existing HomeActivity.
            if(!isTopActivy(context)) {
                val intent = Intent(context, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }
            val schema = UrlParser.parse(url)
            val par = HashMap<String, String>()
            when (schema?.host) {
                "sys_msg" -> par.put("NAME", "PUSH_SYS_MSG_OPEN")
                "book_detail" -> par.put("NAME", "PUSH_BOOK_DETAIL_OPEN")
                "h5" -> par.put("NAME", "PUSH_H5_OPEN")
                "comment" -> par.put("NAME", "PUSH_COMMENT_OPEN")
            }
            // An unknown or missing host leaves the map empty, so no analytics event is sent; for
            // example, host "h5" sends NAME=PUSH_H5_OPEN.
            if(par.size>0) {
                com.umeng.analytics.MobclickAgent.onEvent(context, "PUSH", par)
            }
            PushHelper.openSchema(context,url)
        } else if(intent.action == "sven.android.intent.NOTIFICATION_RECEIVED") {
            de.greenrobot.event.EventBus.getDefault().post(PlaceholderBean())
            val pushId = extras.getString("push_id","")
            OfflineLogger.logPush("PUSH_RECEIVED", pushId)
            val url = extras.getString("schema")
            val schema = UrlParser.parse(url)
            val par = HashMap<String, String>()
            when (schema?.host) {
                "sys_msg" -> par.put("NAME", "PUSH_SYS_MSG_RECEIVE")
                "book_detail" -> par.put("NAME", "PUSH_BOOK_DETAIL_RECEIVE")
                "h5" -> par.put("NAME", "PUSH_H5_RECEIVE")
                "comment" -> par.put("NAME", "PUSH_COMMENT_RECEIVE")
            }
            if(par.size>0) {
                com.umeng.analytics.MobclickAgent.onEvent(context, "PUSH", par)
            }
        }
    }

    //判断栈顶Activity是否属于本应用
    fun isTopActivy(context: Context): Boolean {
        var packageName = context.packageName
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the most recent task is read. The check is a substring match of this package name
        // against its top component string, so a package whose name contains this one also counts.
        val runningTaskInfos = am.getRunningTasks(1) as List<ActivityManager.RunningTaskInfo>
        var cmpNameTemp: String? = null
        if (null != runningTaskInfos && runningTaskInfos.size > 0) {
            cmpNameTemp = runningTaskInfos[0].topActivity.toString()
        }
        return cmpNameTemp != null && cmpNameTemp.indexOf(packageName) != -1
    }
}
