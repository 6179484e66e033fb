/*
 * Keeps one shared copy of a server config model and a list of find cards. Both are restored from
 * the "pref" SharedPreferences on first access by Base64-decoding and Java-deserializing stored
 * strings. Getters read single fields from the cached model and return fixed defaults while no
 * config is loaded. Each setter replaces its in-memory value, serializes it back to preferences
 * and posts a sticky EventBus event, so subscribers that register later still receive the latest
 * update. markReddotsRead passes red-dot data from a home config on to RedDotManager.
 */
package com.prirenix.app000005.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.common.model.AppConfigUpdatedEvent;
import com.prirenix.app000005.common.event.FindConfigChangedEvent;
import com.prirenix.app000005.common.model.HomeConfig.RedDot;
import com.prirenix.app000005.find.bean.FindCard;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class AppConfig {
    /**
     * Fallback value returned by getCacheTimeout until a config model has been loaded or stored.
     */
    public static final long CACHE_DURATION = 600000L;

    private static final String APP_CONFIG_KEY = "appconfigdata";
    private static final String FIND_DATA_KEY = "finddata";

    /**
     * Runs once, through InstanceHolder. Each stored blob is read on its own, so a failure in one
     * leaves only that field null, and the getters then use their defaults.
     */
    private AppConfig() {
        if (appConfig == null) {
            SharedPreferences sp = Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
            String data = sp.getString(APP_CONFIG_KEY, null);
            if (data != null) {
                Object o = null;
                try {
                    // Corrupt or incompatible serialized bytes raise IOException or
                    // ClassNotFoundException, which are caught below, and appConfig stays null.
                    ByteArrayInputStream bIn = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
                    ObjectInputStream objIn = new ObjectInputStream(bIn);
                    o = objIn.readObject();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Rejects a stored object of any other class, so appConfig is either null or a
                // real model.
                if (o != null && o instanceof com.prirenix.app000005.common.model.AppConfig) {
                    appConfig = (com.prirenix.app000005.common.model.AppConfig) o;
                }
            }
            String findData = sp.getString(FIND_DATA_KEY, null);
            if (findData != null) {
                try {
                    ObjectInputStream findIn = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(findData, Base64.DEFAULT)));
                    Object f = findIn.readObject();
                    // Only the list type is checked here; the element type is not verified at this
                    // point.
                    if (f instanceof ArrayList) {
                        findItems = (ArrayList<FindCard>) f;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getDefaultUrl() {
        return appConfig != null ? appConfig.h5Website : "";
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and so runs the constructor, on the first
     * call, with class-initialization locking.
     */
    public static AppConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public long getCacheTimeout() {
        return appConfig != null ? appConfig.leeSent : CACHE_DURATION;
    }

    public boolean isFeatureEnabled() {
        return appConfig != null ? appConfig.showWechatLogin == 1 : false;
    }

    public String getUpdateUrl() {
        return appConfig != null ? appConfig.benefitsLink : "";
    }

    public boolean hasNewVersion() {
        return appConfig != null && appConfig.showRecommend > 0;
    }

    public com.prirenix.app000005.common.model.AppConfig getAppConfig() {
        return appConfig;
    }

    public long getServerTime() {
        // A null or empty timestamp yields 0; text such as "1700" is parsed with Long.valueOf, and
        // text that is not numeric throws NumberFormatException.
        return appConfig != null && !TextUtils.isEmpty(appConfig.signNewwelfareInfo.timestamp) ? Long.valueOf(appConfig.signNewwelfareInfo.timestamp) : 0;
    }

    public String getShareText() {
        return appConfig != null ? appConfig.indexPage : "";
    }

    public com.prirenix.app000005.common.model.AppConfig.PopupInfo getEntrance() {
        return appConfig != null ? appConfig.channelPop : null;
    }

    public com.prirenix.app000005.common.model.AppConfig.IndexPop getShareConfig() {
        return appConfig != null ? appConfig.indexPop : null;
    }

    public String getBaseUrl() {
        return appConfig != null ? appConfig.shareBagRequestUrl : "";
    }

    public boolean hasMineSysMsg() {
        return appConfig != null && appConfig.showUpdateBenefits > 0;
    }

    public boolean hasMineFeedback() {
        return appConfig != null && appConfig.showGetDeal > 0;
    }

    public boolean hasMineShareStorm() {
        return appConfig != null && appConfig.androidCheckStatus > 0;
    }

    public boolean hasMineCouponExpire() {
        return appConfig != null && appConfig.showShareMoney > 0;
    }

    public String getShareTitle() {
        return appConfig != null ? appConfig.shareMoneyName : "分享赚";
    }

    public String getShareDesc() {
        return appConfig != null ? appConfig.tuijianSchema : "";
    }

    public String getShareImage() {
        return appConfig != null ? appConfig.bindPhoneInfo : "";
    }

    public com.prirenix.app000005.common.model.AppConfig.VoicePacket getTabConfig() {
        // Returns a new empty VoicePacket instead of null, so callers can read its fields without
        // a null check.
        return appConfig != null ? appConfig.voicePacketInfo : new com.prirenix.app000005.common.model.AppConfig.VoicePacket();
    }

    public com.prirenix.app000005.common.model.AppConfig.IconEntry getSecondaryConfig() {
        return appConfig != null ? appConfig.icons.essence : null;
    }

    /**
     * Changes only the cached model; the stored blob keeps the old entry, so it comes back on the
     * next cold start.
     */
    public void clearSecondaryConfig() {
        if (appConfig != null) {
            appConfig.icons.essence = null;
        }
    }

    public com.prirenix.app000005.common.model.AppConfig.IconEntry getPrimaryConfig() {
        return appConfig != null ? appConfig.icons.bookshelf : null;
    }

    public com.prirenix.app000005.common.model.AppConfig.SplashScreen getFindConfig() {
        return appConfig != null ? appConfig.splashScreen : null;
    }

    /**
     * Same as clearSecondaryConfig: the change is in memory only and is not persisted.
     */
    public void clearPrimaryConfig() {
        if (appConfig != null) {
            appConfig.icons.bookshelf = null;
        }
    }

    public ArrayList<FindCard> getFindItems() {
        // A null or empty list falls back to the built-in defaults, which are parsed again on each
        // call, so changes made to that returned list are not kept.
        return findItems != null && findItems.size() > 0 ? findItems : loadDefaultFindItems();
    }

    public long getServerVersion() {
        return appConfig != null ? appConfig.findUpdateTimestamp : 0;
    }

    private ArrayList<FindCard> loadDefaultFindItems() {
        // Two built-in cards whose icons load from the app's assets.
        String data = "[{\"type\":\"horizontal\",\"id\":\"stacks\",\"icon\":\"file:///android_asset/find_item_shuku.png\",\"title\":\"书库\",\"desc\":\"\",\"schema\":\"wandu://shuku_index\"},{\"type\":\"horizontal\",\"id\":\"top\",\"icon\":\"file:///android_asset/find_item_top.png\",\"title\":\"排行榜\",\"desc\":\"\",\"schema\":\"wandu://top_index\"}]";
        return (ArrayList<FindCard>) JSON.parseArray(data, FindCard.class);
    }

    public void setAppConfig(com.prirenix.app000005.common.model.AppConfig config) {
        // A null config is ignored: nothing is cached, stored or posted.
        if (config != null) {
            this.appConfig = config;
            ObjectOutputStream objOut = null;
            ByteArrayOutputStream bOut = null;
            try {
                bOut = new ByteArrayOutputStream();
                objOut = new ObjectOutputStream(bOut);
                objOut.writeObject(appConfig);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Preferences are written only if the object stream was created; apply() commits
            // asynchronously, and the event below is posted either way.
            if (objOut != null) {
                SharedPreferences sp = Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(APP_CONFIG_KEY, Base64.encodeToString(bOut.toByteArray(), Base64.DEFAULT));
                editor.apply();
            }
            // Sticky, so a subscriber registered after this call still receives the last update.
            EventBus.getDefault().postSticky(new AppConfigUpdatedEvent());
        }
    }

    /**
     * Same cache, store and post sequence as setAppConfig, under the find-data key.
     */
    public void setFindItems(ArrayList<FindCard> items) {
        if (items != null) {
            this.findItems = items;
            ObjectOutputStream objOut = null;
            ByteArrayOutputStream bOut = null;
            try {
                bOut = new ByteArrayOutputStream();
                objOut = new ObjectOutputStream(bOut);
                objOut.writeObject(findItems);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (objOut != null) {
                SharedPreferences sp = Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(FIND_DATA_KEY, Base64.encodeToString(bOut.toByteArray(), Base64.DEFAULT));
                editor.apply();
            }
            EventBus.getDefault().postSticky(new FindConfigChangedEvent());
        }
    }

    /**
     * First registers every find-card inner item whose id appears in the red-dot list as a child
     * of the discovery tab, then sends each red dot's timestamp and count to RedDotManager. The
     * order matters because updateServerReddot sets a parent's flag only for children already
     * registered. For example, with red dot "a" at time 50 and an inner item "a", the discovery
     * tab turns on if 50 is later than its stored dismissal time.
     */
    public void markReddotsRead(com.prirenix.app000005.common.model.HomeConfig homeConfig) {
        ArrayList<String> allredobj = new ArrayList<>();
        for (RedDot id : homeConfig.reddots) {
            allredobj.add(id.id);
        }
        // getFindItems may return the defaults, and every card is expected to have a non-null
        // items list.
        for (FindCard item : getFindItems()) {
            for (FindCard.CardItem innerItem : item.items) {
                if (allredobj.contains(innerItem.id)) {
                    // addLevelMap removes and then re-adds the id, so calling it repeatedly does
                    // not create duplicate children.
                    RedDotManager.INSTANCE.addLevelMap(RedDotManager.OutsideRedDotType.getDiscoveryTabReddot(), innerItem.id);
                }
            }
        }
        for (RedDot id : homeConfig.reddots) {
            RedDotManager.INSTANCE.updateServerReddot(id.id, id.timestamp, id.showNum);
        }
    }

    private static class InstanceHolder {
        static final AppConfig INSTANCE = new AppConfig();
    }

    /**
     * Null until a stored blob is restored or setAppConfig is called; every getter checks for null
     * first.
     */
    private com.prirenix.app000005.common.model.AppConfig appConfig;

    /**
     * May be null or empty; read it through getFindItems so the defaults apply.
     */
    private ArrayList<FindCard> findItems;
}
