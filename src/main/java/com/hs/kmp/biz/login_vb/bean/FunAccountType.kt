/*
 * Ties each account kind to its string type, such as "stock".
 */
package com.hs.kmp.biz.login_vb.bean

enum class FunAccountType(val type: String) {
    ACCOUNT_TYPE_STOCK("stock"),
    ACCOUNT_TYPE_FUTURES("futures"),
    ACCOUNT_TYPE_VA("VA");
}
