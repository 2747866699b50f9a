/*
 * Turns a tap on a securities-function menu entry into navigation. onClick dispatches on the
 * tapped SecurityItem's id and opens either a native page through TradeRouter or ProviderHub, or
 * an H5 page whose URL is looked up by key, then reports the tap to a statistics tracker. The
 * exchange type and the IPO restriction flag are read from SecuritiesViewModel once, when the
 * listener is built, and they steer both the destination and which tracker receives the event.
 * After the dispatch, each click that gets past the null-activity check ends in the overridable
 * onItemClick hook, so subclasses can react without repeating the routing.
 */
package com.dordevo.trade.account.function.more

import android.app.Activity
import android.view.View
import analytics.events.IpoPageTracker
import app.future.FutureTrack
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.AccountInfoVM
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.common.router.startSwapCenterUI
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.config.getH5Url
import com.draledor.stock.config.getH5UrlConfigs
import router.ProviderHub

/**
 * Open so a subclass can override onItemClick; one instance is bound to a single item, so each
 * menu entry needs its own listener.
 */
open class OnItemClickListener(
    private val activity: Activity?,
    private var item: SecurityItem,
    private val viewModel: SecuritiesViewModel
) : View.OnClickListener {
    /**
     * Property initializers run once at construction, so these three values are a snapshot of the
     * view model at that moment; later clicks still use them even if the view model's exchange
     * type or flags change.
     */
    private val exchangeType = viewModel.exchangeType
    private val restricted = viewModel.isIpoCountFlag()
    private val accountType = viewModel.getAccountTitle()

    override fun onClick(v: View?) {
        // Returning here also skips onItemClick, and the check lets activity be smart-cast to
        // non-null in every branch below.
        if (activity == null) {
            return
        }
        // Ids are compared as exact strings against SecurityItem constants; an id with no branch
        // does nothing here but still reaches onItemClick below.
        when (item.id) {
            //账户分析
            SecurityItem.ACCOUNT_ANALYZE -> {
                // Maps the exchange type to the analysis page's type: "P" gives 1, "A" keeps 2,
                // and anything else gives 0.
                var type = 2
                if (exchangeType == "P") {
                    type = 1
                } else if (exchangeType != "A") {
                    type = 0
                }

                // The IPO subscription flag overrides the type computed above, so a "P" account
                // with the flag set opens with -1 rather than 1.
                val accountType = if (viewModel.isIpoSubscriptionFlag()) -1 else type
                TradeRouter.openAccountAnalysis(activity, accountType)
                eventStatistics("账户分析")
            }
            //消息通知
            SecurityItem.SETTINGS_MSG_NOTIFICATION -> {
                ProviderHub.getSettingsProvider().openNotificationSettings(activity)
                eventStatistics("消息通知")
            }
            //佣金方案
            SecurityItem.ACCOUNT_COMMISSION -> {
                // Only "K", "P", "A" and the crypto exchange code open a page, each passing its
                // own code; for any other exchange type nothing opens, but the statistics event is
                // still sent.
                if (exchangeType == "K") {
                    TradeRouter.openAccountCommission(activity, "K")
                } else if (exchangeType == "P") {
                    TradeRouter.openAccountCommission(activity, "P")
                } else if (exchangeType == "A") {
                    TradeRouter.openAccountCommission(activity, "A")
                } else if (exchangeType == ExchangeType.CRYPTO_HBL.code) {
                    TradeRouter.openAccountCommission(activity, ExchangeType.CRYPTO_HBL.code)
                }
                eventStatistics("佣金方案")
            }
            //主动供股 右供
            SecurityItem.ACTION_RIGHTS_OFFERING -> {
                TradeRouter.openCorporateAction(activity, "RightIssue")
                eventStatistics("供股")
            }
            //优先认购 、供股认购
            SecurityItem.ACTION_PRE_EMPTIVE -> {
                TradeRouter.openCorporateAction(activity, "PrioritySubscription")
                eventStatistics("优先认购")
            }
            // 资料上传
            SecurityItem.ACCOUNT_DATA_UPLOAD -> {
                ProviderHub.openLiveUrl(activity, getH5UrlConfig("AC_DATA_UPLOAD"))
                eventStatistics("资料上传")
            }
            // 新股认购
            SecurityItem.STOCK_IPO -> {
                // Picks the IPO list market: "P" always gives 20000; otherwise the result is
                // 10000, except when the account is restricted, hasNewAvailableHk is false and
                // hasNewAvailableUs is true. Example: exchange type "K", restricted true,
                // hasNewAvailableHk false and hasNewAvailableUs true falls through to the else and
                // gives 20000; the same inputs with restricted false give 10000.
                val market = if ((exchangeType == "P")) {
                    20000
                } else if ((restricted && viewModel.hasNewAvailableHk())) {
                    10000
                } else if (!restricted || !viewModel.hasNewAvailableUs()) {
                    10000
                } else {
                    20000
                }
                ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, market, -1)
                eventStatistics("新股认购")
                //数据标记，代表点击了新股入口，进入了新股列表
                if (StockCodeUtils.isHkMarket(market)) {
                    IpoPageTracker.viewHkIpoPage("证券业务-新股认购入口")
                } else {
                    IpoPageTracker.viewUsIpoPage("证券业务-新股认购入口")
                }
            }
            SecurityItem.ACCOUNT_PROOF -> {
                ProviderHub.openLiveUrl(activity, getH5UrlConfig("KH_PROOF_OF_AC"))
                eventStatistics("账户证明")
            }
            // 虚拟币充提记录
            SecurityItem.CRYPTO_HISTORY -> {
                // getH5UrlConfig returns an empty string when the key is missing, so the blank
                // check stops an empty URL from being opened; the statistics event below is sent
                // either way.
                val url = getH5UrlConfig(SecurityItem.URL_CRYPTO_HISTORY)
                if (url.isNotBlank()) {
                    ProviderHub.openLiveUrl(activity, url)
                }
                eventStatistics("充提币记录")
            }
            // 货币兑换
            SecurityItem.CAPITAL_SWAP -> {
                // Shares its statistics label with CAPITAL_EXCHANGE, but opens the swap center
                // through the futures helper rather than the US one.
                startFuturesSwapCenter()
                eventStatistics("货币兑换")
            }
            //转入
            SecurityItem.STOCK_IMPORT -> {
                TradeRouter.openStockImportApply(activity, exchangeType)
                eventStatistics("转入股票")
            }
            // 资金流水
            SecurityItem.FUND_FLOW -> {
                // No statistics event is sent for this entry; it only navigates.
                TradeRouter.openGarlaLinListWithArgs(activity, exchangeType, null)
            }
            //请求开通沽空
            SecurityItem.TRADE_HK_SHORT -> {
                ProviderHub.openLiveUrl(
                    activity,
                    getH5UrlConfig("hkShortSellingAgreement")
                )
                eventStatistics("港股沽空")
            }
            // 信用额度
            SecurityItem.TRADE_CREDIT_LIMIT -> {
                // Same rule as the commission entry but without the crypto code: only "K", "A" and
                // "P" open a page, and the event is sent regardless.
                when (exchangeType) {
                    "K" -> {
                        TradeRouter.openApplyCreditLimit(activity, "K")
                    }

                    "A" -> {
                        TradeRouter.openApplyCreditLimit(activity, "A")
                    }

                    "P" -> {
                        TradeRouter.openApplyCreditLimit(activity, "P")
                    }
                }
                eventStatistics("信用额度")
            }
            // 取出资金
            SecurityItem.CAPITAL_DRAW -> {
                TradeRouter.openDrawMoney(activity)
                eventStatistics("取出资金")
            }
            // 股票记录
            SecurityItem.STOCK_RECORD -> {
                ProviderHub.openStockMoneyRecord(activity)
                eventStatistics("股票记录")
            }
            // 选股选息
            SecurityItem.ACTION_BC_DS -> {
                TradeRouter.openCorporateAction(activity, "BC_DS")
                eventStatistics("选股选息")
            }
            SecurityItem.ACCOUNT_SUPPLE_IDENTITY_INFO -> {
                // This URL comes from getConfigByKey, a different source from getH5UrlConfig, so
                // the key must exist in that configuration instead.
                ProviderHub.openLiveUrl(activity, getConfigByKey("addinfo"))
                eventStatistics("补充身份信息")
            }
            // 虚拟币修改账户杠杆
            SecurityItem.TRADE_MODIFY_POSITION_LIMIT ->{
                ProviderHub.openLiveUrl(activity, getConfigByKey("Crypto_Modify_Asset_Limit"))
            }

            SecurityItem.ACCOUNT_DIVIDEND_RECORD -> {
                TradeRouter.openDividendList(activity)
                eventStatistics("股息记录")
            }
            //公开认购
            SecurityItem.ACTION_SUBSCRIPTION -> {
                TradeRouter.openCorporateAction(activity, "PublicSubscription")
                eventStatistics("公开认购")
            }
            // 有条件收购
            SecurityItem.ACTION_CONDITIONAL_OFFER -> {
                TradeRouter.openCorporateAction(activity, "ConditionalOffer")
                eventStatistics("有条件收购")
            }
            //我的结单
            SecurityItem.ACCOUNT_STATEMENT -> {
                TradeRouter.openMyStatement(activity, exchangeType)
                eventStatistics("我的结单")
            }
            // 交易设置
            SecurityItem.SETTINGS_DEAL_SET -> {
                ProviderHub.openTradeSettings(activity)
                eventStatistics("交易设置")
            }
            // 提币
            SecurityItem.CRYPTO_WITHDRAWAL -> {
                val url = getH5UrlConfig(SecurityItem.URL_CRYPTO_WITHDRAWAL)
                if (url.isNotBlank()) {
                    ProviderHub.openLiveUrl(activity, url)
                }
                eventStatistics("提币")
            }
            // 充币
            SecurityItem.CRYPTO_DEPOSIT -> {
                val url = getH5UrlConfig(SecurityItem.URL_CRYPTO_DEPOSIT)
                if (url.isNotBlank()) {
                    ProviderHub.openLiveUrl(activity, url)
                }
                eventStatistics("充币")
            }
            // 转出
            SecurityItem.STOCK_TRANS_OUT -> {
                TradeRouter.openStockOutportApply(activity, exchangeType)
                eventStatistics("转出股票")
            }
            // 账户资料
            SecurityItem.ACCOUNT_INFO -> {
                TradeRouter.openDataManager(activity)
                eventStatistics("账户资料")
            }
            // 风险问卷
            SecurityItem.ACCOUNT_RISK -> {
                // Crypto accounts take their questionnaire URL from getConfigByKey; all others use
                // the H5 map key.
                if (isCryptoExchange()) {
                    ProviderHub.openLiveUrl(activity, getConfigByKey("Crypto_Adjust_Risk_Level"))
                } else {
                    ProviderHub.openLiveUrl(
                        activity,
                        getH5UrlConfig("KH_RISK_QUESTIONNAIRE")
                    )
                }
                eventStatistics("风险问卷")
            }
            // 资金记录
            SecurityItem.CAPITAL_RECORD -> {
                // Order matters: a futures exchange type is checked before the crypto code, and
                // anything matching neither opens the default record list for the exchange type.
                if (exchangeType.isFutureExchange()) {
                    TradeRouter.openFinancialRecordFuturesToSecurities(activity)
                } else if (isCryptoExchange()) {
                    ProviderHub.openLiveUrl(activity, getConfigByKey("FINANCIAL_RECORD_FUTURES_TO_SECURITIES"))
                } else {
                    TradeRouter.openGarlaLinList(activity, exchangeType)
                }
                eventStatistics("资金记录")
            }
            // 资金调拨
            SecurityItem.FUND_TRANSFER -> {
                // Both paths open a URL from getConfigByKey, and neither sends a statistics event.
                if (isCryptoExchange()) {
                    ProviderHub.openLiveUrl(activity, getConfigByKey("Crypto_Fund_Transfer"))
                } else {
                    ProviderHub.openLiveUrl(activity, getConfigByKey("Cash_Transfer"))
                }
            }
            // 证期互转
            SecurityItem.ZQ_EXCHANGE -> {
                TradeRouter.openFinancingFuturesToSecurities(activity)
                eventStatistics("证期互转")
            }
            // 智能投顾
            SecurityItem.ACCOUNT_ADVISER -> {
                TradeRouter.openAqumonIndex(activity)
                eventStatistics("智能投顾")
            }
            // 衍生品测评
            SecurityItem.QN_DERIVATIVES_TEACHING -> {
                ProviderHub.openLiveUrl(activity, getH5UrlConfig("QN_DERIVATIVES_TEACHING"))
                eventStatistics("衍生品测评")
            }
            // 存入资金
            SecurityItem.CAPITAL_DEPOSIT -> {
                // Opens the trade tab at index 1 rather than a separate deposit page.
                ProviderHub.getTradeProvider().openTradeTabAt(activity, 1)
                eventStatistics("存入资金")
            }
            // 专业投资者
            SecurityItem.ACCOUNT_PRO_INVESTOR -> {
                TradeRouter.openProInvestor(activity)
                eventStatistics("专业投资者")
            }
            // 行权指派记录
            SecurityItem.TRADE_OPTION_EXERCISE_RECORD -> {
                ProviderHub.openLiveUrl(
                    activity,
                    getH5UrlConfig(SecurityItem.URL_TRADE_OPTION_EXERCISE_RECORD)
                )
                eventStatistics("行权指派记录")
            }
            // 统一购买力
            SecurityItem.TRADE_PURCHASING_POWER ->{
                // Uses getH5Url rather than the getH5UrlConfigs map, so the empty-string fallback
                // of getH5UrlConfig does not apply here.
                ProviderHub.openLiveUrl(activity, getH5Url("UnifiedPurchasingPowerSettings"))
                eventStatistics("统一购买力")
            }
            // 股东大会
            SecurityItem.ACTION_SHAREHOLDERS_MEETING ->{
                // The page title is read from a string resource at click time and passed along
                // with the H5 URL.
                ProviderHub.openWebPageWithTitle(activity, getH5UrlConfig("GENERAL_MEETING"), ResourceUtils.getStringById(R.string.ts_general_meeting))
                eventStatistics("股东大会")
            }
            // 美股期权组合保证金
            SecurityItem.TRADE_US_COMBINED_OPTION -> {
                // The URL is read as a field of the object returned by AppConfigBean.getH5Url(), a
                // third configuration source.
                ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().KH_OPTION_COMBINATION)
            }
            // 账户与安全
            SecurityItem.SETTINGS_ACCOUNT_SECURITY -> {
                ProviderHub.openAccountSecurity(activity)
                eventStatistics("账户与安全")
            }
            SecurityItem.CAPITAL_EXCHANGE -> {
                // Also labelled as currency exchange in statistics, but the target here is derived
                // from the exchange type through AccountInfoVM.
                startUsSwapCenter()
                eventStatistics("货币兑换")
            }
        }
        // Runs for every id, matched or not, once the activity check has passed.
        onItemClick(item)
    }

    /**
     * Market name and target currency are both derived from exchangeType, so the swap center opens
     * for whatever exchange type was captured at construction; the remaining arguments are fixed.
     */
    private fun startUsSwapCenter() {
        // Repeats the null check so activity can be smart-cast inside this helper too.
        if (activity == null) return
        val market = AccountInfoVM.getStockTypeUSName(exchangeType)
        val targetCurrency = AccountInfoVM.getStockTypeTargetCurrency(exchangeType)
        startSwapCenterUI(
            activity,
            market,
            "1",
            targetCurrency,
            false,
            2
        )
    }

    //期货货币兑换
    private fun startFuturesSwapCenter() {
        if (activity == null) return
        // Unlike the US helper, the target currency comes straight from the view model and the
        // market is the fixed "F".
        val targetCurrency = viewModel.targetCurrency
        startSwapCenterUI(
            activity, "F",
            "2", targetCurrency, false,
            5
        )
    }

    // Hook for subclasses, called after each click has been handled
    open fun onItemClick(item: SecurityItem) {

    }

    /**
     * True only for an exact match with the crypto exchange code; used to pick crypto-specific
     * URLs in the risk, record and transfer entries.
     */
    fun isCryptoExchange(): Boolean = exchangeType == ExchangeType.CRYPTO_HBL.code

    /**
     * Sends exactly one event per call: futures exchange types go to FutureTrack and return early,
     * and every other type goes to EventStatisticsTrade.
     */
    fun eventStatistics(toolName: String) {
        if (exchangeType.isFutureExchange()) {
            FutureTrack.reportBusinessFuncClick(toolName)
            return
        }
        EventStatisticsTrade.secBusinessClick(toolName)
    }

    fun getH5UrlConfig(key : String) : String{
        // Fetches the whole map on each call and falls back to an empty string for a missing key,
        // so callers never get null.
        return getH5UrlConfigs()[key] ?: ""
    }

}
