package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.SearchResultBean
import com.hs.kmp.datacenter.HsNetworkException

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

// Error callback: fails the waiting continuation with an HsNetworkException built from the code and message
class NetworkErrorResumer(val continuation: CancellableContinuation<SearchResultBean?>) : (String, String) -> Unit {
    /**
     * The third argument is false only for codes "404" and "405"; any other code, including an
     * empty one, gives true.
     */
    fun fail(code: String, msg: String) { continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) }
    override fun invoke(p1: String, p2: String) = fail(p1, p2)
}
