/*
 * Marks a subscription parameter as either a stock or any other kind; neither case carries data.
 */
package com.hs.kmp.biz.socket

sealed class SubscribeParamType {
    data object Stock : SubscribeParamType()
    data object Other : SubscribeParamType()
}
