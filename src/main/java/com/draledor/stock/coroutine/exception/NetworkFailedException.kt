/*
 * Throwable carrying a failed request's code and message; toString prints both, nulls included.
 */
package com.draledor.stock.coroutine.exception

/**
 * 网络请求失败异常。
 */
class NetworkFailedException(

    var code: String?,

    var msg: String?

) : Throwable() {

    override fun toString() = "Exception: code($code) - msg($msg)"

}
