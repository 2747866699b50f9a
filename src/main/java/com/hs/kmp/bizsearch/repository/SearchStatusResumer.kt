package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.SearchStatusBean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

// Success callback: resumes the waiting continuation with the received data
class SearchStatusResumer(val continuation: CancellableContinuation<SearchStatusBean?>) : (SearchStatusBean?) -> Unit {
    /**
     * Resuming the same CancellableContinuation twice throws IllegalStateException, so this
     * callback must fire at most once.
     */
    fun resume(d: SearchStatusBean?) { continuation.resume(d) }
    override fun invoke(p1: SearchStatusBean?) = resume(p1)
}
