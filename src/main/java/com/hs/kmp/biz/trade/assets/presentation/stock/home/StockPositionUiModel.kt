/*
 * Holds one stock or option holding row for display, keeping formatted strings next to their raw
 * values, option greeks and display flags. Small helpers turn the private fold flag, the layout
 * type and the status code into booleans. A group row can carry its child rows in
 * relationPositions, and positionType tells default, group and child rows apart.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.home

import bean.QuoteBean

/**
 * The Boolean parameters without defaults must always be passed explicitly.
 */
data class StockPositionUiModel(
	val stockName: String? = null, // 股票名称
	val stockCode: String? = null, // 股票代码
	val dataType: String? = null, // 数据类型
	val securityType: String? = null, // 证券类型
	val exchangeType: String? = null, // 交易所类型
	val positionQuantity: String? = null, // 持仓数量
	val costPrice: String? = null, // 成本价
	val fromStockCode: String? = null, // 来源股票代码
	val isNotSupportHSGT: Boolean, // 是否不支持沪深港通
	val holdingTag: List<HoldingTagUiModel>? = null, // 持仓标签
	val currencyCode: String? = null, // 货币代码
	// 1:停牌，2:盘中停牌，4:退市，5:复牌
	val status: String? = null, // 持仓状态
	val marketValue: String? = null, // 市值
	val initialMargin: String? = null, // 初始保证金
	val todayPL: String? = null, // 今日盈亏
	val positionPL: String? = null, // 持仓盈亏
	val positionPLRatio: String? = null, // 持仓盈亏比率
	val positionRatio: String? = null, // 持仓占比
	val supportMarginFlag: Boolean, // 是否支持保证金
	val isNightMarket: Boolean, // 是否是夜盘
	val lastPrice: String? = null, // 最新价
	val isDelayTime: Boolean, // 是否延迟时间
	val iv: String? = null, // iv值，用于期权
	val delta: String? = null, // delta值，用于期权
	val gamma: String? = null, // gamma值，用于期权
	val vega: String? = null, // vega值，用于期权 波动率的敏感性
	val theta: String? = null, // theta值，用于期权 时间价值的敏感性
	val rho: String? = null, // rho值，用于期权 利率的敏感性
	val intrinsicVal: String? = null, // 内在价值，用于期权
	val timeVal: String? = null, // 时间价值，用于期权
	val expireDateRaw: String? = null, // 到期日，用于期权
	val lastTradeDateRaw: String? = null, // 最后交易日，用于期权
	val isAMAmSettleType: Boolean, // 是否为AM结算类型
	val lastPriceRaw: String? = null, // 最新价
	val positionPLRatioRaw: String? = null, // 持仓盈亏比率
	val costPriceRaw: String? = null, // 成本价
	val positionPLRaw: String? = null, // 持仓盈亏
	val positionQuantityRaw: String? = null, // 持仓数量
	val positionStatusRaw: Int? = null, // 持仓状态
	val todayPLRaw: String? = null, // 今日盈亏
	val marketValueRaw: String? = null, // 市值
	val initialMarginRaw: String? = null, // 初始保证金
	val positionRatioRaw: String? = null, // 持仓占比
	var isHideInfo: Boolean? = null, // 是否隐藏信息

	private val unfolded: Boolean? = null, // 是否展开

	// 展示样式：0默认，1分组，2子项
	private val positionType: Int = 0,
	val relationPositions: List<StockPositionUiModel>? = null, // 关联持仓

	val isSupportCovered: Boolean // 是否支持备兑
) : QuoteBean {

	// A null flag counts as unfolded, and only an explicit false folds the row: null gives true,
	// false gives false.
	fun isUnfolded(): Boolean {
		return unfolded != false
	}

	// positionType defaults to 0, so a row built without it is in default style; any value other
	// than 0, 1 or 2 makes all three style checks false.
	fun isDefaultStyle(): Boolean {
		return positionType == 0
	}

	fun isSectionStyle(): Boolean {
		return positionType == 1
	}

	fun isSubStyle(): Boolean {
		return positionType == 2
	}

	// The status checks compare the string status, not positionStatusRaw, so a null status makes
	// all four of them false.
	fun isDelisted(): Boolean {
		return status == "4"
	}

	fun isStockStop(): Boolean {
		return status == "1"
	}

	fun isSuspend(): Boolean {
		return status == "2"
	}

	fun isStockRecover(): Boolean {
		return status == "5"
	}

	companion object {

		/**
		 * Kotlin's data-class copy() is shallow, so the copy shares the holdingTag and
		 * relationPositions lists with the original.
		 */
		fun copyZonePositionUiModel(position: StockPositionUiModel): StockPositionUiModel {
			return position.copy()
		}

		/**
		 * Builds a placeholder row that sets only the exchange type, marks quotes as delayed and
		 * leaves every optional value null, so isUnfolded() is true and the style is default.
		 */
		fun createDefaultStockPositionUiModel(
			exchangeType: String,
		): StockPositionUiModel {
			return StockPositionUiModel(
				isNotSupportHSGT = false,
				supportMarginFlag = false,
				isNightMarket = false,
				isDelayTime = true,
				isAMAmSettleType = false,
				exchangeType = exchangeType,
				isSupportCovered = false
			)
		}
	}

}
