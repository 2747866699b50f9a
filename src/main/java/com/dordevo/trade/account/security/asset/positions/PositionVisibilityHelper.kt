/*
 * Keeps per-item flags in a caller-supplied mutable map: true marks an item hidden, false shown
 * explicitly, and no entry falls back to isOpenEyeProvider. persist hands persistAction only true
 * entries, and false entries are dropped at construction and by pruneHiddenEntries, so they live
 * only in memory.
 */
package com.dordevo.trade.account.security.asset.positions

/**
 * 管理持仓可见性映射，支持默认值与持久化回调。
 *
 */
class PositionVisibilityHelper(
    private val visibilityMap: MutableMap<String, Boolean>,
    private val isOpenEyeProvider: () -> Boolean,
    private val persistAction: ((Map<String, Boolean>) -> Unit)?
) {

    init {
        visibilityMap.entries.removeAll { !it.value}
    }

    fun getVisibility(itemKey: String?): Boolean? = visibilityMap[itemKey]

    /**
     * True only for a stored true entry, which resolveVisibility reads as hidden; sortHiddenToLast
     * relies on this.
     */
    fun isVisible(itemKey: String?): Boolean = visibilityMap[itemKey] == true

    fun resolveVisibility(itemHideInfo: Boolean?): Boolean {
        return when (itemHideInfo) {
            true -> false
            false -> true
            null -> isOpenEyeProvider()
        }
    }

    fun pruneHiddenEntries() {
        val removed = visibilityMap.entries.removeAll { !it.value }
        if (removed) {
            persist()
        }
    }

    fun persist() {
        persistAction?.invoke(LinkedHashMap<String, Boolean>().apply {
            visibilityMap.forEach { (key, value) ->
                if (value) {
                    this[key] = value
                }
            }
        })
    }

    fun toggleVisibility(itemKey: String?): Boolean {
        if (itemKey.isNullOrBlank()) return false
        val isOpenEye = isOpenEyeProvider()
        // Example with the eye open and no entry: null resolves to shown, so true is stored and
        // returned; toggling again removes the entry and returns false. With the eye closed, a
        // missing entry toggles to an explicit false.
        val target = if (resolveVisibility(visibilityMap[itemKey])) {
            // hide
            true
        } else {
            if (isOpenEye) {
                // openEye -> reset to default (null)
                null
            } else {
                // closeEye -> explicit show
                false
            }
        }

        if (target == null) {
            visibilityMap.remove(itemKey)
        } else {
            visibilityMap[itemKey] = target
        }

        persist()
        return target ?: false
    }

    fun removeInvalidKeys(validKeys: Set<String>) {
        // Keys are copied first so removal doesn't disturb iteration; nothing is persisted here.
        val keys = visibilityMap.keys.toList()
        keys.forEach { key ->
            if (key.isNullOrBlank() || key !in validKeys) {
                visibilityMap.remove(key)
            }
        }
    }

    fun <T> sortHiddenToLast(list: List<T>, keySelector: (T) -> String): List<T> {
        // partition keeps the original order, so items with a true entry move to the end in their
        // original relative order.
        val (hidden, visible) = list.partition { isVisible(keySelector(it)) }
        return visible + hidden
    }
}
