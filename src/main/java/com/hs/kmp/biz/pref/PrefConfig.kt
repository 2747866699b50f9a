/*
 * Holds the preference definitions, loaded once on first use, and answers lookups by name or key.
 * Reading prefTypes triggers loadPrefTypes. The two index maps are then built from that same list,
 * each once. If loading fails, the empty list is cached, so every lookup then misses.
 */
package com.hs.kmp.biz.pref

/**
 * 偏好设置配置管理器
 */
object PrefConfig {
    
    // 延迟初始化，只加载一次
    private val prefTypesLazy by lazy { initPrefTypes() }
    /**
     * Built from prefTypes, so the first lookup by name or key also forces the list to load.
     */
    private val keysByNameLazy by lazy { buildKeysByName() }
    private val prefTypesByKeyLazy by lazy { buildPrefTypesByKey() }
    
    private val prefTypesByKey: Map<String, PrefType>
        get() = prefTypesByKeyLazy
    
    private val keysByName: Map<String, String>
        get() = keysByNameLazy
    
    private fun buildPrefTypesByKey(): Map<String, PrefType> {
        // associateBy keeps the last entry when keys repeat.
        return prefTypes.associateBy { it.key }
    }
    
    private fun buildKeysByName(): Map<String, String> {
        // On duplicate names the last entry's key wins.
        return prefTypes.associate { it.name to it.key }
    }
    
    /**
     * 初始化偏好设置类型
     */
    private fun initPrefTypes(): List<PrefType> {
        return loadPrefTypes()
    }
    
    /**
     * 过滤偏好设置
     */
    fun filterPreferences(predicate: (PrefType) -> Boolean): List<PrefType> {
        return prefTypes.filter(predicate)
    }
    
    /**
     * 获取所有偏好设置
     */
    val allPreferences: List<PrefType>
        get() = prefTypes
    
    /**
     * 根据名称获取默认值
     */
    fun getDefaultValueByName(name: String): String? {
        // This is a linear scan that returns the first match, so duplicate names can disagree with
        // getKeyByName.
        return prefTypes.find { it.name == name }?.defaultValue
    }
    
    /**
     * 根据名称获取键
     */
    fun getKeyByName(name: String): String {
        // An unknown name yields an empty string, not null.
        return keysByName[name] ?: ""
    }
    
    /**
     * 根据键获取偏好类型
     */
    fun getPrefTypeByKey(key: String): PrefType? {
        return prefTypesByKey[key]
    }
    
    /**
     * 获取所有偏好类型（只读）
     */
    val prefTypes: List<PrefType>
        get() = prefTypesLazy
    
    /**
     * 加载偏好配置，失败时返回空列表
     */
    fun loadPrefTypes(): List<PrefType> {
        return try {
            PrefConfigDefinitions.loadPrefTypes()
        } catch (e: Exception) {
            // The exception is swallowed here, so the lazy property caches the empty list for the
            // object's lifetime.
            e.printStackTrace()
            emptyList()
        }
    }
}
