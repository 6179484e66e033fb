package com.prirenix.app000005;

import android.os.SystemClock;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.AppUrls;
import com.prirenix.app000005.common.network.LoginErrorHandler;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import java.io.File;

import platform.context.ContextHolder;
import platform.http.HttpApi;
import platform.http.callback.HttpCallback;
import platform.offlinelog.OfflineLogger;
import platform.offlinelog.UploadListener;
import platform.offlinelog.store.LogUploader;

/**
 * 应用入口：初始化网络、日志、登录会话和图片缓存
 */
public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: CommonParams and the caches below read it.
        instance = this;
        ContextHolder.getInstance().put(android.app.Application.class, this);

        // Bugly's hot-fix SDK answers the patch id that CommonParams sends; no patch is loaded.
        Beta.installTinker(new DefaultApplicationLike(this, ShareConstants.TINKER_DISABLE, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), null));

        HttpApi.setDebug(BuildConfig.DEBUG);
        HttpApi.setParamsProvider(new CommonParams());
        HttpApi.init();
        HttpCallback.setErrorHandler(new LoginErrorHandler());

        // The provider must be set before the crash handler can write its first record.
        OfflineLogger.setPhoneInfoProvider(new CommonParams());
        OfflineLogger.init(this);
        // Full log files go to the server, which keeps them; the library then deletes them.
        OfflineLogger.setListener(new UploadListener() {
            @Override
            public void onUploadLogFile(File logFile) {
                OfflineLogger.uploadLogFile(AppUrls.SERVER_HOST + AppUrls.API_PATH + "/upload/log", logFile);
            }
        });
        // Files kept from earlier runs, or refused before, are offered once at each start.
        LogUploader.getInstance().uploadAllLogs();

        SessionManager.getInstance().restoreSession(this);
        ImageLoader.init(this);
        // The app's own push connection (platform.push)
        PushHelper.init(this);
    }
}
