/*
 * Holds the crypto account home screen's selected money type and a refresh signal, plus helpers
 * that turn amount strings into display text. The money type starts from
 * CryptocurrencyAssetManager's current currency code, converted by Constant's
 * currencyCode2MoneyType. currencyChanged first pushes the new type to the asset manager through
 * applyCurrencyType, then publishes it on moneyTypeLD. refreshData only emits true on onRefreshLD
 * and leaves the actual reload to its observers. The formatting helpers fall back to the
 * default_value string resource, or to a mask, when the input is missing.
 */
package com.dordevo.trade.account.crypto.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.dordevo.trade.R
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.ext.format2Amount
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.ext.setValueAnyway

class CryptoAccountHomeVM(application: Application) : LoadDataVM(application) {
    private val refreshFlag = MutableLiveData<Boolean>()
    val onRefreshLD: LiveData<Boolean> = refreshFlag

    private val currencyType = MutableLiveData<String>(
        with(Constant) {
            CryptocurrencyAssetManager.assetsCurrencyType.code.currencyCode2MoneyType()
        }
    )
    val moneyTypeLD: LiveData<String> = currencyType

    /**
     * The asset manager is updated before moneyTypeLD changes, so an observer that reads the
     * manager when notified already sees the new currency.
     */
    fun currencyChanged(moneyType: String) {
        applyCurrencyType(moneyType)
        currencyType.setValueAnyway(moneyType)
    }

    fun formatAmount(src: String?, showValue: Boolean, isNeedAdd: Boolean): String {
        return when {
            src.isNullOrBlank() -> maskedAmount(showValue)
            else -> src.toDouble().format2Amount(
                showValue,
                isNeedAdd = isNeedAdd
            )
        }
    }

    /**
     * Only "2" (HKD unit) and "4" (USD unit) have names; any other value, null included, gives an
     * empty string.
     */
    fun getCurrencyName(moneyType: String?): String =
        when (moneyType) {
            "2" -> R.string.unit_HKD.toResStr()
            "4" -> R.string.unit_USD.toResStr()
            else -> ""
        }

    /**
     * Only null and "" are replaced, so a blank string such as " " is returned unchanged.
     */
    fun getFormat(format: String?): String {
        return when (format) {
            null, "" -> defShowAmount
            else -> format
        }
    }

    private fun maskedAmount(show: Boolean): String {
        return when (show) {
            true -> defShowAmount
            else -> "*****"
        }
    }

    val defShowAmount: String get() = R.string.default_value.toResStr()
    /**
     * Converts the current value to a currency code, with "USD" as the fallback argument, and then
     * back to a money type, so the result is normalised through Constant's two mappings.
     */
    val moneyType: String get() = with(Constant) { moneyTypeLD.value.montyType2CurrencyCode("USD").currencyCode2MoneyType() }
    /**
     * Only "4" selects the dollar string; every other value, null included, selects hkmoney.
     * getCurrencyName differs here and returns an empty string for unknown codes.
     */
    val moneyUnit: String
        get() = when (this.currencyType.value) {
            "4" -> R.string.dollar.toResStr()
            else -> R.string.hkmoney.toResStr()
        }

    override fun refreshData() {
        refreshFlag.setValueAnyway(true)
    }

    companion object {
        // Falls back to USD when the money type has no matching currency.
        private fun applyCurrencyType(moneyType: String) {
            CryptocurrencyAssetManager.setAssetsCurrency(
                CurrencyType.fromCode(with(Constant) { moneyType.montyType2CurrencyCode("USD") }) ?: CurrencyType.USD
            )
        }
    }
}
