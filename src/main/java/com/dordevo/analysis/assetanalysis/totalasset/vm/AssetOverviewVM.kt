/*
 * Computes an account's total assets and breaks them down by asset category or by currency, then
 * publishes the total and a list of chart slices as LiveData. A polling job runs three steps. It
 * makes sure exchange rates are loaded, keeping them after the first success until
 * clearExchangeRate. It fetches the asset overview for the selected display currency. If the
 * account holds securities, it requests quotes that overwrite each holding's last price. Each
 * result is cached per display currency and rendered on the main thread by renderCategory or
 * renderCurrency, whichever categoryMode selects. Both renderers convert amounts with the stored
 * rates, round each part to two decimals, and express slice scale as a fraction of the total. Tab
 * switches re-render from the cache without waiting for the next poll.
 */
package com.dordevo.analysis.assetanalysis.totalasset.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.trade.assets.data.remote.api.PositionsAPI
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.totalasset.bean.AssetOverview
import com.dordevo.analysis.assetanalysis.totalasset.bean.AssetOverview.AssetsInTransit
import com.dordevo.analysis.assetanalysis.totalasset.bean.AssetOverview.Cash
import com.dordevo.analysis.assetanalysis.totalasset.bean.AssetOverview.Stock
import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.AccountDistributionView
import com.dordevo.analysis.home.vm.ParamsVM
import com.dordevo.analysis.net.tradeFinanceApi
import com.dordevo.trade.common.ext.MathExt
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.StockInfoUtil
import com.draledor.common.tools.FlagUtil
import com.draledor.stock.bean.ExchangeRateBean
import com.draledor.stock.coroutine.convertOf
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.launchLoop
import com.draledor.stock.ext.setValueAnyway
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import router.ProviderHub

/**
 * Extends ParamsVM, whose params.moneyType selects the display currency; the type checks below
 * treat "1", "2" and "4" as CNH, HKD and USD.
 */
class AssetOverviewVM(application: Application) : ParamsVM(application) {
    /**
     * True renders by asset category and false by currency; it picks the renderer for polls and
     * cached renders alike.
     */
    private var categoryMode = true
    /**
     * Passed to the holdings-quote request, then set from whether that request returned any
     * quotes; cancelRefreshLoop resets it to true, so a restarted loop starts as if no quotes had
     * been received.
     */
    private var holdingsQuotesEmpty = true
    /**
     * Formatted total in the display currency, or null when a render runs without an overview.
     */
    private val totalAssetMutable = MutableLiveData<String>()
    private val totalAssetLiveData: LiveData<String> = totalAssetMutable
    /**
     * Tells observers that a poll got past its network fetch, even when the poll stopped early for
     * lack of rates; it is set before any quote request runs.
     */
    private val refreshFinishedMutable = MutableLiveData<Boolean>()
    private val refreshFinishedLiveData: LiveData<Boolean> = refreshFinishedMutable
    /**
     * Last overview per display-currency code. cacheAndRender writes it on the main thread; tab
     * switches and refreshOverview(useCache = true) read it.
     */
    private val overviewCacheLazy: ConcurrentHashMap<String, AssetOverview> by lazy {
        ConcurrentHashMap()
    }
    /**
     * Rates fetched by this instance, kept across polls until clearExchangeRate, so only the first
     * successful poll queries them.
     */
    private var exchangeRate: ExchangeRateBean? = null

    /**
     * Copied from the rate bean at the start of every poll and 0.0 when a pair is missing; a zero
     * rate makes applyRate return zero for that conversion.
     */
    private var rateUsdHkd = 0.0
    private var rateUsdCny = 0.0
    private var rateHkdUsd = 0.0
    private var rateHkdCny = 0.0
    private var rateCnyHkd = 0.0
    private var rateCnyUsd = 0.0
    /**
     * Still null when the default slice templates below are built, so their scale starts as null.
     */
    private var emptyPercent:Float ?= null
    /**
     * Sent with the next slice list to tell the chart whether to animate. Each render resets it to
     * false, so only the first render after a caller sets it animates.
     */
    private var animateDistribution = true
    /**
     * The single polling job; startRefreshLoop cancels it before launching a new one.
     */
    private var refreshJob: Job? = null

    private val ioDispatcher = Dispatchers.IO


    private var positionsApi = PositionsAPI()

    /**
     * Read once when the view model is created. When set, slices use the gray colour of each pair,
     * fund and bond assets join the totals, allAssetsInTransit replaces assetsInTransit, zero
     * slices are dropped and the category list is sorted.
     */
    private val grayScaleEnabled = GrayScaleManager.instance.checkGrayScale("107")

    /**
     * Normal and gray colour pairs, indexed by category position: cash, stock, derivatives,
     * exchange fund, exchange bonds, off-exchange fund, off-exchange bonds, in-transit assets.
     */
    private val assetColorPairs = listOf(
        ResourceToolExt.getColor(R.color.ts_distribution_cash) to ResourceToolExt.getColor(R.color.ts_distribution_gray_cash),
        ResourceToolExt.getColor(R.color.ts_distribution_stock) to ResourceToolExt.getColor(R.color.ts_distribution_gray_stock),
        ResourceToolExt.getColor(R.color.ts_distribution_derivatives) to ResourceToolExt.getColor(R.color.ts_distribution_gray_derivatives),
        ResourceToolExt.getColor(R.color.ts_distribution_exchange_fund) to ResourceToolExt.getColor(R.color.ts_distribution_gray_exchange_fund),
        ResourceToolExt.getColor(R.color.ts_distribution_exchange_bonds) to ResourceToolExt.getColor(R.color.ts_distribution_gray_exchange_bonds),
        ResourceToolExt.getColor(R.color.ts_distribution_off_exchange_fund) to ResourceToolExt.getColor(R.color.ts_distribution_gray_off_exchange_fund),
        ResourceToolExt.getColor(R.color.ts_distribution_off_exchange_bonds) to ResourceToolExt.getColor(R.color.ts_distribution_gray_off_exchange_bonds),
        ResourceToolExt.getColor(R.color.ts_distribution_assets) to ResourceToolExt.getColor(R.color.ts_distribution_gray_assets),
    )

    /**
     * Normal and gray colours for the HKD, USD and CNH slices, in that order.
     */
    private val currencyColorPairs = listOf(
        ResourceToolExt.getColor(R.color.ts_distribution_hkd) to ResourceToolExt.getColor(R.color.ts_distribution_gray_hkd),
        ResourceToolExt.getColor(R.color.ts_distribution_usd) to ResourceToolExt.getColor(R.color.ts_distribution_gray_usd),
        ResourceToolExt.getColor(R.color.ts_distribution_cnh) to ResourceToolExt.getColor(R.color.ts_distribution_gray_cnh),
    )

    /**
     * Renders zero as "--" and any other value through Double.toString.
     */
    val Double.format: String
        get() = if (this == 0.0) "--" else this.toString()

    /**
     * An out-of-range index falls back to the first pair; the gray flag picks which colour of the
     * pair is used.
     */
    private fun assetColorRes(index: Int): Int {
        val pair = assetColorPairs.getOrNull(index) ?: assetColorPairs.first()
        return if (grayScaleEnabled) pair.second else pair.first
    }

    /**
     * The gray flag picks which colour of the pair is used, as in assetColorRes.
     */
    private fun currencyColorRes(index: Int): Int {
        val pair = currencyColorPairs.getOrNull(index) ?: assetColorPairs.first()
        return if (grayScaleEnabled) pair.second else pair.first
    }

    /**
     * Cash and stock templates with null scale and amount. renderCategory copies them with real
     * values and, outside gray mode, always emits both, even at zero.
     */
    private val initialDistribution =
        listOf(
            AccountDistributionView.Params(
                assetColorRes(0), emptyPercent, null,
                ResourceToolExt.toResStr(R.string.ts_account_analysis_cash)
            ),
            AccountDistributionView.Params(
                assetColorRes(1), emptyPercent, null,
                ResourceToolExt.toResStr(R.string.ts_account_analysis_stock)
            ))

    /**
     * Built on the first category render that needs it, then copied with that render's values; the
     * other lazy templates below work the same way.
     */
    private val derivativesParams by lazy {
        AccountDistributionView.Params(
            assetColorRes(2), emptyPercent, null,
            ResourceToolExt.toResStr(R.string.ts_account_analysis_derivatives)
        )

    }
    private val exchangeFundParams by lazy {
        AccountDistributionView.Params(
            assetColorRes(3), emptyPercent, null,
            ResourceToolExt.toResStr(R.string.ts_account_analysis_exchange_fund)
        )

    }
    private val exchangeBondsParams by lazy {
        AccountDistributionView.Params(
            assetColorRes(4), emptyPercent, null,
            ResourceToolExt.toResStr(R.string.ts_account_analysis_exchange_bonds)
        )

    }
    private val offExchangeFundParams by lazy {
        AccountDistributionView.Params(
            assetColorRes(5), emptyPercent, null,
            ResourceToolExt.toResStr(R.string.ts_account_analysis_off_exchange_fund)
        )

    }
    private val offExchangeBondsParams by lazy {
        AccountDistributionView.Params(
            assetColorRes(6), emptyPercent, null,
            ResourceToolExt.toResStr(R.string.ts_account_analysis_off_exchange_bonds)
        )

    }
    private val onWayParams by lazy {
        AccountDistributionView.Params(
            assetColorRes(7), emptyPercent, null,
            ResourceToolExt.toResStr(R.string.ts_account_analysis_onway_assets)
        )

    }
    /**
     * HKD, USD and CNH templates, which renderCurrency reads by index 0, 1 and 2.
     */
    private val currencyParams =
        listOf(
            AccountDistributionView.Params(
                currencyColorRes(0), emptyPercent, null,
                ResourceToolExt.toResStr(R.string.hkmoney)
            ),
            AccountDistributionView.Params(
                currencyColorRes(1), emptyPercent, null,
                ResourceToolExt.toResStr(R.string.dollar)
            ),
            AccountDistributionView.Params(
                currencyColorRes(2), emptyPercent, null,
                ResourceToolExt.toResStr(R.string.rmb)
            )
        )

    /**
     * Slice list and animate flag, emitted together by each render.
     */
    private val distributionMutableLD = MutableLiveData<Pair<List<AccountDistributionView.Params>, Boolean>>()
    val distributionLD: LiveData<Pair<List<AccountDistributionView.Params>, Boolean>> =
        distributionMutableLD


    /**
     * Evaluated once at construction while categoryMode is still true. It is therefore empty in
     * gray mode and the cash and stock templates otherwise; later mode changes do not alter it.
     */
    private val defDistributionData = if (grayScaleEnabled) emptyList()
    else if (!categoryMode) currencyParams else initialDistribution

    fun getDefDistributionDataList() = defDistributionData

    val onRefreshFinishedLD: LiveData<Boolean> get() = refreshFinishedLiveData
    val totalAssetLD: LiveData<String> get() = totalAssetLiveData

    /**
     * Two lines quoting the current display currency against the other two, built from the last
     * fetched rates; any other moneyType gives an empty string.
     */
    val exchangeRateTips: CharSequence
        get() = when {
            isCnhType(params.moneyType) ->
                "1 CNH = ${MathExt.formatRate(1.0, rateCnyUsd, 4)} USD\n" +
                        "1 CNH = ${MathExt.formatFixed(rateCnyHkd, 4)} HKD"

            isHkdType(params.moneyType) ->
                "1 HKD = ${MathExt.formatRate(1.0, rateHkdUsd, 4)} USD\n" +
                        "1 HKD = ${MathExt.formatRate(1.0, rateHkdCny, 4)} CNH"

            isUsdType(params.moneyType) ->
                "1 USD = ${MathExt.formatFixed(rateUsdHkd, 4)} HKD\n" +
                        "1 USD = ${MathExt.formatFixed(rateUsdCny, 4)} CNH"

            else -> ""
        }

    /**
     * Null, blank or non-numeric text counts as zero before conversion; the USD and CNY string
     * helpers below do the same.
     */
    private fun convertHkdString(value: String?): BigDecimal {
        return convertHkd(parseAmount(value))
    }

    /**
     * For USD and CNH displays it divides by the stored HKD rate; any other moneyType returns the
     * amount unchanged. Example with moneyType "4" and rateHkdUsd 8: 100 becomes 100 / 8 = 12.5,
     * carried at 16 decimals.
     */
    private fun convertHkd(value: BigDecimal): BigDecimal {
        return when (params.moneyType) {
            "4" -> applyRate(value, rateHkdUsd, isDivide = true)
            "1" -> applyRate(value, rateHkdCny, isDivide = true)
            else -> value
        }
    }

    private fun convertUsdString(value: String?): BigDecimal {
        return convertUsd(parseAmount(value))
    }

    /**
     * For HKD and CNH displays it multiplies by the stored USD rate; otherwise the amount is
     * unchanged. Example with moneyType "2" and rateUsdHkd 7.8: 100 becomes 780.0.
     */
    private fun convertUsd(value: BigDecimal): BigDecimal {
        return when (params.moneyType) {
            "2" -> applyRate(value, rateUsdHkd, isDivide = false)
            "1" -> applyRate(value, rateUsdCny, isDivide = false)
            else -> value
        }
    }

    private fun convertCnyString(value: String?): BigDecimal {
        return convertCny(parseAmount(value))
    }

    /**
     * Multiplies by rateCnyHkd for an HKD display and divides by rateCnyUsd for a USD display; any
     * other moneyType keeps the amount.
     */
    private fun convertCny(value: BigDecimal): BigDecimal {
        return when (params.moneyType) {
            "2" -> applyRate(value, rateCnyHkd, isDivide = false)
            "4" -> applyRate(value, rateCnyUsd, isDivide = true)
            else -> value
        }
    }

    /**
     * Converts each currency field, rounds each result to 2 decimals HALF_UP, then adds them, so
     * the sum equals the rounded parts. A null cash yields zero.
     */
    private fun sumCash(cash: Cash?): BigDecimal {
        val hkd = roundTo2Decimals(convertHkdString(cash?.hkd))
        val usd = roundTo2Decimals(convertUsdString(cash?.usd))
        val cny = roundTo2Decimals(convertCnyString(cash?.cny))
        return hkd + usd + cny
    }

    /**
     * Applies the same convert, round and add steps as sumCash; both renderers also pass fund and
     * bond assets through it.
     */
    private fun sumInTransit(inTransit: AssetsInTransit?): BigDecimal {
        val hkd = roundTo2Decimals(convertHkdString(inTransit?.hkd))
        val usd = roundTo2Decimals(convertUsdString(inTransit?.usd))
        val cny = roundTo2Decimals(convertCnyString(inTransit?.cny))
        return hkd + usd + cny
    }

    /**
     * Runs on the caller's thread, unlike cacheAndRender, and does not touch the cache.
     */
    private fun renderAssetOverview(asset: AssetOverview?) {
        if (categoryMode) renderCategory(asset) else renderCurrency(asset)
    }

    /**
     * Also resets holdingsQuotesEmpty, so the next loop's first quote request is flagged as having
     * no earlier quotes.
     */
    fun cancelRefreshLoop() {
        refreshJob?.cancel()
        holdingsQuotesEmpty = true
    }

    private fun notifyRefreshFinished() {
        setValueAnyway(refreshFinishedMutable, true)
    }

    fun clearExchangeRate() {
        exchangeRate = null
    }

    fun setAnimateDistribution(animate: Boolean) {
        animateDistribution = animate
    }

    /**
     * Only records the mode; nothing is re-rendered until the next render call.
     */
    fun setCategoryMode(categoryMode: Boolean) {
        this.categoryMode = categoryMode
    }

    /**
     * Makes the next render animate, then restarts polling at once.
     */
    fun forceRefresh() {
        animateDistribution = true
        startRefreshLoop()
    }

    private suspend fun cacheAndRender(asset: AssetOverview) = withContext(Dispatchers.Main) {
        // Rendered on Main, like the tab handlers, so a poll never publishes a stale mode.
        overviewCacheLazy[getOverviewKey()] = asset
        if (categoryMode) renderCategory(asset) else renderCurrency(asset)
    }

    /**
     * Runs on the IO dispatcher and builds one quote request entry per holding with a non-blank
     * original code. The Boolean turns true once any such code is seen, even if
     * StockInfoUtil.performRequest then returns null and the list stays empty. Each resolved
     * holding also gets its dataType, which the category checks read.
     */
    private suspend fun assembleStocksForHq(
        stocks: List<Stock>?,
    ): Pair<Boolean, List<SecurityCodeParam>> = withContext(ioDispatcher) {
            var getHq = false
            val securityCodes = mutableListOf<SecurityCodeParam>()
            for (s in stocks.orEmpty()) {
                val exchangeCode = s.exchangeType.orEmpty()
                val code = s.getOriginalStockCode()
                if (code.isNullOrBlank()) continue
                getHq = true
                val stockType = s.stockType.toInt()
                // For stockType values that FlagUtil flags, the underlying is parsed from the code
                // split on "_"; other holdings pass an empty underlying.
                val optionUnderlying = if (FlagUtil.isFlagSet(stockType.toLong())) {
                    OptionUtils.parseOptionWithSeparator(code, "_").underlying
                } else ""

                val stockCodeBean = StockInfoUtil.performRequest(
                    stockType,
                    exchangeCode,
                    code,
                    optionUnderlying,
                ) ?: continue
                // Written back onto the holding, so isStockType, isExchangeFundStock and
                // isDerivativeStock see it in the render that follows.
                s.dataType = stockCodeBean.dataType
                securityCodes += SecurityCodeParam(
                    stockCodeBean.windCode,
                    stockCodeBean.dataType.toString(),
                    exchangeCode,
                    ProviderHub.isQuotesAvailable(stockCodeBean.windCode)
                )
            }
            getHq to securityCodes
        }

    /**
     * Quotes are looked up by original stock code. A missing quote, or a null or blank lastPrice,
     * leaves the holding's existing price. The overview is mutated in place, then cached and
     * rendered.
     */
    private suspend fun mergeQuotes(
        asset: AssetOverview,
        quotes: Map<String, StockQuotesDto>,
    ) {
        val stocks = asset.stock ?: mutableListOf<Stock>()
        for (s in stocks) {
            val quote = quotes[s.getOriginalStockCode()] ?: StockQuotesDto()
            quote.lastPrice?.let { if (it.isNotBlank()) s.lastPrice = quote.lastPrice }
        }
        asset.stock = stocks
        cacheAndRender(asset)
    }

    /**
     * Runs one poll: it ensures rates are loaded, fetches the overview for the current moneyType,
     * and merges quotes when any holding has a code. A null overview renders nothing, so the
     * screen and cache keep the previous result.
     */
    private suspend fun loadAssetOverview() {
        if (exchangeRate == null) {
            // On success the bean is also stored in the companion, shared by every instance; on
            // failure this stays null and the next poll retries.
            exchangeRate = convertOf(TradeApiFactory.financeBizApi().queryExchangeRate(2))?.apply {
                sharedExchangeRate = this
            }
        }
        // Falls back to rates another instance fetched; with none, the poll ends right after
        // signalling completion.
        val exchangeRate = exchangeRate ?: sharedExchangeRate
        if (exchangeRate == null) {
            notifyRefreshFinished()
            return
        }
        rateUsdHkd = exchangeRate.USDHKD?.rate ?: 0.0
        rateUsdCny = exchangeRate.USDCNY?.rate ?: 0.0
        rateHkdUsd = exchangeRate.HKDUSD?.rate ?: 0.0
        rateHkdCny = exchangeRate.HKDCNY?.rate ?: 0.0
        rateCnyHkd = exchangeRate.CNYHKD?.rate ?: 0.0
        rateCnyUsd = exchangeRate.CNYUSD?.rate ?: 0.0

        val asset = convertOf(tradeFinanceApi().assetOverview(params.moneyType))
        // Signalled before quotes are requested, so observers hear that the refresh finished while
        // quotes are still loading.
        notifyRefreshFinished()
        val stocks = asset?.stock
        // An overview without holdings is cached and rendered as is, with no quote request.
        if (asset == null || stocks.isNullOrEmpty()) {
            asset?.let { cacheAndRender(it) }
            return
        }
        val (getHq, securityCodes) = assembleStocksForHq(stocks)
        if (!getHq) {
            cacheAndRender(asset)
            return
        }
        val positionsMap = positionsApi.getHoldingsQuotes(securityCodes, holdingsQuotesEmpty)
        mergeQuotes(asset, positionsMap)
        // Set after merging, from whether this response was empty, for use in the next poll's
        // request.
        holdingsQuotesEmpty = positionsMap.isEmpty()
    }

    /**
     * Switches to category mode and re-renders from the cached overview for the current moneyType.
     * With no cache entry, gray mode off shows zero-valued cash and stock slices and gray mode on
     * shows none.
     */
    fun onCategoryChecked() {
        viewModelScope.launch {
            setCategoryMode(true)
            setAnimateDistribution(true)
            renderCategory(overviewCacheLazy[getOverviewKey()])
        }
    }

    /**
     * Switches to currency mode and re-renders from the cache. With no cache entry, gray mode off
     * gives three zero-scale slices with null amounts and gray mode on gives none.
     */
    fun onCurrencyChecked() {
        viewModelScope.launch {
            setCategoryMode(false)
            setAnimateDistribution(true)
            renderCurrency(overviewCacheLazy[getOverviewKey()])
        }
    }

    /**
     * With useCache, the cached overview is drawn first using the animate flag left by earlier
     * renders; the caller's animate value applies to the first poll's render.
     */
    fun refreshOverview(useCache: Boolean, animate: Boolean) {
        if (useCache) {
            renderAssetOverview(overviewCacheLazy[getOverviewKey()])
        }
        setAnimateDistribution(animate)
        startRefreshLoop()
    }

    /**
     * Cancelling first keeps a single poll loop; launchLoop is given 3000 and loadAssetOverview as
     * the repeated body.
     */
    private fun startRefreshLoop() {
        cancelRefreshLoop()
        refreshJob = viewModelScope.launchLoop(3000) { loadAssetOverview() }
    }

    /**
     * Loading data here means starting the polling loop.
     */
    override fun loadData() {
        startRefreshLoop()
    }

    /**
     * Sums cash, holdings, in-transit assets and, in gray mode, fund and bond assets into one
     * display-currency total. Holdings are also split into stock, derivative, exchange-fund and
     * exchange-bond slices. Each holding is counted twice: per category through stockAssetAmount,
     * and per currency for the total.
     */
    private fun renderCategory(asset: AssetOverview?) {
        val cash = asset?.cash
        val stocks = asset?.stock
        val fundAssets = asset?.fundAssets
        val bondAssets = asset?.bondAssets
        // Gray mode reads allAssetsInTransit instead of assetsInTransit; renderCurrency makes the
        // same choice.
        val inTransit = if (grayScaleEnabled) asset?.allAssetsInTransit else asset?.assetsInTransit

        val aCash = sumCash(cash)
        val aAllAssetsInTransit = sumInTransit(inTransit)
        val aFund = sumInTransit(fundAssets)
        val aBond = sumInTransit(bondAssets)

        var flkd = BigDecimal.ZERO
        var fusd = BigDecimal.ZERO
        var fcnh = BigDecimal.ZERO

        var exchangeBondAmount = BigDecimal.ZERO
        var stockAmount = BigDecimal.ZERO
        var derivativeAmount = BigDecimal.ZERO
        var otherAmount = BigDecimal.ZERO
        var exchangeFundAmount = BigDecimal.ZERO

        for (s in stocks.orEmpty()) {
            val stockVal = computeStockValue(s)
            val amount = stockAssetAmount(s)
            // The first match wins, so a holding that matches both the bond bits and a stock
            // dataType counts as an exchange bond.
            when {
                isExchangeBondStock(s) -> exchangeBondAmount += amount
                isStockType(s) -> stockAmount += amount
                isDerivativeStock(s) -> derivativeAmount += amount
                isExchangeFundStock(s) -> exchangeFundAmount += amount
                else -> {
                    Logger.error("", "no match stockType for stock: stock=${s.getOriginalStockCode()},stockType=${s.stockType}")
                    otherAmount += amount
                }
            }
            when {
                isCnhType(s.moneyType) -> fcnh += stockVal
                isHkdType(s.moneyType) -> flkd += stockVal
                isUsdType(s.moneyType) -> fusd += stockVal
            }
        }

        // Each currency's holdings are summed in that currency, converted once and then rounded,
        // as in sumCash.
        val hk = roundTo2Decimals(convertHkd(flkd))
        val us = roundTo2Decimals(convertUsd(fusd))
        val cnh = roundTo2Decimals(convertCny(fcnh))
        val totalAssets = aCash + hk + us + cnh + (if (grayScaleEnabled) aFund else BigDecimal.ZERO) +
                (if (grayScaleEnabled) aBond else BigDecimal.ZERO) + aAllAssetsInTransit

        // Example: 1234.565 rounds HALF_UP to 1234.57 before formatAmount; a null overview
        // publishes null rather than a zero total.
        val roundedTotal = totalAssets.setScale(2, RoundingMode.HALF_UP)
        setValueAnyway(totalAssetMutable, if (asset == null) null else roundedTotal.toDouble().formatAmount(true))

        val distributionDataList = mutableListOf<AccountDistributionView.Params>()

        // Outside gray mode, cash and stock are always listed, even at zero. In gray mode they
        // need a non-zero total and a non-zero amount, like every other slice.
        if (bothNonZero(totalAssets, aCash) || !grayScaleEnabled)
            distributionDataList.add(
                initialDistribution[0].copy(
                    scale = percentOf(aCash, totalAssets),
                    amount = aCash.toDouble()
                )
            )

        if (bothNonZero(totalAssets, stockAmount) || !grayScaleEnabled)
            distributionDataList.add(
                initialDistribution[1].copy(
                    scale = percentOf(stockAmount, totalAssets),
                    amount = stockAmount.toDouble()
                )
            )

        if (bothNonZero(totalAssets, derivativeAmount))
            distributionDataList.add(
                derivativesParams.copy(
                    scale = percentOf(derivativeAmount, totalAssets),
                    amount = derivativeAmount.toDouble()
                )
            )

        if (bothNonZero(totalAssets, exchangeFundAmount))
            distributionDataList.add(
                exchangeFundParams.copy(
                    scale = percentOf(exchangeFundAmount, totalAssets),
                    amount = exchangeFundAmount.toDouble()
                )
            )

        if (bothNonZero(totalAssets, exchangeBondAmount))
            distributionDataList.add(
                exchangeBondsParams.copy(
                    scale = percentOf(exchangeBondAmount, totalAssets),
                    amount = exchangeBondAmount.toDouble()
                )
            )

        // Off-exchange fund and bond slices exist only in gray mode, matching their inclusion in
        // the total.
        if (grayScaleEnabled) {

            if (bothNonZero(totalAssets, aFund))
                distributionDataList.add(
                    offExchangeFundParams.copy(
                        scale = percentOf(aFund, totalAssets),
                        amount = aFund.toDouble()
                    )
                )

            if (bothNonZero(totalAssets, aBond))
                distributionDataList.add(
                    offExchangeBondsParams.copy(
                        scale = percentOf(aBond, totalAssets),
                        amount = aBond.toDouble()
                    )
                )
        }

        if (bothNonZero(totalAssets, aAllAssetsInTransit))
            distributionDataList.add(
                onWayParams.copy(
                    scale = percentOf(aAllAssetsInTransit, totalAssets),
                    amount = aAllAssetsInTransit.toDouble()
                )
            )

        // 降序排序
        if (grayScaleEnabled && distributionDataList.size > 1) distributionDataList.sortWith(
            DescendingParamsComparator()
        )

        // The flag goes out with the list and is then cleared, so later polls redraw without
        // animation.
        setValueAnyway(distributionMutableLD, distributionDataList to animateDistribution)
        setAnimateDistribution(false)
    }

    /**
     * Builds one slice per currency. Scale is that currency's converted, 2-decimal share of the
     * total; amount is the unconverted sum in that currency. Example with a USD display and
     * rateHkdUsd 8: HKD cash of 1000 gives tHkd 125.00 for the scale but an amount of 1000.
     */
    private fun renderCurrency(asset: AssetOverview?) {
        val cash = asset?.cash
        val stocks = asset?.stock
        val fundAssets = asset?.fundAssets
        val bondAssets = asset?.bondAssets
        val inTransit = if (grayScaleEnabled) asset?.allAssetsInTransit else asset?.assetsInTransit

        // Raw sums in the source currency of the cash and in-transit fields, plus fund and bond
        // fields in gray mode. They are neither converted nor rounded, and feed only the slice
        // amounts.
        val inTransitCny =
            parseAmount(cash?.cny) +
                    (if (grayScaleEnabled) parseAmount(fundAssets?.cny) else BigDecimal.ZERO) +
                    (if (grayScaleEnabled) parseAmount(bondAssets?.cny) else BigDecimal.ZERO) +
                    parseAmount(inTransit?.cny)
        val inTransitHkd =
            parseAmount(cash?.hkd) +
                    (if (grayScaleEnabled) parseAmount(fundAssets?.hkd) else BigDecimal.ZERO) +
                    (if (grayScaleEnabled) parseAmount(bondAssets?.hkd) else BigDecimal.ZERO) +
                    parseAmount(inTransit?.hkd)
        val inTransitUsd =
            parseAmount(cash?.usd) +
                    (if (grayScaleEnabled) parseAmount(fundAssets?.usd) else BigDecimal.ZERO) +
                    (if (grayScaleEnabled) parseAmount(bondAssets?.usd) else BigDecimal.ZERO) +
                    parseAmount(inTransit?.usd)

        // Holding values in their own currency; a holding with another moneyType is logged and
        // left out.
        var cnhAmount = BigDecimal.ZERO
        var hkdAmount = BigDecimal.ZERO
        var usdAmount = BigDecimal.ZERO

        for (s in stocks.orEmpty()) {
            val stockVal = computeStockValue(s)
            when {
                isCnhType(s.moneyType) -> cnhAmount += stockVal
                isHkdType(s.moneyType) -> hkdAmount += stockVal
                isUsdType(s.moneyType) -> usdAmount += stockVal
                else -> Logger.error("", "no match moneyType for stock: stock=${s.getOriginalStockCode()},moneyType=${s.moneyType}")
            }
        }

        val aCash = sumCash(cash)
        val aAllAssetsInTransit = sumInTransit(inTransit)
        val aFund = sumInTransit(fundAssets)
        val aBond = sumInTransit(bondAssets)

        val hk = roundTo2Decimals(convertHkd(hkdAmount))
        val us = roundTo2Decimals(convertUsd(usdAmount))
        val cnh = roundTo2Decimals(convertCny(cnhAmount))
        // Built from the same parts as renderCategory's total, so both modes show the same figure
        // for one overview.
        val totalAssets = aCash + aAllAssetsInTransit + (if (grayScaleEnabled) aFund else BigDecimal.ZERO) +
                (if (grayScaleEnabled) aBond else BigDecimal.ZERO) + hk + us + cnh

        // Converted, per-field rounded counterpart of inTransitCny; adding the rounded converted
        // holdings gives tCny, the CNH slice's scale numerator.
        val outTransitCny = roundTo2Decimals(convertCnyString(cash?.cny)) +
                (if (grayScaleEnabled) roundTo2Decimals(convertCnyString(fundAssets?.cny)) else BigDecimal.ZERO) +
                (if (grayScaleEnabled) roundTo2Decimals(convertCnyString(bondAssets?.cny)) else BigDecimal.ZERO) +
                roundTo2Decimals(convertCnyString(inTransit?.cny))
        val tCny = outTransitCny + roundTo2Decimals(convertCny(cnhAmount))

        val outTransitHkd = roundTo2Decimals(convertHkdString(cash?.hkd)) +
                (if (grayScaleEnabled) roundTo2Decimals(convertHkdString(fundAssets?.hkd)) else BigDecimal.ZERO) +
                (if (grayScaleEnabled) roundTo2Decimals(convertHkdString(bondAssets?.hkd)) else BigDecimal.ZERO) +
                roundTo2Decimals(convertHkdString(inTransit?.hkd))
        val tHkd = outTransitHkd + roundTo2Decimals(convertHkd(hkdAmount))

        val outTransitUsd = roundTo2Decimals(convertUsdString(cash?.usd)) +
                (if (grayScaleEnabled) roundTo2Decimals(convertUsdString(fundAssets?.usd)) else BigDecimal.ZERO) +
                (if (grayScaleEnabled) roundTo2Decimals(convertUsdString(bondAssets?.usd)) else BigDecimal.ZERO) +
                roundTo2Decimals(convertUsdString(inTransit?.usd))
        val tUsd = outTransitUsd + roundTo2Decimals(convertUsd(usdAmount))

        val distributionDataList = mutableListOf<AccountDistributionView.Params>()

        setValueAnyway(
            totalAssetMutable,
            if (asset == null) null else totalAssets.setScale(2, RoundingMode.HALF_UP).toDouble().formatAmount(true)
        )

        // Outside gray mode, all three currencies are listed even when empty.
        if (bothNonZero(totalAssets, tHkd) || !grayScaleEnabled) {
            distributionDataList.add(
                currencyParams[0].copy(
                    scale = percentOf((tHkd), totalAssets),
                    amount = findEmpty(
                        asset,
                        totalAssets,
                        inTransitHkd + hkdAmount
                    )
                )
            )
        }
        if (bothNonZero(totalAssets, tUsd) || !grayScaleEnabled) {
            distributionDataList.add(
                currencyParams[1].copy(
                    scale = percentOf((tUsd), totalAssets),
                    amount = findEmpty(
                        asset,
                        totalAssets,
                        inTransitUsd + usdAmount
                    )
                )
            )
        }
        if (bothNonZero(totalAssets, tCny) || !grayScaleEnabled) {
            distributionDataList.add(
                currencyParams[2].copy(
                    scale = percentOf((tCny), totalAssets),
                    amount = findEmpty(
                        asset,
                        totalAssets,
                        inTransitCny + cnhAmount
                    )
                )
            )
        }

        setValueAnyway(distributionMutableLD, distributionDataList to animateDistribution)
        setAnimateDistribution(false)
    }

    /**
     * Currency codes used for both the display and each holding: "2" is HKD, "4" is USD, "1" is
     * CNH.
     */
    private fun isHkdType(k: String?) = k == "2"

    private fun isUsdType(k: String?) = k == "4"

    private fun isCnhType(k: String?) = k == "1"

    /**
     * Checks dataType, which assembleStocksForHq sets from the code lookup; a holding it did not
     * resolve keeps whatever dataType the overview carried.
     */
    private fun isExchangeFundStock(s: Stock): Boolean {
        return s.dataType == 10002 ||
                s.dataType == 20002 ||
                s.dataType == 30002
    }

    /**
     * True for three dataType codes, or when bit 0x2000 of stockType is set.
     */
    private fun isDerivativeStock(s: Stock): Boolean {
        val stockTypeInt = s.stockType.toInt()
        return s.dataType == 10003 ||
                s.dataType == 10004 ||
                s.dataType == 10016 ||
                stockTypeInt and 0x2000 > 0
    }

    /**
     * Decided by stockType bits alone, and checked first in renderCategory.
     */
    private fun isExchangeBondStock(s: Stock): Boolean {
        val stockTypeInt = s.stockType.toInt()
        return stockTypeInt and 0x2 > 0 ||
                stockTypeInt and 0x40 > 0 ||
                stockTypeInt and 0x800 > 0
    }

    /**
     * Stock slice membership, decided by four dataType codes.
     */
    private fun isStockType(s: Stock): Boolean {
        return s.dataType == 10000 ||
                s.dataType == 20000 ||
                s.dataType == 30000 ||
                s.dataType == 20009
    }


    /**
     * Orders slices by amount, largest first; compareValues treats null as smallest, so null
     * amounts sort last.
     */
    class DescendingParamsComparator : Comparator<AccountDistributionView.Params> {
        override fun compare(
            a: AccountDistributionView.Params,
            b: AccountDistributionView.Params
        ): Int {
            return compareValues(b.amount, a.amount)
        }
    }

    /**
     * Returns a fraction, not a percentage: 250 of 1000 gives 0.25. The division keeps 16 decimals
     * before the float conversion, and a zero total yields 0.
     */
    private fun percentOf(value: BigDecimal, total: BigDecimal): Float {
        if (total.signum() == 0) return 0f
        return value.divide(total, 16, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Converts a holding's rounded value into the display currency by its own moneyType, without
     * rounding again; an unknown moneyType is logged and counts as zero.
     */
    private fun stockAssetAmount(s: Stock): BigDecimal {
        val value = computeStockValue(s)
        return when (s.moneyType) {
            "1" -> convertCny(value)
            "2" -> convertHkd(value)
            "4" -> convertUsd(value)
            else -> {
                Logger.error(
                    "",
                    "calAssets:no match moneyType for stock: stock=${s.getOriginalStockCode()},stockType=${s.moneyType}"
                )
                BigDecimal.ZERO
            }
        }
    }

    /**
     * The cache key is the display currency code, so each currency keeps its own last overview.
     */
    private fun getOverviewKey() = params.moneyType

    /**
     * Uses signum, so 0.00 and 0 both count as zero.
     */
    private fun bothNonZero(total: BigDecimal, part: BigDecimal): Boolean {
        return total.signum() != 0 && part.signum() != 0
    }

    /**
     * A null overview gives a null amount; otherwise the result is source, or 0.0 when source or
     * the total is zero.
     */
    private fun findEmpty(asset: AssetOverview?, total: BigDecimal, source: BigDecimal): Double? {
        return if(asset == null)null else if (bothNonZero(total, source)) source.toDouble() else 0.0
    }

    /**
     * A missing or unparseable quantity or price yields 0.00. Example: 3 × 1.005 = 3.015, which
     * rounds HALF_UP to 3.02.
     */
    private fun computeStockValue(stock: Stock): BigDecimal {
        val stockNum = parseAmount(stock.stockNum)
        val lastPrice = parseAmount(stock.lastPrice)
        return (stockNum * lastPrice).setScale(2, RoundingMode.HALF_UP)
    }

    /**
     * A zero, NaN or infinite rate returns zero instead of dividing. Division keeps 16 decimals
     * HALF_UP; multiplication keeps the full product scale.
     */
    private fun applyRate(value: BigDecimal, rate: Double, isDivide: Boolean): BigDecimal {
        val rateDecimal = rate.toSafeBigDecimal()
        if (rateDecimal.signum() == 0) return BigDecimal.ZERO
        return if (isDivide) {
            value.divide(rateDecimal, 16, RoundingMode.HALF_UP)
        } else {
            value * rateDecimal
        }
    }

    /**
     * Null, blank or non-numeric text becomes zero instead of throwing.
     */
    private fun parseAmount(value: String?): BigDecimal {
        val trimmed = value?.takeIf { it.isNotBlank() } ?: return BigDecimal.ZERO
        return trimmed.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    private fun roundTo2Decimals(value: BigDecimal): BigDecimal {
        return value.setScale(2, RoundingMode.HALF_UP)
    }

    /**
     * BigDecimal.valueOf goes through the double's decimal string, so 7.8 becomes exactly 7.8
     * rather than its binary expansion.
     */
    private fun Double.toSafeBigDecimal(): BigDecimal {
        if (isNaN() || isInfinite()) return BigDecimal.ZERO
        return BigDecimal.valueOf(this)
    }

    /**
     * Last successfully fetched rates, shared by all instances and used when an instance's own
     * fetch fails.
     */
    companion object {
        private var sharedExchangeRate: ExchangeRateBean? = null
    }



}
