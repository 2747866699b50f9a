package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.RecommendKeywordsBean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

// Success callback: resumes the waiting continuation with the received data
class RecommendKeywordsResumer(val continuation: CancellableContinuation<RecommendKeywordsBean?>) : (RecommendKeywordsBean?) -> Unit {
    /**
     * A null result resumes normally with null; it does not fail the continuation.
     */
    fun resume(data: RecommendKeywordsBean?) { continuation.resume(data) }
    override fun invoke(p1: RecommendKeywordsBean?) = resume(p1)
}
