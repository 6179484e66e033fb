package com.landevan.duihuaedit.novel.adapter;

/**
 * Ids of the two fixed entries of the role bar.
 */
public final class RoleIds {

    /**
     * The "add role" entry
     */
    public static long getAddRoleId() {
        return RoleViewHolder.Companion.getAddRoleId();
    }

    /**
     * The aside (narrator) entry
     */
    public static long getAsideRoleId() {
        return RoleViewHolder.Companion.getAsideRoleId();
    }
}
