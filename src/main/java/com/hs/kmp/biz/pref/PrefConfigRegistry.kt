/*
 * Runs a block on a fresh PrefConfigBuilder and returns the preferences it added.
 */
package com.hs.kmp.biz.pref

/**
 * 配置定义
 */
object PrefConfigRegistry {

    /**
     * 构建偏好设置列表
     */
    fun buildPrefTypes(block: PrefConfigBuilder.() -> Unit): List<PrefType> {
        val builder = PrefConfigBuilder()
        builder.block()
        return builder.build()
    }
}
