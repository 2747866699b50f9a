/*
 * Refresh mode that the realtime permission checks return.
 */
package com.hs.kmp.biz.quote.permisson

enum class RealtimeType {
    RealtimeRefresh,// 实时刷新
    NonRealtimeRefresh,// 非实时刷新
}
