/*
 * Lets per-market category enums report which Market each belongs to.
 */
package com.hs.kmp.biz.constant

/**
 * 股票接口，用于统一处理不同市场的股票类定义
 */
interface Stock {
    val market: Market
}
