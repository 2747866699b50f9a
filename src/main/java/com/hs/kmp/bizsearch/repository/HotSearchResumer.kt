package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.HotSearchBean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

// Success callback: resumes the waiting continuation with the received data
class HotSearchResumer(val continuation: CancellableContinuation<HotSearchBean?>) : (HotSearchBean?) -> Unit {
    /**
     * Resumes with whatever arrives, null included; a second call throws IllegalStateException.
     */
    fun resume(d: HotSearchBean?) { continuation.resume(d) }
    override fun invoke(p1: HotSearchBean?) = resume(p1)
}
