package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.SearchResultBean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

// Success callback: resumes the waiting continuation with the received data
class SearchResultResumer(val continuation: CancellableContinuation<SearchResultBean?>) : (SearchResultBean?) -> Unit {
    /**
     * Call at most once; a second resume on this continuation throws IllegalStateException.
     */
    fun resume(d: SearchResultBean?) { continuation.resume(d) }
    override fun invoke(p1: SearchResultBean?) = resume(p1)
}
