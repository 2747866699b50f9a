/*
 * Static entry points that reach separate feature modules through provider interfaces, each looked
 * up by a path string with the inherited getProvider, or through the router builder for plain
 * routes. Most getters call getProvider on every invocation; only the user-info provider is kept
 * in a static field after its first non-null lookup, and the deep-share and publish providers are
 * fixed instances made at class load. The open and create helpers mostly forward their arguments
 * to one provider call, often to a provider method with a different name. The web helpers inspect
 * the URL to choose an external viewer, the community feed, the me module, a PDF page or the
 * in-app web activity. The redirect handlers record IPO tracking first, then hand the request to
 * the providers facade, or on production builds store it and navigate to the splash route.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSONObject;
import com.dordevo.app.HsModule;
import com.dordevo.common.R;
import com.dordevo.router.provider.DeepShareProvider;
import com.dordevo.router.provider.IAppsFlyerProvider;
import com.dordevo.router.provider.IPublishProvider;
import com.dordevo.router.provider.IArkProvider;
import com.dordevo.router.provider.IGarlaLinProvider;
import com.dordevo.router.provider.ICommunityProvider;
import com.dordevo.router.provider.IEtfProvider;
import com.dordevo.router.provider.ILiveProvider;
import com.dordevo.router.provider.ILoginActions;
import com.dordevo.router.provider.IMarginProvider;
import com.dordevo.router.provider.IMarketMonitorProvider;
import com.dordevo.router.provider.IMeProvider;
import com.dordevo.router.provider.IMessageCenterProvider;
import com.dordevo.router.provider.INewsProvider;
import com.dordevo.router.provider.INotesProvider;
import com.dordevo.router.provider.IPLAProvider;
import com.dordevo.router.provider.IPOCenterProvider;
import com.dordevo.router.provider.IPositionChangeProvider;
import com.dordevo.router.provider.IQuotesProvider;
import com.dordevo.router.provider.ISearchHotTopics;
import com.dordevo.router.provider.ISearchProvider;
import com.dordevo.router.provider.ISettingsProvider;
import com.dordevo.router.provider.IStarAgencyProvider;
import com.dordevo.router.provider.ITempProvider;
import com.dordevo.router.provider.ITopicProvider;
import com.dordevo.router.provider.ITradeContainerProvider;
import com.dordevo.router.provider.ITradeProvider;
import com.dordevo.router.provider.IUserinfoProvider;
import com.dordevo.router.provider.IValuationProvider;
import com.dordevo.router.provider.IWarrantProvider;
import com.dordevo.router.provider.IWealthProvider;
import com.dordevo.router.provider.IWebProvider;
import com.dordevo.router.provider.IWeiboHelper;
import com.dordevo.router.provider.base.IClassProvider;
import com.dordevo.router.provider.brokerranking.IBrokerRankingProvider;
import com.dordevo.router.provider.post.IPostProvider;
import com.dordevo.router.provider.quotes.IQuotesCommonProvider;
import com.dordevo.router.provider.quotes.IQuotesCryptoProvider;
import com.dordevo.router.provider.quotes.IQuotesDetailProvider;
import com.dordevo.router.provider.quotes.IQuotesOptionProvider;
import com.dordevo.router.provider.screener.IScreenerProvider;
import com.dordevo.router.provider.watchlist.IWatchlistCoreProvider;
import com.dordevo.router.provider.watchlist.IWatchlistProvider;
import com.dordevo.router.redirect.AbsRedirect;
import com.dordevo.trade.positions.PositionService;
import com.draledor.activity.CommonActivity;
import com.draledor.base.app.BaseApp;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.HoldStockBean;
import com.draledor.stock.bean.SimpleNewStockBean;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.share.PDFShareBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo;

import app.router.RouterUtils;
import app.router2.RouteTarget;
import app.providers.ProvidersFacade;
import app.payload.TypedPayload;
import callback.ResultCallback;
import listener.ResponseCallback;
import analytics.events.IpoPageTracker;
import app.json.JsonUtils2;
import quote.StockCallback;
import app.weibo.view.BeanDescriptor;
import app.weibo.view.CommunityApi;
import app.model6.StringEntry;

import java.util.ArrayList;
import java.util.Map;

public final class ProviderHub extends RouterUtils {
    private static final ProviderHub INSTANCE = new ProviderHub();
    /**
     * Filled lazily by getUserinfoProvider; it stays null until a lookup returns non-null, so a
     * null lookup is retried on the next call.
     */
    private static IUserinfoProvider userinfoProvider;

    private ProviderHub() {
        /* no-op */
    }

    public static void openTabbedPage(Context context, String uri, int tabIndex, int bookmarkId) {
        // Forwards the uri, tab index and bookmark id unchanged to the temp provider's
        // openTempTab.
        ProviderHub.getTempProvider().openTempTab(context,uri,tabIndex,bookmarkId);
    }


    public static void shareGuess(Context context, WebPageInfo.MenuBean.ShareBean.ExtsBean.GuessShareBean guessShareBean){
        getCommunityProvider().shareGuess(context,guessShareBean );
    }

    public static boolean isQuotesAvailable(String securityCode) {
        // The answer comes entirely from whichever quotes provider is registered at
        // "/quotes/provider".
        return getQuotesProvider().isStockSupported(securityCode);
    }

    public static void openCommunityItem(Context context, String uri) {
        // Forwards to the community provider's openGroupPage.
        getCommunityProvider().openGroupPage(context, uri);
    }

    public static void openCommunityDetail(Context context, String uri) {
        // Forwards to the community provider's openUserPage.
        getCommunityProvider().openUserPage(context, uri);
    }

    public static void openCommunityPage(Context context, String uri) {
        // Forwards to the community provider's openSearch, passing the uri through.
        getCommunityProvider().openSearch(context, uri);
    }

    public static void openCommunityTab(Context context, int tab, String extra, boolean flag) {
        // Forwards to the community provider's openNotification with the tab, extra and flag
        // unchanged.
        getCommunityProvider().openNotification(context, tab, extra, flag);
    }

    public static void openCommunityById(Context context, long id, String extra) {
        // Forwards to the community provider's openPostDetail.
        getCommunityProvider().openPostDetail(context, id, extra);
    }

    public static void openForumUser(Context context, boolean flag, ForumUser user) {
        getCommunityProvider().openUserProfile(context, flag, user);
    }

    public static void openGuessUpsDowns(Context context, int tabIndex) {
        // No provider lookup here: the router resolves the path and carries the tab as the
        // "tab_index" int extra.
        RouterUtils.getRouter().build("/community/guess_ups_downs").withInt("tab_index", tabIndex).navigation(context);
    }

    public static void openCourseDetail(Context context, String courseId) {
        // Passes a null lesson id, so only the course id extra carries a value.
        openCourseDetail(context, courseId, null);
    }

    public static void openCourseDetail(Context context, String courseId, String lessonId) {
        // The course and lesson ids go under the "last_course_id" and "last_lesson_id" keys; a
        // null lesson id is still passed to withString.
        RouterUtils.getRouter().build("/course/course_detail").withString("last_course_id", courseId)
                .withString("last_lesson_id", lessonId)
                .navigation(context);
    }

    public static void openTempPage(Context context) {
        // Passes a null source to the temp provider's openTempDialog.
        openTempPage(context, null);
    }

    public static void openTempPage(Context context, String source) {
        getTempProvider().openTempDialog(context, source);
    }

    public static void openModule(Context context, HsModule module, @Nullable String target) {
        // Passes a null bundle to the four-argument overload.
        openModule(context, module, target, null);
    }

    public static void openModule(Context context, HsModule module, @Nullable String target, @Nullable Bundle bundle) {
        getTempProvider().openModule(context, module, target, bundle);
    }

    public static void openSubscriptionRecords(Context context) {
        // The default "K" takes the else branch below, as do null and any value other than "P".
        openSubscriptionRecords(context, "K");
    }

    public static void openSubscriptionRecords(Context context, String type) {
        // Only an exact, case-sensitive "P" selects the US records URL; the null check keeps a
        // null type on the else branch.
        if (type != null && type.equals("P")) {
            // Goes through openWebPageWithTitle, so a records URL ending in ".pdf" or ".PDF" opens
            // as a PDF when the context is an Activity.
            openWebPageWithTitle(context, AppConfigBean.getH5Url().ipoH5UsRecordsUrl, ResourceUtils.getStringById(R.string.subscription_record));
        } else {
            openWebPageWithTitle(context, AppConfigBean.getH5Url().ipoH5RecordsUrl, ResourceUtils.getStringById(R.string.subscription_record));
        }
    }


    public static void openStockMoneyRecord(Context context) {
        // Uses the same PDF-first path as the records pages, with a localized title.
        openWebPageWithTitle(context, AppConfigBean.getH5Url().stockMoneyRecord, ResourceUtils.getStringById(R.string.stock_history));
    }

    //====================================================================\
    //                         Provider 获取                              \
    //====================================================================/

    public static ICommunityProvider getCommunityProvider() {
        // Every community helper below calls this, so each one performs its own getProvider call
        // for "/community/provider".
        return getProvider("/community/provider", ICommunityProvider.class);
    }

    public static IQuotesProvider getQuotesProvider() {
        return getProvider("/quotes/provider", IQuotesProvider.class);
    }

    public static IQuotesCommonProvider getQuotesCommonProvider() {
        return getProvider("/quotes_common/provider", IQuotesCommonProvider.class);
    }

    @Nullable
    public static IQuotesOptionProvider getQuotesOptionProvider() {
        return getProvider("/quotes_option/provider", IQuotesOptionProvider.class);
    }

    public static IQuotesDetailProvider getQuotesDetailProvider() {
        return getProvider("/quotes_detail/provider", IQuotesDetailProvider.class);
    }


    public static IQuotesCryptoProvider getQuotesCryptoProvider() {
        return getProvider("/quotes_crypto/provider", IQuotesCryptoProvider.class);
    }

    public static IPLAProvider getPlaProvider() {
        return getProvider("/pla/provider", IPLAProvider.class);
    }

    public static IAppsFlyerProvider getAppsFlyerProvider() {
        // Its path, "/app_af/af", does not follow the ".../provider" form that most other getters
        // use.
        return getProvider("/app_af/af", IAppsFlyerProvider.class);
    }

    /**
     * Created once at class load; getDeepShareProvider returns this same instance without any path
     * lookup.
     */
    private static final DeepShareProvider deepShareProvider = new DeepShareProvider();

    /**
     * The publish menu is not part of this program (no page shows one), so there is nothing to
     * close or refresh: a stand-in that lets the editors finish.
     */
    private static final IPublishProvider publishProvider = new IPublishProvider() {
        @Override
        public void dismissPublishMenu() {
        }

        @Override
        public void refreshPublishState() {
        }
    };

    /**
     * Fixed instance, no lookup.
     */
    public static DeepShareProvider getDeepShareProvider() {
        return deepShareProvider;
    }

    public static IPublishProvider getPublishProvider() {
        return publishProvider;
    }

    public static ITradeProvider getTradeProvider() {
        return getProvider("/trade/provider", ITradeProvider.class);
    }

    public static ITradeContainerProvider getTradeContainerProvider() {
        // Resolved from the account module's path rather than from "/trade".
        return getProvider("/biz_trade_account/trade_container_provider", ITradeContainerProvider.class);
    }

    public static IMeProvider getMeProvider() {
        return getProvider("/me/provider", IMeProvider.class);
    }

    public static ITempProvider getTempProvider() {
        return getProvider("/app_core/temp_provider", ITempProvider.class);
    }

    public static IWebProvider getWebProvider() {
        return getProvider("/dordevo/web_provider", IWebProvider.class);
    }

    public static ISettingsProvider getSettingsProvider() {
        return getProvider("/settings/provider", ISettingsProvider.class);
    }

    public static IEtfProvider getEtfProvider() {
        return getProvider("/etf/provider", IEtfProvider.class);
    }

    public static IWeiboHelper getWeiboHelper() {
        // Shares the "/community" prefix with the community provider but is a separate lookup with
        // its own interface.
        return getProvider("/community/weibo_helper", IWeiboHelper.class);
    }

    public static INewsProvider getNewsProvider() {
        return getProvider("/news/provider", INewsProvider.class);
    }

    public static IWealthProvider getWealthProvider() {
        return getProvider("/wealth/provider", IWealthProvider.class);
    }

    public static IWarrantProvider getWarrantProvider() {
        return getProvider("/warrant/provider", IWarrantProvider.class);
    }

    public static IUserinfoProvider getUserinfoProvider() {
        // A null lookup result leaves the field null, so the lookup runs again on the next call.
        if (userinfoProvider == null) {
            userinfoProvider = getProvider("/userinfo/provider", IUserinfoProvider.class);
        }
        return userinfoProvider;
    }

    public static ILoginActions getLoginActions() {
        // Goes through the cached user-info provider, so after the first successful lookup this
        // makes no further getProvider call.
        return getUserinfoProvider().getLoginActions();
    }

    public static IMessageCenterProvider getMessageCenterProvider() {
        return getProvider("/message_center/provider", IMessageCenterProvider.class);
    }

    public static ISearchProvider getSearchProvider() {
        return getProvider("/search/provider", ISearchProvider.class);
    }

    public static IStarAgencyProvider getStarAgencyProvider() {
        return getProvider("/star_agency/provider", IStarAgencyProvider.class);
    }

    public static IWatchlistProvider getWatchlistProvider() {
        return getProvider("/watchlist/provider", IWatchlistProvider.class);
    }

    public static IValuationProvider getValuationProvider() {
        return getProvider("/valuation/provider", IValuationProvider.class);
    }

    public static IPostProvider getPostProvider() {
        return getProvider("/post/provider", IPostProvider.class);
    }

    public static IMarginProvider getMarginProvider() {
        // Lives under the quotes path, not under a module path of its own.
        return getProvider("/quotes/margin", IMarginProvider.class);
    }

    public static IPositionChangeProvider getPositionChangeProvider() {
        return getProvider("/position_change/provider", IPositionChangeProvider.class);
    }

    public static ITopicProvider getTopicProvider() {
        return getProvider("/topic/provider", ITopicProvider.class);
    }

    public static ILiveProvider getLiveProvider() {
        return getProvider("/live/provider", ILiveProvider.class);
    }

    public static IWatchlistCoreProvider getWatchlistCoreProvider() {
        // Resolved from "/optionalCore/provider", not from the "/watchlist" path used by
        // getWatchlistProvider.
        return getProvider("/optionalCore/provider", IWatchlistCoreProvider.class);
    }

    public static IMarketMonitorProvider getMarketMonitorProvider() {
        return getProvider("/market_monitor/provider", IMarketMonitorProvider.class);
    }

    public static IScreenerProvider getScreenerProvider(){
        return getProvider("/screener/provider", IScreenerProvider.class);
    }

    public static IPOCenterProvider getIPOCenterProvider() {
        return getProvider("/ipo/provider", IPOCenterProvider.class);
    }

    public static IArkProvider getArkProvider() {
        return getProvider("/ark/provider", IArkProvider.class);
    }

    public static IBrokerRankingProvider getBrokerRankingProvider(){
        return getProvider("/broker_ranking/provider", IBrokerRankingProvider.class);
    }
    public static INotesProvider getNotesProvider() {
        return getProvider("/notes/provider", INotesProvider.class);
    }
    public static IGarlaLinProvider getGarlaLinProvider() {
        // Resolved from "/capital_flow/provider".
        return getProvider("/capital_flow/provider", IGarlaLinProvider.class);
    }


    //====================================================================\
    //                         其他快捷方法                              \
    //====================================================================/


    public static PositionService getPositionCostCalc() {
        // Returns the trade provider's getCostOfPositions service.
        return getTradeProvider().getCostOfPositions();
    }

    public static Class<? extends Fragment> getBondFilterFragment() {
        // Returns a class, not an instance; the caller creates the fragment.
        return getTradeProvider().getBondFilterFragment();
    }

    public static RouteTarget<? extends Fragment> getCommunityFragmentSource() {
        // Returns the community provider's getPostAdapter result.
        return getCommunityProvider().getPostAdapter();
    }

    public static ISearchHotTopics getSearchHotTopics(Fragment fragment) {
        // Forwards the fragment to the community provider's getSearchHotTopics.
        return getCommunityProvider().getSearchHotTopics(fragment);
    }

    public static Fragment createCommunityListFragment(boolean flag, int index) {
        // Forwards the flag and index to the community provider's createPostFragment.
        return getCommunityProvider().createPostFragment(flag, index);
    }

    public static Fragment createCommunityFragment(Context context) {
        ICommunityProvider service = getCommunityProvider();
        // Along with getCommunityFragmentClass, this is one of the only two community helpers that
        // checks for a null provider; it returns an empty PlaceholderFragment instead.
        if (service == null) {
            return new PlaceholderFragment<>();
        }
        // Fragment.instantiate creates the class by name through its public no-argument
        // constructor, with no arguments bundle set.
        return Fragment.instantiate(context, service.getFragmentFactory().getProviderClass().getName());
    }

    public static Class<? extends Fragment> getCommunityFragmentClass() {
        ICommunityProvider service = getCommunityProvider();
        if (service == null) {
            // Same fallback as createCommunityFragment, but returned as a class.
            return PlaceholderFragment.class;
        }
        return service.getFragmentFactory().getProviderClass();
    }

    public static Class<?> getLiveDetectActivityClass() {
        // Looks up a class provider at a route path and returns the class it exposes rather than a
        // service.
        return getProvider("/app_core/live_detect_activity", IClassProvider.class).getProviderClass();
    }

    public static StockCallback getQuotesHelper() {
        // Returns the quotes provider's getQuoteRepository.
        return getQuotesProvider().getQuoteRepository();
    }

    public static Fragment createQuotesFragment(String code, LiveData<Integer> data, ResultCallback<String> callback) {
        // The LiveData and callback are passed through unchanged to createQuoteFragment.
        return getQuotesProvider().createQuoteFragment(code, data, callback);
    }

    public static String getGreyTradeDate(String code) {
        return getQuotesProvider().getGreyTradeDate(code);
    }

    public static void registerQuotesCallback(ResponseCallback<Void, String> callback) {
        // Despite its name, this calls fetchGreyTradeDate on the quotes provider with the given
        // callback.
        getQuotesProvider().fetchGreyTradeDate(callback);
    }

    public static BeanDescriptor getCommunityLauncher() {
        // Returns the community provider's getCommunityService.
        return getCommunityProvider().getCommunityService();
    }

    public static void openCommunityActivity(Activity activity, Bundle bundle) {
        // Forwards to the community provider's openCommunityHome.
        getCommunityProvider().openCommunityHome(activity, bundle);
    }

    public static void openTradeTab(Activity activity, int tabIndex, int subTabIndex) {
        // Forwards both tab indexes to the trade provider's openTradeChart.
        getTradeProvider().openTradeChart(activity, tabIndex, subTabIndex);
    }

    /**
     * Returns true only when the URL ends with ".pdf" or ".PDF" and the context is an Activity,
     * after PageRouter.openUrl has been called. Otherwise it returns false and opens nothing, so
     * callers can fall back to launchWebUrl. This includes a null URL and a PDF URL with a
     * non-Activity context.
     */
    public static boolean tryOpenPdf(Context context, String url, String title) {
        if (url == null) {
            return false;
        }
        if ((url.endsWith(".PDF") || url.endsWith(".pdf")) && context instanceof Activity) {
            PageRouter.openUrl((Activity) context, title, url);
            return true;
        }
        return false;
    }

    private static boolean isWebChatUrl(String url) {
        // Matches the substring anywhere in the URL, including its query part.
        return url != null && url.contains("/help/web-chat");
    }

    public static void openPdf(Activity activity, String title, String url) {
        // Opens the URL with PageRouter.openUrl without checking the extension.
        PageRouter.openUrl(activity, title, url);
    }

    public static void openPdfShare(Context context, String name, String url, PDFShareBean shareBean) {
        // The share bean goes in as a Parcelable extra under "hs_pdf_shareBean", next to the
        // "uiName" and "url" strings.
        RouterUtils.getRouter().build("/app_core/pdf_share").withString("uiName", name)
                .withString("url", url)
                .withParcelable("hs_pdf_shareBean", shareBean)
                .navigation(context);
    }

    public static void openPdfPage(Context context, String name, String url) {
        RouterUtils.getRouter().build("/app_core/pdf").withString("uiName", name).withString("url", url).navigation(context);
    }

    public static void openPdfPage(Context context, String name, String url, Bundle args) {
        // A null or empty args bundle falls back to the three-argument form, so both paths build
        // the same "/app_core/pdf" route.
        if (args == null || args.isEmpty()) {
            openPdfPage(context, name, url);
        } else {
            // The args bundle is added first, and uiName and url are applied after it.
            RouterUtils.getRouter().build("/app_core/pdf")
                    .with(args)
                    .withString("uiName", name)
                    .withString("url", url)
                    .navigation(context);
        }
    }

    public static void openCommunityFeed(Context context, String url, Bundle bundle) {
        // Forwards to the community provider's openPageWithArgs; launchWebUrl uses it for URLs
        // containing "/long".
        getCommunityProvider().openPageWithArgs(context, url, bundle);
    }

    public static void openMeProfile(Context context, ForumUser bean) {
        getMeProvider().openMyProfile(context, bean);
    }

    public static void openMessageCenter(Context context, String target) {
        getMessageCenterProvider().startMessageCenter(context, target);
    }

    public static void openSearchPage(Context context) {
        getSearchProvider().openSearchHome(context);
    }

    public static void openScreener(Context context, int type, Map<String, String> params) {
        getScreenerProvider().openScreenerWithPaths(context, type, params);
    }

    public static void openTrade(Context context, String uri, Bundle bundle) {
        getTradeProvider().openTradeWithArgs(context, uri, bundle);
    }

    public static void openTrade(Context context, String ari) {
        getTradeProvider().openTradeUrl(context, ari);
    }

    public static void openTradeHome(Context context) {
        getTradeProvider().openTradeHome(context);
    }

    public static void openTradeSection(Context context) {
        getTradeProvider().openTradeHelp(context);
    }

    public static void openQuotesDetail(Context context, StockBaseInfo bean, Bundle args) {
        // Same provider call as the two-argument openQuotesDetail, which passes null args.
        getQuotesProvider().openStockWithArgs(context, bean,args);
    }

    public static void openStock(Context context, StockBaseInfo info) {
        // Goes to openStockQuote, while the overload with a bundle goes to openStockDetail.
        getQuotesProvider().openStockQuote(context, info);
    }

    public static void openStock(Context context, StockBaseInfo info, Bundle bundle) {
        getQuotesProvider().openStockDetail(context, info, bundle);
    }

    @Deprecated
    public static void openLegacyWebPage(Context context, String url) {
        getTempProvider().openTempLink(context, url);
    }

    @Deprecated
    public static void openLegacyWebPage(Context context, String url, Bundle bundle) {
        getTempProvider().openTempPageWithArgs(context, url, bundle);
    }

    public static void openLiveList(Context context) {
        // Goes through openLiveUrl, so a live-list URL ending in a PDF suffix opens as a PDF when
        // the context is an Activity.
        openLiveUrl(context, AppConfigBean.getH5Url().liveList);
    }

    public static void openQuotesDetail(Context context, StockBaseInfo bean) {
        getQuotesProvider().openStockWithArgs(context,bean,null);
    }

    public static void openQuotesTab(Context context, int index) {
        // Forwards the index to the quotes provider's openSectorPage.
        getQuotesProvider().openSectorPage(context, index);
    }

    public static void openQuotesPage(Context context) {
        // Forwards to openQuoteHome on the quotes provider.
        getQuotesProvider().openQuoteHome(context);
    }

    public static void openQuotesHome(Context context) {
        // Forwards to openMarketPage on the quotes provider.
        getQuotesProvider().openMarketPage(context);
    }

    public static void openCommunityHome(Context context) {
        // Forwards to the community provider's openMyPosts.
        getCommunityProvider().openMyPosts(context);
    }

    public static void openArkPage(Context context) {
        getArkProvider().openArkPage(context);
    }


    public static void openAccountSecurity(Context context) {
        // Uses the inherited navigate helper with the route path alone.
        navigate(context,"/settings/accountSecurity");
    }

    public static void openTradeUnlockSetting(Context context){
        // navigation() without a context returns an instance. It is cast to Fragment only to read
        // its class, which CommonActivity.start then hosts, and a route yielding a non-Fragment
        // throws ClassCastException at the cast.
        CommonActivity.start(context,
                ((Fragment) getRouter().build("/account/tradeUnlockSetting")
                        .navigation())
                        .getClass());
    }

    public static void openAbout(Context context) {
        getRouter().build("/app_core/about").navigation(context);
    }

    public static void openSmartShowSetting(Context context) {
        getWatchlistProvider().startSmartShowSetting(context);
    }

    public static void openTradeSettings(Context context) {
        getTradeProvider().startTradeSettingFragment(context);
    }


    public static void openIpoDetails(Context context, String id, String name, String securityCode) {
        // Builds a minimal bean with only id, name and security code set; the id string is
        // converted with StringUtils2.parseLongOrZero.
        SimpleNewStockBean bean = new SimpleNewStockBean();
        bean.id = StringUtils2.parseLongOrZero(id);
        bean.name = name;
        bean.securityCode = securityCode;
        // The remaining parameters of startIpoDetailsUI are always passed as false, false and 0.
        getIPOCenterProvider().startIpoDetailsUI(context, bean, false, false, 0);
    }

    public static CommunityApi getCommunityPlugin() {
        return getCommunityProvider().getPostRepository();
    }

    public static void openHoldStock(Context context, HoldStockBean bean) {
        getTempProvider().openHoldStock(context, bean);
    }

    public static void openWebPage(Context context, String url) {
        // No PDF pre-check and no title; launchWebUrl still applies its own PDF branch.
        openWebPage(context, url, null);
    }

    public static void openWebPage(Context context, String url, Bundle bundle) {
        launchWebUrl(context, url, null, bundle);
    }

    public static void openWebPageWithTitle(Context context, String url, String title) {
        // The PDF check runs first, so launchWebUrl runs only when tryOpenPdf returns false.
        if (!tryOpenPdf(context, url, title)) {
            launchWebUrl(context, url, title, null);
        }
    }

    public static void openLiveUrl(Context context, String url) {
        // Same as openWebPageWithTitle with a null title.
        if (!tryOpenPdf(context, url, null)) {
            launchWebUrl(context, url, null, null);
        }
    }

    public static void launchWebUrl(Context context, String url, @Nullable String title, @Nullable Bundle bundle) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } else if (url != null && url.contains("/long")) {
            openCommunityFeed(context, url, bundle);
        } else if (isWebChatUrl(url)) {
            getMeProvider().openMeWithArgs(context, url, bundle);
        } else if (url != null && (url.endsWith(".PDF") || url.endsWith(".pdf")) && context instanceof Activity) {
            // Unlike tryOpenPdf, this path passes the bundle through PageRouter.openWithBundle.
            PageRouter.openWithBundle((Activity) context, title, url, bundle);
        } else {
            // The activity class comes from the web provider's getNativeClass; a null url is still
            // put under the "url" extra.
            Intent data = new Intent(context, getWebActivityClass());
            data.putExtra("url", url);
            if (title != null) {
                data.putExtra("title", title);
            }
            // Intent.putExtras overwrites existing keys, so a "url" or "title" entry in the bundle
            // replaces the values set above.
            if (bundle != null) {
                data.putExtras(bundle);
            }
            context.startActivity(data);
        }
    }

    public static Class<?> getWebActivityClass() {
        // Each call looks up the web provider again through getWebProvider.
        return getWebProvider().getNativeClass();
    }

    public static void openBondDetails(Context context, StockBaseInfo stock) {
        getTradeProvider().startBondDetails(context, stock);
    }

    public static void openPositionChangeHome(Context context){
        getPositionChangeProvider().openPositionChangeHome(context);
    }

    public static void openPositionChangePage(Context context) {
        getPositionChangeProvider().openPositionChange(context);
    }

    public static void openPositionChange(Context context, Bundle bundle) {
        getPositionChangeProvider().openPositionChangeWithParams(context, bundle);
    }

    public static void openBrokerHold(Context context, Bundle bundle) {
        getPositionChangeProvider().startBrokerHold(context, bundle);
    }

    public static void openImagePreview(Fragment fragment, int index, ArrayList<ImageInfo> lists) {
        getCommunityProvider().openImageSelector(fragment, index, lists);
    }

    public static void handleIpoEvent(String redirectType, String content) {
        // Only redirect type "81" is tracked; any other type, including null, returns before the
        // content is parsed.
        if (!TextUtils.equals(redirectType, "81")) return;

        JSONObject jsonObject = JsonUtils2.parseObject(content);
        // Returns quietly when the content does not parse into a JSON object.
        if (jsonObject == null) return;
        boolean isHk;
        String marketType = jsonObject.getString("marketType");
        // Only the exact strings "HK" or "hk" count as Hong Kong. A missing "marketType" gives
        // null from getString, so it and values such as "Hk" are tracked as US.
        isHk = TextUtils.equals(marketType, "HK")
                || TextUtils.equals(marketType, "hk");
        String newsId = jsonObject.getString("ipo_center_event");
        // A missing or empty "ipo_center_event" value skips tracking for both markets.
        if (!TextUtils.isEmpty(newsId)) {
            if (isHk) {
                IpoPageTracker.viewHkIpoPage(newsId);
            } else {
                IpoPageTracker.viewUsIpoPage(newsId);
            }
        }
    }

    public static void dispatchRedirect(Context context, String redirectType, String content, StringEntry... others) {
        // Packs the type, content and optional entries into an AbsRedirect.RedirectRequest. This
        // is tagged with AbsRedirect.class in a TypedPayload and handed to
        // ProvidersFacade.registerProvider; nothing else happens here.
        ProvidersFacade.registerProvider(new TypedPayload<>(AbsRedirect.class
                , new AbsRedirect.RedirectRequest(redirectType, content, others)));
    }

    public static void handleSplashRedirect(Context context, String redirectType, String content) {

        // On production builds, the redirect is stored and the splash route is opened. Otherwise
        // it is dispatched at once.
        if (BaseApp.isProduction()) {
            if (!TextUtils.isEmpty(redirectType)) {
                // Both values are saved asynchronously, and only when a type is present; the
                // content is saved even if it is null or empty.
                SettingsStore.saveStringAsync(AppGlobals.getContext(), "com.draledor.stock.push.PushUtils.REDIRECT_TYPE", redirectType);
                SettingsStore.saveStringAsync(AppGlobals.getContext(), "com.draledor.stock.push.PushUtils.REDIRECT_VALUE", content);
            }
            // The splash route opens whether or not a redirect was stored.
            navigate(context, "/app_core/splash", null);
        } else {
            if (!TextUtils.isEmpty(redirectType)) {
                // With an empty type nothing is dispatched; the extra entries are always left
                // empty here.
                ProviderHub.dispatchRedirect(context, redirectType, content);
            }
        }
        // Runs in both branches, so an Activity context is finished after the redirect is stored
        // or dispatched.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void handleRedirect(Context context, String redirectType, String content) {
        // Tracking runs before dispatch; dispatch runs for every type, while tracking acts only on
        // type "81".
        handleIpoEvent(redirectType, content);
        dispatchRedirect(context, redirectType, content);
    }
}
