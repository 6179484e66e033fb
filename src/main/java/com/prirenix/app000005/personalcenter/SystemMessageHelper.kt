/*
 * Tracks which system message ids have been read, kept in one in-memory list and saved to
 * preferences as a JSON array. Both public methods call loadReadIds first, which reads preferences
 * only while the list is null.
 */
package com.prirenix.app000005.personalcenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.prirenix.app000005.common.utils.PrefsUtils

object SystemMessageHelper {

    private var list: ArrayList<String>? = null

    @JvmStatic
    fun checkReaded(id: String): Boolean {
        loadReadIds()
        return list!!.contains(id)
    }

    @JvmStatic
    fun saveReadedId(id: String) {
        loadReadIds()
        // Duplicates are not filtered.
        list!!.add(id)
        PrefsUtils.putString("SYS_MSG_READ_ID", JSON.toJSONString(list))
    }

    fun loadReadIds() {
        if (list == null) {
            val json = PrefsUtils.getString("SYS_MSG_READ_ID", "")
            if (!TextUtils.isEmpty(json)) {
                list = JSON.parseArray(json, String::class.java) as ArrayList<String>
            } else {
                list = ArrayList()
            }
        }
    }

}
