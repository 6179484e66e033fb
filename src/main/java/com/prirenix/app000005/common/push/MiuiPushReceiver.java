package com.prirenix.app000005.common.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.common.AppUrls;
import com.prirenix.app000005.common.CommentRequest;
import platform.offlinelog.OfflineLogger;
import com.prirenix.app000005.common.utils.UrlParser;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016J\u001c\u0010\u0015\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0016H\u0016J\u001c\u0010\u0017\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0016H\u0016J\u001c\u0010\u0018\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0016H\u0016J\u001c\u0010\u0019\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082D\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/prirenix/app000005/common/push/MiuiPushReceiver;", "Lcom/xiaomi/mipush/sdk/PushMessageReceiver;", "()V", "mAlias", "", "mCommand", "mEndTime", "mMessage", "mReason", "mRegId", "mResultCode", "", "mStartTime", "mTopic", "mUserAccount", "onCommandResult", "", "context", "Landroid/content/Context;", "message", "Lcom/xiaomi/mipush/sdk/MiPushCommandMessage;", "onNotificationMessageArrived", "Lcom/xiaomi/mipush/sdk/MiPushMessage;", "onNotificationMessageClicked", "onReceivePassThroughMessage", "onReceiveRegisterResult", "app_baseRelease"})
public final class MiuiPushReceiver extends PushMessageReceiver {
    private String regId;
    private String pendingCommand;
    private String lastTopic;
    private String messageId;
    private String topic;
    private String alias;
    private String userAccount;
    private String startTime;
    private String endTime;
    private final long invalidId;

    public MiuiPushReceiver() {
        invalidId = -1L;
    }

    @Override
    public void a(@Nullable Context context, @Nullable MiPushMessage message) {
        if (message == null) {
            Intrinsics.throwNpe();
        }
        messageId = message.d();
        if (!TextUtils.isEmpty((CharSequence) message.g()))
            topic = message.g();
        else if (!TextUtils.isEmpty((CharSequence) message.e()))
            alias = message.e();
        else if (!TextUtils.isEmpty((CharSequence) message.f()))
            userAccount = message.f();
    }

    @Override
    public void b(@Nullable Context context, @Nullable MiPushMessage message) {
        if (message == null) {
            Intrinsics.throwNpe();
        }
        messageId = message.d();
        if (!TextUtils.isEmpty((CharSequence) message.g()))
            topic = message.g();
        else if (!TextUtils.isEmpty((CharSequence) message.e()))
            alias = message.e();
        else if (!TextUtils.isEmpty((CharSequence) message.f()))
            userAccount = message.f();
    }

    @Override
    public void c(@Nullable Context context, @Nullable MiPushMessage message) {
        if (message == null) {
            Intrinsics.throwNpe();
        }
        messageId = message.d();
        if (!TextUtils.isEmpty((CharSequence) message.g()))
            topic = message.g();
        else if (!TextUtils.isEmpty((CharSequence) message.e()))
            alias = message.e();
        else if (!TextUtils.isEmpty((CharSequence) message.f()))
            userAccount = message.f();

        String intentUri = message.o().get("intent_uri");
        UrlParser urlParser = UrlParser.parse(intentUri == null ? "" : intentUri);
        String msgId;
        // Fall back to the push message id when the intent uri carries no msg_id
        if (urlParser == null || (msgId = urlParser.getParam("msg_id")) == null) {
            msgId = message.a();
        }
        OfflineLogger.logPush("XIAOMI_PUSH_RECEIVE", msgId);
    }

    @Override
    public void a(@Nullable Context context, @Nullable MiPushCommandMessage message) {
        if (message == null) {
            Intrinsics.throwNpe();
        }
        String command = message.a();
        List commandArguments = message.b();
        String cmdArg1 = (String) null;
        if (commandArguments != null && commandArguments.size() > 0)
            cmdArg1 = (String) commandArguments.get(0);

        String cmdArg2 = (String) null;
        if (commandArguments != null && commandArguments.size() > 1)
            cmdArg2 = (String) commandArguments.get(1);

        if (Intrinsics.areEqual((Object) "register", (Object) command)) {
            if (message.c() == 0)
                regId = cmdArg1;
        } else if (Intrinsics.areEqual((Object) "set-alias", (Object) command)) {
            if (message.c() == 0)
                alias = cmdArg1;
        } else if (Intrinsics.areEqual((Object) "unset-alias", (Object) command)) {
            if (message.c() == 0)
                alias = cmdArg1;
        } else if (Intrinsics.areEqual((Object) "subscribe-topic", (Object) command)) {
            if (message.c() == 0)
                topic = cmdArg1;
        } else if (Intrinsics.areEqual((Object) "unsubscibe-topic", (Object) command)) {
            if (message.c() == 0)
                topic = cmdArg1;
        } else if (Intrinsics.areEqual((Object) "accept-time", (Object) command)) {
            if (message.c() == 0) {
                startTime = cmdArg1;
                endTime = cmdArg2;
            }

        }
    }

    @Override
    public void b(@Nullable Context context, @Nullable MiPushCommandMessage message) {
        if (message == null) {
            Intrinsics.throwNpe();
        }
        String command = message.a();
        List commandArguments = message.b();
        String cmdArg1 = (String) null;
        if (commandArguments != null && commandArguments.size() > 0)
            cmdArg1 = (String) commandArguments.get(0);

        String cmdArg2 = (String) null;
        if (commandArguments != null && commandArguments.size() > 1)
            cmdArg2 = (String) commandArguments.get(1);

        if (Intrinsics.areEqual((Object) "register", (Object) command) && message.c() == 0L) {
            regId = cmdArg1;
            Log.d("push", "miui regId = " + regId);
            AppUrls.apnsToken = regId;
            CommentRequest.pushBind();
        }
    }
}
