/*
 * Lists the region constants HK, US, AGT and CNY.
 */
package com.hs.kmp.biz.login_vb

/**
 * region 类型枚举
 */
enum class Region {
    HK,
    US,
    AGT,
    CNY,
}
