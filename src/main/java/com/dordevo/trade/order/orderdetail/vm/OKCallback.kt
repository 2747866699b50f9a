package com.dordevo.trade.order.orderdetail.vm

/**
 * Result of a one-shot request: the value on success, or the message and code on failure
 * (OrderDetailVM's DataBeanCallback bridges it to a coroutine).
 */
internal interface OKCallback<T> {
    fun onSucceeded(result: T?)

    fun onFailure(msg: String?, code: Int)
}
