/*
 * Declares a failure callback taking a code and message as strings.
 */
package com.hs.kmp.biz.net.retrofit

interface RetrofitCallBack<T : Any> {
    fun onFailed(
        code: String,
        msg: String
    )
}
