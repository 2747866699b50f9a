/*
 * Runs refreshes for an option calculator dialog. A shared refresh controller hands out request
 * ids, and each id starts one coroutine. That coroutine fetches the underlying price, then gets a
 * premium from the single-leg query manager or, when a combo controller was given, from the combo
 * controller. Network observables are bridged into suspend calls. A result is applied only while
 * its id is still pending. The lifecycle and visibility methods forward to the refresh controller
 * and cancel the running job, and each new request cancels the previous job.
 */
package com.draledor.stock.ui.market.optionchain.calc

import androidx.lifecycle.lifecycleScope
import app.api.market.ApiLocator
import callback.ResultObserver
import com.hs.kmp.biz.quote.options.OptionCalculatorRefreshController
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.ui.market.optionchain.calc.manager.CalcQueryManager
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class OptionCalcRefreshCoordinator(
    fragment: OptionCalcDialog,
    manager: CalcQueryManager,
    combo: OptionCombCalcController?
) {
    private val dialog: OptionCalcDialog = fragment
    private val queryManager: CalcQueryManager = manager
    private val comboCalcController: OptionCombCalcController? = combo

    /**
     * The coroutine for the current request, replaced on every new request.
     */
    private var refreshJob: Job? = null
    /**
     * Decides in onResume whether to trigger a manual refresh or only recalculate locally.
     */
    private var needsRefresh = false

    private val refreshController = OptionCalculatorRefreshController { requestId ->
        requestRefresh(requestId)
    }

    /**
     * Cancels the old job and any in-flight calc work before launching, so a stale response cannot
     * be applied. Every exit path reports onRequestCompleted once for this id, with true only
     * after the result is applied.
     */
    private fun requestRefresh(requestId: Long) {
        refreshJob?.cancel()
        clearCalcState()
        refreshJob = dialog.viewLifecycleOwner.lifecycleScope.launch {
            try {
                // With no combo controller the symbol comes from the query manager's sortOrder;
                // otherwise it is the combo's first security code.
                val symbol = if (comboCalcController == null) {
                    queryManager.sortOrder
                } else {
                    comboCalcController.getFirstSecurityCode()
                }
                if (symbol.isNullOrEmpty()) {
                    refreshController.onRequestCompleted(requestId, false)
                    return@launch
                }
                val undlyData = awaitResult(ApiLocator.getFuturesApi().getUsOptionRelatedStocks(symbol))
                // Underlying price comes from the first non-settlement ticker
                val underPrice = undlyData?.firstOrNull { it.settlementTickerFlag == false }?.lastPrice
                val underPriceDouble = underPrice?.toDoubleOrNull()
                // Rejects prices that are missing, not numeric, infinite, NaN, zero or negative;
                // for example "0" or "abc" ends the request as failed. The original string, not
                // the parsed double, is passed on.
                if (underPrice == null || underPriceDouble == null || !underPriceDouble.isFinite() || underPriceDouble <= 0.0) {
                    refreshController.onRequestCompleted(requestId, false)
                    return@launch
                }
                // The id may have been superseded while the price request was suspended, so
                // pending status is checked again here and after the premium calculation.
                if (!refreshController.isPendingRequest(requestId)) {
                    refreshController.onRequestCompleted(requestId, false)
                    return@launch
                }
                val result = if (comboCalcController == null) {
                    awaitResult(queryManager.buildRequest(underPrice))
                } else {
                    comboCalcController.calculateLatestPrice(underPrice)
                }
                val premiumDouble = result?.price?.toDoubleOrNull()
                // The premium only has to parse as a finite number, so zero or negative values are
                // accepted.
                if (result == null || premiumDouble == null || !premiumDouble.isFinite() || !refreshController.isPendingRequest(requestId)) {
                    refreshController.onRequestCompleted(requestId, false)
                    return@launch
                }
                dialog.applyCalcResult(underPrice, result)
                comboCalcController?.commitLatestPrices(underPrice, result)
                refreshController.onRequestCompleted(requestId, true)
            } catch (e: CancellationException) {
                refreshController.onRequestCompleted(requestId, false)
                throw e
            } catch (e: Exception) {
                refreshController.onRequestCompleted(requestId, false)
            } catch (e: Throwable) {
                refreshController.onRequestCompleted(requestId, false)
                throw e
            }
        }
    }

    // Suspends until the request delivers its data; resumes with null when it fails.
    private suspend fun <T : Any> awaitResult(source: MainThreadObservable<Rs<T>>): T? {
        return suspendCancellableCoroutine { continuation ->
            val observer = ContinuationCallback(continuation)
            // Registered before subscribing, so a cancellation at any point reaches the observer's
            // cancel.
            continuation.invokeOnCancellation(CancelHandler(observer))
            source.subscribeOnMainThread(observer)
        }
    }

    private class ContinuationCallback<T : Any>(
        private val continuation: CancellableContinuation<T?>
    ) : ResultObserver<T>() {
        override fun onResult(data: T) {
            // The guard stops a late or second callback from resuming an already finished or
            // cancelled continuation, which would throw.
            if (continuation.isActive) {
                continuation.resume(data)
            }
        }

        override fun onFailed(code: String?, msg: String?) {
            if (continuation.isActive) {
                // Callers treat null as a failed request.
                continuation.resume(null)
            }
        }
    }

    // Cancels the pending request when the coroutine is cancelled.
    private class CancelHandler<T : Any>(private val observer: ContinuationCallback<T>) :
        (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            observer.cancel()
        }
    }

    /**
     * Stops the in-flight single-leg query and any pending combo calculation.
     */
    private fun clearCalcState() {
        queryManager.cancelRequest()
        comboCalcController?.cancelPendingCalc()
    }

    fun pauseRefresh() {
        refreshJob?.cancel()
        refreshController.dispose()
    }

    fun release() {
        refreshController.throttle()
        refreshJob?.cancel()
        clearCalcState()
    }

    fun onPause() {
        refreshController.reschedule()
        refreshJob?.cancel()
    }

    fun onResume() {
        if (needsRefresh) {
            refreshController.refreshManually()
        } else {
            dialog.recalculate()
        }
    }

    fun setNeedsRefresh(value: Boolean) {
        needsRefresh = value
        refreshController.setVisible(value)
    }

    fun onVisibilityChanged(visible: Boolean) {
        refreshController.setEnabled(visible)
        if (!visible) {
            refreshJob?.cancel()
        }
    }

    /**
     * Disables the controller and cancels the job first, then clears the refresh flag and
     * visibility, then drops pending calc work.
     */
    fun reset() {
        onVisibilityChanged(false)
        setNeedsRefresh(false)
        clearCalcState()
    }
}
