/*
 * Records which badge version has been read for each function code, keyed in UserCache by
 * "badge_read_" plus the code, and reads it back.
 */
package com.hs.kmp.biz.functionConfig.data.local

import com.hs.kmp.biz.login_vb.cache.UserCache

class FunctionConfigLocalDataSource {

    /**
     * 获取指定功能点的已读版本
     * @return 返回本地记录的版本号，如果没记录则返回 null
     */
    fun getBadgeVersion(functionCode: String): Int? {
        val key = "badge_read_$functionCode"
        val version = UserCache.getInt(key, -1)
        // -1 is the "missing" default, so a stored -1 also comes back as null.
        return if (version == -1) null else version
    }

    /**
     * 保存已读记录
     */
    fun saveBadgeVersion(functionCode: String, version: Int) {
        // Must build the same key as getBadgeVersion, or saved versions are never found.
        val key = "badge_read_$functionCode"
        UserCache.putInt(key, version)
    }
}
