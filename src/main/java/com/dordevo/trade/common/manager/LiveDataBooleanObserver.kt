/*
 * Resumes a suspended coroutine with the first Boolean that this LiveData observer receives.
 */
package com.dordevo.trade.common.manager

import androidx.lifecycle.Observer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * LiveData Boolean值观察者
 */
internal class LiveDataBooleanObserver(
    private val continuation: CancellableContinuation<Boolean>
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // Later changes are ignored once the continuation is resumed or cancelled.
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }
}
