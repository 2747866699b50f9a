/*
 * Describes a network failure with a string code, message, server-origin flag and optional extra
 * data.
 */
package com.hs.kmp.datacenter

open class HsNetworkException constructor(val code: String, val msg: String, val fromServer: Boolean = true, val extraData: Any? = null) :
    Exception(msg) {
    override fun toString(): String {
        return "Exception: code($code) - msg($msg) - fromServer(${fromServer}) - extraData(${extraData})"
    }
}
