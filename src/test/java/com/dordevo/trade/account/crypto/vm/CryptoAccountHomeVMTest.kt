package com.dordevo.trade.account.crypto.vm

import org.robolectric.RuntimeEnvironment
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoAccountHomeVMTest {

    private fun awaitCurrency(type: CurrencyType) = runBlocking {
        withTimeout(5000) { CryptocurrencyAssetManager.assetsCurrencyTypeFlow.first { it == type } }
    }

    /** A money type switch sets the shared asset currency; an unknown money type falls back to USD ("4"). */
    @Test
    fun moneyTypeSwitchSetsAssetCurrencyWithUsdFallback() {
        val vm = CryptoAccountHomeVM(RuntimeEnvironment.getApplication())

        vm.currencyChanged("2")
        awaitCurrency(CurrencyType.HKD)
        assertEquals("2", vm.moneyType)
        // A new page opens in the currency chosen last.
        assertEquals("2", CryptoAccountHomeVM(RuntimeEnvironment.getApplication()).moneyTypeLD.value)

        vm.currencyChanged("9")
        awaitCurrency(CurrencyType.USD)
        assertEquals("4", vm.moneyType)
    }
}
