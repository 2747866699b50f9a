/*
 * Builds the label and value rows shown on a capital-record detail screen. The record bean and
 * transaction type are read once from the SavedStateHandle when the ViewModel is created.
 * getBaseDetailItems returns the common rows directly. getPersonalizedDetailItems picks one branch
 * from the record's type and business code, and publishes that branch's rows through
 * personalizedDetailItemsLD. In the normal-deal branch, a network result is stored in dealDetail
 * and flattened into a string map, then turned into rows, with fee rows added at the end.
 */
package com.dordevo.trade.garlalin.detail

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import garlalin.GarlaLinUtil
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.bean.FeatureBean
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatOrDefault
import com.dordevo.trade.common.ext.format4Price2
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.order.historydeal.bean.DealDetailBean
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.common.tools.nullToEmpty
import com.draledor.common.tools.parseAmount
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.parseLongValue
import com.draledor.stock.ext.asLiveData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.toFormatStr
import com.draledor.viewmodel.BaseVM
import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callback.BaseBeanObserver
import api2.TradeApiFactory

class GarlaLinDetailVM(application: Application, savedStateHandle: SavedStateHandle) : BaseVM(application) {
    /**
     * Assigned only in requestFareForNormal's onResult, before any rows are built. While it is
     * null, buildFareItems adds no fee rows.
     */
    var dealDetail: DealDetailBean? = null

    /**
     * Falls back to an empty RecordBean when "record_bean" is missing, so the rest of the class
     * reads recordBean's fields without a null check on the bean itself.
     */
    val recordBean =
        (savedStateHandle.get<CapitalRecordBean.RecordBean>("record_bean") ?: CapitalRecordBean.RecordBean())
    /**
     * May be null. Every builder that depends on it (entrust, option, deal-feature) returns an
     * empty list in that case.
     */
    val feature = recordBean.featuresBean
    /**
     * Defaults to "K" when "trans_type" is absent. The crypto checks, formatPrice and
     * getBaseDetailItems all use this value. The exchange argument of getPersonalizedDetailItems
     * only goes to the fee request.
     */
    val exchangeType: String = savedStateHandle.get<String>("trans_type") ?: "K"
    /**
     * Created lazily and exposed only as read-only LiveData through personalizedDetailItemsLD.
     */
    private val personalizedLiveData by lazy { MutableLiveData<List<DetailItem>>() }
    val personalizedDetailItemsLD: LiveData<List<DetailItem>> = personalizedLiveData.asLiveData()

    /**
     * key is the row label and value the displayed text. flag holds the fee column key on fee
     * rows. secondValue is never set in this class.
     */
    class DetailItem(
        var key: String,
        val value: CharSequence?,
        val flag: String? = null,
        val secondValue: CharSequence? = null
    )

    fun getStr(@StringRes idRes: Int): String {
        return ResourceUtils.getString(idRes)
    }


    /**
     * The last flag compares the whole exchangeType string against the list. For example, "v,t"
     * matches only that literal string and not "v" followed by "t".
     */
    private fun formatPrice(
        price: String?,
        isOption: Boolean,
        isSpecialMarket: Boolean,
        exchangeType: String
    ): String {
        return price.format4Price2(
            isOption, isSpecialMarket,
            StockCodeUtils.isPMarket(exchangeType),
            StockCodeUtils.isHkMarketLetter(exchangeType),
            exchangeType in arrayListOf("A", "v,t", "v", "t"),
        )
    }

    /**
     * Emits one row per key in fareColOrder, skipping "t", and only when the order, the names and
     * fareList are all non-empty. Example: order ["a","t","b"], names {a:"X"} and handleFare
     * {b:"1.5"} give the rows X→formatted "0" and "--"→formatted "1.5".
     */
    private fun buildFareDetailItems(
        fareColOrder: List<String>,
        fareColName: Map<String, String>,
        fareList: List<*>,
        handleFare: Map<String, String?>
    ): List<DetailItem> {
        val detailItems = mutableListOf<DetailItem>()
        if (fareColOrder.isNotEmpty() && fareColName.isNotEmpty() && fareList.isNotEmpty()) {
            fareColOrder.forEach { key ->
                if (key == "t") {
                    return@forEach
                }
                val colName = fareColName[key] ?: "--"
                // A key that is present with a null value passes null through to formatAmount.
                // Only an absent key becomes "0".
                val value = if (handleFare.containsKey(key)) handleFare[key] else "0"
                detailItems.add(DetailItem(colName, value.formatAmount(-1, true), key))
            }
        }
        return detailItems
    }

    private fun buildFareItems(item: HistoryDealBean?): List<DetailItem> {
        val feeDetailItems = mutableListOf<DetailItem>()
        if (item == null) {
            return feeDetailItems
        }
        val fareList = item.fareList.orEmpty()
        // Fee rows need all three: a non-empty fareList, a stored dealDetail, and a record type
        // for which isNoSubType holds.
        if (fareList.isNotEmpty() && dealDetail != null && GarlaLinUtil.isNoSubType(recordBean.type)) {
            val fareColOrder = dealDetail?.fareColOrder.orEmpty()
            val fareColName = dealDetail?.fareColName ?: hashMapOf()
            val handleFare = item.handleFare()
            feeDetailItems.addAll(
                this.buildFareDetailItems(
                    fareColOrder,
                    fareColName,
                    fareList,
                    handleFare
                )
            )
        }
        return feeDetailItems
    }

    /**
     * 构建成交详情项
     */
    private fun buildDealDetailItems(
        item: Map<String, String?>,
        isOption: Boolean,
        buildFare: () -> List<DetailItem>,
        buildDealTimeItem: (Map<String, String?>) -> DetailItem
    ): List<DetailItem> {
        val result = mutableListOf<DetailItem>()
        // 按属性名从 item 中取值
        val stockCode: String? by item
        val stockName: String? by item
        val entrustBs: String? by item

        // Option-transfer records get two rows: the option display name from feature, then the
        // combined code and name. Other records get a single name row.
        val isOptionTransfer = GarlaLinUtil.isOptionTransfer(recordBean.type)
        if (isOptionTransfer) {
            result.add(DetailItem(getStr(R.string.txt_option_name), feature?.getOptionDisplayName()))
            val stockInfo = (stockCode.orEmpty() + " " + stockName.orEmpty()).trim()
            result.add(DetailItem(getStr(R.string.txt_stock_name_opt), stockInfo.orDefault()))
        } else {
            // Checked first, so US option compose records use feature's stock name even when
            // isOption is also true.
            val stockNameText = if (MarketTypeChecker.isUsOptionCompose(recordBean.dataType.toString())) {
                feature?.getStockName().orDefault()
            } else if (isOption) {
                stockName.orDefault()
            } else {
                // Example: code "00700" with a null name becomes "00700 " and is trimmed to
                // "00700". If both are empty, orDefault supplies the placeholder.
                val stockInfo = (stockCode.orEmpty() + " " + stockName.orEmpty()).trim()
                stockInfo.orDefault()
            }
            result.add(DetailItem(getStr(R.string.txt_stock_name), stockNameText))
        }
        // entrustBs arrives as a string in the map and is parsed back to an int for the action
        // label.
        result.add(DetailItem(getStr(R.string.txt_trans_orientation), SubmitButtonUtils.getActionLabel(entrustBs.parseIntValue())))
        result.add(buildDealTimeItem(item))
        // A null businessAmount is treated as "0" before grouping.
        val businessAmount =
            formatNumberWithGrouping(item["businessAmount"] ?: "0").orDefault()
        // For options, the quantity unit string is appended to the grouped count.
        val successCount = if (isOption) {
            businessAmount + getStr(R.string.trade_app_18_21)
        } else {
            businessAmount
        }
        result.add(DetailItem(getStr(R.string.ts_success_count), successCount))
        // businessPrice is already formatted by formatPrice in requestFareForNormal, so it is
        // shown as is.
        result.add(DetailItem(getStr(R.string.ts_deal_price), item["businessPrice"]))
        result.add(
            DetailItem(
                getStr(R.string.ts_deal_amount),
                item["businessBalance"].formatAmount(2, true)
            )
        )
        // buildFare is called only at this point, so the fee rows always come after the amount
        // row.
        val feeItems = buildFare()
        result.addAll(feeItems)

        return result
    }

    /**
     * Gives a name row and a direction row. The list is empty when feature is null.
     */
    private fun buildEntrustItems(): List<DetailItem> {
        val result = mutableListOf<DetailItem>()
        val featureBean = feature ?: return result
        result.add(buildStockNameItem(featureBean))
        result.add(
            DetailItem(
                getStr(R.string.txt_trans_orientation),
                SubmitButtonUtils.getActionLabel(featureBean.entrustSide)
            )
        )
        return result
    }

    private fun buildOptionItems(): List<DetailItem> {
        val result = mutableListOf<DetailItem>()
        val featureBean = feature ?: return result
        // Missing code or exercise type becomes an empty string, not the default placeholder.
        result.add(DetailItem(getStr(R.string.ts_option_code), featureBean.getSecurityCode().nullToEmpty()))
        result.add(DetailItem(getStr(R.string.ts_type), featureBean.getExerciseType().nullToEmpty()))
        result.add(
            DetailItem(
                getStr(R.string.ts_option_exercise_quantity),
                formatNumberWithGrouping(featureBean.quantity).orDefault() + getStr(R.string.trade_app_18_21)
            )
        )
        result.add(
            DetailItem(
                getStr(R.string.ts_option_exercise_price),
                featureBean.actualStrikePrice.formatOrDefault()
            )
        )
        result.add(
            DetailItem(
                getStr(R.string.ts_option_exercise_date),
                featureBean.tradeDate.nullToEmpty()
            )
        )
        return result
    }

    /**
     * Each row is added only when its language-specific value is non-null, so the list can have
     * zero, one or two rows.
     */
    private fun buildQuoteItems(featureBean: FeatureBean?): List<DetailItem> {
        val result = mutableListOf<DetailItem>()
        featureBean?.getHqNameForLanguage()?.let {
            result.add(DetailItem(getStr(R.string.ts_quote_name), it.orDefault()))
        }
        featureBean?.getHqSubscribeTypeForLanguage()?.let {
            result.add(DetailItem(getStr(R.string.ts_subscribe_type), it.orDefault()))
        }
        return result
    }

    private fun buildDealFeatureItems(): List<DetailItem> {
        val result = mutableListOf<DetailItem>()
        val featureBean = feature ?: return result
        result.add(buildStockNameItem(featureBean))
        result.add(
            DetailItem(
                getStr(R.string.txt_trans_orientation),
                SubmitButtonUtils.getActionLabel(featureBean.entrustSide)
            )
        )
        // The deal time comes from recordBean.time, not from feature.
        result.add(DetailItem(getStr(R.string.ts_deal_time), OrderHelper.formatEmpty(recordBean.time)))
        var count = formatNumberWithGrouping(featureBean.quantity).orDefault()
        // The unit suffix is added only when securityType passes isValidStockIdLegacy. The same
        // test drives the option branch of buildStockNameItem.
        if (OptionUtils.isValidStockIdLegacy(featureBean.securityType)) {
            count += getStr(R.string.trade_app_18_21)
        }
        result.add(DetailItem(getStr(R.string.ts_success_count), count))
        result.add(DetailItem(getStr(R.string.ts_deal_price), featureBean.price.formatOrDefault()))
        result.add(DetailItem(getStr(R.string.ts_deal_amount), featureBean.amount.formatOrDefault()))
        return result
    }

    /**
     * The when branches run in order. US option compose wins over option security types, and the
     * fallback shows the suffix-stripped code plus the name, trimmed and defaulted.
     */
    private fun buildStockNameItem(featureBean: FeatureBean): DetailItem {
        val name = when {
            MarketTypeChecker.isUsOptionCompose(recordBean.dataType.toString()) -> {
                featureBean.getStockName().orDefault()
            }

            OptionUtils.isValidStockIdLegacy(featureBean.securityType) ||
                    MarketTypeChecker.isUsOption(recordBean.dataType.toString()) -> {
                featureBean.getOptionDisplayName()
            }

            else -> {
                val code = normalizeStockCode(featureBean.getSecurityCode())
                (code + " " + (featureBean.getStockName() ?: "")).trim().orDefault()
            }
        }
        return DetailItem(getStr(R.string.txt_stock_name), name)
    }

    private fun normalizeStockCode(code: String?): String {
        return StockCodeUtils.stripExchangeSuffix(code).orEmpty()
    }

    /**
     * The request sends the exchange argument and the record's fromSourceId, with null turned into
     * an empty string for both. Rows are built inside onResult on viewModelScope, after dealDetail
     * is set, so buildFareItems can see it.
     */
    private fun requestFareForNormal(exchangeType: String?) {
        TradeApiFactory.financeApi()
            .queryDeliverDetail(exchangeType.orEmpty(), recordBean.fromSourceId?.toString().orEmpty())
            .subscribe(object : BaseBeanObserver<DealDetailBean>() {
                override fun onResult(detail: DealDetailBean) {
                    dealDetail = detail
                    viewModelScope.launch {
                        val list = detail.data
                        // isOption is false when the response has no data.
                        val isOption = list?.let { OptionUtils.isValidStockIdLegacy(it.securityType) } == true

                        // Every key read later by delegation or lookup is listed here, even when
                        // its value is null. Without that, the delegated reads in
                        // buildDealDetailItems would throw.
                        val normalized = listOf(
                            "stockCode" to normalizeStockCode(list?.stockCode),
                            "stockName" to (list?.stockName ?: ""),
                            "entrustBs" to list?.entrustBs?.toString(),
                            "originalBusinessTime" to list?.originalBusinessTime?.toString(),
                            "businessTime" to list?.businessTime,
                            "businessAmount" to list?.businessAmount,
                            "businessPrice" to formatPrice(
                                list?.businessPrice,
                                isOption,
                                false,
                                this@GarlaLinDetailVM.exchangeType
                            ),
                            "businessBalance" to list?.businessBalance
                        ).toMap()

                        val items = buildDealDetailItems(
                            item = normalized,
                            isOption,
                            buildFare = {
                                buildFareItems(list)
                            },
                            buildDealTimeItem = {
                                val originalTs = it["originalBusinessTime"].parseLongValue().takeIf { value -> value > 0 }
                                val timeText = originalTs?.toFormatStr("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
                                    ?: it["businessTime"]
                                DetailItem(getStr(R.string.ts_deal_time), timeText)
                            }
                        )

                        personalizedLiveData.setValueAnyway(items)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is registered under the "queryDeliverDetail" key before
                    // super.onSubscribe runs.
                    d?.let { addSingleDisposable(it, "queryDeliverDetail") }
                    super.onSubscribe(d)
                }

            })
    }

    /**
     * Only the first matching branch runs. In the crypto case, nothing is published when feature's
     * stock code is null or blank. The option branch publishes at once. The deal-feature, quote
     * and bond branches build on background dispatchers. The normal path publishes only after the
     * network result arrives.
     */
    fun getPersonalizedDetailItems(exchange: String?) {
        if (exchangeType.isCryptoHbl()) {
            feature?.getStockCode().ifNotNullOrBlank { code ->
                val items = listOf(
                    DetailItem(
                        R.string.trade_app_1_36.toResStr(),
                        CryptoCurrencyInfo.codeToPair(code).nullToEmpty()
                    )
                )
                personalizedLiveData.setValueAnyway(items)
            }
            return
        }
        if (GarlaLinUtil.isVersionTwoTransfer(recordBean.type, recordBean.version) ||
            GarlaLinUtil.isSpecialSubType(recordBean.type)
        ) {
            viewModelScope.launch(Dispatchers.Default) {
                val items = buildDealFeatureItems()
                personalizedLiveData.setValueAnyway(items)
            }
            return
        }
        // The check results are compared with true, so a null result falls through to the next
        // branch.
        if (GarlaLinUtil.isOptionCode(recordBean.otherBizCode) == true) {
            personalizedLiveData.setValueAnyway(buildOptionItems())
            return
        }
        if (GarlaLinUtil.isQuoteSubscription(recordBean.otherBizCode) == true) {
            viewModelScope.launch(Dispatchers.IO) {
                val items = buildQuoteItems(feature)
                personalizedLiveData.setValueAnyway(items)
            }
            return
        }
        if (GarlaLinUtil.isBondInterest(recordBean.type, recordBean.otherBizCode) == true) {
            viewModelScope.launch(Dispatchers.Default) {
                val items = buildEntrustItems()
                personalizedLiveData.setValueAnyway(items)
            }
            return
        }
        // 普通成交详情
        requestFareForNormal(exchange)
    }

    /**
     * Runs synchronously and returns rows in this order: optional name, optional direction,
     * business type, flow direction, creation time.
     */
    fun getBaseDetailItems(context: Context): List<DetailItem> {
        val resultList = mutableListOf<DetailItem>()
        // 股票资金发生，添加：股票名称
        if (GarlaLinUtil.isStockTradeCapital(
                exchangeType,
                recordBean.fromSourceType,
                recordBean.fundJourParentType,
                recordBean.type,
                recordBean.otherBizCode,
                recordBean.version
            )
        ) {
            feature?.let {
                resultList.add(buildStockNameItem(it))
            }
        } else if (
        // 基金发生：名称
            GarlaLinUtil.isFundParent(recordBean.fundJourParentType) ||
            // 债券申赎：名称
            GarlaLinUtil.isBondFundCode(recordBean.fundJourParentType, recordBean.otherBizCode)
        ) {
            // The name row appears only when feature has a non-blank stock name.
            if (!feature?.getStockName().isNullOrBlank()) {
                resultList.add(DetailItem(getStr(R.string.cm_name), OrderHelper.formatEmpty(feature?.getStockName())))
            }
        }

        // 资金方向
        val fundTypeStr = GarlaLinUtil.buildCapitalDescription(context, recordBean.type)
        // The direction row is skipped when the description is null or blank.
        fundTypeStr?.toString()?.ifNotNullOrBlank {
            resultList.add(DetailItem(getStr(R.string.transfer_direction), it))
        }

        // 增加业务类型
        val bizType = if (exchangeType.isCryptoHbl()) {
            recordBean.fundJourParentTypeDesc.nullToEmpty()
        } else {
            CapitalBizParentType.findBizName(recordBean.fundJourParentType)
        }
        resultList.add(
            DetailItem(
                getStr(R.string.biz_type),
                bizType
            )
        )
        // Only a strictly positive balance counts as inflow. For example, "0" or "-12.5" are both
        // shown as outflow.
        val isIn = recordBean.businessBalance.parseAmount() > 0
        resultList.add(
            DetailItem(
                getStr(R.string.capital_flow2),
                getStr(if (isIn) R.string.capital_in else R.string.capital_out)
            )
        )
        // 创建时间
        resultList.add(DetailItem(getStr(R.string.ts_create_time), recordBean.time))
        return resultList
    }

    /**
     * The exchangeType parameter hides the property of the same name. Crypto returns the given
     * currency code. Otherwise an HK letter gives HKD, a P market gives USD, and anything else,
     * including null, gives CNH.
     */
    fun getUnit(exchangeType: String?, currencyUnitCode: String?): String {
        if (exchangeType.isCryptoHbl()) {
            return currencyUnitCode.nullToEmpty()
        }
        return when {
            StockCodeUtils.isHkMarketLetter(exchangeType) -> "HKD"
            StockCodeUtils.isPMarket(exchangeType) -> "USD"
            else -> "CNH"
        }
    }

    companion object
}
