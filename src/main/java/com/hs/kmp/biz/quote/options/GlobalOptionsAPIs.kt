package com.hs.kmp.biz.quote.options

import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame
import com.hs.kmp.biz.quote.options.bean.OptionCombCalcResp
import com.hs.kmp.biz.quote.options.bean.OptionCombCalculatorDefaultResp
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.kmp.biz.quote.options.bean.OptionCombFiveDayResp
import com.hs.kmp.biz.quote.options.bean.OptionCombKlineResp
import com.hs.kmp.biz.quote.options.bean.OptionCombProfitLossResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTenLevelResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTimeSharingResp
import com.hs.kmp.biz.quote.options.bean.OptionCombinationDataResp
import com.hs.kmp.biz.quote.options.bean.OptionCombinationStrategyVo
import com.hs.kmp.biz.quote.options.bean.QueryAllPriceSpreadResp
import com.hs.kmp.biz.quote.options.bean.QueryExpireDateIntervalResp

/**
 * 期权行情相关接口
 *
 */
interface GlobalOptionsAPIs {

    /**
     * 查询全部价差（基础报价）- 存在策略限制，需求不推荐使用
     * @param dataType dataType (0:call,1：put,合并查询时：筛选后可忽略该条件)
     * @param securityCode 期权代码
     * @param combStrategy 策略：见下面[组合策略类型]注解
     */
    fun queryAllPriceSpreadList(
        securityCode: String,
        dataType: String,
        combStrategy: String
    ): QueryAllPriceSpreadResp


    /**
     * 查询指定价差基础信息
     * @param dataType dataType (0:call,1：put,合并查询时：筛选后可忽略该条件)
     * @param securityCode	必填，合约/期权代码
     * @param combStrategy	策略：见下面[组合策略类型]注解
     * @param spread	价差（与expireDateInterval二选一传）
     * @param interval	间隔
     * @param combExpireDate	到期日标识，可用值见下面[组合月份到期日类型]注解
     * @param combExpirationType	组合到期类型，可用值见下面[组合到期类型]注解
     * @param combSettlementDateType	行权周间月:0带CENT1:11周:WEEKLY3月末:SEPARATED
     *
     * PS: 组合策略、组合到期类型、组合到期类型三个参数可组合使用，使特定策略在某一日期按照指定行权方式交割， 但是仅 combStrategy、combExpirationType、combSettlementDateType 三个参数组合使用才生效。
     */
    fun queryChainBaseFrame(
        securityCode: String,
        dataType: String,
        combStrategy: String,
        spread: String?,
        interval: String?,
        combExpireDate: String?,
        combSettlementDateType: String?,
        combExpirationType: String?
    ): ChainBaseFrame

    /**
     * 查询期权查询满足指定到期日间隔的价差列表
     * @param dataType dataType (0:call,1：put,合并查询时：筛选后可忽略该条件)
     * @param securityCode	必填，合约/期权代码
     * @param combStrategy	策略：见下面[组合策略类型]注解
     */
    fun queryExpireDateIntervalList(
        securityCode: String,
        dataType: String,
        combStrategy: String
    ): QueryExpireDateIntervalResp

    /**
     * 校验合约组合是否可组合在一起形成期权组合
     * @param legs JSON格式: [{“comb_option_code”:”xxx”,”position”:1,”pos_dir”:”BUY”},{“comb_option_code”:”xxx”,”position”:2,”pos_dir”:”SELL”}]
     * 其中 combOptionCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BuyCall, 卖CALL：SellCall ,买PUT：BuyPut, 卖PUT：SellPut
     */
    fun queryOptionCombinationStrategy(
        legs: String,
    ): OptionCombinationStrategyVo

    /**
     * 查询期权组合数据
     * @param combinations JSON格式的组合列表
     */
    fun queryOptionCombData(
        combinations: String,
    ): OptionCombinationDataResp

    /**
     * 获取价格区间数据
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BuyCall, 卖CALL：SellCall ,买PUT：BuyPut, 卖PUT：SellPut
     */
    fun queryCombTenLevel(
        legs: String
    ): OptionCombTenLevelResp

    /**
     * 查询盈亏平衡点、至上限、 至下限、最大获利、最大亏损、无风险利率
     * @param type  1：盈亏平衡点，至上限，至下限，最大获利，最大亏损，无风险利率
     * 2：仅预留字段（预留字段）
     * 9：无风险利率
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BuyCall, 卖CALL：SellCall ,买PUT：BuyPut, 卖PUT：SellPut
     */
    fun queryCombOptionProfitLossParam(
        type: String,
        legs: String
    ): OptionCombProfitLossResp

    /**
     * 查询K线数据
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BuyCall, 卖CALL：SellCall ,买PUT：BuyPut, 卖PUT：SellPut
     * @param queryDirection   查询方向：0[以特定时间点开始查询]，1[以特定时间点分隔，查询比他早的记录]，2[以特定时间点分隔，查询比他晚的记录]  默认为空则和0一样
     * @param startTime  起始时间 yyyyMMddHHmmss
     * @param limit   行情的条数
     */
    fun queryCombKline(
        legs: String,
        queryDirection: String,
        startTime: String?,
        limit: Int?
    ): OptionCombKlineResp

    /**
     * 五日分时
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BuyCall, 卖CALL：SellCall ,买PUT：BuyPut, 卖PUT：SellPut
     * @param startTime  起始时间 yyyyMMddHHmmss
     * @param pointInterval 时间点间隔。0：获取当前时间盘口数据  1：获取特定时间点的盘口数据
     */
    fun queryCombFiveDayMinute(
        legs: String,
        startTime: String?,
        pointInterval: Int
    ): OptionCombFiveDayResp

    /**
     * 查询分时数据
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BuyCall, 卖CALL：SellCall ,买PUT：BuyPut, 卖PUT：SellPut
     * @param startTime  起始时间 yyyyMMddHHmmss
     */
    fun queryCombTimeSharing(
        legs: String,
        startTime: String?
    ): OptionCombTimeSharingResp

    /**
     * 根据合约获取报价详情，策略列表。
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BuyCall, 卖CALL：SellCall ,买PUT：BuyPut, 卖PUT：SellPut
     */
    fun queryCombDetailInfo(legs: String): OptionCombDetailResp

    /**
     * 期权计算器（期权详情）
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BUY_CALL, 卖CALL：SELL_CALL ,买PUT：BUY_PUT, 卖PUT：SELL_PUT
     * @param priceType 价格类型 1-最新价、2-最优价
     */
    fun combOptionCalculatorDefaultPage(priceType: String, legs: String): OptionCombCalculatorDefaultResp

    /**
     * 计算组合期权
     * @param underlyingPrice 标的价格(为空时取最新市价)
     * @param riskFreeRate 无风险利率(为空时取默认值)
     * @param calcType 计算类(为空时则不计算哪边好)
     * @param legs JSON格式,示例：[{"leg_code": "SQ20621", "position": 1, "pos_dir": "BUY", "exec_price": null},{"leg_code": "SQ20620", "position": 1, "pos_dir": "BUY", "exec_price": null}]
     * 其中 legCode  合约代码
     * ​      position   持仓数量
     * ​      posDir    买CALL：BUY_CALL, 卖CALL：SELL_CALL ,买PUT：BUY_PUT, 卖PUT：SELL_PUT
     * @param pricingModelType 定价模型(为空时取默认值)
     * @param steps 步长(为空时取默认值)
     * @param priceType 标的价格类型(为空时取默认值)
     * @param startSettleDate 交割日(为空时取近月)
     * @param volList 隐波设置(为空时则不进行计算)
     * ​      示例： [{"exchange":"SSE","symbol":"510050","remote_code":"sh510050","expire_date":"","exercise_price":0,"fin_type":"0","call_put":"","derivative_code":"","derivative_symbol":"","is_index":1,"imply_vola":0.205},{"exchange":"","symbol":"","remote_code":"","expire_date":"","exercise_price":0,"fin_type":"","call_put":"","derivative_code":"SQ688000587","derivative_symbol":"","is_index":0,"imply_vola":0.257}]
     */
    fun calcCombOption(
        underlyingPrice: String,
        riskFreeRate: String,
        calcType: String,
        legs: String,
        pricingModelType: String?,
        steps: String?,
        priceType: String?,
        startSettleDate: String?,
        volList: String
    ): OptionCombCalcResp
}
