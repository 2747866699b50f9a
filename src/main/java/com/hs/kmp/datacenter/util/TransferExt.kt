/*
 * Adapts plain lambdas to DcCallBack for DcApiRequest. start wraps response, cache and failure
 * lambdas into one callback and hands it to request. startSimple routes both network and cache
 * data into a single lambda, whose flag is true only for cache data.
 */
package com.hs.kmp.datacenter.util

import com.hs.kmp.datacenter.intf.DcApiRequest
import com.hs.kmp.datacenter.intf.DcCallBack

private fun <T> createCallback(
	response: (T) -> Unit,
	responseFromCache: ((T) -> Unit)?,
	failed: ((String, String) -> Unit)?,
): DcCallBack<T> {
	return object : DcCallBack<T> {
		override fun onSuccess(data: T?) {
			response(data as T)
		}

		/**
		 * Null cache data is dropped; without a cache lambda, cache data goes to response like
		 * network data.
		 */
		override fun onCache(data: T?) {
			if (data != null) {
				if (responseFromCache != null) {
					responseFromCache.invoke(data)
				} else {
					response(data)
				}
			}
		}

		override fun failed(code: String, msg: String) {
			failed?.invoke(code, msg)
		}
	}
}

private fun <T> notifyNetwork(response: (T, Boolean) -> Unit, data: T) {
	response(data, false)
}

private fun <T> notifyCache(response: (T, Boolean) -> Unit, data: T) {
	response(data, true)
}

fun <T> DcApiRequest<T>.start(
	response: (T) -> Unit,
	responseFromCache: ((T) -> Unit)? = null,
	failed: ((String, String) -> Unit)? = null,
) {
	this.request(createCallback(response, responseFromCache, failed))
}

fun <T> DcApiRequest<T>.startSimple(
	response: (T, Boolean) -> Unit,
	failed: ((String, String) -> Unit)?,
) {
	start(
		response = {
			notifyNetwork(response, it)
		},
		responseFromCache = {
			notifyCache(response, it)
		},
		failed = failed,
	)
}
