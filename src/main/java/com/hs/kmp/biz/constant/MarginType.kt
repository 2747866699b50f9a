/*
 * Account margin kinds, each mapped to its lowercase string value.
 */
package com.hs.kmp.biz.constant

enum class MarginType(val value: String) {
    CASH("cash"), //现金账户
    MARGIN("margin"); //融资融券账户
}
