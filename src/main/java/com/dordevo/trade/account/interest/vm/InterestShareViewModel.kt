/*
 * Holds running interest totals for two sides, financing and short. calInterest adds up the
 * penalty of each InterestInfo on a background dispatcher and stores the sum as the financing side
 * (flag 1) or the short side (flag 2). It then rebuilds the combined monthly total from both
 * stored sides. Each side and the total are published through separate LiveData, exposed read-only
 * by the getters. Both sides start at "0.0", so until the other side arrives the total reflects
 * only the side loaded so far.
 */
package com.dordevo.trade.account.interest.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevo.trade.account.assetinfo.bean.InterestInfo
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 共享的利息vm
 */
class InterestShareViewModel : ViewModel() {
    /**
     * Combined financing-plus-short total, or an empty string when neither side yields a number.
     */
    private val monthlyInterest: MutableLiveData<String> = MutableLiveData()

    /**
     * Last financing sum as a decimal string, kept so a later short-side update can be added to
     * it.
     */
    private var financingInterest: String = "0.0"
    private val financingInterestLD = MutableLiveData<String>()

    private var shortInterest: String = "0.0"
    private val shortInterestLD = MutableLiveData<String>()

    private var dispatcher: CoroutineDispatcher = Dispatchers.Default

    private fun sumInterest(financingInterest: String?, shortInterest: String?) {
        val result = runCatching {
            // Both present gives an exact BigDecimal sum, e.g. "3.25" plus "0.0" gives "3.25". If
            // only one is blank, the other passes through unchanged, and two blanks give "". An
            // unparsable value makes runCatching fall back to "".
            if (!financingInterest.isNullOrBlank() && !shortInterest.isNullOrBlank()) {
                financingInterest.toBigDecimal().add(
                    shortInterest.toBigDecimal()
                ).toString()
            } else if (financingInterest.isNullOrBlank()) {
                "" + (if (shortInterest.isNullOrBlank()) "" else shortInterest)
            } else financingInterest
        }.getOrDefault("")
        monthlyInterest.postValue(result)
    }

    // 出错时返回已累加的部分
    private fun sumPenalties(data: List<InterestInfo>) : BigDecimal {
        var result = BigDecimal("0.0")
        runCatching {
            data.forEach {
                // A null penalty skips that item. An unparsable one throws and ends the loop,
                // keeping the earlier items in result. For example "1.25" and "2" give 3.25, and
                // an empty list gives 0.0.
                result += it.penalty?.toBigDecimal() ?: return@forEach
            }
        }
        return result
    }

    fun calInterest(marginOrShortFlag: Int, data: List<InterestInfo>) {
        // Runs off the main thread, so every LiveData here is updated with postValue.
        // One side at a time, so the second side's sum sees the first side's stored total.
        viewModelScope.launch(dispatcher) { synchronized(this@InterestShareViewModel) {
            // Any flag other than 1 or 2 returns without changing or posting anything.
            when(marginOrShortFlag) {
                1 -> {
                    financingInterest = sumPenalties(data).toString()
                    financingInterestLD.postValue(financingInterest)
                    sumInterest(financingInterest, shortInterest)
                }
                2 -> {
                    shortInterest = sumPenalties(data).toString()
                    shortInterestLD.postValue(shortInterest)
                    sumInterest(financingInterest, shortInterest)
                }
                else -> {
                    return@launch
                }
            }
        } }
    }

    fun getFinancingInterestLD(): LiveData<String> = financingInterestLD

    fun getMonthlyInterestLD(): LiveData<String> = monthlyInterest

    fun getShortInterestLD(): LiveData<String> = shortInterestLD
}
