/*
 * Observes in-process push deliveries and, for silent pushes only, opens the message's jump target
 * from the current top activity. The observable's data is taken as a Bundle that holds the channel
 * type and the message under fixed keys. Other channel types, a null message, an empty jump or no
 * top activity are ignored.
 */
package com.prirenix.app000005.common.push

import android.os.Bundle
import com.prirenix.app000005.common.ActivityHolder
import com.squareup.wire.Message
import platform.push.protobuf.im.common.ChannelType
import platform.push.protobuf.im.common.PushMessage
import java.util.Observer

class InternalSvenPushReceiver : Observer {
    override fun update(observable: java.util.Observable?, data: Any?) {
        val bundle = data as Bundle
        val channelType = bundle?.getSerializable("bundle_channel_type") as ChannelType?
        val message = bundle?.getSerializable("bundle_channel_msg") as Message<*, *>?
        when(channelType) {
            ChannelType.SILENT_PUSH -> {
                if(message != null) {
                    val pushMessage = message as PushMessage
                    val jump = pushMessage.extra?.jump
                    if(jump != null && !jump.isEmpty()) {
                        val activity = ActivityHolder.getTopActivity()
                        if(activity != null) {
                            PushHelper.openSchema(activity, pushMessage.extra?.jump, null, true)
                        }
                    }
                }
            }
            else -> {}
        }
    }

}
