/*
 * Holds permission name strings for the push integrations, each built on the app's package name.
 */
package com.prirenix.app000005;

public final class Permissions {

    public static final class PushPermissions {
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.jinri.millnovel.permission.MIPUSH_RECEIVE";
        public static final String PUSH_MESSAGE_PERMISSION = "com.jinri.millnovel.push.permission.MESSAGE";

        public static final String C2D_MESSAGE_PERMISSION = "com.jinri.millnovel.permission.C2D_MESSAGE";

        /**
         * 个推服务权限
         **/
        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.jinri.millnovel";
    }
}
