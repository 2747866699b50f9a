/*
 * Holds the asset-analysis screen's currency-to-tab rules. currencyToTabIndex maps a currency code
 * to a tab. syncCurrencyWithTab goes the other way and writes through ParamsChangedVM's shared
 * currency and tab selection. checkPLCalendar runs a callback only when a whitelist check passes.
 */
package com.dordevo.analysis.assetanalysis

import android.app.Application
import app.api2.WhiteListManager
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.fragment.mvvmloaddata.LoadDataVM

class AssetAnalysisVM(application: Application) : LoadDataVM(application) {
    companion object {
        /**
         * "4" maps to 3 and "1" maps to 4. Anything else, null included, falls to the default 1.
         */
        fun currencyToTabIndex(currency: String?): Int {
            var tabIndex = 1
            if ("4" == currency) {
                tabIndex = 3
            } else if ("1" == currency) {
                tabIndex = 4
            }
            return tabIndex
        }
    }

    private fun invokeIfTrue(func: () -> Unit, isTrue: Boolean) {
        if (isTrue) {
            func()
        }
    }

    /**
     * onResult runs only when checkBiz53 reports true; a false result calls nothing.
     */
    fun checkPLCalendar(onResult: () -> Unit) {
        WhiteListManager.checkBiz53 {
            invokeIfTrue(onResult, it)
        }
    }

    /**
     * Tabs 0, 1 and 2 set currency "2", "4" and "1" and jump to tabs 1, 3 and 4, the same indices
     * currencyToTabIndex gives for those codes. The jump happens only when the stored currency
     * differs, and that value is read before saveCurrency overwrites it. For example, tab 1 with
     * "2" stored saves "4" and selects tab 3. Negative or other indices change nothing.
     */
    fun syncCurrencyWithTab(tabIndex: Int) {
        if (tabIndex >= 0) {
            var jumpIndex = -1
            var currency = ""
            when (tabIndex) {
                0 -> {
                    if ("2" != ParamsChangedVM.getCurrency()) {
                        jumpIndex = 1
                    }
                    currency = "2"
                }

                1 -> {
                    if ("4" != ParamsChangedVM.getCurrency()) {
                        jumpIndex = 3
                    }
                    currency = "4"
                }

                2 -> {
                    if ("1" != ParamsChangedVM.getCurrency()) {
                        jumpIndex = 4
                    }
                    currency = "1"
                }
            }
            if (currency.isNotEmpty()) {
                ParamsChangedVM.saveCurrency(currency)
            }
            if (jumpIndex != -1) {
                ParamsChangedVM.selectTab(jumpIndex)
            }
        }
    }
}
