package com.draledor.stock.ext

import android.os.Build

/**
 * 分版本执行代码，当调用系统 API 需要版本判断时简化代码量。
 *
 * ```kotlin
 * //★ 直接判断版本
 * if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
 *     windows.map { it.title }
 * } else {
 *     accessibilityRecords.map { it.text }
 * }
 *
 * //☆ 简化代码量
 * Build.VERSION_CODES.LOLLIPOP.compat({
 *     windows.map { it.title }
 * }, {
 *     accessibilityRecords.map { it.text }
 * })
 * ```
 */

inline fun <R> Int.compat(target: () -> R, compat: (() -> R)): R {
    // The receiver is the minimum SDK level, inclusive. Only the chosen lambda is invoked.
    return if (Build.VERSION.SDK_INT >= this) target() else compat()
}
