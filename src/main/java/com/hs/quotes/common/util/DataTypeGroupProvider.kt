package com.hs.quotes.common.util

import kotlin.jvm.JvmStatic

/**
 * DataType 组映射 Provider。
 *
 * 负责根据当前 dataType 找到其所在的"展示组"，实现 Tab 联动。
 */
object DataTypeGroupProvider {

    /**
     * 根据 dataType 找到其所在的"展示组"（按顺序排列）。
     *
     * 例如：
     * - dataType=10000 → [10000, 10001, 10003, 10004, 20001]
     * - dataType=其它  → null（不启用联动）
     *
     * @return 展示组列表，null 表示不启用联动
     */
    @JvmStatic
    fun getDataTypeGroup(dataType: Int): List<Int>? {
        // Only 10000 has a group, which lists itself first; list order is display order. Each call
        // returns a new list.
        return when (dataType) {
            10000 -> arrayListOf(
                10000,
                10001,
                10003,
                10004,
                20001,
            )
            else -> null  // 不在组内，不联动
        }
    }
}
