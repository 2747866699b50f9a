/*
 * Collects PrefType entries in call order; build returns them as a list.
 */
package com.hs.kmp.biz.pref

/**
 * 配置构建器
 */
class PrefConfigBuilder {
    private val prefs = mutableListOf<PrefType>()

    fun build(): List<PrefType> {
        // Returns a copy, so later pref calls leave earlier results unchanged.
        return prefs.toList()
    }

    /**
     * 添加偏好设置
     */
    fun pref(
        key: String,
        name: String,
        defaultValue: String,
        description: String
    ) {
        prefs.add(PrefType(key, name, defaultValue, description))
    }

}
