package com.dordevo.news.cache

import com.dordevo.common.utils.PreferenceStore

/**
 * 消息界面相关 缓存类
 */
object NewsCacheManager {

    /** Callers reach this object as `NewsCacheManager.instance`. */
    val instance: NewsCacheManager get() = this

    /**
     * 获取频道栏角标隐藏状态
     * @param key 频道栏目名称
     * @return Int -1 未存 1隐藏
     */
    fun getNewsMaskFlag(key: String) : Int {
        // Keys never saved read as -1; saveNewsMaskFlag only ever writes 1.
        return PreferenceStore.getByName("NewsCache").getInt(key, -1)
    }

    /**
     * 保存用户角标隐藏状态
     * @param key 频道栏目名称
     */
    fun saveNewsMaskFlag(key: String) {
        PreferenceStore.getByName("NewsCache").putInt2(key, 1)
    }


}
