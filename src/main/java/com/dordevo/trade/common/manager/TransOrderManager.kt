/*
 * Gates entry to the conditional-order and place-order pages behind a chain of trade checks built
 * as Kotlin flows. It also provides URL helpers and a margin-upgrade dialog. The public start
 * methods wrap their arguments in Params and launch checkTradeFlow in the activity's
 * lifecycleScope. That flow filters on stock code and A-share board, then runs checkTradeLimit
 * (login, trade password, US declarations), then the margin and account-opened checks.
 * Callback-based checks become suspend calls through suspendCancellableCoroutine, and each resumes
 * only while its continuation is active. Any check that fails ends the flow without emitting true,
 * so collectors only ever receive a passed result.
 */
package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import callback.ResultCallback
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.log.Logger
import trade.account.OpenAccountDialog
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.common.bean.TradableBoardTypeBean
import com.dordevo.trade.common.bean.TradeAbleBean
import com.dordevo.trade.placeorder.entrust.flashtrade.FlashOrderUtil
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.DataTypeType
import com.draledor.stock.db.StockBean
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import router.ProviderHub
import com.dordevo.trade.condorder.ConditionManager
import com.hs.quotes.common.util.AccountOpenChecker
import app.user.session.TradeFlags

private const val TAG = "TransOrderManager"

@Instrumented
object TransOrderManager {

    /**
     * Does nothing unless activity is a FragmentActivity, since the checks need its lifecycleScope
     * and the FragmentActivity-typed calls below. Params is built with normalOrCondition false and
     * no extra Bundle.
     */
    @JvmStatic
    fun startCondOrderPage(activity: Activity?, stockCode: String?, dataType: Int?, stockName: String?, stockStatus: String?,
                           blockType: String?, grownIOFrom: String?, from: Int, directToOpenPage: Boolean?) {
        if (activity !is FragmentActivity) {
            return
        }

        val params = Params(false, stockCode, dataType, stockName,
            stockStatus, blockType, grownIOFrom, from, directToOpenPage, null)

        // 条件单
        activity.lifecycleScope.launch {
            // checkTradeFlow emits only passed checks
            checkTradeFlow(activity, params).collect(ConditionOrderCollector(activity, params))
        }
    }

    /**
     * Opens TransBuyActivity directly with no trade checks; the string dataType is converted with
     * parseIntValue first.
     */
    @JvmStatic
    fun startPlaceOrderPage(activity: Activity?, dataType: String?, stockCode: String?, stockName: String?, grownIOFrom: String, from: Int) {
        TransBuyActivity.start(activity, dataType.parseIntValue(), stockCode, stockName, grownIOFrom, from)
    }

    /**
     * Runs the same check chain as startCondOrderPage, but Params carries normalOrCondition true
     * and the caller's extra Bundle, and a passed result goes to PlaceOrderCollector.
     */
    @JvmStatic
    fun startPlaceOrderPageWithExtra(activity: Activity?, stockCode: String?, dataType: Int?, stockName: String?, stockStatus: String?,
                                     blockType: String?, grownIOFrom: String?, from: Int, directToOpenPage: Boolean?, extra:Bundle?) {

        if(activity !is FragmentActivity) return
        val params = Params(true, stockCode, dataType,
            stockName, stockStatus, blockType, grownIOFrom, from, directToOpenPage, extra)

        activity.lifecycleScope.launch {
            checkTradeFlow(activity, params).collect(PlaceOrderCollector(activity, params))
        }
    }

    /**
     * Runs the checks below for the stock without opening a page; a check that fails shows its
     * own alert.
     */
    fun checkTradeAlert(activity: Activity?, stockCode: String?, stockName: String?, stockStatus: String?, blockType: String?, from: Int) {
        if (activity !is FragmentActivity) return
        // dataType is null here, so checkOptionUSAndCombinedOption treats the stock as non-US and
        // skips both declarations, and checkAccountOpenedStatus checks with 0.
        val params = Params(true, stockCode, null, stockName, stockStatus, blockType, null, from, null, null)
        activity.lifecycleScope.launch { checkTradeFlow(activity, params).collect {} }
    }

    /**
     * 校验 条件单 和 下单 的交易检查流程
     * 1. A股板块是否可交易
     * 2. 检查交易限制（登录、交易密码、美股风险声明）
     * 3. 检查两融账户状态和开户状态
     *
     * 通过以上检查，即可进入条件单和下单页面
     */
    internal fun checkTradeFlow(mActivity: FragmentActivity, checkParams: Params): Flow<Boolean> {
        Logger.debug("TransOrderManager","进行交易限制校验流程")
        // flowOf emits the single Params, so this flow yields at most one value. An empty
        // stockCode stops it silently. The board check runs only when blockType is set, so a null
        // or empty blockType never reaches the MAIN fallback in isBoardTradable.
        return flowOf(checkParams)
            .filter { !it.stockCode.isNullOrEmpty() }
            // A股板块交易限制
            .filter { checkParams.blockType.isNullOrEmpty() || isBoardTradable(mActivity, checkParams.blockType) }
            // 检查交易限制，通过后检查两融账户和开户状态
            .transform {
                // && short-circuits: the margin check runs only after checkTradeLimit passes, and
                // the account-opened check only after the margin check passes; either may wait for
                // a user-info refresh. If checkTradeLimit emits nothing, nothing is emitted here.
                checkTradeLimit(mActivity, checkParams).collect { isPassed ->
                    emit(isPassed && checkMarginAccountStatus() && checkAccountOpenedStatus(checkParams.dataType))
                }
            }
            .filter { it }
    }

    /**
     * 在交易之前，检查相关状态
     */
    private fun checkTradeLimit(activity: FragmentActivity, params: Params, isCheckCache:Boolean = false): Flow<Boolean> {
        // Emits nothing when login or the trade-password check fails. isCheckCache is only passed
        // on, where it appears in a log line.
        return flow {
            // 检查是否登录
            val isLogin = ensureLoggedIn(activity)
            if (!isLogin) return@flow

            // 检查用户交易密码是否已经设置
            val checkInitTradePassword = checkInitTradePassword(activity)
            Logger.debug("TransOrderManager","判断用户交易密码是否已经设置：$checkInitTradePassword")
            if (!checkInitTradePassword) return@flow

            // 周边股票点击不需要风控
            val status1 = params.stockStatus

            // Blank is treated like null. A stockStatus of " " therefore goes through the US
            // declarations, while "X" emits true at once.
            val status0 = if (status1 == null) null else if (status1.isBlank()) null else status1

            if (status0 == null) {
                checkOptionUSAndCombinedOption(activity, params, isCheckCache).collect { emit(it) }
            } else {
                emit(true) // 周边股票不需要风控校验
            }

        }

    }

    /**
     * 检查需要风控 的 美股和美期权, 如果满足条件，需要在风险声明界面点击 我已知晓风险
     */
    internal fun checkOptionUSAndCombinedOption(mActivity: FragmentActivity, params: Params, isCheckCache: Boolean): Flow<Boolean> {
        // A single-item pipeline whose emptiness carries meaning. The item is dropped when the
        // activity is finishing, when the stock is not US or goes directly to the open page, or
        // when the option declaration is declined; onEmpty then decides the result. Each flowOn
        // applies to the operators above it back to the previous flowOn. So the isFinishing read
        // runs on Main, the option wait on IO, and the intraday wait, onEmpty and catch on Main.
        return flow {
            emit(mActivity)
        }.map {
            // 页面是否仍可用
            !mActivity.isFinishing
        }.flowOn(Dispatchers.Main).map {
            if (it) params else null
        }.filter {
            it != null
        }.map {
            // 美股和美期权 且不是直接跳转开户页面时 才需要风险声明
            it != null && it.dataType == DataTypeType.US && it.directToOpenPage != true
        }.filter {
            it
        }.map {
            // 期权交易风险声明
            val isCheckPassed = awaitCheckPassedCallbackAlt()
            Logger.debug("TransOrderManager","美股(期权)风险声明：$isCheckPassed, isCheckCache=$isCheckCache")
            isCheckPassed
        }.filter {
            it
        }.flowOn(Dispatchers.IO)
            // 检查拥有T+0权限的账户 是否已经签署 日内交易声明
            .map {
                // Reached only for US stocks whose option declaration passed. Its result, true or
                // false, is emitted as is, and checkTradeFlow drops false.
                val isCheckPassed = awaitCheckPassedCallback()
                Logger.debug("TransOrderManager","日内交易声明：${params.stockCode}, $isCheckPassed")
                // Traces: a non-US stock on a live activity emits true; a US stock whose option
                // declaration was declined emits false; a finishing activity emits false whatever
                // the market.
                isCheckPassed
            }.onEmpty {
                // 无需风险声明时直接通过，未通过风险声明时返回 false
                emit(!mActivity.isFinishing && (params.dataType != DataTypeType.US || params.directToOpenPage == true))
            }.catch {
                emit(false)
            }.flowOn(Dispatchers.Main)
    }


    /**
     * 检测交易密码是否已设置
     */
    private suspend fun checkInitTradePassword(mActivity: FragmentActivity): Boolean {
        // Waits until the provider's observer delivers a non-null value. Null deliveries are
        // ignored and leave the coroutine suspended.
        return suspendCancellableCoroutine {
            ProviderHub.getTradeProvider().querySetInitTradePassword(mActivity, mActivity, true,
                Observer<Boolean> { value ->
                    if (value != null){
                        it.resume(value)
                    }
                })
        }
    }

    /**
     *  检测用户是否登录
     */
    internal suspend fun ensureLoggedIn(host: Activity):Boolean {
        // Does not actually wait: it reads the login state and resumes at once. When login is
        // needed it calls OpenAccountDialog.openAccount on the host and returns false, which ends
        // checkTradeLimit without emission.
        return suspendCancellableCoroutine {
            val isLogin = !LoginStateUtil.needLogin()
            if (!isLogin) {
                OpenAccountDialog.openAccount(host)
            }
            it.resume(isLogin)
        }
    }

    /**
     * 检查两融账户状态，
     * 如账户状态为正常，可正常往下流程,
     * 否则更新用户信息后重新判断
     */
    internal suspend fun checkMarginAccountStatus(): Boolean {
        // Checks the local margin statuses first. Only when they are not normal does it ask the
        // user-info provider to refresh, then re-runs the same lambda so the answer reflects
        // refreshed data. The isActive guard skips resuming a coroutine already cancelled, for
        // example when the activity's scope ended during the fetch.
        return suspendCancellableCoroutine { continuation ->
            val marginAccountChecker: () -> Boolean = { isMarginAccountNormal() }
            val checkMarginAccountState = marginAccountChecker()
            Logger.debug("TransOrderManager", "判断融资账户状态：$checkMarginAccountState")
            if (checkMarginAccountState) {
                if (continuation.isActive)
                   continuation.resume(true)
            } else {
                ProviderHub.getUserinfoProvider().fetchUserInfo {
                    if (continuation.isActive) continuation.resume(marginAccountChecker())
                }
            }
        }
    }

    /** Margin statuses read "1" once opened and are unset or "0" without margin; any other value is a state in between. */
    private fun isMarginAccountNormal(): Boolean = listOf(Region.HK, Region.US, Region.AGT)
        .map { HSAccountManager.getStatus(StatusType.MARGIN, it) }.all { it.isEmpty() || it == "0" || it == "1" }

    /**
     * Reads the A-share board config from the cloud commons and parses it into
     * TradableBoardTypeBean with parseObjectWithDefaults.
     */
    private fun getTradableBoardType(): TradableBoardTypeBean? {
        val fromCloudConfig = AppConfigBean.getCommons().ashareTradableBoardTypes

        val fromCloudConfig_not_null =  if (fromCloudConfig == null) null else if (fromCloudConfig.isBlank()) null else fromCloudConfig

        if (fromCloudConfig_not_null != null) {
            return  JsonParser.parseObjectWithDefaults(fromCloudConfig_not_null, TradableBoardTypeBean::class.java)
        }

        // Null or blank cloud config gives null. isBoardTradable then returns true and shows no
        // dialog, so A-share trading is not restricted.
        return null
    }

    /**
     * 检查用户的开户状态,
     * 未开户时先更新用户信息再重新判断
     * @param dataType 市场类型,以便判断是否需要开立对应市场的账户
     */
    internal suspend fun checkAccountOpenedStatus(dataType: Int?): Boolean {
        // Follows the same pattern as checkMarginAccountStatus: an opened account resumes true at
        // once, otherwise user info is fetched and the check runs again. A null dataType is
        // checked as 0. The log prints the negated state, so true there means not opened.
        return suspendCancellableCoroutine { continuation ->
            val accountOpenedChecker: () -> Boolean = { AccountOpenChecker.isAccountOpened(dataType ?: 0) }
            val checkAccountOpenedState = accountOpenedChecker()
            Logger.debug("TransOrderManager", "判断开户状态：${!checkAccountOpenedState}")

            // !checkAccountOpenedState 为true,说明没开户,需要更新用户信息
            if (!checkAccountOpenedState) {
                Logger.debug("TransOrderManager", "更新用户信息")

                ProviderHub.getUserinfoProvider().fetchUserInfo {
                    if (continuation.isActive) continuation.resume(accountOpenedChecker())
                }
            } else {
                if (continuation.isActive) continuation.resume(true)
            }
        }
    }

    /***
     * 等待 日内交易声明 的校验结果
     */
    internal suspend fun awaitCheckPassedCallback(): Boolean {
        // Suspends until TradeFlags.requestRiskConfirm calls back, then resumes with its result; a
        // callback arriving after cancellation is ignored.
        return suspendCancellableCoroutine {
            TradeFlags.requestRiskConfirm( object : ResultCallback<Boolean> {
                override fun onResult(result: Boolean) {
                        if (it.isActive) {
                            it.resume(result)
                        }
                }
            })
        }
    }

    /***
     * 等待 期权交易风险声明 的校验结果
     */
    internal suspend fun awaitCheckPassedCallbackAlt(): Boolean {
        // Same waiting pattern as awaitCheckPassedCallback, but driven by
        // TradeFlags.checkOptionTradeRisk.
        return suspendCancellableCoroutine {
            TradeFlags.checkOptionTradeRisk( object : ResultCallback<Boolean> {
                override fun onResult(result: Boolean) {
                        if (it.isActive) {
                            it.resume(result)
                        }
                }
            })
        }
    }

    /**
     * Carries one request through the checks. normalOrCondition is true on the place-order and
     * alert paths and false on the conditional-order path. dataType, stockStatus and
     * directToOpenPage decide whether the US declarations run.
     */
    data class Params(
        val normalOrCondition: Boolean, val stockCode: String?, val dataType: Int?, val stockName: String?,
        val stockStatus: String?, val blockType: String?, val grownIOFrom: String?, val from: Int,
        val directToOpenPage: Boolean?, val extra:Bundle?)

    internal fun isBoardTradable(activity:Activity,blockType: String?): Boolean {
        // 判断 a股或科创板 交易板块是否可交易
        val tradableBoardType = getTradableBoardType()

        /**
         * Starts permissive: with no config, or with no entry for the board, the board counts as
         * tradable.
         */
        var isBoardTradable = true

        var tradeAbleBean: TradeAbleBean? = null

        if (tradableBoardType != null) {

            // GEM and SMSE map to their own entries; any other value, including null read as
            // empty, uses MAIN. For example, blockType "XYZ" reads tradableBoardType.MAIN.
            tradeAbleBean  = when (blockType ?: "") {
                "GEM" -> {
                    tradableBoardType.GEM
                }
                "SMSE" -> {
                    tradableBoardType.SMSE
                }
                else -> tradableBoardType.MAIN
            }

            if (tradeAbleBean != null) {
                isBoardTradable = tradeAbleBean.isTrade
            }
        }

        /**
         * A dialog appears only when a config entry exists and marks the board as not tradable, so
         * the user sees why the flow stopped.
         */
        if (!isBoardTradable && tradeAbleBean != null) {
            showTradeLimitDialog(activity, tradeAbleBean)
        }

        Logger.debug("TransOrderManager", "A股交易限制:$isBoardTradable")
        return isBoardTradable
    }

    @JvmStatic
    @Deprecated(message = "废弃，闪电交易这个功能都不需要了")
    fun flashTradeOrder(activity: FragmentActivity?, stock: StockBean?,
                        entrustBuy: Boolean, price: String?, priceLevel: Int, lotSize: String?,
                        status: String?, source: Int) {
        // A null activity or stock makes the call a no-op. Null price, lotSize and status are
        // passed on as empty strings.
        if (activity == null || stock == null) {
            return
        }
        FlashOrderUtil.quickOrder(activity, stock, entrustBuy, price ?: "",
            priceLevel, lotSize ?: "", status ?: "", source)
    }

    private fun showTradeLimitDialog(activity:Activity?,tradeAbleBean: TradeAbleBean){
        if (activity != null) {
            // The message follows the app language: simplified Chinese uses msg, English uses
            // enMsg, and any other language uses ftMsg. No click listener is passed for the
            // button.
            DialogWidget(activity).showMessageWithButton(
                if (LanguageUtils.isSimplifiedChineseSelected())
                    tradeAbleBean.msg
                else if (LanguageUtils.isEnglishSelected())
                    tradeAbleBean.enMsg
                else
                    tradeAbleBean.ftMsg ,
                ResourceUtils.getStringById(com.dordevo.trade.R.string.dialog_tittle_know),
                null)
        }
    }


    @JvmStatic
    fun urlAppendStock(
        originalURL: String?,
        dataType: Int?,
        stockCode: String?,
        stockName: String?
    ): String {
        // Returns originalURL unchanged (or empty for null) when either the stock code or the URL
        // is empty.
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(originalURL)) {
            return originalURL ?: ""
        }

        val mutableString = StringBuilder(originalURL?:"")
        // stockCode goes after ? when the URL has none, otherwise after &; the other pairs always
        // follow with &. Example: "page.html" with code "00700", name "N" and null dataType gives
        // "page.html?stockCode=00700&stockName=N&dataType=10000".
        val index = mutableString.indexOf("?")

        if (index < 0){
            // echo returns its input unchanged, so the values are appended as given, with no URL
            // encoding.
            mutableString.append("?").append("stockCode=${echo(stockCode?:"")}")
        } else {
            mutableString.append("&stockCode=${echo(stockCode?:"")}")
        }

        mutableString.append("&stockName=${echo(stockName?:"")}")
        // A null dataType is written as 10000.
        mutableString.append("&dataType=${(dataType?:10000)}")

        return mutableString.toString()

    }

    @JvmStatic
    fun urlAppendStockAndCustomParam(
        originalURL: String?,
        dataType: Int?,
        stockCode: String?,
        stockName: String?,
        appParams: String
    ): String {
        // Applies the same rules as urlAppendStock, plus an _app_params pair at the end; the
        // values are inserted directly, without echo.
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(originalURL)) {
            return originalURL ?: ""
        }

        val mutableString = StringBuilder(originalURL?:"")
        val index = mutableString.indexOf("?")

        if (index < 0){
            mutableString.append("?").append("stockCode=$stockCode")
        } else {
            mutableString.append("&stockCode=$stockCode")
        }

        mutableString.append("&stockName=$stockName")
        mutableString.append("&dataType=${(dataType?:10000)}")
        mutableString.append("&_app_params=$appParams")

        return mutableString.toString()
    }

    private fun echo(value: String): String {
        return value
    }

    /**
     * Closes the dialog before opening the margin-upgrade H5 page taken from the app config.
     */
    private fun onMarginUpgradeClick(widget: DialogWidget, context: Context, it: View?){
        widget.dismiss()
        ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().marginUpgrade)
    }

    /**
     * Shows a prompt with no title, a cancel button and an upgrade button; only the upgrade button
     * leads anywhere, through onMarginUpgradeClick.
     */
    fun showUpgradeToMarginAccountOption(context: Context){
        val widget = DialogWidget(context)
        widget.addNoTitleView(
            ResourceUtils.getStringById(com.dordevo.trade.R.string.ts_upgrade_to_margin_account_option),
            true)
        widget.setCancelButton()
        widget.setRightButton(
            ResourceUtils.getStringById(com.dordevo.trade.R.string.title_upgrade_margin)) {
            onMarginUpgradeClick(widget, context, it)
        }

        widget.show()
    }


    /**
     * A lighter check chain. It emits nothing unless MarginAccountChecker finds the US margin
     * account opened, then waits for the trade-password check. An unset password throws
     * TransOrderException instead of emitting false, so collectors must handle the error;
     * otherwise the single emission is true.
     */
    fun checkOptionUSAndCombinedOption(activity: FragmentActivity): Flow<Boolean> {
        return flow { emit(MarginAccountChecker()) }
            .filter { it }
            .filter { it }
            .filter { it }
            .map {
                val passwordSet = checkInitTradePasswordFlow(activity)
                Logger.debug(TAG, "是否设置了交易密码：${passwordSet}")
                if (!passwordSet) {
                    throw TransOrderException("Trade password didn't setup")
                }
                true
            }
    }

    private suspend fun checkInitTradePasswordFlow(activity: FragmentActivity): Boolean {

        // takeIf turns false into null, so an unset password logs an error and returns false; the
        // result equals checkInitTradePassword's.
        val credentialsEntity = checkInitTradePassword(activity).takeIf { it }
        if (credentialsEntity == null) {
            Logger.error(TAG, "未找到credentials")
            return false
        }

        return true
    }

    /**
     * Declared as a function object so it can be emitted by calling MarginAccountChecker(); it
     * reads only the US margin status.
     */
    object MarginAccountChecker : () -> Boolean {
        override fun invoke(): Boolean {
            return HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.US)
        }
    }

    class TransOrderException(message: String) : Exception(message)

}

// Resumes the waiting coroutine with the freshly checked account status once the callback fires.
private class AccountStatusResumer<T>(
    private val continuation: CancellableContinuation<Boolean>,
    private val checkStatus: () -> Boolean,
) : ResultCallback<Unit> {

    override fun onResult(result: Unit) {
        resumeWithAccountStatus(result)
    }

    /**
     * The Unit result carries nothing. The status is recomputed through checkStatus when the
     * callback fires, and the continuation is resumed only while it is still active.
     */
    fun resumeWithAccountStatus(unit: Unit) {
        if (continuation.isActive) {
            val value = checkStatus()
            Logger.debug(TAG, "更新融资账户状态：$value")
            continuation.resume(value)
        }
    }

}
