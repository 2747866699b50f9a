package com.hs.kmp.baselib.net.base

import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
data class RespData<out T>(val ro: Ro?, val data: T?) : QuoteBean {
    @Serializable
    data class Ro(
        val ok: Boolean,
        val respCode: String?,
        val respMsg: String?,
        val respTime: String?,
        val sid: String?,
        val result: Result?
    ) : QuoteBean {
        @Serializable
        data class Result(
            val imei: String?
        ) : QuoteBean

    }

    // Success when the ok flag is set, or when the response code is "10000000"
    fun isSuccess(): Boolean {
        // A null ro counts as failure, and data is never checked, so a success response may still
        // carry null data.
        return ro?.ok == true || ro?.respCode == "10000000"
    }
}
