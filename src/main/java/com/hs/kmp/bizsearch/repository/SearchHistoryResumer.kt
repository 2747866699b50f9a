package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.SearchHistoryBean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

// Success callback: resumes the waiting continuation with the received data
class SearchHistoryResumer(val continuation: CancellableContinuation<SearchHistoryBean?>) : (SearchHistoryBean?) -> Unit {
    /**
     * A call arriving after the continuation was cancelled is ignored rather than throwing.
     */
    fun resume(d: SearchHistoryBean?) { continuation.resume(d) }
    override fun invoke(p1: SearchHistoryBean?) = resume(p1)
}
