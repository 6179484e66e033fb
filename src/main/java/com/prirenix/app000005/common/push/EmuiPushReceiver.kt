/*
 * Receives Huawei push callbacks for new tokens, pass-through messages, notification events and
 * connection state. Token and state changes are rebroadcast as an ACTION_UPDATEUI intent whose
 * integer "type" extra tells them apart: 1 for a token, 2 for a state. A new token is also stored
 * in AppUrls.pushToken before CommentRequest.onTokenUpdated is called. Notification clicks cancel
 * the shown notification, and every event is logged offline before the base class handles it.
 */
package com.prirenix.app000005.common.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.huawei.hms.support.api.push.PushReceiver
import com.prirenix.app000005.common.AppUrls
import com.prirenix.app000005.common.CommentRequest
import platform.offlinelog.OfflineLogger

class EmuiPushReceiver : PushReceiver() {
    val TAG:String = "HuaweiPushRevicer"
    val ACTION_UPDATEUI = "action.updateUI"

    override fun onToken(context: Context, token: String, extras: Bundle?) {
        // extras is required here: a null Bundle or a missing belongId throws at the !! operators.
        var belongId = extras!!.getString("belongId")
        Log.i(TAG, "Emui belongId为:" + belongId!!)
        Log.i(TAG, "Emui Token为:$token")
        val msg = Intent()
        msg.action = ACTION_UPDATEUI
        msg.putExtra("type", 1)//定义标签类型，用于区分上报的消息类型
        msg.putExtra("token", token)
        context.sendBroadcast(msg)
        AppUrls.pushToken = token
        CommentRequest.onTokenUpdated()
    }

    override fun onPushMsg(context: Context, msg: ByteArray, bundle: Bundle): Boolean {
        try {
            val content = String(msg, Charsets.UTF_8)
            Log.i(TAG, "收到PUSH透传消息,消息内容为:" + content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onEvent(context: Context?, event: PushReceiver.Event?, extras: Bundle?) {
        if (PushReceiver.Event.NOTIFICATION_OPENED == event || PushReceiver.Event.NOTIFICATION_CLICK_BTN == event) {
            var notifyId = extras!!.getInt(
                    "pushNotifyId", 0)
            Log.i(TAG, "收到通知栏消息点击事件,notifyId:" + notifyId)
            // A missing pushNotifyId defaults to 0, which is taken to mean there is no
            // notification to cancel.
            if (0 != notifyId) {
                var manager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(notifyId)
            }
        }
        //查看自定义参数
        var pushNotifyId = extras!!.get("pushNotifyId").toString()
        // The id is logged for every event type, not only clicks; a missing key is logged as the
        // string "null".
        OfflineLogger.logPush("HUAWEI_PUSH_RECEIVE",pushNotifyId)
        super.onEvent(context, event, extras)
    }

    override fun onPushState(context: Context?, pushState: Boolean) {
        val tag = "TAG"
        Log.i(tag, "Push连接状态为:" + pushState)
        val msg = Intent()
        msg.action = ACTION_UPDATEUI
        msg.putExtra("type", 2)//定义标签类型，用于区分上报的消息类型
        msg.putExtra("pushState", pushState)
        context!!.sendBroadcast(msg)
    }
}
