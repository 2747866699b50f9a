package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.RecommendKeywordsBean
import com.hs.kmp.datacenter.HsNetworkException

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

// Error callback: fails the waiting continuation with an HsNetworkException built from the code and message
class NetworkFailureResumer(val continuation: CancellableContinuation<RecommendKeywordsBean?>) : (String, String) -> Unit {
    /**
     * The flag passed to HsNetworkException is false only for "404" and "405", and true for every
     * other code.
     */
    fun fail(code: String, msg: String) { continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) }
    override fun invoke(p1: String, p2: String) = fail(p1, p2)
}
