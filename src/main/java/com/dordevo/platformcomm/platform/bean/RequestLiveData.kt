/*
 * Publishes Request results through LiveData: a failure with code and message, or a success with a
 * value. The post variants work from any thread, while setSuccess needs the main thread.
 */
package com.dordevo.platformcomm.platform.bean

import androidx.lifecycle.MutableLiveData

import com.dordevo.platformcomm.platform.Request

class RequestLiveData<T> : MutableLiveData<Request<T>>() {

    fun postFailure(code: String?, msg: String?) = super.postValue(Request(false, code, msg))

    fun postSuccess(value: T) = super.postValue(Request(true, value))

    fun setSuccess(value: T) = super.setValue(Request(true, value))

}
