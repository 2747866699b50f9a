/*
 * Intercepts ARouter navigations before ARouter starts its own target, as a PretreatmentService.
 * For each recognised path it reads the postcard extras, opens the destination itself through
 * ProviderHub, and returns false so that ARouter cancels its own navigation. A few paths return a
 * computed boolean instead, which lets ARouter carry on only when a permission, login or
 * first-visit check allows it. Any path not matched here returns true, so ARouter handles it
 * normally. The class keeps no state of its own; only the "/ark/arkList" branch writes a
 * persistent flag to UserSettings.
 */
package com.dordevo.router.redirect.arouter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.fastjson.JSONObject
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.dordevo.common.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.common.tools.parseLongValue
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.SimpleNewStockBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.AppSession
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.ReflexUtils
import com.draledor.stock.ui.widget.pagereach.getEventTrackingJson
import com.draledor.stock.ui.widget.pagereach.openRealTradingPage
import com.draledor.stock.weibo.bean.WeiboConfig
import app.json.JsonUtils2 as JsonUtils
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import router.ProviderHub
import user.settings.UserSettings

/**
 * Registering under this path lets ARouter find this class as its pretreatment service and call
 * onPretreatment before every navigation.
 */
@Route(path = "/router/pretreatmentService")
class PretreatmentServiceImpl : PretreatmentService {

    /**
     * Left empty because the service needs no setup; every branch looks up its providers when the
     * navigation happens.
     */
    override fun init(context: Context?) {}

    /**
     * Returns false when the navigation has already been handled here or must be dropped, and true
     * when ARouter should go on to the postcard's own destination.
     */
    override fun onPretreatment(context: Context?, postcard: Postcard?): Boolean {
        // A null postcard gives nothing to route, so the navigation is cancelled.
        postcard ?: return false

        try {
            // Completion resolves the postcard's route metadata; for a path with no registered
            // route it throws, and that error is only logged so the redirect table below still
            // works for paths that exist only as redirect keys.
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            Logger.debug("ARouter::", e.message)
        }
        // Each case reads postcard.extras directly, apart from "/newStock/ipoDetail", which checks
        // it for null before reading.
        when (postcard.path) {
            "/staragency/starAgencyPosition" -> {
                val extras = postcard.extras
                //fill value
                val redirectValue = extras.getString("router_redirectValue")
                // The redirect value is a JSON string; if it is missing or parses to null, the
                // safe calls leave all four fields null and the provider still gets called.
                val jsonObject = JsonUtils.parseObject(redirectValue)
                val investorId = jsonObject?.getString("investorId")
                val name = jsonObject?.getString("titleString")
                val marketType = jsonObject?.getString("marketType")
                // The JSON key "holdType" is stored in street and passed as the fifth argument.
                val street = jsonObject?.getString("holdType")
                //start activity
                ProviderHub.getStarAgencyProvider().startStarAgencyList(
                    AppGlobals.getCurrentActivity2(),
                    investorId,
                    name,
                    TextFormatUtils.parseIntOrZero(marketType),
                    TextFormatUtils.parseIntOrZero(street),
                    null
                )
                return false
            }

            "/quotes_detail/stockDetail" -> {
                val code = postcard.extras.getString("code")
                // The extra arrives as a string and parseIntValue turns it into the numeric type
                // that StockBaseInfo expects.
                val dataType = postcard.extras.getString("dataType").parseIntValue()
                val name = postcard.extras.getString("name")
                val stockBaseInfo = StockBaseInfo(name, code, dataType)
                // The full extras bundle is forwarded as well, so the detail page can read keys
                // beyond code, name and dataType.
                ProviderHub.getQuotesDetailProvider()
                    .openStockDetail(context, stockBaseInfo, postcard.extras)
                return false
            }

            "/newshome/newsHomeTab" -> {
                ProviderHub.getCommunityProvider().openCommunityWithArgs(
                    AppGlobals.getCurrentActivity2(),
                    postcard.path,
                    postcard.extras
                )
                return false
            }

            "/importance/majorEvent" -> {
                val stockCode = postcard.extras.getString("stockCode")
                val dataType = postcard.extras.getString("dataType")
                // The stock code and data type are wrapped as JSON and dispatched under the fixed
                // redirect code "147".
                val params = JSONObject()
                params.put("stockCode", stockCode)
                params.put("dataType", dataType)
                ProviderHub.dispatchRedirect(
                    AppGlobals.getCurrentActivity2(),
                    "147",
                    params.toString()
                )
                return false
            }

            "/trade/trade" -> {
                // The three extras are passed through unchanged, together with the literal "其他"
                // and a trailing 0.
                ProviderHub.getTradeProvider().openTradeOrder(
                    AppGlobals.getCurrentActivity2(),
                    postcard.extras.getString("dataType"),
                    postcard.extras.getString("stockCode"),
                    postcard.extras.getString("stockName"),
                    "其他",
                    0
                )
                return false
            }

            "/quotes_watchlist/watchlist" -> {
                // Unlike most branches, this one passes the caller's context rather than the
                // current activity, with indices 0 and -100.
                ProviderHub.openTabbedPage(
                    context,
                    "quotes",
                    0,
                    -100
                )
                return false
            }

            "/pathQuote/realTradePage" -> {
                // Opens the same "quotes" tabbed page as the watchlist case, but with indices 1
                // and 0 and the current activity.
                ProviderHub.openTabbedPage(
                    AppGlobals.getCurrentActivity2(),
                    "quotes",
                    1,
                    0
                )
                return false
            }

            "/market/optionRank" -> { //期权榜单
                ProviderHub.getQuotesProvider().openOptionRank(context)
                return false
            }

            "/newStock/ipoDetail" -> {//新股详情
                val extras = postcard.extras
                var stockName: String? = null
                var stockCode: String? = null
                var ipoId: String? = null
                // With a null bundle the three values stay null, so the bean is built with null
                // code and name and whatever parseLongValue returns for null.
                if (extras != null) {
                    stockName = extras.getString("stockName")
                    stockCode = extras.getString("stockCode")
                    ipoId = extras.getString("ipoId")
                }
                val model = SimpleNewStockBean()
                model.securityCode = stockCode
                model.name = stockName
                model.id = ipoId.parseLongValue()
                val ipoProvider = ProviderHub.getIPOCenterProvider()
                //noinspection ConstantConditions
                ipoProvider.startIpoDetailsUI(
                    AppGlobals.getCurrentActivity2(),
                    model,
                    true,
                    false,
                    0
                )
                return false
            }

            "/common/commonWebRedirect" -> {
                val extras = postcard.extras
                val url = extras.getString("url")
                val type = extras.getString("type")
                // The bundle holds the event-tracking JSON under "web_extra_source_module"; the
                // URL_KEY and default modes pass it on, while REAL_TRADE_SHARE does not use it.
                val bundle = Bundle()
                bundle.putString(
                    "web_extra_source_module",
                    getEventTrackingJson(postcard.extras).toJSONString()
                )
                // "type" chooses one of three modes: URL_KEY looks the address up in the H5
                // config, REAL_TRADE_SHARE opens the trading share page, and any other value opens
                // the "url" extra as it is.
                if (TextUtils.equals("URL_KEY", type)) {//从跳转表拿值
                    val key = extras.getString("urlKey")
                    val queryString =
                        TextFormatUtils.nullToEmpty(extras.getString("urlQueryString"))
                    val needLogin = extras.getBoolean("checkLogin")
                    // Reads the H5 config field whose name is the "urlKey" extra.
                    val url1 =
                        ReflexUtils.getField(AppConfigBean.getH5Url(), key)
                    // A non-empty config value A with query string Q gives A + Q; nullToEmpty
                    // keeps a missing query from adding text. If the lookup is empty, the plain
                    // "url" extra is used instead.
                    val resultUrl = if (!TextUtils.isEmpty(url1)) url1 + queryString else url
                    if (!TextUtils.isEmpty(resultUrl)) {
                        // Login is demanded only when the "checkLogin" extra is true and no token
                        // is held; resultUrl then goes to the login flow instead of being opened.
                        if (needLogin && LoginStateUtil.isTokenEmpty()) {
                            ProviderHub.getLoginActions()
                                .launchLogin(false, false, resultUrl, false, false, true) {}
                        } else {
                            ProviderHub.launchWebUrl(
                                AppGlobals.getCurrentActivity2(),
                                resultUrl,
                                extras.getString("title"),
                                bundle
                            )
                        }
                    }
                } else if (TextUtils.equals("REAL_TRADE_SHARE", type)) {//实盘分享
                    // Without a url nothing opens; "gioFrom" is forwarded to openRealTradingPage
                    // alongside it.
                    if (!TextUtils.isEmpty(url)) {
                        val gioFrom = extras.getString("gioFrom")
                        openRealTradingPage(AppGlobals.getCurrentActivity2(), url, gioFrom)
                    }
                } else {
                    // An empty url in the default mode ends the navigation without opening
                    // anything.
                    if (TextUtils.isEmpty(url)) return false
                    //普通h5拼接字段
                    ProviderHub.launchWebUrl(
                        AppGlobals.getCurrentActivity2(),
                        url,
                        extras.getString("title"),
                        bundle
                    )
                }
                return false
            }

            "/common/loginPageRedirect" -> {
                val provider = ProviderHub.getLoginActions()
                provider.launchLoginToUp(true) {}
                return false
            }

            "/topic/discussionDetailPage" -> {
                ProviderHub.getCommunityProvider().openCommunityWithArgs(
                    AppGlobals.getCurrentActivity2(),
                    postcard.path,
                    postcard.extras
                )
                return false
            }

            "/interactive/myPost" -> {
                val activity = AppGlobals.getCurrentActivity2()
                // With no current activity there is nothing to start from, so neither the page nor
                // the event happens, though the result is still false.
                if (activity != null) {
                    activity.startActivity(
                        Intent(
                            activity,
                            ProviderHub.getCommunityLauncher().getBeanClass()
                        )
                    )
                    // Posting as sticky keeps the event available to a subscriber that registers
                    // after the new activity comes up.
                    EventBus.getDefault()
                        .postSticky(WeiboConfig.focusMessageShowRedPointKey)
                }
                return false
            }

            "/search/commonSearchPage" -> {
                ProviderHub.getSearchProvider().startSearchActivity(
                    AppGlobals.getCurrentActivity2(),
                    postcard.extras.getBoolean("customTransition"),
                    postcard.extras.getString("keywords")
                )
                return false
            }

            "/market/marketHomePage" -> {
                val redirectTypeValue = postcard.extras.getString("marketTabType")
                // A missing marketTabType opens nothing, yet the navigation is still cancelled.
                if (redirectTypeValue != null) {
                    // marketTabType 映射为行情页的子 Tab 下标
                    val dst = when (redirectTypeValue) {
                        "2" -> 7
                        "3" -> 2
                        "4" -> 3
                        "5" -> 6
                        "6" -> 5
                        "7" -> 4
                        else -> TextFormatUtils.parseIntOrZero(redirectTypeValue)
                    }
                    // For example, marketTabType "3" opens sub-tab 2 and "2" opens sub-tab 7;
                    // values outside "2" to "7" go through parseIntOrZero as they are.
                    ProviderHub.openTabbedPage(context, "quotes", 2, dst)
                }
                return false
            }

            "/quotes_option/marketOptionChange" -> {//期权异动
                ProviderHub.getQuotesOptionProvider()
                    ?.startOptionMainPager(AppGlobals.getCurrentActivity2())
                return false
            }

            "/course/course_detail" -> {//课程详情页
                ProviderHub.getCommunityProvider().openCommunityWithArgs(
                    AppGlobals.getCurrentActivity2(),
                    postcard.path,
                    postcard.extras
                )
                return false
            }

            "/intelligent/tracking" -> { //极智盯盘
                val redirectTypeValue = postcard.extras.getString("stockType")
                // stockType "2" selects 20000, "3" selects 30000, and anything else, including a
                // missing value, selects 10000.
                val subTabType = when (redirectTypeValue) {
                    "2" -> 20000
                    "3" -> 30000
                    else -> 10000
                }
                // The monitor opens only when needLogin() is false; either way ARouter's
                // navigation is cancelled.
                if (!LoginStateUtil.needLogin()) {
                    ProviderHub.getMarketMonitorProvider()
                        .start(AppGlobals.getCurrentActivity2(), subTabType)
                }
                return false
            }

            "/platform/messageCenter", "/message/commentList" -> {
                // Both paths share one handler, and the path is forwarded so the provider can tell
                // them apart.
                ProviderHub.getMessageCenterProvider().gotoMessagePage(
                    AppGlobals.getCurrentActivity2(),
                    postcard.path,
                    postcard.extras
                )
                return false
            }

            "/garlaLin/garlaLin" -> { //去资金流想
                ProviderHub.getGarlaLinProvider().startGarlaLinList(
                    context,
                    postcard.extras.getString("dataType").parseIntValue()
                )
                return false
            }

            "/me/userInfoPage" -> { //进入个人主页
                ProviderHub.getMeProvider()
                    .openUserDetail(AppGlobals.getCurrentActivity2(), AppSession.forumUser, false)
                return false
            }

            "/quotes/chinaConceptRank" -> {
                // The "router_redirectType" extra chooses between the two rank pages served by
                // this single path.
                if ("marketPerAndPostRank" == postcard.extras.getString("router_redirectType")) {
                    ProviderHub.getQuotesProvider().openPerAndPostRank(context)
                } else {
                    ProviderHub.getQuotesProvider().openChinaConceptRank(context)
                }
                return false
            }

            "/market/hsgtDetail" -> { //港股通
                ProviderHub.getQuotesProvider().openHsgtDetail(
                    context,
                    postcard.extras.getString("linkageMarketType").parseIntValue()
                )
                return false
            }

            "/quotes/mortgageStocks" -> {//融资融券列表
                // This branch uses context itself rather than the current activity, so a null
                // context cancels the navigation at once.
                if (context == null) return false
                val linkageMarketType = postcard.extras.getString("index").parseIntValue()
                val marketType = postcard.extras.getString("marketType")
                // marketType "1" maps to 0, "2" maps to 1, and any other non-null value maps to 2;
                // a null marketType opens nothing.
                if (marketType != null) {
                    ProviderHub.getMarginProvider().startMarginFragment(
                        context,
                        when (marketType) {
                            "1" -> 0
                            "2" -> 1
                            else -> 2
                        },
                        linkageMarketType
                    )
                }
                return false
            }

            "/market/marketOvernightRank" -> { //隔夜数据
                // The overnight rank needs both the US overnight permission and the config switch;
                // otherwise the "quotes" tabbed page opens at indices 2 and 1.
                if (QuotesPermissionUtil.hasUsOvernightPermission() && AppConfigBean.getSwitches().isMarketsUS24HOn()) {
                    ProviderHub.getQuotesProvider().openOvernightRank(context)
                } else {
                    ProviderHub.openTabbedPage(
                        context,
                        "quotes",
                        2,
                        1
                    )
                }
                return false
            }

            "/pathMarket/warrantGarlaLin" -> { //权证资金流向
                ProviderHub.getWarrantProvider()
                    .openWarrantGarlaLin(AppGlobals.getCurrentActivity2())
                return false
            }

            "/account/tradeSetting" -> { //交易设置
                // Because of short-circuiting, checkTradePermission is not called when needLogin()
                // is true. ARouter goes on to its own target only when login is not needed and the
                // permission check returns true.
                return !LoginStateUtil.needLogin() && ProviderHub.getTradeProvider()
                    .checkTradePermission(AppGlobals.getCurrentActivity2(), 10000, 0)
            }

            "/account/accountContainer", "/biz_trade_account/accountContainer" -> {
                // Reading "router_redirectType" with a null default passes null through when the
                // key is absent.
                ProviderHub.getTradeProvider().gotoTradeTabEmbeddedPage(
                    AppGlobals.getCurrentActivity2(),
                    postcard.extras.getString("router_redirectType", null),
                    postcard.extras
                )
                return false
            }

            "/fund/fundRank" -> {
                ProviderHub.getWealthProvider()
                    .openFundRank(context, postcard.extras.getString("tab").parseIntValue())
                return false
            }

            "/bond/bondMarket" -> {
                ProviderHub.getWealthProvider().openBondMarket(context)
                return false
            }

            "/bond/bondDetail" -> { //债券详情
                val bondId = postcard.extras.getString("bondId")
                // Only stockCode is set, holding the bondId extra; the other StockBaseInfo fields
                // keep their defaults.
                val stockBaseInfo = StockBaseInfo()
                stockBaseInfo.stockCode = bondId
                ProviderHub.openBondDetails(context, stockBaseInfo)
                return false
            }

            "/trade/gridStockPool" -> {
                // getInt gives 0 for a missing key, so an absent marketTabType falls to 10000; 1
                // gives 20000 and 2 gives 30000.
                val type = postcard.extras.getInt("marketTabType")
                val targetId = when (type) {
                    1 -> {
                        20000
                    }

                    2 -> {
                        30000
                    }

                    else -> {
                        10000
                    }
                }
                ProviderHub.getTradeProvider()
                    ?.openGridStockPool(AppGlobals.getCurrentActivity2(), targetId)
                return false
            }

            "/pathlive/liveDetail",
            "/finance/financeCalendar",
            "/pathCommunity/communityRedirect",
            "/community/hot_etf",
            "/recommen/recommendedFollowDetailPage",
            "/pathTopic/allTopic",
            "/pathComment/commentList" -> {
                // Every path in this group goes to the community provider with its own path, which
                // decides which screen to show.
                ProviderHub.getCommunityProvider().openCommunityWithArgs(
                    AppGlobals.getCurrentActivity2(),
                    postcard.path,
                    postcard.extras
                )
                return false
            }

            "/community/otherHomepage" -> {
                ProviderHub.getCommunityProvider().openProfile(
                    AppGlobals.getCurrentActivity2(),
                    postcard.extras.getString("uid"),
                    postcard.extras.getString("screenName")
                )
                return false
            }

            // 新闻详情页重定向
            "/common/newsDetailRedirect" -> {

                var wapUrl = postcard.extras.getString("url")

                // 没有 url 时按 contentId 拼接资讯地址
                if (TextUtils.isEmpty(wapUrl)) {
                    wapUrl = if (AppConfigBean.getH5Url().cmsContent != null) {
                        AppConfigBean.getH5Url().cmsContent + postcard.extras.getString("contentId") + "&from=push"
                    } else {
                        ""
                    }
                }
                val bundle = Bundle()
                bundle.putString(
                    "web_extra_source_module",
                    getEventTrackingJson(postcard.extras).toJSONString()
                )
                // The page title always comes from the important-news string resource, whatever
                // the extras hold.
                ProviderHub.launchWebUrl(
                    AppGlobals.getCurrentActivity2(),
                    wapUrl,
                    ResourceUtils.getStringById(R.string.txt_title_important_news),
                    bundle
                )
                return false
            }

            "/accountAnalysis/accountAnalysis" -> {
                // The result is negated: when the provider reports it handled the navigation,
                // ARouter is cancelled, and otherwise ARouter continues. Both tab indices default
                // to 0 and are sent as strings.
                return !ProviderHub.getTradeContainerProvider().navigationAccountAnalysis(
                    postcard.extras.getInt("typeTabIndex", 0).toString(),
                    postcard.extras.getInt("marketTabIndex", 0).toString()
                )
            }

            "/ark/arkList" -> {
                // 首次进入且配置了介绍页时先打开介绍页
                if (UserSettings.getInstance().getBoolean("FISTINSERTARK", true)
                    && TextFormatUtils.isNotEmpty(AppConfigBean.getH5Url().ARK_INTRO_URL)
                ) {
                    // The flag is cleared before the intro page opens, so only the first
                    // qualifying visit shows the intro and later visits reach the list through
                    // ARouter.
                    UserSettings.getInstance().putBoolean("FISTINSERTARK", false)
                    ProviderHub.openWebPage(context, AppConfigBean.getH5Url().ARK_INTRO_URL)
                    return false
                }
                return true
            }
        }
        // Paths not matched above pass through, and ARouter navigates to them normally.
        return true
    }

    companion object
}
