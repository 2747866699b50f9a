package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResultResumer(
    private val continuation: CancellableContinuation<List<MultiFundDistributionBean>?>
) : (List<MultiFundDistributionBean>?) -> Unit {
    /**
     * A null list resumes normally with null. A second resume of the same continuation throws.
     */
    override fun invoke(data: List<MultiFundDistributionBean>?) {
        continuation.resume(data)
    }
}
