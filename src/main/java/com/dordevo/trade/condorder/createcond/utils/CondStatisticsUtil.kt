/*
 * Reports analytics events from the condition-order creation screens. Each call either goes to a
 * typed report method on ConditionOrderTracker or to a generic EventTracker2 log with named
 * fields. Most entry points first drop the event when the view model is in combination mode, or
 * when the order comes from a batch source. Child conditions of a combination are instead recorded
 * through the recordStockType methods in trackCondClick and condorderResult. The code helpers turn
 * internal values for condition type, direction, entrust type, effective days and trigger price
 * into compact report codes, and the object holds no state.
 */
package com.dordevo.trade.condorder.createcond.utils

import android.text.TextUtils
import app.model6.StringEntry
import app.navigation.PositionListener
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.common.CondVM
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.StatisticsParamBean
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.toStringOrEmpty
import com.draledor.stock.tool.EventTracker2

//条件单埋点统计
object CondStatisticsUtil {

    /**
     * Picks the tracker report by the raw condType, not by condTypeCode. Each branch forwards a
     * different subset of the bean's fields, so a new condition type needs its own branch here.
     */
    fun uploadClickSubmitCondStatistics(
        statisticsParamBean: StatisticsParamBean
    ) {
        // Child conditions inside a combination are never reported as separate submissions.
        if (statisticsParamBean.combinationChildCond) {
            return
        }
        // Names follow getCondNameForStatistics. Types without a branch, such as 16 (组合条件), 12, 13
        // or 15, fall into else and report nothing.
        when (statisticsParamBean.condType) {
            // The price-condition report carries priceType plus effective_Date, and ifnew last.
            1 -> {
                //价格条件-继续
                ConditionOrderTracker.instance.reportNewCondSubmitOrder(
                    statisticsParamBean.datatype,
                    statisticsParamBean.stock_ID,
                    statisticsParamBean.marketTab_ID,
                    statisticsParamBean.trade_Direction,
                    statisticsParamBean.priceType,
                    statisticsParamBean.quantityType,
                    statisticsParamBean.cashFinancing,
                    statisticsParamBean.position_Selection,
                    statisticsParamBean.effective_Date,
                    statisticsParamBean.ifnew
                )
            }

            // The time-condition report has the same fields as the price one but without
            // effective_Date.
            2 -> {
                //时间条件-继续
                ConditionOrderTracker.instance.reportNewTimeCondSubmit(
                    statisticsParamBean.datatype,
                    statisticsParamBean.stock_ID,
                    statisticsParamBean.marketTab_ID,
                    statisticsParamBean.trade_Direction,
                    statisticsParamBean.priceType,
                    statisticsParamBean.quantityType,
                    statisticsParamBean.cashFinancing,
                    statisticsParamBean.position_Selection,
                    statisticsParamBean.ifnew
                )
            }

            // For 止盈止损, priceType is replaced by the four up/down trigger and order fields.
            3 -> {
                //止盈止损条件-继续
                ConditionOrderTracker.instance.reportNewBracketCondSubmit(
                    statisticsParamBean.datatype,
                    statisticsParamBean.stock_ID,
                    statisticsParamBean.marketTab_ID,
                    statisticsParamBean.trade_Direction,
                    statisticsParamBean.cb_up_type,
                    statisticsParamBean.cb_down_type,
                    statisticsParamBean.up_order_type,
                    statisticsParamBean.down_order_type,
                    statisticsParamBean.quantityType,
                    statisticsParamBean.cashFinancing,
                    statisticsParamBean.position_Selection,
                    statisticsParamBean.effective_Date,
                    statisticsParamBean.ifnew
                )
            }

            // For 关联条件, follw_Stock_ID is inserted right after the market tab.
            4 -> {
                //关联条件-继续
                ConditionOrderTracker.instance.reportNewPeggedCondSubmit(
                    statisticsParamBean.datatype,
                    statisticsParamBean.stock_ID,
                    statisticsParamBean.marketTab_ID,
                    statisticsParamBean.follw_Stock_ID,
                    statisticsParamBean.trade_Direction,
                    statisticsParamBean.priceType,
                    statisticsParamBean.quantityType,
                    statisticsParamBean.cashFinancing,
                    statisticsParamBean.position_Selection,
                    statisticsParamBean.effective_Date,
                    statisticsParamBean.ifnew
                )
            }

            // For trailing stop, follwtime_type and huiluo_Type sit between the direction and the
            // price type.
            5 -> {
                //跟踪止损条件-继续
                ConditionOrderTracker.instance.reportNewTrailingCondSubmit(
                    statisticsParamBean.datatype,
                    statisticsParamBean.stock_ID,
                    statisticsParamBean.marketTab_ID,
                    statisticsParamBean.trade_Direction,
                    statisticsParamBean.follwtime_type,
                    statisticsParamBean.huiluo_Type,
                    statisticsParamBean.priceType,
                    statisticsParamBean.quantityType,
                    statisticsParamBean.cashFinancing,
                    statisticsParamBean.position_Selection,
                    statisticsParamBean.effective_Date,
                    statisticsParamBean.ifnew
                )
            }

            // For the grid, there are no direction, price, quantity, financing or position fields.
            // The grid's trade, sell and buy types and the three iffill flags are sent instead.
            10 -> {
                //网格条件-继续
                ConditionOrderTracker.instance.reportNewGridCondSubmit(
                    statisticsParamBean.datatype,
                    statisticsParamBean.stock_ID,
                    statisticsParamBean.marketTab_ID,
                    statisticsParamBean.trade_type,
                    statisticsParamBean.sell_type,
                    statisticsParamBean.buy_type,
                    statisticsParamBean.iffill_max,
                    statisticsParamBean.iffill_min,
                    statisticsParamBean.iffill_beishu,
                    statisticsParamBean.effective_Date,
                    statisticsParamBean.ifnew
                )
            }

            // Rebound buy has the same shape as branch 5, with fantan_cond in place of
            // huiluo_Type, but it goes to reportNewTrailingStopCondSubmit.
            11 -> {
                //反弹买入埋点
                ConditionOrderTracker.instance.reportNewTrailingStopCondSubmit(
                    statisticsParamBean.datatype,
                    statisticsParamBean.stock_ID,
                    statisticsParamBean.marketTab_ID,
                    statisticsParamBean.trade_Direction,
                    statisticsParamBean.follwtime_type,
                    statisticsParamBean.fantan_cond,
                    statisticsParamBean.priceType,
                    statisticsParamBean.quantityType,
                    statisticsParamBean.cashFinancing,
                    statisticsParamBean.position_Selection,
                    statisticsParamBean.effective_Date,
                    statisticsParamBean.ifnew
                )
            }

            else -> {
            }
        }
    }

    /**
     * The last argument is true only when the view model is not batch-sourced. For example,
     * condType 11 reports code 5.
     */
    fun New_Cond_View(viewModel: CondVM, otcType: Int?) {
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportNewCondView(
            otcType,
            condTypeCode(viewModel.condType),
            !viewModel.isBatchSource()
        )
    }

    /**
     * Reports the give-up dialog view, keyed only by the mapped condition type code.
     */
    fun New_Cond_GiveUp(viewModel: CondVM) {
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportCondGiveUpView(condTypeCode(viewModel.condType))
    }

    /**
     * result is forwarded unchanged as the user's choice in the give-up dialog.
     */
    fun New_Cond_GiveUpClick(viewModel: CondVM, result: Int) {
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportCondGiveUpClick(
            condTypeCode(viewModel.condType), result
        )
    }

    /**
     * The stock code and data type come from stockBean and are null when no stock is chosen. The
     * direction argument is fixed at 0 for the grid (10). For the other types it is getBuySellWay
     * mapped through orderDirectionCode.
     */
    fun Cond_Page_OrderQTY_Click(
        viewModel: CondVM,
        result: String?,
        btn: String?,
        colorType: String?,
        tradePrice: Int?
    ) {
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportOrderQtyClick(
            condTypeCode(viewModel.condType),
            result,
            btn,
            colorType,
            viewModel.stockBean?.windCode,
            viewModel.stockBean?.dataType?.toString(),
            if (viewModel.condType == 10) 0 else orderDirectionCode(viewModel.getBuySellWay()),
            tradePrice
        )
    }

    fun Cond_Page_OrderPrice_Click(
        viewModel: CondVM,
        result: String?,
        btn: String?,
        followingPrice: Int? = null
    ) {
        if (viewModel.isCombinationMode) return
        // followingPrice and the direction code share one argument slot. When followingPrice is
        // null, the direction code is sent instead. For example, null with getBuySellWay 2 sends
        // 2.
        ConditionOrderTracker.instance.reportOrderPriceClick(
            condTypeCode(viewModel.condType),
            result,
            followingPrice
                ?: orderDirectionCode(viewModel.getBuySellWay()),
            btn
        )
    }

    /**
     * Days are mapped through effectiveDayCode, so 20 sends 4, and an unlisted day count or null
     * sends 0.
     */
    fun Cond_Page_Effectivedate_Click(viewModel: CondVM, result: Int?) {
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportCondEffectiveDateClick(
            condTypeCode(viewModel.condType),
            effectiveDayCode(result)
        )
    }

    /**
     * result is the raw direction; values 1 to 4 pass through and anything else is sent as 0.
     */
    fun Cond_Page_OrderDirection_Click(viewModel: CondVM, result: Int) {
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportOrderDirectionClick(
            condTypeCode(viewModel.condType),
            orderDirectionCode(result)
        )
    }

    /**
     * Renumbers the internal types 1, 2, 3, 5, 11, 4, 10 and 16 into report codes 1 to 8, in that
     * order. For example, 11 becomes 5 and 4 becomes 6. Null or any other value gives 0.
     */
    fun condTypeCode(condType: Int?): Int {
        return when (condType) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            5 -> {
                4
            }
            11 -> {
                5
            }
            4 -> {
                6
            }
            10 -> {
                7
            }
            16 -> {
                8
            }
            else -> {
                0
            }
        }
    }

    /**
     * Numbers the three plain types first: 13 委托单, 12 纯价格条件 and 15 纯时间条件 become 1 to 3. Then 1, 2,
     * 3, 5, 11 and 4 become 4 to 9. Grid (10), combination (16) and null give 0.
     */
    fun condTypeSubCode(condType: Int?): Int {
        return when (condType) {
            13 -> {
                1
            }
            12 -> {
                2
            }
            15 -> {
                3
            }
            1 -> {
                4
            }
            2 -> {
                5
            }
            3 -> {
                6
            }
            5 -> {
                7
            }
            11 -> {
                8
            }
            4 -> {
                9
            }
            else -> {
                0
            }
        }
    }

    /**
     * Directions 1 to 4 keep their value; any other direction is reported as 0.
     */
    fun orderDirectionCode(direction: Int): Int? {
        return when (direction) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            4 -> {
                4
            }
            else -> {
                0
            }
        }
    }

    /**
     * Unlike the other mappers, an unlisted entrust type yields null rather than 0. For example,
     * 45 gives 7, 8 gives 9 and 7 gives null.
     */
    fun entrustTypeCode(entrustType: Int): Int? {
        return when (entrustType) {
            30 -> {
                1
            }
            35 -> {
                2
            }
            3 -> {
                3
            }
            1 -> {
                4
            }
            2 -> {
                5
            }
            4 -> {
                6
            }
            45 -> {
                7
            }
            40 -> {
                8
            }
            8 -> {
                9
            }
            else -> null
        }
    }

    /**
     * 行情数据类型分类：期货 4，第三市场 3，其余按市场归为 2 或 1
     */
    fun stockCategoryCode(dataType: Int?): Int {
        // A missing data type is reported the same way as an ordinary market, as 1.
        if (dataType == null) {
            return 1
        }
        // Futures is checked before the market tests, so a futures data type reports 4 even if a
        // later check would also match it.
        if (dataType.isFuture()) {
            return 4
        }
        if (StockCodeUtils.isThirdMarket(dataType)) {
            return 3
        }
        if (StockCodeUtils.isUsMarket(dataType)) {
            return 2
        }
        return 1
    }

    /**
     * 网格股票池的市场标签 ID（MarketTab_ID）：美股 2，A股 3，其余（港股）1，同股票池的三个分页
     */
    fun toStatType(dataType: Int?): Int = when {
        // A null data type gives 1. The US check runs before the third-market check, and
        // everything else falls to 1.
        dataType == null -> 1
        StockCodeUtils.isUsMarket(dataType) -> 2
        StockCodeUtils.isThirdMarket(dataType) -> 3
        else -> 1
    }

    /**
     * Only the preset lengths 1, 5, 10, 20 and 60 days map to codes 1 to 5. Null or any other
     * length gives 0. For example, 60 gives 5 and 30 gives 0.
     */
    fun effectiveDayCode(effectiveDay: Int?): Int? {
        return when (effectiveDay) {
            1 -> {
                1
            }
            5 -> {
                2
            }
            10 -> {
                3
            }
            20 -> {
                4
            }
            60 -> {
                5
            }
            else -> {
                0
            }
        }
    }

    /**
     * Trigger price types 1 to 3 pass through. Anything else, including null, gives null, so the
     * tracker receives no trigger type.
     */
    fun triggerPriceTypeCode(triggerPriceType: Int?): Int? {
        return when (triggerPriceType) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            else -> {
                null
            }
        }
    }

    // 新建条件单（交易下单页埋点）
    fun Cond_Page_Condition_Click(
        viewModel: CondVM,
        result: String?,
        btn: String?,
        triggerPriceType: Int?
    ) {
        // The raw triggerPriceType is converted through triggerPriceTypeCode before sending.
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportCondTriggerClick(
            condTypeCode(viewModel.condType),
            result,
            btn,
            triggerPriceTypeCode(triggerPriceType)
        )
    }

    /**
     *盘口点击
     */
    fun Cond_Page_BidAsk_Click(viewModel: CondVM, result: String?, btn: String?) {
        if (viewModel.isCombinationMode) return
        // Forwards the bid/ask result and button text with the mapped condition type code.
        ConditionOrderTracker.instance.reportCondBidAskClick(
            condTypeCode(viewModel.condType), result, btn
        )
    }

    /**
     * 非正规下单时间 延长时段点击
     */
    fun Cond_Page_FilloutsideRTH_Click(viewModel: CondVM, btn: Int?, result: Int?) {
        // Only btn and result reach the tracker. The view model is used just for the
        // combination-mode check, so no condition type is sent.
        if (viewModel.isCombinationMode) return
        ConditionOrderTracker.instance.reportCondOutsideRthClick(
            btn,
            result
        )
    }

    /**
     * 订单数量倍数
     */
    fun Cond_Page_OrderMultiples_Click(viewModel: CondVM, result: Int?) {
        if (viewModel.isCombinationMode) return
        // Again, the view model only gates the event; the multiple itself is the sole payload.
        ConditionOrderTracker.instance.reportOrderMultiplesClick(result)
    }

    /**
     * One gear change produces two events. The first is a generic log with the gear and the stock
     * type name. The second is a condorderClick under module 档位切换, which trackCondClick may still
     * suppress for batch sources.
     */
    fun Trade_askbidchoicePosition(
        condBaseVM: CondBaseVM,
        paraGears: String?,
        stockTypeChineseName: String?
    ) {
        EventTracker2.logEventArgs(
            "Trade_askbidchoicePosition",
            "买卖档停留档位",
            arrayOf("para", paraGears),
            arrayOf("type", stockTypeChineseName)
        )
        condorderClick(condBaseVM, "档位切换", paraGears)
    }

    /**
     * user_type is chosen from isOverseasStock: true logs 融资用户, false logs 现金用户.
     */
    fun Trade_condunction_numClicks(para: String?, name: String?, condBaseVM: CondBaseVM) {
        EventTracker2.logEventArgs(
            "Trade_condunction_numClicks",
            "订单元素输入功能点击",
            arrayOf("para", para),
            arrayOf("name", name),
            arrayOf("type", condBaseVM.stockType.chineseName),
            arrayOf("user_type", if (condBaseVM.isOverseasStock) "融资用户" else "现金用户")
        )
    }

    /**
     * The type field is the condition name from getCondNameForStatistics, which is empty for an
     * unlisted type.
     */
    fun Trade_place_Click(condBaseVM: CondBaseVM) {
        EventTracker2.logWithSpans(
            "Trade_place_Click",
            "交易下单提交",
            StringEntry("para", "条件单提交"),
            StringEntry("type", getCondNameForStatistics(condBaseVM.condType))
        )
    }

    /**
     * The click is reported with the mapped type code and is skipped for child conditions of a
     * combination.
     */
    fun trackCondItemClick(combinationChildCond: Boolean, condType: Int?, name: String?) {
        if (combinationChildCond) return
        ConditionOrderTracker.instance.reportStockInputClick(condTypeCode(condType), name)
    }

    /**
     * There are three outcomes. Batch changes log nothing. Combination children go to
     * recordStockTypeUnitTrack with the stock type, exchange, condition name and positionPara. All
     * others go to reportCondFunctionClick with only the type code, module and position name.
     */
    fun trackCondClick(
        stockType: String?,
        stockexchange_var: String?,
        cond_type: Int?,
        module_var: String?,
        positionName_var: String?,
        positionPara_var: String? = null,
        isChangeBuy: Boolean = false,
        combinationChildCond: Boolean = false
    ) {
        // isChangeBuy is tested first, so a batch-sourced child of a combination is dropped rather
        // than recorded.
        if (isChangeBuy) return
        if (combinationChildCond) {
            ConditionOrderTracker.instance.recordStockTypeUnitTrack(
                stockType,
                stockexchange_var,
                getCondNameForStatistics(cond_type),
                positionPara_var,
                module_var,
                positionName_var
            )
            return
        }
        // Here stockType, stockexchange_var and positionPara_var are not sent.
        ConditionOrderTracker.instance.reportCondFunctionClick(
            condTypeCode(cond_type),
            module_var,
            positionName_var
        )
    }

    fun trackTimeShareChartClick(
        combinationChildCond: Boolean,
        condType: Int?,
        stockExchange: String?,
        stockType: Int?,
        symbol: String?
    ) {
        if (combinationChildCond) return
        // stockType is sent as text, and a null stockType stays null.
        ConditionOrderTracker.instance.reportTimeShareChartClick(
            condTypeCode(condType),
            stockExchange,
            stockType?.toString(),
            symbol
        )
    }

    @JvmOverloads
    fun getStockUnitForStatistics(dataType: Int?, isOdd: Boolean = false): String {
        // 美股期权数量单位为张
        return if (dataType == null) {
            "手"
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            "手"
        } else if (StockCodeUtils.isHkMarket(dataType) && !isOdd) {
            "手"
        } else if (MarketTypeChecker.isUsOption(dataType.toString())) {
            "张"
        } else
            "股"
    }

    /**
     * 点击下单页面
     */
    open class CondorderClick @JvmOverloads constructor(
        private var condBaseVM: CondBaseVM,
        private var moduleNameEnd: String = ""
    ) : PositionListener {
        /**
         * The suffix is appended directly to the module name. With the default empty suffix, the
         * module passes unchanged into condorderClick, with no positionPara.
         */
        override fun onPositionChanged(module: String?, positionName: String?) {
            condorderClick(condBaseVM, "$module$moduleNameEnd", positionName, null)
        }
    }

    /**
     * The parent is built with an empty suffix, but onPositionChanged is overridden, so the
     * parent's path is never used for this listener.
     */
    class CondorderClickForGridMore(
        val condBaseVM: CondBaseVM,
        private val moduleVar: String
    ) : CondorderClick(condBaseVM) {
        /**
         * TextUtils.isEmpty is true for both null and "", so those positions are ignored.
         */
        override fun onPositionChanged(module: String?, positionName: String?) {
            // 更多设置的输入框有五个点击触发功能:点击加、点击减、长按加、长按减、点输入框。
            if (TextUtils.isEmpty(positionName)) {
                return
            }

            // The five input actions all collapse into one event: module 更多设置输入框 with moduleVar as
            // the position name. Other position names log nothing.
            when (positionName) {
                "点击减",
                "点击加",
                "长按减",
                "长按加",
                "点输入框" -> {
                    condorderClick_two_for_grid(condBaseVM, "更多设置输入框", moduleVar)
                }

                else -> {
                }
            }
        }
    }

    /**
     * 点击下单页面 给网格条件单使用
     */
    fun condorderClick_two_for_grid(
        condBaseVM: CondBaseVM,
        module_var: String?, //模块
        positionName_var: String? //档位名称
    ) {
        // The condition type is fixed at 10 whatever the view model holds. combinationChildCond
        // keeps its default false, so a combination child is reported as an ordinary click.
        trackCondClick(
            stockType = condBaseVM.stockType.chineseName,
            stockexchange_var = condBaseVM.stockBean?.dataType.toStringOrEmpty(),
            cond_type = 10,
            module_var = module_var,
            positionName_var = positionName_var,
            isChangeBuy = condBaseVM.isBatchSource()
        )
    }


    /**
     * 点击下单页面 ，另外增加一个按档位填写中选择档位的统计，只是positionPara_var参数不同
     */
    fun condorderClick(
        condBaseVM: CondBaseVM,
        module_var: String?, //模块
        positionName_var: String?, //档位名称
        positionPara_var: String? = null
    ) {

        // Unlike the grid variant, this passes the view model's own condition type and combination
        // flag, so trackCondClick can route child conditions to recordStockTypeUnitTrack.
        trackCondClick(
            stockType = condBaseVM.stockType.chineseName,
            stockexchange_var = condBaseVM.stockBean?.dataType.toStringOrEmpty(),
            cond_type = condBaseVM.condType,
            module_var = module_var,
            positionName_var = positionName_var,
            positionPara_var = positionPara_var,
            isChangeBuy = condBaseVM.isBatchSource(),
            combinationChildCond = condBaseVM.isCombinationMode
        )
    }

    /**
     * 条件有效期
     */
    fun trackCondExpiry(
        type: String?, //条件单类型
        para: String? //单标的 或者 多标的
    ) {
        // Logs directly with no batch or combination check.
        EventTracker2.logEventArgs(
            "Trade_Condexpirydate",
            "下单-条件单有效期",
            arrayOf("type", type),
            arrayOf("para", para)
        )
    }

    /**
     * Gives the Chinese condition name used as cond_type text in generic logs and combination
     * records. An unlisted or null type gives an empty string.
     */
    fun getCondNameForStatistics(cond_type: Int?) = when (cond_type) {
        1 -> {
            "价格条件"
        }
        3 -> {
            "止盈止损条件"
        }
        4 -> {
            "关联条件"
        }
        2 -> {
            "时间条件"
        }
        5 -> {
            "跟踪止损条件"
        }
        11 -> {
            "反弹买入条件"
        }
        10 -> {
            "网格条件"
        }
        16 -> {
            "组合条件"
        }
        13 -> {
            "委托单"
        }
        12 -> {
            "纯价格条件"
        }
        15 -> {
            "纯时间条件"
        }
        else -> {
            ""
        }
    }

    /**
     * 点击下单结果
     */
    fun condorderResult(condOrderParam: CondParamBean, positionName: String?, positionPara: String?) {
        // Batch changes are dropped. Combination children are recorded through
        // recordStockTypeModuleTrack, with the module fixed as 按钮位. Other orders log the same six
        // fields as a condorderResult event. A null stockType yields a null type name.
        if (condOrderParam.isChangeBuy) return
        if (condOrderParam.combinationChildCond) {
            ConditionOrderTracker.instance.recordStockTypeModuleTrack(
                condOrderParam.stockType?.chineseName,
                condOrderParam.stockType?.marketCode.toStringOrEmpty(),
                getCondNameForStatistics(condOrderParam.condType),
                positionPara,
                "按钮位",
                positionName
            )
            return
        }
        EventTracker2.logWithSpans(
            "condorderResult",
            "条件单提交结果",
            StringEntry("type", condOrderParam.stockType?.chineseName),
            StringEntry("stockType_var", condOrderParam.stockType?.marketCode.toStringOrEmpty()),
            StringEntry("cond_type", getCondNameForStatistics(condOrderParam.condType)),
            StringEntry("positionPara_var", positionPara),
            StringEntry("module_var", "按钮位"),
            StringEntry("positionName_var", positionName)
        )
    }

    /**
     * 点击下单确认提交结果
     */
    fun condorderconfirmResult(
        condOrderParam: CondParamBean, msg: String?, module: String?, other: String?
    ) {
        // Only batch changes are skipped here. Combination children are still logged, unlike in
        // condorderResult.
        if (condOrderParam.isChangeBuy) return
        EventTracker2.logWithSpans(
            "condorderconfirmResult",
            "条件单确认提交结果",
            StringEntry("cond_type", getCondNameForStatistics(condOrderParam.condType)),
            StringEntry("positionPara_var", msg),
            StringEntry("module_var", module),
            StringEntry("positionName_var", other)
        )
    }


}
