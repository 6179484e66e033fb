package com.prirenix.app000005.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.common.model.SearchHistory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 红点管理
 */
@kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2},
        d1 = {"\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0002\u001d\u001eB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00052\u0006\u0010\u0011\u001a\u00020\u0005J\u000e\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0013\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0016\u001a\u00020\u00052\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0017\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0018\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u0005J%\u0010\u0019\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00052\u0006\u0010\u001a\u001a\u00020\u00062\b\u0010\u001b\u001a\u0004\u0018\u00010\u0015\u00a2\u0006\u0002\u0010\u001cR\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R \u0010\u0007\u001a\u0014\u0012\u0004\u0012\u00020\u0005\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\b0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\n0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u000b\u001a\n \r*\u0004\u0018\u00010\f0\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f"},
        d2 = {"Lcom/prirenix/app000005/common/ReddotManager;", "", "()V", "insideServerTimeMap", "Ljava/util/HashMap;", "", "", "levelMap", "Ljava/util/ArrayList;",
                "outsideMap", "", "sharedPrefs", "Landroid/content/SharedPreferences;", "kotlin.jvm.PlatformType", "addLevelMap", "", "id", "subtype", "dismissReddotByCount", "dismissReddotByTime",
                "getReddotCount", "", "getSPCountKey", "isCountTypeReddot", "isReddot", "updateServerReddot", "timestamp", "num", "(Ljava/lang/String;JLjava/lang/Integer;)V",
                "InsideReddotType", "OutsideReddotType", "app_baseRelease"})
public final class RedDotManager {
    public static final RedDotManager INSTANCE;
    private static final SharedPreferences prefs = Application.getInstance().getSharedPreferences("RedPrefs", Context.MODE_PRIVATE);
    private static final HashMap<String, Long> serverTimes = new HashMap<>();
    private static final HashMap<String, Boolean> redDotStates = new HashMap<>();
    private static final HashMap<String, ArrayList<String>> subTypeMap = new HashMap<>();

    static {
        subTypeMap.put(OutsideRedDotType.getMineTabReddot(), CollectionsKt.arrayListOf(InsideRedDotType.getMineSysMsg(), InsideRedDotType.getMineSysAct(), InsideRedDotType.getMineFeedback(), InsideRedDotType.getMineShareStorm(), InsideRedDotType.getMineWalletStorm(), InsideRedDotType.getMineCouponExpire()));
        subTypeMap.put(OutsideRedDotType.getDiscoveryTabReddot(), new ArrayList<>());
        subTypeMap.put(OutsideRedDotType.getMineSystemReddot(), CollectionsKt.arrayListOf(InsideRedDotType.getMineSysMsg(), InsideRedDotType.getMineSysAct()));
        for (String key : subTypeMap.keySet()) {
            redDotStates.put(key, false);
        }
    }
    public final String getSPCountKey(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return id + "_count";
    }

    public final boolean isCountTypeReddot(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        switch (id) {
            case "comment_square":
                return true;
            default:
                return false;
        }
    }

    public final void updateServerReddot(@NotNull String id, long timestamp, @Nullable Integer num) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        if (timestamp > 0) {
            SearchHistory event = new SearchHistory();
            serverTimes.put(id, timestamp);
            if (isCountTypeReddot(id) && num != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(getSPCountKey(id), num);
                editor.apply();
            }
            if (isReddot(id)) {
                event.add(id);
            }
            for (String key : subTypeMap.keySet()) {
                if (subTypeMap.get(key).contains(id) && isReddot(id)) {
                    event.add(key);
                    if (timestamp > prefs.getLong(key, 0)) {
                        redDotStates.put(key, true);
                    }
                }
            }
            EventBus.getDefault().postSticky(event);
        }
    }

    public final boolean isReddot(@NotNull String id) {
        boolean z = true;
        Intrinsics.checkParameterIsNotNull(id, "id");
        if (redDotStates.containsKey(id)) {
            return (boolean) redDotStates.get(id);
        }
        if (isCountTypeReddot(id)) {
            long localTime = prefs.getLong(id, 0);
            Long serverTime = serverTimes.get(id);
            if ((serverTime == null || serverTime <= localTime) && getReddotCount(id) <= 0) {
                z = false;
            }
            return z;
        }
        long localTime = prefs.getLong(id, 0);
        Long serverTime = serverTimes.get(id);
        return serverTime != null && serverTime > localTime;
    }

    public final int getReddotCount(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return prefs.getInt(getSPCountKey(id), 0);
    }

    public final void addLevelMap(@NotNull String id, @NotNull String subtype) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(subtype, "subtype");
        if (subTypeMap.containsKey(id)) {
            if (subTypeMap.get(id).contains(subtype)) {
                subTypeMap.get(id).remove(subtype);
            }
            subTypeMap.get(id).add(subtype);
        }
    }

    public final void dismissReddotByTime(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        if (redDotStates.containsKey(id)) {
            redDotStates.put(id, false);
            for (String key : subTypeMap.keySet()) {
                if (Intrinsics.areEqual(id, key)) {
                    long t = 0;
                    for (String k : subTypeMap.get(key)) {
                        Long spTime = serverTimes.get(k);
                        if (spTime != null && spTime > t) {
                            t = spTime;
                        }
                    }
                    prefs.edit().putLong(key, t).apply();
                }
            }
        } else {
            long localTime = prefs.getLong(id, 0);
            Long serverTime = serverTimes.get(id);
            if (serverTime != null && serverTime > localTime) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(id, serverTime);
                editor.apply();
            }
        }
    }

    public final void dismissReddotByCount(@NotNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        if (isCountTypeReddot(id)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(getSPCountKey(id), 0);
            editor.apply();
        }
    }
    @kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u001c\u0010\u0003\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\t\u0010\u0002\u001a\u0004\b\n\u0010\u0007R\u001c\u0010\u000b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\f\u0010\u0002\u001a\u0004\b\r\u0010\u0007\u00a8\u0006\u000e"},
            d2 = {"Lcom/prirenix/app000005/common/ReddotManager$OutsideReddotType;",
            "", "()V", "DISCOVERY_TAB_REDDOT", "", "DISCOVERY_TAB_REDDOT$annotations", "getDISCOVERY_TAB_REDDOT",
            "()Ljava/lang/String;", "MINE_SYSTEM_REDDOT", "MINE_SYSTEM_REDDOT$annotations", "getMINE_SYSTEM_REDDOT",
            "MINE_TAB_REDDOT", "MINE_TAB_REDDOT$annotations", "getMINE_TAB_REDDOT", "app_baseRelease"})
    public static final class OutsideRedDotType {
        @NotNull
        public static final String getMineTabReddot() {
            return MINE_TAB_REDDOT;
        } @NotNull

        public static final String getDiscoveryTabReddot() {
            return DISCOVERY_TAB_REDDOT;
        } @NotNull

        public static final String getMineSystemReddot() {
            return MINE_SYSTEM_REDDOT;
        } @JvmStatic
        public static void initMineTabReddot() {
        } @JvmStatic
        public static void initDiscoveryTabReddot() {
        } @JvmStatic
        public static void initMineSystemReddot() {
        }
        static {
            INSTANCE = new OutsideRedDotType() ;
            MINE_TAB_REDDOT = "local_mine_tab_reddot" ;
            DISCOVERY_TAB_REDDOT = "local_discovery_tab_reddot" ;
            MINE_SYSTEM_REDDOT = "local_mine_tab_system_reddot" ;
        }

        public static final OutsideRedDotType INSTANCE;
        private static String MINE_TAB_REDDOT;
        private static String DISCOVERY_TAB_REDDOT;
        private static String MINE_SYSTEM_REDDOT;

        private OutsideRedDotType() {
        }
    }
    @kotlin.Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0013\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u001c\u0010\u0003\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\t\u0010\u0002\u001a\u0004\b\n\u0010\u0007R\u001c\u0010\u000b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\f\u0010\u0002\u001a\u0004\b\r\u0010\u0007R\u001c\u0010\u000e\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u000f\u0010\u0002\u001a\u0004\b\u0010\u0010\u0007R\u001c\u0010\u0011\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0012\u0010\u0002\u001a\u0004\b\u0013\u0010\u0007R\u001c\u0010\u0014\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0015\u0010\u0002\u001a\u0004\b\u0016\u0010\u0007\u00a8\u0006\u0017"},
            d2 = {"Lcom/prirenix/app000005/common/ReddotManager$InsideReddotType;",
            "", "()V", "MINE_COUPON_EXPIRE", "", "MINE_COUPON_EXPIRE$annotations", "getMINE_COUPON_EXPIRE",
            "()Ljava/lang/String;", "MINE_FEEDBACK", "MINE_FEEDBACK$annotations", "getMINE_FEEDBACK",
            "MINE_SHARE_STORM", "MINE_SHARE_STORM$annotations", "getMINE_SHARE_STORM", "MINE_SYS_ACT",
            "MINE_SYS_ACT$annotations", "getMINE_SYS_ACT", "MINE_SYS_MSG", "MINE_SYS_MSG$annotations",
            "getMINE_SYS_MSG", "MINE_WALLET_STORM", "MINE_WALLET_STORM$annotations", "getMINE_WALLET_STORM",
            "app_baseRelease"})
    public static final class InsideRedDotType {
        @NotNull
        public static final String getMineSysMsg() {
            return MINE_SYS_MSG;
        } @NotNull

        public static final String getMineSysAct() {
            return MINE_SYS_ACT;
        } @NotNull

        public static final String getMineFeedback() {
            return MINE_FEEDBACK;
        } @NotNull

        public static final String getMineShareStorm() {
            return MINE_SHARE_STORM;
        } @NotNull

        public static final String getMineWalletStorm() {
            return MINE_WALLET_STORM;
        } @NotNull

        public static final String getMineCouponExpire() {
            return MINE_COUPON_EXPIRE;
        } @JvmStatic
        public static void initMineSysMsg() {
        } @JvmStatic
        public static void initMineSysAct() {
        } @JvmStatic
        public static void initMineFeedback() {
        } @JvmStatic
        public static void initMineShareStorm() {
        } @JvmStatic
        public static void initMineWalletStorm() {
        } @JvmStatic
        public static void initMineCouponExpire() {
        }
        static {
            INSTANCE = new InsideRedDotType();
            MINE_SYS_MSG = "mine_sys_msg" ;
            MINE_SYS_ACT = "mine_sys_act" ;
            MINE_FEEDBACK = "mine_feedback" ;
            MINE_SHARE_STORM = "mine_storm" ;
            MINE_WALLET_STORM = "mine_wallet" ;
            MINE_COUPON_EXPIRE = "mine_coupon_expire" ;
        }

        public static final InsideRedDotType INSTANCE;
        private static String MINE_SYS_MSG;
        private static String MINE_SYS_ACT;
        private static String MINE_FEEDBACK;
        private static String MINE_SHARE_STORM;
        private static String MINE_WALLET_STORM;
        private static String MINE_COUPON_EXPIRE;

        private InsideRedDotType() {
        }
    }

    private RedDotManager() {
    } static {
        INSTANCE = new RedDotManager();
    }
}
