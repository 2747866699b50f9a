/*
 * Holds the outcome of a server call: either a value with success set, or an error code and
 * message pair. It also carries sid and imei strings for callers to fill.
 */
package com.hs.kmp.datacenter.util

class DcServerResult<T> {
    private var value: T? = null

    private var success = false
    var error = "" to ""
        set(value) {
            success = false
            field = value
        }

    var sid = ""
    var imei = ""

    constructor(result: T?) {
        setValue(result)
    }

    constructor(code: String?, msg: String?) {
        error = (code ?: "") to (msg ?: "")
    }

    fun getValue(): T? {
        return this.value
    }

    fun isSuccess(): Boolean {
        return success
    }

    fun setValue(value: T?) {
        success = true
        this.value = value
    }
}
