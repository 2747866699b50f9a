/*
 * Turns order data held by or passed to OrderDetailVM into flat lists of SectionItem rows for an
 * order detail screen, covering order info, fills, combo option legs, futures fills and fees. When
 * there is data, a builder first collects its rows into a temporary list. It then emits an
 * OrderDetailInfoHeader that holds that same list, followed by the rows themselves, so the header
 * sits directly before its children. The suspend builders switch to Dispatchers.Default and read
 * VM state such as entrustDetailLD, displayExchangeTypeLD and futuresData at call time, so that
 * state should be filled before they run. convertFuturesRecordDetail also replaces the VM's
 * futuresDeliverItems as it builds rows.
 */
package com.dordevo.trade.order.orderdetail.vm

import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.baselib.utils.truncateToInteger
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.ext.formatHashKeyPair
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodLogic
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.formatFareAmount
import com.dordevo.trade.common.utils.OptionFourElement
import com.dordevo.trade.common.utils.getLocale
import com.dordevo.trade.futures.bean.FuturesDeliverResp
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailBean
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailRecordInfoBean
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionEntrustRecordItem
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionLeg
import com.dordevo.trade.order.orderdetail.bean.OrderCombinedOptionName
import com.dordevo.trade.order.orderdetail.bean.OrderDetailEntrustRecordItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFareItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFuturesRecordItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoHeader
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailStockNameItem
import com.dordevo.trade.order.orderdetail.bean.OrderInfoExpandEndItem
import com.dordevo.trade.order.orderdetail.presentation.OptionComboOrderDetailFormatter
import com.dordevo.trade.order.orderlist.presentation.EntrustOrderDisplay
import com.dordevo.trade.order.orderlist.presentation.getEntrustPriceForShow
import com.dordevo.trade.order.orderlist.presentation.mapper.OptionComboOrderDisplayFormatter
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.toResStr
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.orDefault
import com.draledor.common.tools.toIntOrZero
import com.draledor.common.tools.toLongValue
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toFormatStr
import stock2.AShareMarket
import stock2.HkMarket
import stock2.Market2
import stock2.UsMarket
import orderlist.DescriptionItem
import orderlist.FooterItem
import orderlist.LoadingItem
import orderlist.OrderIdsItem
import orderlist.PlaceholderItem
import orderlist.SectionItem
import orderlist.StringItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigDecimal

/**
 * 合并下单费用
 */
internal fun OrderDetailVM.convertCombinedFareInfo(): List<SectionItem<*>> = mutableListOf<SectionItem<*>>().apply {
    // The fee section holds only the order-ids row; the header keeps a reference to this same
    // list, and the list is also appended after it.
    val feeDetailList = arrayListOf<SectionItem<*>>(
        OrderIdsItem(orderIdsLD.value),
    )
    // The header goes in before its rows so that it renders above them.
    add(
        OrderDetailInfoHeader(
            title = feeDetailHeaderTitle,
            list = feeDetailList,
        )
    )
    addAll(feeDetailList)
}


/**
 * 当前成交记录
 */
internal suspend fun OrderDetailVM.convertEntrustRecords(records: List<EntrustDetailRecordInfoBean>?): List<SectionItem<*>> =
    withContext(Dispatchers.Default) {
        val mList = mutableListOf<SectionItem<*>>()
        val listData = records.orEmpty()
        // The security type falls back to 0 while the order detail has not loaded; every fill row
        // is stamped with it and with the current display exchange.
        val currentStockType = entrustDetailLD.value?.securityType ?: 0
        val currentExchange = displayExchangeTypeLD.value
        val tempList = buildList<SectionItem<*>> {
            // isFirst and isLast are taken from the record indexes, so a single record gets both
            // flags true.
            listData.forEachIndexed { index, itemBean ->
                val item = OrderDetailEntrustRecordItem(
                    bean = itemBean,
                    securityType = currentStockType,
                    exchangeType = currentExchange,
                    isFirst = index == 0,
                    isLast = index == listData.lastIndex
                )
                add(item)
            }
            // No records yields a single empty-data row. Otherwise a StringItem is put at position
            // 0, ahead of the fills; the fills' isFirst and isLast flags still refer to record
            // positions, not to list positions.
            if (isEmpty()) {
                add(DescriptionItem(text = getStr(R.string.c_empty_data)))
            } else {
                add(index = 0, element = StringItem())
            }
        }
        // This header is drawn with a shadow, as are the other fill-record headers.
        mList.add(
            OrderDetailInfoHeader(
                title = orderFilledHeaderTitle,
                showShadow = true,
                list = tempList
            )
        )
        // The rows follow their header in the returned list.
        mList.addAll(tempList)

        return@withContext mList
    }

/**
 * 当前委托状态
 */
internal suspend fun OrderDetailVM.convertEntrustDetail(data: EntrustDetailBean?): List<SectionItem<*>> =
    withContext(Dispatchers.Default) {
        val mList = mutableListOf<SectionItem<*>>()
        // A null bean returns an empty list with no header at all.
        val bean = data ?: return@withContext mList
        val tempList = buildList<SectionItem<*>> {
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.txt_trans_orientation),
                    labelValue = SubmitButtonUtils.getActionLabel(bean.entrustBs ?: 0).orDefault(),
                    directionText = true
                )
            )
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_entrust_status),
                    labelValue = EntrustOrderDisplay.statusText(bean.status, bean.statusDesc).orDefault()
                )
            )
            // Single options show only the name, combos get a leg breakdown, and everything else
            // shows a code label, plus the name unless the exchange is crypto.
            if (bean.isOption && !bean.isOptionCombine) {
                add(
                    OrderDetailStockNameItem(
                        labelName = getStr(R.string.txt_stock_name),
                        labelValue = bean.stockName.orDefault()
                    )
                )
            } else if (bean.isOptionCombine) {
                val optDisp = OptionComboOrderDisplayFormatter()
                // parseCombo may return null; each leg's option flag then comes from its own
                // dataType through isUsOption.
                val combo = OptionComboCodecUtil.parseCombo(bean.stockCode)
                // Legs are first reduced to code plus option flag, only so that
                // OptionComboDisplayUtil can decide the display order.
                val sortedLegs = bean.legs.orEmpty()
                    .map { leg ->
                        OptionComboLeg(
                            securityCode = leg.stockCode,
                            option = combo?.legs
                                ?.firstOrNull { it.securityCode == leg.stockCode }
                                ?.option
                                ?: MarketTypeChecker.isUsOption(leg.dataType.toIntOrZero().toString())
                        )
                    }
                    .let { OptionComboDisplayUtil.sortLegsForDisplay(it) }
                // The sorted legs are matched back to the raw legs by taking and removing the
                // first raw leg with the same code. For legs A, A, B sorted to B, A, A, the two A
                // entries pick up the first and second raw A legs in turn, instead of both getting
                // the first.
                val remainingLegs = bean.legs.orEmpty().toMutableList()
                val legList = sortedLegs.mapIndexed { index, leg ->
                    val originLegIndex = remainingLegs.indexOfFirst { it.stockCode == leg.securityCode }
                    val originLeg = remainingLegs.removeAt(originLegIndex)
                    // The leg type comes from the leg's own dataType if it is non-zero. Otherwise
                    // it comes from the parsed combo's matching leg if that value is non-zero. As
                    // a last step it is chosen from whether OptionCodeParser can parse the code.
                    val legType = originLeg.dataType.toIntOrZero()
                        .takeIf { it != 0 }
                        ?: combo?.legs?.firstOrNull { it.securityCode == originLeg.stockCode }?.datatype?.takeIf { it != 0 }
                        ?: if (OptionCodeParser.parse(originLeg.stockCode) != null) 20003 else 20000
                    // legLabels returns a pair that is shown as second then first for non-US legs.
                    val parts = optDisp.legLabels(
                        originLeg.stockCode,
                        originLeg.stockName,
                        legType.toString(),
                        originLeg.stockNameBig5,
                        originLeg.stockNameEn
                    )
                    // US option legs show the formatted option code, or the raw name if formatting
                    // returns null.
                    val legDisplayName = if (MarketTypeChecker.isUsOption(legType.toString())) {
                        OptionCodeParser.format(originLeg.stockCode) ?: originLeg.stockName.orDefault()
                    } else {
                        "${parts.second} ${parts.first}"
                    }
                    OrderCombinedOptionLeg(
                        securityCode = originLeg.stockCode.orEmpty(),
                        dataType = legType,
                        displayName = legDisplayName,
                        directionText = originLeg.entrustBs.toIntOrZero().let(SubmitButtonUtils::getShortActionLabel),
                        entrustAmount = originLeg.entrustAmount
                            ?.takeIf { it.toBigDecimalOrNull() != null }
                            ?.let { it.truncateToInteger().formatNumberWithGrouping() }
                            .orDefault(),
                        bizData = originLeg,
                        isFirst = index == 0,
                        isLast = index == sortedLegs.lastIndex,
                    )
                }
                // The combo name is built from the whole combo code, and the legs are nested
                // inside this single row.
                add(
                    OrderCombinedOptionName(
                        combinedName = OptionComboDisplayUtil.buildDisplayNameAndCodeForNative(bean.stockCode).orDefault(),
                        bizData = bean,
                        legList = legList,
                    )
                )
            } else {
                // 去掉代码的交易所后缀后再按数据类型格式化
                val formattedStockCode = CodeConverter.stripExchangeSuffix(bean.stockCode)
                val displayCode = formattedStockCode.orDefault()
                // The stripped code is paired with the data type by formatHashKeyPair to form the
                // label.
                val stockLabel = displayCode.formatHashKeyPair(bean.dataType)

                if (bean.exchangeType.isCryptoHbl()) {
                    // 加密货币：不拼接名称，直接显示代码
                    add(
                        OrderDetailStockNameItem(
                            labelName = getStr(R.string.txt_stock_name),
                            labelValue = stockLabel.toString()
                        )
                    )
                } else {
                    // 非加密货币：拼接标的名称
                    val stockDisplay = "$stockLabel ${bean.stockName.orDefault()}"
                    add(
                        OrderDetailStockNameItem(
                            labelName = getStr(R.string.txt_stock_name),
                            labelValue = stockDisplay
                        )
                    )
                }
            }
            // This formatter serves the rows below; the one created in the combo branch is scoped
            // to that branch.
            val optDisp = OptionComboOrderDisplayFormatter()
            //委托份数，期权单位
            val optionStockAmountUnit = if (bean.isOption) R.string.trade_app_18_21.toResStr() else ""
            // Combo quantities go through comboQuantity and get no option unit; other orders get
            // the display-formatted number plus the unit, which is empty for non-options.
            val entrustAmount = if (bean.isOptionCombine) {
                optDisp.comboQuantity(bean.entrustAmount)
            } else {
                (StringUtils2.formatDisplayNumber(bean.entrustAmount) + optionStockAmountUnit)
            }
            val businessAmount = if (bean.isOptionCombine) {
                optDisp.comboQuantity(bean.businessAmount)
            } else {
                (StringUtils2.formatDisplayNumber(bean.businessAmount) + optionStockAmountUnit)
            }
            // For combos the entrust-count row uses OrderInfoExpandEndItem instead of a plain info
            // row.
            val entrustAmountItem = if (bean.isOptionCombine) {
                OrderInfoExpandEndItem(
                    labelName = getStr(R.string.ts_entrust_count),
                    labelValue = entrustAmount,
                )
            } else {
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_entrust_count),
                    labelValue = entrustAmount,
                )
            }
            add(entrustAmountItem)
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_success_count),
                    labelValue = businessAmount
                )
            )
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_entrust_price),
                    labelValue = if (bean.isOptionCombine) {
                        // Combo prices pass whether the order is a market order, so the formatter
                        // can render market-entrust prices differently.
                        optDisp.comboPrice(bean.entrustPrice, isEntrust = true, isMarket = bean.isMarketEntrustType())
                    } else {
                        bean.getEntrustPriceForShow().orDefault()
                    }
                )
            )
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_average_price),
                    labelValue = bean.businessPrice.orDefault()
                )
            )
            // 期权
            val currentStockCode = entrustDetailLD.value?.stockCode
            // This is the code used for the lot-size lookup. For combos it is the first leg whose
            // dataType is a US option; if there is none, it is the first option leg parsed from
            // the loaded detail's stock code. For other orders it is the loaded detail's code, not
            // the bean's.
            val securityCode = if (bean.isOptionCombine) {
                bean.legs.orEmpty()
                    .firstOrNull { MarketTypeChecker.isUsOption(it.dataType.toIntOrZero().toString()) }
                    ?.stockCode
                    ?: OptionComboCodecUtil.parseCombo(currentStockCode)?.legs
                        ?.firstOrNull { it.option }
                        ?.securityCode
            } else {
                currentStockCode
            }
            // A lot-size lookup runs only for options or combos with a non-empty code; every other
            // case leaves optionLotSize null.
            val optionLotSize = (bean.isOption || bean.isOptionCombine).let {
                if (
                    it &&
                    !securityCode.isNullOrEmpty()
                ) {
                    this@convertEntrustDetail.optionLotSize.querySuspend(securityCode)
                } else {
                    null
                }
            }
            val detailFormatter = OptionComboOrderDetailFormatter()
            //委托金额 = 委托价格 * 委托股数 * 每手股数(无每手股数时默认为1)
            //市价单，或期权没有每手股数时显示默认值
            if (bean.isOptionCombine) {
                // Combos hand price, quantity and the possibly null multiplier to entrustValue,
                // with the market flag.
                add(
                    OrderDetailInfoItem(
                        labelName = getStr(R.string.ts_entrust_amount),
                        labelValue = detailFormatter.entrustValue(
                            price = bean.entrustPrice,
                            quantity = bean.entrustAmount,
                            multiplier = optionLotSize,
                            market = bean.isMarketEntrustType(),
                        )
                    )
                )
            } else if (bean.isMarketEntrustType() || (bean.isOption && (optionLotSize ?: 0L) == 0L)) {
                // Market orders, and options whose lot size is null or 0, show the default
                // placeholder instead of a computed value.
                add(
                    OrderDetailInfoItem(
                        labelName = getStr(R.string.ts_entrust_amount),
                        labelValue = getStr(R.string.default_value)
                    )
                )
            } else {
                // The Market2 choice only matters in the non-HK branch below, where it picks the
                // dynamic-range formatting.
                val market2: Market2 = when {
                    CodeConverter.isHkMarketLetter(bean.exchangeType) -> HkMarket()
                    CodeConverter.isPMarket(bean.exchangeType) -> UsMarket()
                    else -> AShareMarket()
                }
                // Empty strings become "0" so the BigDecimal conversion does not get an empty
                // input; lotSize defaults to 1 for non-option orders.
                val entrustPrice = bean.entrustPrice?.takeIf { it.isNotEmpty() } ?: "0"
                val entrustAmount = bean.entrustAmount?.takeIf { it.isNotEmpty() } ?: "0"
                val lotSize = optionLotSize ?: 1L
                // Entrust value is price × quantity × lot size. For HK, price 10.5, quantity 200
                // and lot 1 give 2100.0, scaled to "2100.00" with ROUND_HALF_DOWN. Other markets
                // convert the product to Double for formatInDynamicRangeWithoutComma. Either
                // string then passes through formatGroupedTwoDecimalsString.
                val entrustAmountStr = StringUtils2.formatGroupedTwoDecimalsString(
                    if (CodeConverter.isHkMarketLetter(bean.exchangeType)) {
                        entrustPrice.toBigDecimal()
                            .multiply(entrustAmount.toBigDecimal())
                            .multiply(lotSize.toBigDecimal())
                            .setScale(2, BigDecimal.ROUND_HALF_DOWN).toString()
                    } else {
                        market2.formatInDynamicRangeWithoutComma(
                            entrustPrice
                                .toBigDecimal()
                                .multiply(entrustAmount.toBigDecimal())
                                .multiply(lotSize.toBigDecimal())
                                .toDouble()
                        )
                    }
                )
                // For crypto the computed string is not shown; the server's entrustBalance is
                // shown as-is instead.
                if (bean.exchangeType == ExchangeType.CRYPTO_HBL.code) {
                    add(
                        OrderDetailInfoItem(
                            labelName = getStr(R.string.ts_entrust_amount),
                            labelValue = bean.entrustBalance
                        )
                    )
                } else {
                    add(
                        OrderDetailInfoItem(
                            labelName = getStr(R.string.ts_entrust_amount),
                            labelValue = entrustAmountStr.orDefault()
                        )
                    )
                }
            }
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_deal_amount),
                    labelValue = if (bean.isOptionCombine) {
                        // Combos show the deal amount through signedValue; other orders show
                        // businessBalance unchanged.
                        detailFormatter.signedValue(bean.businessBalance)
                    } else {
                        bean.businessBalance
                    }.orDefault()
                )
            )
            //美股备注时区后缀
            val userTimeSuffix = if (CodeConverter.isPMarket(displayExchangeTypeLD.value)) " " + ResourceUtils.getString(R.string.ts_us_time) else ""
            // 委托时间
            val formatLocale = displayExchangeTypeLD.value.getLocale()
            // A positive originalEntrustTime is formatted in the display exchange's locale, with
            // the US time suffix when that exchange is the US market. Otherwise the row falls back
            // to date plus businessTime, which gets no suffix.
            val entrustTime = bean.originalEntrustTime?.takeIf { it.toLong() > 0 }?.let {
                val value = it.toLong().toFormatStr("yyyy-MM-dd HH:mm:ss", formatLocale) + userTimeSuffix
                return@let value
            } ?: run {
                bean.date.orDefault() + " " + bean.businessTime.orDefault()
            }
            add(OrderDetailInfoItem(getStr(R.string.ts_entrust_time), entrustTime.orDefault()))
            // 委托类型
            val entrustType = TradeOrderType.getEnumForTypeNum(bean.entrustTypeNum.toIntOrZero(), bean.exchangeType)
            // The order type is resolved from the numeric type together with the exchange type,
            // with 0 used when the number is missing.
            add(OrderDetailInfoItem(getStr(R.string.ts_order_type), getStr(entrustType.nameRes).orDefault()))

            // Only US-market orders get a trading-session row; its label is the first element of
            // the pair that getTradePeriodName returns.
            if (CodeConverter.isPMarket(bean.exchangeType)) {
                // 美股交易时段
                val sessionType = bean.sessionType
                val tradePeriodName = TradePeriodLogic.getTradePeriodName(sessionType?.toInt(), bean.dataType.toString()).first

                add(
                    OrderDetailInfoItem(
                        labelName = getStr(R.string.trade_app_1000_1_9),
                        labelValue = tradePeriodName.toLocal()
                    )
                )
            }

            //拒单原因
            if (bean.exchangeType.isCryptoHbl() && !bean.rejectReason.isNullOrEmpty()) {
                // The reject reason is shown only for crypto orders that actually carry one.
                add(
                    OrderDetailInfoItem(
                        labelName = getStr(R.string.txt_rejest_resourse),
                        labelValue = bean.rejectReason
                    )
                )
            }
            // 委托编号
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.txt_order_no),
                    labelValue = bean.entrustId.orDefault(),
                    isLast = true
                )
            )
        }
        // The order-info header wraps the whole list, and the rows are appended after it.
        mList.add(
            OrderDetailInfoHeader(
                title = orderInfoHeaderTitle,
                list = tempList,
            )
        )
        mList.addAll(tempList)
        return@withContext mList
    }

/**
 * 组合期权成交记录
 */
internal suspend fun OrderDetailVM.convertMultipleEntrustRecords(records: List<EntrustDetailRecordInfoBean>?): List<SectionItem<*>> =
    withContext(Dispatchers.Default) {
        val mList = mutableListOf<SectionItem<*>>()
        val listData = records.orEmpty()
        val tempList = buildList<SectionItem<*>> {
            val currentStockType = entrustDetailLD.value?.securityType ?: 0
            val currentExchange = displayExchangeTypeLD.value
            val optDisp = OptionComboOrderDisplayFormatter()
            listData.forEachIndexed { index, itemBean ->
                val usOptionFourElement = if (MarketTypeChecker.isUsOption(itemBean.dataType.toString())) OptionFourElement(itemBean.stockName) else null
                // US option records take their code label and description from OptionFourElement,
                // built from the stock name. Other records use legLabels, destructured as code
                // name then description.
                val (codeName, desc) = usOptionFourElement?.let { it.getUnderlyingWithType().orDefault() to it.getExpiryStrike().orDefault() }
                    ?: optDisp.legLabels(
                        itemBean.stockCode,
                        itemBean.stockName(),
                        itemBean.dataType.toString(),
                        itemBean.stockNameBig5,
                        itemBean.stockNameEn
                    )
                // The filled quantity is formatted per leg through legQuantity, using the record's
                // data type.
                val item = OrderCombinedOptionEntrustRecordItem(
                    bean = itemBean,
                    codeName = codeName,
                    desc = desc,
                    businessAmount = optDisp.legQuantity(itemBean.businessAmount, itemBean.dataType.toString()),
                    securityType = currentStockType,
                    exchangeType = currentExchange,
                    isFirst = index == 0,
                    isLast = index == listData.lastIndex
                )
                add(item)
            }
            // An empty list gets the empty-data row; otherwise a PlaceholderItem is put at
            // position 0, ahead of the leg fills.
            if (isEmpty()) {
                add(DescriptionItem(text = getStr(R.string.c_empty_data)))
            } else {
                add(index = 0, element = PlaceholderItem())
            }
        }
        mList.add(
            OrderDetailInfoHeader(
                title = orderFilledHeaderTitle,
                showShadow = true,
                list = tempList
            )
        )
        mList.addAll(tempList)
        return@withContext mList
    }

/**
 * 期货委托详情
 */
internal suspend fun OrderDetailVM.convertFuturesDetail(data: EntrustOrderNewBean?): List<SectionItem<*>> =
    withContext(Dispatchers.Default) {
        val mList = mutableListOf<SectionItem<*>>()
        // A null futures bean returns an empty list with no header.
        val futuresDetail = data ?: return@withContext mList
        val tempList = buildList<SectionItem<*>> {
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.txt_trans_orientation),
                    labelValue = SubmitButtonUtils.getActionLabel(futuresDetail.entrustBs.toIntOrZero()).orDefault(),
                    directionText = true
                )
            )
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_entrust_status),
                    labelValue = EntrustOrderDisplay.statusText(futuresDetail.status, futuresDetail.statusDesc).orDefault()
                )
            )
            // 期货期权
            if (futuresDetail.isOption) {
                // Futures options show only the name; other contracts show the code with its
                // exchange suffix stripped, followed by the name.
                add(
                    OrderDetailStockNameItem(
                        labelName = getStr(R.string.ts_name_code),
                        labelValue = futuresDetail.stockName.orDefault()
                    )
                )
            } else {
                add(
                    OrderDetailStockNameItem(
                        labelName = getStr(R.string.ts_name_code),
                        labelValue = "${CodeConverter.stripExchangeSuffix(futuresDetail.stockCode.orDefault())} ${futuresDetail.stockName.orDefault()}"
                    )
                )
            }
            //委托份数
            val entrustAmount = StringUtils2.formatDisplayNumber(futuresDetail.entrustAmount)
            // Both quantities use formatDisplayNumber, with no unit suffix.
            val businessAmount = StringUtils2.formatDisplayNumber(futuresDetail.businessAmount)
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_entrust_count),
                    labelValue = entrustAmount
                )
            )
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_success_count),
                    labelValue = businessAmount
                )
            )
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_entrust_price),
                    labelValue = futuresDetail.getEntrustPriceForShow().orDefault()
                )
            )
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_average_price),
                    labelValue = futuresDetail.businessPrice.orDefault()
                )
            )
            //美股备注时区后缀
            val userTimeSuffix = if (CodeConverter.isPMarket(displayExchangeTypeLD.value)) " " + ResourceUtils.getString(R.string.ts_us_time) else ""
            // 委托时间
            val formatLocale = displayExchangeTypeLD.value.getLocale()
            // toLongValue converts the raw time before the positive check. The fallback joins date
            // with entrustTime, whereas the stock detail uses businessTime.
            val entrustTime = futuresDetail.originalEntrustTime.toLongValue().takeIf { it > 0 }?.let {
                val value = it.toFormatStr("yyyy-MM-dd HH:mm:ss", formatLocale) + userTimeSuffix
                return@let value
            } ?: run {
                futuresDetail.date.orDefault() + " " + futuresDetail.entrustTime.orDefault()
            }
            add(OrderDetailInfoItem(getStr(R.string.ts_entrust_time), entrustTime.orDefault()))
            // 委托类型
            val entrustType = TradeOrderType.getEnumForTypeNum(futuresDetail.entrustTypeNum.toIntOrZero(), futuresDetail.exchangeType)
            add(OrderDetailInfoItem(getStr(R.string.ts_order_type), getStr(entrustType.nameRes).orDefault()))

            // For validType 4 the validTime is parsed as yyyy/MM/dd, reformatted as yyyy-MM-dd in
            // the display locale and suffixed with the before-closing text. A failed parse gives
            // null, which becomes the orDefault value.
            val labelValue = if (futuresDetail.validType.toIntOrZero() == 4) {// 有效类型为4时显示有效日期
                futuresDetail.validTime.parseDate("yyyy/MM/dd")
                    ?.toFormatStr("yyyy-MM-dd", displayExchangeTypeLD.value.getLocale())
                    ?.let { it + " " + getStr(R.string.ts_before_closing) }
            } else {
                // Other valid types index directly into the ts_futures_tif string array, with 0
                // used for a missing type.
                ResourceUtils.getStringArray2(R.array.ts_futures_tif)[futuresDetail.validType.toIntOrZero()]
            }
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_order_valid),
                    labelValue = labelValue.orDefault()
                )
            )
            // 是否支持夜盘
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.ts_support_night_market),
                    labelValue = getStr(if (futuresDetail.isSupportT1) R.string.cm_yes else R.string.cm_no),
                )
            )
            // 委托编号
            add(
                OrderDetailInfoItem(
                    labelName = getStr(R.string.txt_order_no),
                    labelValue = futuresDetail.entrustId.orDefault(),
                    isLast = true
                )
            )

        }
        mList.add(
            OrderDetailInfoHeader(
                title = orderInfoHeaderTitle,
                list = tempList,
            )
        )
        mList.addAll(tempList)
        return@withContext mList
    }

/**
 * 期货费用
 */
internal suspend fun OrderDetailVM.convertFuturesFee(data: FuturesDeliverResp?): List<SectionItem<*>> = withContext(Dispatchers.Default) {
    val mList = mutableListOf<SectionItem<*>>()
    val tempList = buildList<SectionItem<*>> {
        // The two fare rows appear when either totalFee or platformFee is non-empty, and both are
        // formatted with the currency symbol.
        if (!data?.totalFee.isNullOrEmpty() || !data?.platformFee.isNullOrEmpty()) {
            add(
                OrderDetailFareItem(
                    labelName = getStr(R.string.txt_total_fare_futures),
                    labelValue = data?.totalFee.formatFareAmount(-1, symbolEnabled = true),
                )
            )
            add(
                OrderDetailFareItem(
                    labelName = getStr(R.string.ts_platform_fee),
                    labelValue = data?.platformFee.formatFareAmount(-1, symbolEnabled = true),
                )
            )
        }
        // The footer depends only on totalFee. A blank totalFee adds the empty-data row even when
        // the platform-fee rows above were added.
        if (!data?.totalFee.isNullOrBlank()) {
            add(FooterItem())
        } else {
            add(DescriptionItem(text = getStr(R.string.c_empty_data)))
        }
    }
    // The fee header also carries the VM's current investStudyUrl value.
    mList.add(
        OrderDetailInfoHeader(
            title = feeDetailHeaderTitle,
            investStudyUrl = investStudyUrl.value,
            list = tempList,
        )
    )
    mList.addAll(tempList)
    return@withContext mList
}

/**
 * 期货成交明细
 */
internal suspend fun OrderDetailVM.convertFuturesRecordDetail(data: FuturesDeliverResp?): List<SectionItem<*>> =
    withContext(Dispatchers.Default) {
        val mList = mutableListOf<SectionItem<*>>()
        val tempList = buildList<SectionItem<*>> {
            val securityType = futuresData.value
            // The VM's futuresDeliverItems is cleared and refilled with this response's items on
            // every call, so it always mirrors the most recent response, or is left empty when
            // data is null.
            futuresDeliverItems.clear()
            futuresDeliverItems.addAll(data?.deliverItems.orEmpty())
            // The security type comes from futuresData and falls back to 0 when that is null.
            data?.deliverItems?.forEach {
                add(
                    OrderDetailFuturesRecordItem(
                        bean = it,
                        securityType = securityType?.securityType.toIntOrZero(),
                        exchangeType = displayExchangeTypeLD.value
                    )
                )
            }
            // No fills yields the empty-data row; otherwise a LoadingItem is put at position 0,
            // ahead of the fill rows.
            if (isEmpty()) {
                add(DescriptionItem(text = getStr(R.string.c_empty_data)))
            } else {
                add(
                    index = 0,
                    element = LoadingItem()
                )
            }
        }
        // The fills header is drawn with a shadow and followed by its rows.
        mList.add(
            OrderDetailInfoHeader(
                title = orderFilledHeaderTitle,
                showShadow = true,
                list = tempList
            )
        )
        mList.addAll(tempList)
        return@withContext mList
    }
