/*
 * Works out which US trading sessions an order can use, which one is selected, and whether the
 * session picker is shown. The inputs are the current stock's data type, the order type and quote
 * updates. Three collectors started at construction watch stockFlow, orderTypeFlow and
 * stockQuoteFlow, and each emission recomputes visibility and the selected session. Every
 * selection goes through setTradePeriodType, which runs adjustPeriodForOrderType before writing
 * through the delegated owner, so a period set by a caller is also corrected for the order type.
 * All shared state lives in the owners that PlaceOrderLogic delegates to this class.
 */
package com.hs.kmp.trade.execution.component.tradeperiod

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.remoteConfig.isOpenSwitch
import com.hs.kmp.biz.util.MarketTypeChecker as ActivityDelegate
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager
import com.hs.kmp.trade.execution.PlaceOrderLogic
import com.hs.kmp.trade.execution.component.bringinparam.BringInParamLogic
import com.hs.kmp.trade.execution.component.ordertype.IOrderTypeOwner
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.ordertype.isStockMarketOrder
import com.hs.kmp.trade.execution.component.ordertype.isUsLimitOrder
import com.hs.kmp.trade.execution.component.ordertype.isUsMarketOrder
import com.hs.kmp.trade.execution.component.stockinfo.IStockInfoOwner
import com.hs.kmp.trade.execution.component.stockquote.IStockQuoteOwner

import dev.icerock.moko.resources.StringResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.serializer

/**
 * 交易时段逻辑处理
 */
class TradePeriodLogic(
    viewModelScope: CoroutineScope?,
    placeOrderLogic: PlaceOrderLogic
) : BringInParamLogic(viewModelScope, placeOrderLogic.bringInParamOwner),
    ITradePeriodOwner by placeOrderLogic.tradePeriodOwner,
    IStockInfoOwner by placeOrderLogic.stockOwner,
    IStockQuoteOwner by placeOrderLogic.stockQuoteOwner,
    IOrderTypeOwner by placeOrderLogic.orderTypeOwner {

    init {
        // The collectors begin at construction, so the flows must already be usable once the
        // delegates are in place.
        addObserver()
    }

    /**
     * 根据语言配置，获取交易时间段配置对应的语言键
     */
    private fun getLangCode(value:HSLang): String {
        // Gives the key used to look up the language section of the remote trading-hours config;
        // any language not listed falls back to "cn".
        return when (value) {
            HSLang.EN -> {
                "en"
            }
            HSLang.ZH_CN -> {
                "cn"
            }
            HSLang.ZH_HK -> {
                "ft"
            }
            else -> "cn"
        }
    }

    /**
     * 当前数据类型是否支持交易时段（美股且非期货）
     */
    private fun isTradePeriodDataType(dataType: String?): Boolean{
        // A null data type means no sessions; US futures are also excluded.
        if (dataType != null) {
            return (ActivityDelegate.isUsMarket(dataType) && !ActivityDelegate.isFuturesType(dataType))
        }
        return false
    }

    /**
     * 通知 显示交易时间段组件
     */
    private fun notifyShowTradePeriod(dataType: String?, orderType: OrderType?) {
        launchWithDefaults {
            // A plain US option always shows the picker, a US option combo shows it unless the
            // order is a stock market order, and any other non-futures US type shows it only for
            // limit orders; for example, a US stock with a market order hides it.
            val showTradePeriod = ActivityDelegate.isUsOption(dataType)
                    || (ActivityDelegate.isUsOptionCompose(dataType)
                    && !orderType.isStockMarketOrder())
                    || (ActivityDelegate.isUsMarket(dataType)
                    && !ActivityDelegate.isFuturesType(dataType)
                    && !ActivityDelegate.isUsOptionCompose(dataType)
                    && orderType.isUsLimitOrder())
            setValueComponentShowState(showTradePeriod)
        }
    }

    /**
     * 根据语言，从远程配置解析各交易时段的描述，写入 tradeTimeMap
     */
    private fun loadTradeTimeMap() {
        // If the config entry is absent, tradeTimeMap is left unchanged and keeps any earlier
        // descriptions.
        RemoteConfigService.remoteConfigFlow.value?.commons?.get("usTradingHours")
            ?.let { tradingHoursConfig ->
                val key = getLangCode(HSConfig.lang)
                HSKLog.d("时间段配置", key)
                // A decode failure is logged and treated as no config, so no exception leaves this
                // method.
                val resultMap: Map<String, Map<String, String>>? = try {
                    JsonUtils.decodeFromStringOrThrow(
                        JsonUtils.json.serializersModule.serializer<Map<String, Map<String, String>>>(),
                        tradingHoursConfig
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $tradingHoursConfig 解码异常", e, JsonUtils.getTag())
                    null
                }
                resultMap?.let { originalMap ->
                    HSKLog.d("解析交易时间段配置", originalMap.toString())
                    // If the current language has no section, the map is not touched; missing
                    // fields inside a section are stored as empty strings.
                    originalMap[key]?.let {
                        // The EXTENDED text comes from "extended" only for US options with the
                        // OptionsTradingSession switch on; otherwise it comes from "pre_regular".
                        tradeTimeMap[TradePeriodType.EXTENDED] =
                            if (ActivityDelegate.isUsOption(dataType) && isOpenSwitch(
                                    "OptionsTradingSession"
                                )
                            ) {
                                it["extended"] ?: ""
                            } else {
                                it["pre_regular"] ?: ""
                            }
                        tradeTimeMap[TradePeriodType.NIGHT] = it["night"] ?: ""
                        tradeTimeMap[TradePeriodType.REGULAR] = it["regular"] ?: ""
                    }
                }
            }
    }

    /**
     * 更新当前交易时段类型
     */
    private fun updateTradePeriod() {
        // When parameters were brought in, the period stays as it was passed and is not
        // recomputed.
        if (isBringInParam()) {
            return
        }

        val currentDataType = stockFlow.value?.dataType
        // Non-US or futures stocks clear the selection to null.
        if (!isTradePeriodDataType(currentDataType)) {
            setTradePeriodType(null)
            return
        }
        // An option defaults to EXTENDED only when the extended session is allowed and the current
        // session is BEFORE; otherwise it defaults to REGULAR.
        if (ActivityDelegate.isUsOption(currentDataType)) {
            setTradePeriodType(
                if (isExtendedSessionAllowed(stockFlow.value?.securityCode)
                    && TradeSessionUtil.currentSession(currentDataType) == TradeSessionType.BEFORE
                ) {
                    TradePeriodType.EXTENDED
                } else {
                    TradePeriodType.REGULAR
                }
            )
            return
        }
        if (ActivityDelegate.isUsOptionCompose(currentDataType)) {
            setTradePeriodType(TradePeriodType.REGULAR)
            return
        }
        // A US market order is forced to REGULAR; adjustPeriodForOrderType applies the same rule
        // again.
        if (orderTypeFlow.value.isUsMarketOrder()) {
            setTradePeriodType(TradePeriodType.REGULAR)
            return
        }
        // Other US orders default to NIGHT only when both night flags are true, and otherwise to
        // EXTENDED.
        setTradePeriodType(if (isFirstQuotes2 && isSupportNightTrade2) TradePeriodType.NIGHT else TradePeriodType.EXTENDED)

    }

    /**
     * 交易时段列表构建
     */
    fun getTradePeriodList(): List<TradePeriodType> {
        // Options get REGULAR plus EXTENDED when allowed, combos get REGULAR only, and other
        // stocks get EXTENDED and REGULAR plus NIGHT when night trading is supported. isLocked
        // treats any list shorter than two as locked.
        val currentDataType = stockFlow.value?.dataType
        if (ActivityDelegate.isUsOption(currentDataType)) {
            return buildTradePeriodList(stockFlow.value?.securityCode)
        }
        if (ActivityDelegate.isUsOptionCompose(currentDataType)) {
            return listOf(TradePeriodType.REGULAR)
        }
        val data = mutableListOf(TradePeriodType.EXTENDED, TradePeriodType.REGULAR)
        if (isSupportNightTrade2) {
            data.add(TradePeriodType.NIGHT)
        }
        return data
    }

    /**
     * 构建交易时段列表
     */
    private fun buildTradePeriodList(stockCode: String?): List<TradePeriodType> {
        val data = mutableListOf<TradePeriodType>()
        // For an option that is not allowed the extended session, the list holds only REGULAR, so
        // the picker is locked.
        val hasTwoPeriods = isExtendedSessionAllowed(stockCode)

        data.add(TradePeriodType.REGULAR)
        if (hasTwoPeriods) {
            data.add(TradePeriodType.EXTENDED)
        }
        return data
    }

    /**
     * 当前股票是否支持扩展交易时段
     */
    private fun isExtendedSessionAllowed(stockCode: String?): Boolean {
        // All four conditions must hold, and a blank code short-circuits before the gray-scale and
        // pre-tradable checks. A market order additionally needs gray check "106".
        return !stockCode.isNullOrBlank()
            && GrayScaleManager.checkGrayScale("111")
            && OptionPreTradableManager.isPreTradable(stockCode)
            && (!orderTypeFlow.value.isUsMarketOrder() || GrayScaleManager.checkGrayScale("106"))
    }

    /**
     * 根据订单类型调整交易时段
     */
    private fun adjustPeriodForOrderType(beforePeriodType: TradePeriodType?): TradePeriodType? {
        val period = beforePeriodType
        // For options, EXTENDED drops to REGULAR only for a market order while gray check "106" is
        // off; any other period passes through unchanged.
        if (ActivityDelegate.isUsOption(dataType)) {
            val shouldFallbackToRegular = period == TradePeriodType.EXTENDED
                    && orderTypeFlow.value.isUsMarketOrder()
                    && !GrayScaleManager.checkGrayScale("106")
            return if (shouldFallbackToRegular) TradePeriodType.REGULAR else period
        }
        // For other US stocks, market orders always get REGULAR and other order types keep the
        // requested period.
        if (ActivityDelegate.isUsMarket(dataType)) {
            return when {
                orderTypeFlow.value.isUsMarketOrder() -> TradePeriodType.REGULAR
                else -> period
            }
        }
        ActivityDelegate.isHkMarket(dataType)
        // Any data type that is not US yields null, whatever was requested.
        return null
    }

    /**
     * 设置交易时段类型
     */
    fun setTradePeriodType(tradePeriodType: TradePeriodType?) {
        // The adjusted value is written inside a launched coroutine, not before this call returns.
        launchWithDefaults {
            val adjustedPeriod = adjustPeriodForOrderType(tradePeriodType)
            setValueTradePeriodType(adjustedPeriod)
        }
    }

    fun addObserver() {
        launchWithDefaults {
            // On each stock change the session texts are reloaded and option pre-tradability is
            // prefetched before visibility and the period are recomputed.
            stockFlow.collect {
                loadTradeTimeMap()
                if (ActivityDelegate.isUsOption(it?.dataType)) {
                    val stockCode = it?.securityCode
                    if (!stockCode.isNullOrBlank()) {
                        OptionPreTradableManager.prefetch(listOf(stockCode))
                    }
                }
                notifyShowTradePeriod(it?.dataType, orderTypeFlow.value)
                updateTradePeriod()
            }
        }
        launchWithDefaults {
            // An order-type change recomputes both visibility and the period, because both depend
            // on the order type.
            orderTypeFlow.collect {
                notifyShowTradePeriod(stockFlow.value?.dataType, it)
                updateTradePeriod()
            }
        }
        launchWithDefaults {
            stockQuoteFlow.collect {
                // Quote updates trigger a recompute only while the night-market flag is true.
                val currentIsNight = isNightMarketPeriod2
                if (currentIsNight) {
                    updateTradePeriod()
                }
            }
        }
    }

    /** 美股（非期货）才有交易时段 */
    fun isSupportTradePeriod(): Boolean = isTradePeriodDataType(stockFlow.value?.dataType)

    /** The period stays as brought in while modifying an order, and there is nothing to pick from one entry. */
    fun isLocked(): Boolean = isModifyOrder() || getTradePeriodList().size < 2

    /**
     * Hands this instance and the given data type to TradePeriodKt to build the display text.
     */
    fun getTradePeriodText(dataType: String?): String? = TradePeriodKt.getTradePeriodText(this, dataType)

    companion object {
        /**
         * 获取交易时段的名称与描述
         */
        fun getTradePeriodName(tradePeriodValue: Int?, dataType: String?): Pair<StringResource, StringResource> {
            // The name and description come from the type for the given value, with one exception.
            // A US option EXTENDED with the OptionsTradingSession switch off uses trade_app_2_58
            // and trade_app_2_59 instead.
            val tradingHoursType = TradePeriodType.getTradingHoursType(tradePeriodValue)
            if (ActivityDelegate.isUsOption(dataType) && tradingHoursType == TradePeriodType.EXTENDED) {
                if (isOpenSwitch("OptionsTradingSession")) {
                    return tradingHoursType.typeName to tradingHoursType.desc
                }
                return MR.strings.trade_app_2_58 to MR.strings.trade_app_2_59
            }
            return tradingHoursType.typeName to tradingHoursType.desc
        }
    }
}
