/*
 * Binds one DuiHuaObject.Role into a row of two image views, picking the picture by role id and
 * showing the selection background when index is 1. The two companion ids get built-in drawables,
 * while any other role loads its pic through ImageLoader.loadImage2.
 */
package com.landevan.duihuaedit.novel.adapter

import android.view.View
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.jinri.millnovel.R
import com.prirenix.app000005.common.utils.ImageLoader
import com.landevan.duihuaedit.novel.bean.DuiHuaObject

class RoleViewHolder(itemVIew: View) : RecyclerView.ViewHolder(itemVIew) {

    /**
     * A missing view makes these casts throw, so both fields are non-null after construction.
     */
    var ivBgChoose: ImageView? = itemVIew.findViewById<View>(R.id.iv_bg_role_choose) as ImageView
    var ivRole: ImageView? = itemVIew.findViewById<View>(R.id.iv_role) as ImageView

    fun setRole(role: DuiHuaObject.Role) {
        when (role.id) {
            addRoleId -> {
                ivRole!!.setImageResource(R.drawable.icon_add_role)
                // The add entry never shows the selection background, whatever its index.
                ivBgChoose!!.visibility = View.INVISIBLE

            }
            asideRoleId -> {
                // Only index 1 counts as chosen; 0 or any other value hides the background.
                if (role.index == 1) {
                    ivBgChoose!!.visibility = View.VISIBLE
                } else {
                    ivBgChoose!!.visibility = View.INVISIBLE
                }
                ivRole!!.setImageResource(R.drawable.icon_aside)
            }
            else -> {
                if (role.index == 1) {
                    ivBgChoose!!.visibility = View.VISIBLE
                } else {
                    ivBgChoose!!.visibility = View.INVISIBLE
                }
                ImageLoader.loadImage2(ivRole, role.pic)
            }
        }
    }

    companion object {
        // Special role ids: the "add role" entry and the narrator (aside) entry
        val addRoleId = -2L
        val asideRoleId = -3L
    }
}
