/*
 * Fills a caller's request-parameter map with device, screen, app-version, channel, session,
 * timestamp and last-known-location values. The app version is read once in the static
 * initializer, and the channel name and id are loaded lazily from ChannelReader the first time a
 * getter finds them missing. The ROM code is worked out on first use by each instance and cached
 * in romType. The static channel fields are shared by all instances and by getChannelName and
 * getFullChannelCode.
 */
package com.prirenix.app000005;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.location.LocationCache;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.channel.ChannelReader;
import com.tencent.bugly.beta.tinker.TinkerManager;

import java.io.IOException;
import java.util.Map;

import platform.device.util.DeviceIdUtils;
import platform.http.ParamsProvider;
import platform.push.util.SystemUtiles;

public class CommonParams implements ParamsProvider {
    /**
     * Set only by loadChannel: null until the first load, and empty after a failed one.
     */
    static String channelId ;
    private static String appVersion ;
    static String channelName;
    /**
     * Cached ROM code; an empty string means it has not been detected yet.
     */
    private String romType = "";


    /**
     * The SystemUtiles checks run in order and the first match wins, so a device that matches none
     * gets "4". The result is cached, so later calls return it without checking again.
     */
    private String detectRomType(){
        if(TextUtils.isEmpty(romType)){

            if(SystemUtiles.isMIUI()){
                romType = "1";
            } else if(SystemUtiles.isEMUI()){
                romType = "2";
            } else if(SystemUtiles.isFLYME()){
                romType = "3";
            } else {
                romType = "4";
            }
        }
        return romType;
    }

    static {
        // Runs once on class load, so Application.getInstance must already be set. If the package
        // lookup fails, the stack trace is printed and appVersion stays null, which process then
        // writes under "sv".
        Context context = Application.getInstance();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty name makes the first getChannelName call run loadChannel.
        channelName = "";
    }

    @Override
    public void process(@NonNull Map<String,String> params) {
        // Every key is written on each call, even when its value is empty, so callers always see
        // the same key set. Any value the caller already had under one of these keys is replaced.
        params.put("rom_type",detectRomType());
        params.put("height",""+DisplayUtils.getScreenHeight(Application.getInstance()));
        params.put("width",""+DisplayUtils.getScreenWidth(Application.getInstance()));
        params.put("tinkerId",TinkerManager.getNewTinkerId());
        params.put("os",OS);
        params.put("ov",""+ Build.VERSION.SDK_INT);
        params.put("mb", Build.MANUFACTURER +"-"+ Build.MODEL);
        params.put("sv",appVersion);
        params.put("net","");
        params.put("sex", PrefsUtils.getString("choose_sex","1"));
        params.put("cuid", DeviceIdUtils.getCuid(Application.getInstance()));
        params.put("channel",getChannelName());
        params.put("timestamp","" + System.currentTimeMillis());
        params.put("userid", SessionManager.getInstance().getUid());
        // Without a cached location, the three location keys are sent as empty strings rather than
        // left out.
        Location location = LocationCache.getLastLocation();
        if(location != null){
            params.put("latitude", "" + location.getLatitude());
            params.put("longitude", "" + location.getLongitude());
            params.put("loc_type", location.getProvider());
        } else {
            params.put("latitude", "");
            params.put("longitude", "");
            params.put("loc_type", "");
        }
        params.put("token", SessionManager.getInstance().getSession());

    }

    private static final String OS = "android";

    public static String getChannelName() {
        // Reloads only while the name is empty. A failed load sets it to "00", so a failure is not
        // retried.
        if(TextUtils.isEmpty(channelName)){
            loadChannel();
        }
        return channelName;
    }

    public static String getProductCode() {
        return "jinri";
    }

    public static String getFullChannelCode() {
        // Uses null as the trigger, because a failed load leaves channelId empty. For example,
        // channel "abc/12" gives "jinri12", and a failed load gives "jinri".
        if (channelId == null) {
            loadChannel();
        }
        return getProductCode() + channelId;
    }

    /**
     * Splits the channel string at the first slash into name and id, so "abc/12" gives name "abc"
     * and id "12". A missing slash or an empty side falls back to name "00" and an empty id.
     */
    private static void loadChannel() {
        try {
            String channel = ChannelReader.readChannel(Application.getInstance(), "99/");
            int pos = channel.indexOf('/');
            if (pos == -1) {
                throw new IOException("channel info error : " + channel);
            }
            channelName = channel.substring(0, pos);
            channelId = channel.substring(pos + 1);
            if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(channelId)) {
                throw new IOException("channel info error : " + channel);
            }
        } catch (IOException e) {
            channelName = "00";
            channelId = "";
        }
    }
}
