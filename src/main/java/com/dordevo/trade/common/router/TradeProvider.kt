/*
 * Exposes the trade module's features to other modules through the ITradeProvider contract, under
 * a route path so callers never import trade classes directly. Nearly every method is a thin
 * delegate: it forwards its arguments to a trade helper, manager, page launcher or cache,
 * sometimes first parsing a JSON string into EntrustOrderNewBean or writing tab indexes into a
 * Bundle. Where the helpers answer asynchronously, results come back through ResultCallback or an
 * Observer rather than as return values. The class has no fields; shared state lives in singletons
 * such as HoldManagerUtil, PositionHoldsCache, PurchasePowerManager and TradeEntrustHelper.
 * Several overrides are one-line aliases that call another method of this same class.
 */
package com.dordevo.trade.common.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import app.launch.ModuleProviderDefaults
import moduleroute.ModuleRouteParam
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.trade.account.di.AccountUserScopeStore
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.router.provider.IQuotePageStockPositionPresenter
import com.dordevo.router.provider.ITradeProvider
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.dordevo.trade.account.assetinfo.ui.AccountHomeFragment
import com.dordevo.trade.account.assetinfo.ui.ProfitSharePageFragment
import com.dordevo.trade.account.assetinfo.vm.ProfitShareCreateViewManager
import com.dordevo.trade.account.assetinfo.vm.PurchasePowerManager
import com.dordevo.trade.account.function.more.SecuritiesFragment
import com.dordevo.trade.account.utils.AccountStatusUtil
import com.dordevo.trade.bond.detail.BondDetailActivity
import com.dordevo.trade.bond.market.BondMarketFragment
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.NoteChartShareCreateViewManager
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.manager.TransOrderManager
import com.dordevo.trade.common.redirect.NativeRedirect
import com.dordevo.trade.common.utils.UserCustomerInfoUtil
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.condorder.girdextension.ui.GridBackTestFragment
import com.dordevo.trade.condorder.girdextension.ui.GridStockPoolFragment
import com.dordevo.trade.coverstrategy.CoverStrategyMainFragment
import com.dordevo.trade.fund.account.ui.HistoryOrderListFragment
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment
import com.dordevo.trade.order.historydeal.OrderDealListActivity
import com.dordevo.trade.order.historydeal.TradeDealHelper
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.dordevo.trade.order.orderlist.vm.TradeEntrustHelper
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.entrust.flashtrade.QuickTradeHelper
import com.dordevo.trade.placeorder.main.ui.TransChangeBuyActivity
import com.dordevo.trade.placeorder.search.GexSearchFragment
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.dordevo.trade.positions.HoldManagerUtil
import com.dordevo.trade.positions.PositionFundDataUtil
import com.dordevo.trade.positions.PositionHoldsCache
import com.dordevo.trade.positions.PositionService
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.dordevo.trade.positions.positionset.ui.StockPositionSetFragment
import com.dordevo.trade.setting.trade.MeTradeSettingFragment
import com.dordevo.trade.setting.trade.TradeSettingFragment
import com.dordevo.trade.stockdetail.StockDetailTradeHomeFragment
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradelogin.setpwd.ui.ResetPasswordActivity
import com.dordevo.trade.tradelogin.setpwd.vm.TradeInitPasswordHelper
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.getH5Url
import com.draledor.stock.db.OptionsStockBean
import com.draledor.stock.db.OptionsStockDbUtil
import com.draledor.stock.db.StockBean
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.core.ShareHelper
import app.bus.FlagCount
import app.trade.fund.TradeNavigator
import common.json.JsonParser
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import callback.ResultCallback
import router.PageRouter
import router.ProviderHub
import share2.ShareChecker
import java.io.File

/**
 * The route path is how the router finds and creates this provider; nothing else in the class
 * registers it.
 */
@Route(path = "/trade/provider")
class TradeProvider : ITradeProvider {
    /**
     * True when UserCustomerInfoUtil reports no customer info; isTradeReady returns the negation
     * of this.
     */
    fun isCustomerInfoMissing(): Boolean {
        return !UserCustomerInfoUtil.hasCustomerInfo()
    }

    override fun startTodayProfitShareFragment(
        f: Fragment,
        json: String,
        requestCode: Int,
        argsTag: String
    ) {
        // The caller fragment is passed so the share page's result returns to f under requestCode;
        // json and argsTag are forwarded unchanged.
        ProfitSharePageFragment.startForResult(f, json, requestCode, argsTag)
    }

    /**
     * Renders today's profit share card off-screen and writes it to a file in the share cache
     * directory, returning that file.
     */
    override fun getTodayIncomeScreenShotFile(
        context: Context?,
        exchangeType: String?,
        todayIncome: String?,
        todayIncomeRate: String?,
        currentShareType: Int
    ): File {
        val shareBean =
            ProfitShareBean(
                exchangeType, todayIncome, todayIncomeRate
            )
        val args = Bundle()
        // The bean reaches the view manager only through this Bundle, so parseArgs runs before
        // getContentView, which builds the view from what was parsed.
        args.putParcelable("PROFIT_BEAN", shareBean)
        val manager = ProfitShareCreateViewManager()
        manager.parseArgs(args)
        // currentShareType and the fixed scene string "PROFIT_AND_LOSS_TODAY" together choose
        // which content view the manager builds.
        val contentView = manager.getContentView(
            context,
            currentShareType, "PROFIT_AND_LOSS_TODAY"
        )
        // Captures the built view as an image, which saveToFile then writes into the share
        // directory.
        val screenShot = NoteChartShareCreateViewManager.screenShot(contentView)
        return ShareHelper.saveToFile(FileCacheUtils.getShareDir(), screenShot)!!
    }

    override fun startOrderShareFragment(
        f: Fragment,
        json: String,
        requestCode: Int,
        argsTag: String
    ) {
        OrderSharePageFragment.startForResult(f, json, requestCode, argsTag)
    }

    override fun getWebToNative(fragment: Fragment?): ShareChecker {
        // A new NativeRedirect wrapping the given fragment is returned each call as the
        // ShareChecker.
        return NativeRedirect(fragment)
    }

    /**
     * Nothing is set up here; the provider needs no initialisation step.
     */
    override fun init(context: Context?) {
    }

    override fun startBondDetails(context: Context?, info: StockBaseInfo) {
        // context is cast to Activity, so callers must pass an Activity or null; any other Context
        // type throws ClassCastException. The empty string and false are fixed arguments.
        BondDetailActivity.start(
            context as Activity?,
            "",
            info.stockCode,
            info.stockName,
            false
        )
    }

    override fun getQuotePageStockPositionPresenter(
        exchangeType: String
    ): IQuotePageStockPositionPresenter {
        // Each call makes a new scope on Main.immediate with a SupervisorJob, so one failing child
        // coroutine does not cancel the others; the scope is handed to the adapter with the
        // presenter and nothing here cancels it.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        // The presenter is created from the current user's account scope for the given
        // exchangeType and runs its work in the scope built above.
        val presenter = AccountUserScopeStore.requireCurrentScope()
            .createSecurityStockPositionListPresenter(
                exchangeType,
                scope,
            )
        return QuotePageStockPositionPresenterAdapter(presenter, scope)
    }

    /**
     * Adapts PositionService onto the HoldManagerUtil singleton, so every instance reads and
     * writes the same holdings state.
     */
    class CostOfPositionsProvider : PositionService {
        override fun fetchText(
            code: String,
            dataType: Int,
            costPriceCallback: ResultCallback<String>
        ) {
            HoldManagerUtil.getInstance()
                .getCostPrice(code, dataType, costPriceCallback)
        }

        override fun fetchFlag(
            code: String,
            dataType: Int,
            hasCallback: ResultCallback<Boolean>
        ) {
            // checkInPositions takes dataType before code, the reverse of this method's
            // parameters.
            HoldManagerUtil.getInstance()
                .checkInPositions(dataType, code, hasCallback)
        }

        override fun isLoading(): Boolean {
            // isLoading and setLoading read and write the one shared HoldManagerUtil ready flag.
            return HoldManagerUtil.isReady()
        }

        override fun setLoading(enable: Boolean) {
            HoldManagerUtil.setReady(enable)
        }
    }

    /**
     * Computes a price from the spread rule: dataType is parsed to an int, spread is the rule's
     * last argument, and lastPrice is parsed to a double for getUnitPrice. sign (493) feeds its
     * three strings into these parameters in order.
     */
    override fun buildTradeUrl(dataType: String?, lastPrice: String?, spread: String?): String? {
        val spreadRule = StockOrderPriceUtil.createSpreadRule(
            dataType.parseIntValue(),
            null, null, spread
        )
        val price = spreadRule.getUnitPrice(
            StringParsers.toDouble(
                lastPrice
            )
        )
        // The second element of the returned pair is turned into text through Double, so an Int 5
        // becomes "5.0" and 0.05 becomes "0.05".
        return (price.second as Number).toDouble().toString()
    }

    override fun getGexSearchFragmentClass(): Class<*> {
        return GexSearchFragment::class.java
    }

    override fun getStockDetailTradeFragment(stockBaseInfo: StockBaseInfo): Fragment {
        // Builds a new trade fragment for the given stock on each call.
        return StockDetailTradeHomeFragment.newInstance(stockBaseInfo)
    }

    private fun notifyAccountStatusResult(
        callback: ResultCallback<Map<String, Int>>?,
        result: Map<String, Int>?
    ) {
        // A null callback simply drops the result.
        callback?.onResult(result)
    }

    override fun fetchPositionCounts(callback: ResultCallback<Map<String, Int>>?) {
        // AccountStatusUtil.ready supplies the per-key counts, which are passed on as they are,
        // possibly null.
        AccountStatusUtil.ready { result ->
            notifyAccountStatusResult(callback, result)
        }
    }

    override fun adapterNewOrderDetail(json: String, originExchangeType: String?) {
        // Malformed JSON or a failing launch is caught below and only printed; a JSON that parses
        // to null returns without opening anything.
        try {
            val entrustBean =
                JsonParser.parseObjectWithDefaults(json, EntrustOrderNewBean::class.java)
                    ?: return
            var exchangeType = entrustBean.exchangeType
            // A futures origin overrides the bean's own exchange type with "F", e.g. any bean
            // opened from a futures exchange launches as "F".
            if (originExchangeType.isFutureExchange()) {
                exchangeType = "F"
            }
            // Opens the order detail on the current activity; the full bean goes along as data
            // only when the final exchange type is "F", whether it came from the origin or from
            // the bean itself.
            OrderDetailLauncher.Builder(AppGlobals.getCurrentActivity2())
                .withDeliverType("real")
                .withExchangeType(exchangeType)
                .withSceneType(entrustBean.scene)
                .withOrderId(entrustBean.entrustId)
                .withTradeDate(entrustBean.tradeDate.parseIntValue())
                .withHsDataFlag(entrustBean.hsDataFlag.parseIntValue())
                .withData(if (exchangeType == "F") entrustBean else null)
                .withStockCode(entrustBean.stockCode)
                .launch()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyPositionFundResult(
        callback: ResultCallback<Map<String, Any?>>?,
        result: Map<String, Any?>
    ) {
        // A null callback simply drops the result.
        callback?.onResult(result)
    }

    override fun getPositionFundInfo(
        fragment: Fragment,
        exchangeType: String,
        callback: ResultCallback<Map<String, Any?>>?
    ) {
        // The fragment's context and lifecycle are both handed to PositionFundDataUtil along with
        // exchangeType; fragment.context is null when the fragment is not attached.
        PositionFundDataUtil.ready(
            fragment.context,
            fragment.lifecycle,
            exchangeType
        ) { result ->
            notifyPositionFundResult(callback, result)
        }
    }

    override fun checkTradeAlert(
        activity: Activity?,
        stockCode: String?,
        stockName: String?,
        stockStatus: String?,
        blockType: String?,
        from: Int
    ) {
        // Passes every argument straight through to TransOrderManager.
        TransOrderManager.checkTradeAlert(activity, stockCode, stockName, stockStatus, blockType, from)
    }

    override fun openTradeOrder(
        activity: Activity?,
        dataType: String?,
        stockCode: String?,
        stockName: String?,
        grownIOFrom: String?,
        from: Int
    ) {
        // A null grownIOFrom is replaced by a fixed default source label before opening the order
        // page.
        TransOrderManager.startPlaceOrderPage(
            activity,
            dataType,
            stockCode,
            stockName,
            grownIOFrom ?: "\u5176\u4ed6",
            from
        )
    }

    override fun openTradePage(
        activity: Activity?,
        stockCode: String?,
        dataType: Int,
        stockName: String?,
        stockStatus: String?,
        blockType: String?,
        ifShenTong: Boolean,
        grownIOFrom: String?,
        directToOpenPage: Boolean,
        extra: Bundle?,
        from: Int
    ) {
        // TransOrderManager takes dataType after stockCode and takes from and directToOpenPage
        // before extra, so the order here differs from this method's parameters.
        TransOrderManager.startPlaceOrderPageWithExtra(
            activity,
            stockCode,
            dataType,
            stockName,
            stockStatus,
            blockType,
            grownIOFrom,
            from,
            directToOpenPage,
            extra
        )
    }

    override fun openTradeFormWithArgs(
        activity: Activity?,
        stockCode: String?,
        stockName: String?,
        dataType: Int,
        stockStatus: String?,
        blockType: String?,
        from: Int,
        directToOpenPage: Boolean
    ) {
        // Uses the same entry point as openTradePage, with grownIOFrom and extra both null.
        TransOrderManager.startPlaceOrderPageWithExtra(
            activity,
            stockCode,
            dataType,
            stockName,
            stockStatus,
            blockType,
            null,
            from,
            directToOpenPage,
            null
        )
    }

    override fun startGridBackTest(activity: Activity, stockCode: String, stockName: String, dataType: Int) {
        // The trailing false is a fixed argument to GridBackTestFragment.start.
        GridBackTestFragment.start(activity, stockCode, stockName, dataType, false)
    }

    override fun openStockTrade(
        activity: FragmentActivity?,
        stockBean: StockBean?,
        bsFlag: Boolean,
        price: String?,
        priceLevel: Int,
        lotSize: String?,
        status: String?,
        source: Int
    ) {
        // Forwards the flash-trade request to TransOrderManager unchanged.
        TransOrderManager.flashTradeOrder(
            activity,
            stockBean,
            bsFlag,
            price,
            priceLevel,
            lotSize,
            status,
            source
        )
    }

    override fun isTradeEnabled(): Boolean {
        // Reports the quick-trade enabled flag held by the QuickTradeHelper singleton.
        return QuickTradeHelper.getInstance().isQuickEnabled
    }

    override fun isTradeAccount(code: String?): Boolean {
        // Answers from the local options-stock database: the code, with its exchange suffix
        // stripped, is put into a fresh OptionsStockBean that serves only as the lookup key.
        // hasOptionPermission and isBlocked route here too.
        val dbBean = OptionsStockBean()
        dbBean.stockCode = MarketTypeChecker.stripExchangeSuffix(code)
        return OptionsStockDbUtil.containsOptionsStock(dbBean)
    }

    override fun loginOrRedirect(context: Context?, target: Intent?): Boolean {
        // tryStartIntent is an alias for this method.
        return TransLoginManager.loginOrRedirect(context, target)
    }

    override fun setTradeLogin(buy: Boolean, price: String?) {
        // Only the price is used: "12.5" sets the entrust price to 12.5, while null or an
        // unparsable string such as "abc" leaves it unchanged.
        if (price != null) {
            val value = price.toDoubleOrNull()
            if (value != null) {
                EntrustPriceUtil.setEntrustPrice(
                    value
                )
            }
        }
    }

    override fun openUrl(errorCode: String?) {
        // The error code is handed to TransLoginManager to act on.
        TransLoginManager.handleErrorCode(errorCode)
    }

    override fun getCostOfPositions(): PositionService {
        // Each call returns a new adapter, but all of them share HoldManagerUtil's state.
        return CostOfPositionsProvider()
    }

    override fun getBondFilterFragment(): Class<out Fragment> {
        return BondMarketFragment::class.java
    }

    override fun getTransLoginActivityClass(): Class<*> {
        return TradeLoginActivity::class.java
    }

    override fun openTradeUrl(context: Context?, exchangeType: String?) {
        // Crypto exchange types open the crypto securities page and all other values open the
        // securities page; context must be an Activity or null because of the cast.
        if (isCryptoHbl(exchangeType)) {
            SecuritiesFragment.startForCrypto(context as Activity?)
        } else {
            SecuritiesFragment.startForSecurities(context as Activity?)
        }
    }

    fun checkInPositions(
        stockCode: String,
        dataType: Int,
        callback: ResultCallback<Boolean>
    ) {
        // Same lookup as CostOfPositionsProvider.fetchFlag, with dataType passed first.
        HoldManagerUtil.getInstance().checkInPositions(dataType, stockCode) { result ->
            notifyCheckInPositionsResult(callback, result)
        }
    }

    private fun notifyCheckInPositionsResult(
        callback: ResultCallback<Boolean>,
        result: Boolean
    ) {
        // Unlike the other notify helpers, this callback is non-null and is always invoked.
        callback.onResult(result)
    }

    override fun isTradeLoggedIn(): Boolean {
        // isSessionValid is an alias for this check.
        return TradeLoginHelper.isLoginLocally()
    }

    // Reads the cached holdings only, so it answers false until they have been fetched.
    override fun hasHoldPosition(stockCode: String?, dataType: Int?): Boolean {
        // A null dataType is looked up as 0, and any nonzero amount, negative included, counts as
        // holding.
        return PositionHoldsCache.getInstance().getHoldAmount(stockCode, dataType ?: 0) != 0L
    }

    override fun hasOptionPermission(stockCode: String?, dataType: Int?): Boolean {
        // Decided only by the options-stock lookup of stockCode in isTradeAccount.
        return isTradeAccount(stockCode)
    }

    override fun hasDerivativesEvaluation(): Boolean {
        // True only when the stored derivative experience value equals 1; every other value gives
        // false.
        return UserCustomerInfoUtil.readDerivativeExperience() == 1
    }

    override fun isSessionValid(): Boolean = isTradeLoggedIn()

    override fun isTradeReady(): Boolean = !isCustomerInfoMissing()

    override fun tryStartIntent(context: Context?, intent: Intent?): Boolean = loginOrRedirect(context, intent)

    override fun attach(param: ModuleRouteParam?) {
        // Binding is left to ModuleProviderDefaults with this provider and the given param.
        ModuleProviderDefaults.bindDefault(this, param)
    }

    // The shared network layer's hooks (ApplicationConfig): the purchase-power flag, the
    // covered-call check of a held stock, and the price shown for a tick size.
    override fun handleResult(code: Int) = setTradeMode(code)

    /**
     * The url is used as a stock code in the options-stock lookup.
     */
    override fun isBlocked(url: String?): Boolean = isTradeAccount(url)

    /**
     * A null from buildTradeUrl would become an empty string.
     */
    override fun sign(scene: String?, url: String?, body: String?): String = buildTradeUrl(scene, url, body) ?: ""

    /**
     * targetId becomes the dataType for openTradeSettings, which opens the grid stock pool.
     */
    override fun openGridStockPool(activity: Activity?, targetId: Int) = openTradeSettings(activity, targetId)

    override fun getMeTradeSettingFragment(context: Context?): Fragment {
        // A new settings fragment is returned each call.
        return MeTradeSettingFragment()
    }

    override fun adapterNewFundOrderJump(json: String, type: Int) {
        // Does nothing when there is no current activity or when type is neither 0 nor 1; JSON
        // errors are caught and printed.
        try {
            val activity: Activity? = AppGlobals.getCurrentActivity2()
            if (activity != null) {
                when (type) {
                    0 -> {
                        val jsonObject = JSONObject(json)
                        // optString yields an empty string for a missing key, so a JSON without
                        // "orderNo" opens nothing.
                        val orderNo = jsonObject.optString("orderNo")
                        if (orderNo!!.isNotEmpty()) {
                            TradeNavigator.openFundOrder(activity, orderNo)
                        }
                    }

                    1 -> {
                        // The whole JSON is passed to BaseFundListFragment.config to build the
                        // history list page's arguments.
                        TransCommonActivity.start(
                            activity,
                            HistoryOrderListFragment::class.java,
                            BaseFundListFragment.config(json)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun startCoverStrategyMainFragment(
        fragmentManager: FragmentManager,
        stockCode: String?,
        stockName: String?,
        dataType: String?,
        lastPrice: String?,
        positionQuantityRaw: String?,
        costPriceRaw: String?,
        context: Context?
    ) {
        // Without a context the cover strategy page is not opened at all.
        if (context == null) return
        CoverStrategyMainFragment.startIntroOrCoverStrategyMainFragment(
            fragmentManager,
            stockCode,
            stockName,
            dataType,
            lastPrice,
            positionQuantityRaw,
            costPriceRaw,
            context
        )
    }

    override fun tryNavigate(activity: Activity?, stockType: Int): Boolean {
        // Checks permission with a fixed flag of 0 and false as the last argument.
        return TransAccountManager.checkTradePermission(activity, stockType, 0, false)
    }

    override fun logoutTrade() {
        // Logging out here only reloads TradeDealHelper.
        TradeDealHelper.reload()
    }

    override fun adapterNewOrderChangeOrder(json: String, from: Int) {
        try {
            val entrustBean =
                JsonParser.parseObjectWithDefaults(json, EntrustOrderNewBean::class.java)
            // The change-order page opens on whichever activity AppGlobals reports as current.
            val activity: Activity = AppGlobals.getCurrentActivity2()
            val dataType = entrustBean?.dataType.parseIntValue()
            // A JSON that parses to null makes the non-null assertion throw, which the catch
            // prints, so nothing opens.
            TransChangeBuyActivity.start(activity, dataType, entrustBean!!, from)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openTradeTabAt(activity: Activity?, type: Int) {
        // The tab type is appended as a query string, so type 3 yields chargeNotify followed by
        // "?from=3".
        val from = "?from=$type"
        val h5Url = AppConfigBean.getH5Url()
        val remittanceUrl: String = h5Url.chargeNotify + from
        // Opens the deposit web page titled from a string resource, adding the default interceptor
        // and then a TransAccountInterceptor.
        PageRouter.webUrl(ResourceUtils.getStringById(R.string.ts_deposit), remittanceUrl)
            .addInterceptor(PageRouter.Interceptors.defaultInterceptor)
            .addInterceptor(TransAccountInterceptor(10000, 2))
            .start(activity)
    }

    override fun quickModifyOrder(
        lifecycleOwner: LifecycleOwner,
        view: View,
        json: String?,
        add: Boolean,
        longClick: Boolean,
        needRefresh: (() -> Unit)?,
    ) {
        try {
            // A JSON that parses to null returns quietly; the parsed bean and all other arguments
            // go unchanged to OrderHelper.
            val entrustBean =
                JsonParser.parseObjectWithDefaults(json, EntrustOrderNewBean::class.java)
                    ?: return
            OrderHelper.quickModifyOrder(
                lifecycleOwner,
                view,
                entrustBean,
                add,
                longClick,
                needRefresh
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun checkTradePermission(context: Activity?, dataType: Int, flag: Int): Boolean {
        // The flag is forwarded, and false is fixed as the last argument.
        val isEnable =
            TransAccountManager.checkTradePermission(context, dataType, flag, false)
        return isEnable
    }

    override fun adapterNewOrderJump(json: String?, needRefresh: (() -> Unit)?) {
        try {
            // A JSON that parses to null fails at the non-null assertion and is caught below; the
            // futures flag passed to revoke comes from the bean's own exchange type.
            val entrustBean =
                JsonParser.parseObjectWithDefaults(json, EntrustOrderNewBean::class.java)
            val activity = AppGlobals.getCurrentActivity2()
            OrderHelper.revoke(
                activity,
                entrustBean!!,
                entrustBean.exchangeType.isFutureExchange(),
                needRefresh = needRefresh
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openOrderDialog(
        context: Activity?,
        needContinue: Boolean,
        stockBean: StockBean?,
        exchangeType: String?,
        entrustId: String?,
        entrustPrice: String?,
        entrustAmount: String?,
        fromSourceId: Int,
        fromSourceType: Int,
        callback: ResultCallback<*>?
    ) {
        // Futures go through their own entrust flow
        if (stockBean != null && FutureDataTypeUtil.isFutureDataType(stockBean.dataType)) {
            // Only the bean's windCode and dataType, as a string, identify the order here;
            // exchangeType, price and amount are not used, and the return skips the revoke path
            // below.
            TradeUtil.create(context, callback)
                .startOperationWithResult(needContinue, entrustId, stockBean.windCode, stockBean.dataType.toString(), null)
            return
        }
        // Every other order, including one with a null stockBean, goes to conditional revoke with
        // the trailing argument fixed to true.
        TradeUtil.create(context, callback)
            .startConditionRevoke(
                needContinue,
                exchangeType,
                entrustId,
                entrustPrice,
                entrustAmount,
                fromSourceId,
                fromSourceType,
                true
            )
    }

    override fun gotoTradeTabEmbeddedPage(activity: Activity?, redirectType: String, bundle: Bundle) {
        // Writes the account tab and function indexes for redirectType into the bundle; an unknown
        // redirectType writes nothing but still reaches the fallback check after this block.
        when (redirectType) {
            "securityAccount" -> {
                // Bundle.getInt gives 0 for a missing key, so selectIndex 1 picks the US tab, 2
                // the A tab, and 0 or any other value the HK tab.
                if (bundle.getInt("selectIndex") == 1) {
                    AccountHomeFragment.putUSExtraIndex(bundle)
                } else if (bundle.getInt("selectIndex") == 2) {
                    AccountHomeFragment.putAExtraIndex(bundle)
                } else {
                    AccountHomeFragment.putHKExtraIndex(bundle)
                }
                AccountHomeFragment.putFunctionIndex(bundle, bundle.getInt("functionIndex"))
            }

            "cryptoAccount" -> {
                // The crypto tab is chosen only when the gray-scale check for key "83" passes and
                // the crypto exchange is open; otherwise the bundle is left as it was.
                if (GrayScaleManager.checkGrayScale("83") && HSAccountManager.isExchangeOpen(
                        ExchangeType.CRYPTO_HBL.code
                    )
                ) {
                    AccountHomeFragment.putCryptoIndex(bundle)
                    AccountHomeFragment.putFunctionIndex(bundle, bundle.getInt("functionIndex"))
                }
            }

            "futuresAccount" -> {
                AccountHomeFragment.putFuturesIndex(bundle)
                AccountHomeFragment.putFunctionIndex(bundle, bundle.getInt("functionIndex"))
            }

            "fundAccount" -> {
                if (bundle.getInt("selectIndex") == 1) {
                    // selectIndex 1 passes 1 as the transfer page's first index and any other
                    // value passes 0.
                    TradeNavigator.openTransferPage(bundle, 1, 1)
                } else {
                    TradeNavigator.openTransferPage(bundle, 0, 1)
                }
                // This branch opens the transaction page itself, which is why it is excluded from
                // the fallback below, so the page is not opened twice.
                ProviderHub.openLegacyWebPage(
                    activity,
                    "transaction", bundle
                )
            }

            "bondAccount" -> {
                // Bond content is flagged shown unless selectIndex is 1, and the flag is posted on
                // the default EventBus.
                val isShowBond = if (bundle.getInt("selectIndex") == 1) false else true
                EventBus.getDefault().post(FlagCount(isShowBond, 0))
                // The container is asked here and again in the fallback check below, so for
                // "bondAccount" isEmbeddedPageShown runs twice.
                ProviderHub.getTradeContainerProvider().isEmbeddedPageShown(
                    bundle.getString("transPageTag"),
                    bundle.getInt("selectIndex"),
                    bundle.getInt("functionIndex")
                )
            }

            "accountOverview" -> {
                // Marks the bundle for the account overview tab; no function index is set for this
                // type.
                AccountHomeFragment.putAccountOverview(bundle)
            }
        }
        // Fall back to the transaction page when the trade container did not handle the tab
        if (redirectType != "fundAccount" && !ProviderHub.getTradeContainerProvider().isEmbeddedPageShown(
                bundle.getString("transPageTag"),
                bundle.getInt("selectIndex"),
                bundle.getInt("functionIndex")
            )
        ) {
            // Opens the transaction page with the same bundle when the container reports the
            // embedded page as not shown.
            ProviderHub.openLegacyWebPage(activity, "transaction", bundle)
        }
    }

    override fun setTradeMode(purchasePowerFlag: Int) {
        // Only a flag of 1 turns purchase power on; 0, 2 or any other value turns it off.
        PurchasePowerManager.setPurchasePowerFlag(purchasePowerFlag == 1)
    }

    override fun refreshTradeData() {
        // Refreshing here only resets TradeEntrustHelper.
        TradeEntrustHelper.reset()
    }

    override fun openTradeHome(context: Context?) {
        // context must be an Activity or null because of the cast.
        TradeRouter.openStockExchangeOpen(context as Activity?)
    }

    override fun openTradeGuide(activity: Activity?) {
        val h5Url = AppConfigBean.getH5Url()
        // Opens the capital-record web page, titled from a string resource, without the
        // interceptors that openTradeTabAt adds.
        PageRouter.webUrl(
            ResourceUtils.getStringById(R.string.ts_capital_record),
            h5Url.moneyRecord
        )
            .start(activity)
    }

    override fun openTradeHelp(context: Context?) {
        // context must be an Activity or null because of the cast.
        TradeRouter.openChangeTradePassword(context as Activity?)
    }

    override fun openResetPassword(context: Context?) {
        // Opens the reset password screen in its forget-password mode.
        ResetPasswordActivity.start(context, ResetPasswordActivity.FORGET_PASSWORD_PAGE)
    }

    override fun openTradeChart(activity: Activity?, dataType: Int, index: Int) {
        val redirectData = Bundle()
        // The tab comes from dataType: US markets pick the US tab, third markets the A tab, and
        // everything else the HK tab, as in the "securityAccount" branch above.
        if (StockCodeUtils.isUsMarket(dataType)) {
            AccountHomeFragment.putUSExtraIndex(redirectData)
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            AccountHomeFragment.putAExtraIndex(redirectData)
        } else {
            AccountHomeFragment.putHKExtraIndex(redirectData)
        }
        AccountHomeFragment.putFunctionIndex(redirectData, index)
        // Always opens the transaction page; unlike gotoTradeTabEmbeddedPage, there is no check of
        // the container first.
        ProviderHub.openLegacyWebPage(
            activity,
            "transaction", redirectData
        )
    }

    override fun openTradeIntro(activity: Activity?) {
        // The page URL is looked up from the H5 config under the key "resetTradePwd".
        ProviderHub.openWebPage(activity, getH5Url("resetTradePwd"))
    }

    override fun openTradeWithArgs(context: Context?, exchangeType: String?, extras: Bundle?) {
        // Forwards straight to the order deal list.
        OrderDealListActivity.launch(context, exchangeType, extras)
    }

    override fun createHistoryEntrustList(
        fragment: Fragment,
        exchangeType: String?,
        startDate: String?,
        endDate: String?,
        stockCode: String?,
        callback: ResultCallback<String>
    ) {
        // requireContext throws IllegalStateException when the fragment is not attached; the
        // fragment also fills two further roles, and the callback receives the request id the
        // helper reports.
        TradeEntrustHelper.createNewRequest(
            fragment.requireContext(),
            fragment,
            fragment,
            exchangeType,
            startDate,
            endDate,
            stockCode
        ) { innerRequestId -> callback.onResult(innerRequestId) }
    }

    override fun createHistoryDealList(
        fragment: Fragment,
        exchangeType: String?,
        startDate: String?,
        endDate: String?,
        stockCode: String?,
        callback: ResultCallback<String>
    ) {
        // Same pattern as createHistoryEntrustList, but for deals through TradeDealHelper.
        TradeDealHelper.createNewRequest(
            fragment.requireContext(),
            fragment,
            fragment,
            exchangeType,
            startDate,
            endDate,
            stockCode
        ) { innerRequestId -> callback.onResult(innerRequestId) }
    }

    override fun openTradeSettings(context: Context?, dataType: Int) {
        // Opens the grid stock pool for the given dataType, with null as the second argument.
        GridStockPoolFragment.start(context, null, dataType)
    }

    override fun openTradeRecords(context: Context?) {
        // Starts the trade login screen with null as the extra argument.
        TradeLoginActivity.start(context, null)
    }

    override fun startTradeSettingFragment(context: Context) {
        // Starts the trade settings page.
        TradeSettingFragment.start(context)
    }

    override fun openTradeAccount(activity: Activity?) {
        // After opening the position settings page, logs an event pair whose second value is a
        // fixed label.
        CommonActivity.start(activity, StockPositionSetFragment::class.java)
        EventTracker2.logPair("Trade_TradeSettings", "\u4ea4\u6613\u8bbe\u7f6e")
    }

    override fun querySetInitTradePassword(
        owner: LifecycleOwner,
        context: Context?,
        showSetDialog: Boolean,
        observer: Observer<Boolean>
    ) {
        // Each call makes a new helper, starts loading the status, then observes its LiveData for
        // as long as owner's lifecycle allows.
        val helper = TradeInitPasswordHelper()
        helper.loadInitPasswordStatus()
        helper.hasSetInitPasswordLD.observe(owner) {
            // The observer always sees each value first; the dialog opens only when the value is
            // false, showSetDialog is true and context is not null.
            observer.onChanged(it)
            if (!it!! && showSetDialog && context != null) {
                showSetInitPassword(context)
            }
        }
    }

    private fun showSetInitPassword(context: Context) {
        // Builds a message-only dialog with a cancel button and a set-password button that opens
        // ResetPasswordActivity with page value 2, not the FORGET_PASSWORD_PAGE used by
        // openResetPassword, and then dismisses the dialog.
        val dialogWidget = DialogWidget(context)
        dialogWidget.addNoTitleView(ResourceUtils.getStringById(R.string.cm_account_opened_please_set_trade_password_first), true)
        dialogWidget.setCancelButton()
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.cm_set_password)) {
            ResetPasswordActivity.start(context, 2)
            dialogWidget.dismiss()
        }
        dialogWidget.show()
    }
}
