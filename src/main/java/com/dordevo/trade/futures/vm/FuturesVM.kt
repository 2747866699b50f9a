/*
 * Loads the futures account for the selected money type and keeps it in a LiveData. It also turns
 * balances and exchange rates into display text for the UI. Each load goes through
 * `loadFuturesAccount`, which reads `moneyType` at call time, so `switchMoneyType` must set the
 * field before it reloads. The formatters return a placeholder or mask for blank input. The
 * companion adds up position P/L after converting each position into one target currency, using
 * the rate objects the account carries.
 */
package com.dordevo.trade.futures.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.lib.basekit.utils.DecimalUtils
import com.dordevo.trade.CurrencyType
import com.dordevo.trade.R
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.ext.format2Amount
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.futures.bean.FuturesAccountBean
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.PullLoadVM

open class FuturesVM(application: Application) : PullLoadVM(application) {

    var unrealizedPL: String? = null
    /**
     * Starts from the currency saved in this user's preferences, which is "2" if none has been
     * saved.
     */
    var moneyType: String? = ParamsChangedVM.getCurrency()
    private val mutableFutureAccount = MutableLiveData<FuturesAccountBean>()
    val futureAccountLD = mutableFutureAccount as LiveData<FuturesAccountBean>
    /**
     * Is null until the first request returns, so every rate getter and the tip text must cope
     * with a null account.
     */
    val futureAccount get() = futureAccountLD.value
    private val cnhCycRate get() = futureAccount?.cycRateCNH
    private val usdCycRate get() = futureAccount?.cycRateUSD
    private fun getDefShowAmount(): String = run { R.string.default_value.toResStr() }
    /**
     * A null or empty rate is shown as the default placeholder string instead of an empty gap in
     * the tip text.
     */
    private fun getFormat(value: String?): String = run { if (value.isNullOrEmpty()) getDefShowAmount() else value }

    // Amounts are masked when the user has hidden the values
    private fun amountOrMask(showValue: Boolean): String = run { showValue }
        .run { if (this) getDefShowAmount() else "*****" }

    override fun loadData() = run { loadFuturesAccount(loadType = 1) }

    protected open fun loadFuturesAccount(
        loadType: Int,
        defaultLoadViewIsDialog: Boolean = false
    ) {
        // The currency code is worked out from `moneyType` when the request is built, so a reload
        // uses whatever value the field holds at that moment.
        request(
            TradeApiFactory
                .futuresApi()
                .queryFuturesAccount(Constant.run { moneyType.montyType2CurrencyCode() }),
            onStart = {
                addSingleDisposable(it, "queryFuturesAccount")
            },
            onResultCallback = {
                setFutureAccount(it)
            },
            loadType = loadType
        )
    }

    fun setFutureAccount(accountBean: FuturesAccountBean?) = run {
        mutableFutureAccount.setValueAnyway(accountBean)
    }

    /**
     * If either input is blank, the result is the placeholder or the mask rather than a partial
     * sum. Otherwise, for example, "1000" and "-250" add to 750.0, which is then formatted with
     * the sign flag off.
     */
    fun calAsset(assetBalance: String?, unrealizedPL: String?, showValue: Boolean): String {
        return run {
            if (assetBalance.isNullOrBlank() || unrealizedPL.isNullOrBlank()) {
                amountOrMask(showValue)
            } else {
                DecimalUtils.sum(assetBalance.toDouble(), unrealizedPL.toDouble())
                    .format2Amount(showValue = showValue, isNeedAdd = false)
            }
        }
    }

    fun formatAmount(src: String?, showValue: Boolean = true, isNeedAdd: Boolean = false): String = run {
        if (src.isNullOrBlank()) {
            amountOrMask(showValue)
        } else {
            src.toDouble().format2Amount(showValue = showValue, isNeedAdd = isNeedAdd)
        }
    }

    /**
     * Lists the other two currencies in terms of the selected one ("1" CNH, "4" USD, "2" HKD, as
     * `getMoneyUnit` maps them). Any other money type gives an empty string.
     */
    fun getExchangeRateTips(): CharSequence = run {
        var result = ""
        when (moneyType) {
            "1" -> {
                result = "1 HKD = 1/${getFormat(cnhCycRate?.toHKD)} CNH\n" +
                    "1 USD = ${getFormat(usdCycRate?.toCNH)} CNH"
            }
            "4" -> {
                result = "1 HKD = 1/${getFormat(usdCycRate?.toHKD)} USD\n" +
                    "1 CNH = 1/${getFormat(usdCycRate?.toCNH)} USD"
            }
            "2" -> {
                result = "1 CNH = ${getFormat(cnhCycRate?.toHKD)} HKD\n" +
                    "1 USD = ${getFormat(usdCycRate?.toHKD)} HKD"
            }
        }
        result
    }

    fun getMoneyUnit(): String = run {
        // An unknown or null money type falls back to the HKD unit, the same as the stored default
        // "2".
        when (moneyType) {
            "2" -> R.string.hkmoney
            "4" -> R.string.dollar
            "1" -> R.string.rmb
            else -> R.string.hkmoney
        }.let { it.toResStr() }
    }

    override fun onLoadMore() = run { loadFuturesAccount(loadType = 2) }
    /**
     * Pull-to-refresh does nothing here; only the initial load and load-more fetch data.
     */
    override fun onRefresh() = run { Unit }

    fun switchMoneyType(moneyType: String?) = run {
        this.moneyType = moneyType
        loadFuturesAccount(loadType = 1, defaultLoadViewIsDialog = true)
    }

    companion object {

        // Converts src from the contract currency into destCurrency with the account's rates
        private fun convertAmount(
            futureAccountBean: FuturesAccountBean?,
            src: Double?,
            contractCurrency: String?,
            destCurrency: String?
        ): Double? = run {
            when {
                contractCurrency == CurrencyType.HKD.code -> futureAccountBean?.cycRateHKD
                contractCurrency == CurrencyType.USD.code -> futureAccountBean?.cycRateUSD
                contractCurrency == CurrencyType.CNH.code -> futureAccountBean?.cycRateCNH
                contractCurrency == CurrencyType.SGD.code -> futureAccountBean?.cycRateSGD
                contractCurrency == CurrencyType.JPY.code -> futureAccountBean?.cycRateJPY
                else -> null
            }.let { rate ->
                if (src == null) null else if (destCurrency == null) src else when (destCurrency) {
                    "4" -> DecimalUtils.product(src, (rate?.toUSD).toDouble())
                    "2" -> DecimalUtils.product(src, (rate?.toHKD).toDouble())
                    "1" -> DecimalUtils.product(src, (rate?.toCNH).toDouble())
                    else -> src
                }
            }
        }

        fun sumConverted(
            positionsList: List<FuturesHoldBean>?,
            futureAccountBean: FuturesAccountBean?,
            destCurrency: String?
        ): Double? = run {
            // A null list gives null and an empty list gives 0.0.
            positionsList?.let { list ->
                if (list.isEmpty()) 0.0 else {
                    var result: Double? = 0.0
                    // Once one position's unrealPL is null, the whole sum becomes null and the
                    // remaining positions are skipped. For example, P/L of 10 and 20 with a rate
                    // of 1 sum to 30.0.
                    list.forEach {
                        if (result == null) {
                            return@forEach
                        }
                        val converted = convertAmount(futureAccountBean, it.unrealPL, it.ccy, destCurrency)
                        result = if (converted == null) null else result!! + converted
                    }
                    result
                }
            }
        }
    }
}
