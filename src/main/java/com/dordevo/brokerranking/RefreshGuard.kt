/*
 * Single-method check of whether pull-to-refresh may start now.
 */
package com.dordevo.brokerranking

/**
 * 是否允许下拉刷新。
 */
fun interface RefreshGuard {
    fun canDoRefresh(): Boolean
}
