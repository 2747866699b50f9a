package com.hs.kmp.biz.login_vb

/**
 * 期权交易风险揭示确认状态的会话级独立内存缓存。
 *
 * true/false 都按"已判定"保存，null（未知/未返回）不覆盖已有缓存。
 */
class OptionTradeRiskConfirmMemoryCache {

    /** key: memberId；value: 该用户当前会话确认结果 */
    private val entries: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * 获取 Option Trade Risk Confirm。
     *
     * @param memberId 用户 memberId
     * @return Boolean? 命中会话级缓存时返回布尔值；未命中返回 null
     */
    fun get(memberId: String): Boolean? {
        // Returns null for unknown members and after clear.
        return entries[memberId]
    }

    /**
     * 更新 Option Trade Risk Confirm。
     *
     * 仅 memberId 非空且 value 非 null 时写入；value 为 null（未知）时保留已有缓存。
     */
    fun update(memberId: String, value: Boolean?) {
        // Empty memberIds and null values never overwrite a stored true or false.
        if (memberId.isEmpty() || value == null) return
        entries[memberId] = value
    }

    /**
     * 移除 memberId 对应的缓存。
     */
    fun remove(memberId: String) {
        entries.remove(memberId)
    }

    /**
     * 清空所有会话级缓存。
     */
    fun clear() {
        entries.clear()
    }
}
