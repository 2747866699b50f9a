package com.dordevo.platformcomm.platform

/**
 * One request's outcome for its observers: success with its data (which may be null), or failure
 * with the server's code and message.
 */
class Request<T>(val isSuccess: Boolean, val data: T?, val errorCode: String?, val errorMsg: String?) {
    constructor(isSuccess: Boolean, data: T?) : this(isSuccess, data, null, null)

    constructor(isSuccess: Boolean, errorCode: String?, errorMsg: String?) : this(isSuccess, null, errorCode, errorMsg)
}
