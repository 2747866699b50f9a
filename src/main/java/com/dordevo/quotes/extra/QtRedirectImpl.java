/*
 * Maps numeric action ids, each with a JSON parameter object, onto quote screens. navigate
 * switches on the id and reads optional fields such as marketType, type, tab, stockCode and
 * dataType. It turns them into the integer codes and tab indexes each destination takes, then
 * opens the page through ProviderHub, static fragment starters or CommonActivity builders. A known
 * id returns true even when a login or market check means nothing opens; an unknown id returns
 * false. Action 130 waits for a login event before opening its page, and the static
 * pendingLoginCallback ensures that only the latest waiting request stays subscribed on EventBus.
 */
package com.dordevo.quotes.extra;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.quotes.R;
import com.dordevo.router.provider.ILoginActions;
import com.dordevo.router.provider.IValuationProvider;
import com.dordevo.router.redirect.AbsRedirect;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.SimpleNewStockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.StockTypeCatalog;
import com.draledor.stock.ui.hot.HotStockTabFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.allstocks.MarketAllStocksFragment;
import com.draledor.stock.ui.market.allstocks.TradeAroundListUI;
import com.draledor.stock.ui.market.allstocks.USAllStocksFragment;
import com.draledor.stock.ui.market.fragment.consult.schedule.CorporateScheduleListFragment;
import com.draledor.stock.ui.market.homequotes.HKStockADRUI;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.market.homequotes.marketfragment.InBoundsFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.blocklist.BlockListFragment;
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListHelper;
import com.draledor.stock.ui.market.quotesmarketListmvp.marketlist.MarketListActivity;

import j$.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bus.event.FlagCount;

import router.PageRouter;
import router.ProviderHub;

/**
 * AutoService registers this class with ServiceLoader as an AbsRedirect implementation, which is
 * how it can be found without a direct reference.
 */
@AutoService(AbsRedirect.class)
public final class QtRedirectImpl extends AbsRedirect {
    /**
     * Static, so it is shared across all redirect instances. It holds at most one LoginCallback
     * that case 130 has registered on the default EventBus. Case 130 replaces it, and the callback
     * clears it once login fires.
     */
    private static LoginCallback pendingLoginCallback;

    /**
     * Returns true for every id listed in the switch, including those whose guard blocks
     * navigation and id 79, which does nothing. Only the default branch returns false, which tells
     * the caller the id was not handled here.
     */
    @Override
    public boolean navigate(int actionId, @NonNull JSONObject js) {
        Intent intent = new Intent();
        switch (actionId) {
            case 180:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 8);
                break;
            case 50:
                // Ids 50 and 81 share the same IPO-center entry; jumpToIPOCenter handles any
                // missing or bad fields itself.
                jumpToIPOCenter(js);
                break;
            case 86:
                // When login is still needed nothing opens, yet the id still counts as handled.
                if (!LoginStateUtil.needLogin()) {
                    ProviderHub.getMarketMonitorProvider().start(activity, 10000);
                }
                break;
            case 114:
                USAllStocksFragment.start(activity, 19);
                break;
            case 69:
                ProviderHub.getEtfProvider().startEtfFilterFragment(activity, 20000, null, null);
                break;
            case 89:
                AppUtil.startActivity(activity, HKStockADRUI.class);
                break;
            case 102:
                int stockTypeTmp1 = 10000;
                // A "US" marketType selects 20000; any other value, including a missing key, keeps
                // 10000. Case 103 below applies the same split to 10006 and 20006.
                if ("US".equals(js.getString("marketType"))) {
                    stockTypeTmp1 = 20000;
                }
                ProviderHub.getGarlaLinProvider().startGarlaLinList(activity, stockTypeTmp1);
                break;
            case 103:
                int stockTypeTmp2 = 10006;
                if ("US".equals(js.getString("marketType"))) {
                    stockTypeTmp2 = 20006;
                }
                ProviderHub.getGarlaLinProvider().startGarlaLinList(activity, stockTypeTmp2);
                break;
            case 104:
                ProviderHub.getWarrantProvider().openWarrantHome(activity);
                break;
            case 105: {
                int tab = 1;
                // With type "TAB", tab maps as follows: 0 or less gives 1, 1 gives -1, 3 gives -2,
                // and 2 or anything above 3 keeps the default 1. getInteger returns an Integer
                // that is unboxed here, so tab must be present whenever type is "TAB".
                if (TextUtils.equals(js.getString("type"), "TAB")) {
                    int tabT = js.getInteger("tab");
                    if (tabT <= 0) {
                        tab = 1;
                    } else if (tabT == 1) {
                        tab = -1;
                    } else if (tabT == 3) {
                        tab = -2;
                    }
                }
                TradeAroundListUI.start(activity, tab);
                break;
            }
            case 106:
                // The default detail index is 6. With type "TAB", tab 2 selects 2 and tab 3
                // selects 4; any other tab keeps 6.
                int tmp1 = 6;
                if (TextUtils.equals(js.getString("type"), "TAB")) {
                    int tabT = js.getInteger("tab");
                    if (tabT == 2) {
                        tmp1 = 2;
                    } else if (tabT == 3) {
                        tmp1 = 4;
                    }
                }
                HSGTDetailUI.startDetail(activity, tmp1);
                break;
            case 53:
                if (!LoginStateUtil.needLogin()) {
                    TradeAroundListUI.start(activity);
                }
                break;
            case 107:
                // tab1 ends up 0 when type is not "TAB" or when tab is 1, and 1 for any other tab,
                // so the ternary below passes it through unchanged.
                int tab1 = 0;
                if (TextUtils.equals(js.getString("type"), "TAB")) {
                    int tabT = js.getInteger("tab");
                    if (tabT != 1) {
                        tab1 = 1;
                    }
                }
                OptionChainTabFragment.start(activity, tab1 == 1 ? 1 : 0);
                break;
            case 108:
                // Converts the one-based JSON tab into a zero-based index and clamps anything at
                // or below 0 to 0. For example, tab 3 becomes 2 and tab -1 becomes 0.
                int tabTmp2 = 0;
                if (TextUtils.equals(js.getString("type"), "TAB")) {
                    int tabT = js.getInteger("tab");
                    if (tabT <= 0) {
                        tabTmp2 = 0;
                    } else {
                        tabTmp2 = tabT - 1;
                    }
                }
                ProviderHub.getMarginProvider().startMarginFragment(activity, 1, tabTmp2);
                break;
            case 112:
                String mainTypeTmp = js.getString("mainTypeCode");
                String subTypeTmp = js.getString("subTypeCode");
                // mainTypeCode and subTypeCode are passed on as read, and may be null. Case 69
                // calls the same screen with 20000 and no type filters.
                int dataTypeTmp = TextFormatUtils.parseIntOrZero(js.getString("dataType"));
                ProviderHub.getEtfProvider().startEtfFilterFragment(activity, dataTypeTmp, mainTypeTmp, subTypeTmp);
                break;
            case 109:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 4);
                break;
            case 74:
                int tmpInt74 = 9;
                MarketAllStocksFragment.start(activity, tmpInt74);
                break;
            case 75:
                int tmpInt75 = 16;
                MarketAllStocksFragment.start(activity, tmpInt75);
                break;
            case 76:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 3);
                break;
            case 70:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 2);
                break;
            case 71:
                // Cases 71 to 73 use 30000 as their list type. Cases 7 to 9 use 10000 and cases 11
                // to 13 use 20000, each with the same block-list and market-list screens.
                int tmp31 = 30006;
                BlockListFragment.start(activity, 1, tmp31);
                break;
            case 72:
                int tmp3 = 30000;
                BlockListFragment.start(activity, 2, tmp3);
                break;
            case 73:
                int tmp4 = 30000;
                MarketListHelper.startListActivity(activity, MarketListActivity.class, tmp4, 19, "DESC");
                break;

            case 147: {
                StockBaseInfo stockBean = new StockBaseInfo();
                stockBean.stockCode = js.getString("stockCode");
                // dataType arrives as a string in the JSON and is parsed with parseIntOrZero
                // before it goes onto the bean.
                stockBean.dataType = TextFormatUtils.parseIntOrZero(js.getString("dataType"));
                CorporateScheduleListFragment.start(activity, stockBean);
            }
            break;
            case 38: {
                // getIntValue yields 0 for a missing ipoID, whereas getInteger elsewhere yields
                // null.
                int ipoID = js.getIntValue("ipoID");
                String stockName = js.getString("stockName");
                String stockCode = js.getString("stockCode");
                SimpleNewStockBean simpleNewStockBean = new SimpleNewStockBean();
                simpleNewStockBean.securityCode = stockCode;
                simpleNewStockBean.name = stockName;
                simpleNewStockBean.id = ipoID;
                ProviderHub.getIPOCenterProvider().startIpoDetailsUI(activity, simpleNewStockBean, true, false, 0);
            }
            break;
            case 81:
                jumpToIPOCenter(js);
                break;
            case 3: {
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockName = js.getString("stockName");
                String win_codeTest = js.getString("stockCode");
                String dataTypeTest = js.getString("dataType");
                // A Path_Chain_Record value is taken only when source is present, has type
                // "CMS_CONTENT" and holds that object. In every other case intentMsg is the empty
                // string. intentMsg is assigned exactly once on each path so the lambda below can
                // capture it.
                JSONObject cmsJs = js.getJSONObject("source");
                JSONObject dataInfo;
                String intentMsg;
                if (null != cmsJs && "CMS_CONTENT".equals(cmsJs.getString("type"))
                        && null != (dataInfo = cmsJs.getJSONObject("Path_Chain_Record"))) {
                    intentMsg = dataInfo.getString("value");
                } else {
                    intentMsg = "";
                }
                // A US option skips the local lookup and the content bundle: it opens directly
                // with the parsed data type and the raw code, and intentMsg is not used.
                if (MarketTypeChecker.INSTANCE.isUsOption(dataTypeTest)) { //美股期权
                    StockBaseInfo stockBaseInfoOPT = new StockBaseInfo();
                    stockBaseInfoOPT.dataType = TextFormatUtils.parseIntOrZero(dataTypeTest);
                    stockBaseInfoOPT.stockCode = win_codeTest;
                    stockBaseInfoOPT.stockName = stockBaseInfo.stockName;
                    ProviderHub.openStock(activity, stockBaseInfoOPT);
                } else {
                    stockBaseInfo.stockCode = win_codeTest;
                    int dt = TextFormatUtils.parseIntOrZero(js.getString("dataType"));
                    // For "other index" data types no database lookup is done; the supplier
                    // returns null and the callback keeps the parsed type.
                    boolean isOtherIndex = StockTypeCatalog.isOtherIndex(dt);
                    // look up the stock off the main thread, then open the detail page with the result
                    RxUtils.runOnNewThread(() -> isOtherIndex ? null : StockDao.findByCode(win_codeTest), stockBean -> {
                                if (isOtherIndex) {
                                    // 其它类指数
                                    stockBaseInfo.dataType = dt;
                                } else if (null != stockBean) {
                                    // A stored match overrides both the code and the data type, so
                                    // the detail page uses the database's code, not the one from
                                    // the JSON.
                                    stockBaseInfo.stockCode = stockBean.getWindCode();
                                    stockBaseInfo.dataType = stockBean.getDataType();
                                } else {
                                    // If no stored match is found, the callback falls back to the
                                    // dataType from the JSON, parsed to an int.
                                    stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(dataTypeTest);
                                }
                                intent.putExtra("stock_base_info", stockBaseInfo);
                                Bundle bd = new Bundle();
                                // With no CMS path, the detail page gets the "news" content
                                // marker; otherwise the bundle is built from the recorded path
                                // string.
                                if (TextFormatUtils.isBlank(intentMsg)) {
                                    PageContentBundles.putContent(bd, "news");
                                } else {
                                    PageContentBundles.putContentFromString(bd, intentMsg);
                                }
                                ProviderHub.openQuotesDetail(activity, stockBaseInfo, bd);
                            }
                    );
                }
            }
            break;
            case 161:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 7);
                break;
            case 126:
                ProviderHub.getTempProvider().openTempHome(activity);
                break;
            case 150:
                // tab is unboxed from getInteger, so a missing key fails here before the settings
                // page opens.
                int tab3Test = js.getInteger("tab");
                ProviderHub.getTempProvider().openTempSetting(activity, tab3Test);
                break;
            case 162://期权
                StockBaseInfo sbiTmpOption = new StockBaseInfo();
                sbiTmpOption.stockCode = js.getString("stockCode");
                sbiTmpOption.stockName = js.getString("stockName");
                sbiTmpOption.dataType = TextFormatUtils.parseIntOrZero(js.getString("dataType"));
                Bundle bundleBean = new Bundle();
                // The TAB_ONE extra set to TAB_OPTION asks the stock detail page to start on its
                // option tab.
                bundleBean.putString("TAB_ONE", "TAB_OPTION");
                ProviderHub.getQuotesDetailProvider().openStockDetail(activity, sbiTmpOption, bundleBean);
                break;

            case 163:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 6);
                break;
            case 18:
                // Only "HK" selects 10000 with tab -1. Any other non-blank market, or a blank one,
                // gets 20000 with tab 0.
                if (TextFormatUtils.isNonBlank(js.getString("marketType"))) {
                    if (js.getString("marketType").equals("HK")) {
                        ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, 10000, -1);
                    } else {
                        ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, 20000, 0);
                    }
                } else {
                    ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, 20000, 0);
                }
                break;
            case 93: {
                String marketType = js.getString("marketType");
                // A blank market type and "HK" open the same IPO selection page; any other market
                // type opens nothing but still returns true.
                if (TextFormatUtils.isBlank(marketType)) {
                    new CommonActivity.ActivityBuilder()
                            .setTargetClass(ProviderHub.getIPOCenterProvider().getIPOSelectionFragment())
                            .setTitleBar(false)
                            .start3(activity);
                } else if (TextFormatUtils.isEqualNonBlank(marketType, "HK")) {
                    new CommonActivity.ActivityBuilder()
                            .setTargetClass(ProviderHub.getIPOCenterProvider().getIPOSelectionFragment())
                            .setTitleBar(false)
                            .start3(activity);
                }
                break;
            }
            case 80:
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(HotStockTabFragment.class)
                        .setTitleBar(true)
                        .start3(activity);
                break;
            case 11:
                int usTmp11 = 20000;
                BlockListFragment.start(activity, 1, usTmp11);
                break;
            case 12:
                int usTmp12 = 20000;
                BlockListFragment.start(activity, 2, usTmp12);
                break;
            case 13:
                int usTmp13 = 20000;
                MarketListHelper.startListActivity(activity, MarketListActivity.class, usTmp13, 11, "DESC");
                break;
            case 160:
                ProviderHub.openTabbedPage(activity, "quotes", 1, 0);
                break;

            case 5: { // 公告
                // The page title comes from the notice string resource; the url is passed as read
                // and may be null.
                PageRouter.openUrl(activity, ResourceUtils.getStringById(R.string.notice), js.getString("url"));
            }
            break;

            case 82: {
                // The mapping is the same as in case 107: 0 unless type is "TAB" with a tab other
                // than 1. The result reaches the warrant page through the "TAB" bundle key, not as
                // an argument.
                int tab = 0;
                if (TextUtils.equals(js.getString("type"), "TAB")) {
                    int tabT = js.getInteger("tab");
                    if (tabT != 1) {
                        tab = 1;
                    }
                }
                Bundle bdT = new Bundle();
                bdT.putInt("TAB", tab);
                ProviderHub.getWarrantProvider().openWarrantFromActivity(activity, bdT);
                break;
            }
            case 8:
                BlockListFragment.start(activity, 2, 10000);
                break;
            case 51: {
                // For example, "HK" gives 0, "US" gives 1, and a blank or any other market gives
                // 2. The margin screen always starts on index 0 here, while case 108 passes 1 with
                // a tab index.
                String marketTypeT = js.getString("marketType");
                int typT = 2;
                if (TextFormatUtils.isEqualNonBlank(marketTypeT, "HK")) {
                    typT = 0;
                } else if (TextFormatUtils.isEqualNonBlank(marketTypeT, "US")) {
                    // 美股
                    typT = 1;
                }

                ProviderHub.getMarginProvider().startMarginFragment(activity, typT, 0);
                break;
            }
            case 130: {
                // With a token present the page opens at once; otherwise opening is deferred until
                // a login event arrives.
                if (!LoginStateUtil.isTokenEmpty()) {
                    ProviderHub.openTabbedPage(activity, "quotes", 2, 5);
                } else {
                    // The Runnable captures the current activity, so the page opens on the
                    // activity that asked for it once login completes.
                    LoginCallback callback = new LoginCallback(() -> ProviderHub.openTabbedPage(activity, "quotes", 2, 5));
                    // Unregistering the previous pending callback first means repeated requests
                    // before login leave one subscriber, so the page opens once instead of once
                    // per request.
                    if (null != pendingLoginCallback && EventBus.getDefault().isRegistered(pendingLoginCallback)) {
                        EventBus.getDefault().unregister(pendingLoginCallback);
                    }
                    pendingLoginCallback = callback;
                    // The callback is registered before launching login, so a login event posted
                    // during launchLogin is not missed.
                    EventBus.getDefault().register(callback);
                    ILoginActions lm2 = ProviderHub.getLoginActions();
                    lm2.launchLogin(true, false, null, false, false, true, () -> null);
                }
            }
            break;
            case 84: {
                // tab 1 selects 10000, tab 2 selects 20000, and any other value selects 30000. tab
                // must be present because it is unboxed.
                int tab = js.getInteger("tab");
                Bundle bundle = new Bundle();
                if (tab == 1) {
                    bundle.putInt("stock_type", 10000);
                } else if (tab == 2) {
                    bundle.putInt("stock_type", 20000);
                } else {
                    bundle.putInt("stock_type", 30000);
                }
                ProviderHub.getGarlaLinProvider().startCapitalExchangeTab(activity, bundle);
                break;
            }
            case 9:
                int tmpInt9 = 10000;
                MarketListHelper.startListActivity(activity, MarketListActivity.class, tmpInt9, 10, "DESC");
                break;
            case 10:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 1);
                break;
            case 7:
                int tmpInt7 = 10000;
                BlockListFragment.start(activity, 1, tmpInt7);
                break;
            case 145: {
                String investorId = js.getString("investorId");
                String titleString = js.getString("titleString");
                String marketType = js.getString("marketType");
                String holdType = js.getString("holdType");
                // marketType and holdType arrive as strings and are parsed to ints; investorId and
                // titleString pass through unchanged and may be null.
                ProviderHub.getStarAgencyProvider().startStarAgencyList(activity, investorId, titleString,
                        TextFormatUtils.parseIntOrZero(marketType), TextFormatUtils.parseIntOrZero(holdType), null);
            }
            break;
            case 83:
                InBoundsFragment.start(activity);
                break;
            // Id 79 is accepted with no action, so the caller treats it as handled and does not
            // look for another handler.
            case 79:
                break;
            case 6:
                ProviderHub.openTabbedPage(activity, "quotes", 2, 0);
                break;
            case 131: {
                IValuationProvider vp = ProviderHub.getValuationProvider();
                // When no valuation provider is available, nothing opens and the id still counts
                // as handled.
                if (null != vp) {
                    new CommonActivity.ActivityBuilder()
                            .setTargetClass(vp.clsMarketAnalysisFragment())
                            .setTitleBar(false)
                            .start3(activity);
                }
            }
            break;
            default:
                return false;
        }
        return true;
    }


    /**
     * A one-shot EventBus subscriber that runs its Runnable on the main thread when the first
     * FlagCount event arrives after registration, then unsubscribes itself.
     */
    public static class LoginCallback {
        private final Runnable callback;

        public LoginCallback(Runnable callback) {
            this.callback = callback;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLogin(FlagCount event) {
            if (null != callback) {
                callback.run();
            }
            //获取登录事件 解除订阅
            EventBus.getDefault().unregister(this);
            // The shared field is cleared only when it still points to this instance, so a newer
            // callback registered by case 130 is not lost.
            if (pendingLoginCallback == this) {
                pendingLoginCallback = null;
            }
        }
    }

    /**
     * Opens the IPO stock list with a market code and a default tab. Only type "TAB" reads
     * marketType and tab: "US" gives 20000, anything else 10000, and a positive tab becomes
     * zero-based, so tab 2 gives 1. Other types keep 10000 and -1. Any exception, such as unboxing
     * a missing tab, falls back to 10000 and -1.
     */
    private void jumpToIPOCenter(@NonNull JSONObject js) {

        try {
            String type = js.getString("type");
            boolean isUs;
            int defTab = -1;
            if ("TAB".equals(type)) {
                String marketType = js.getString("marketType");
                isUs = Objects.equals(marketType, "US");
                int tab = js.getInteger("tab");
                // A tab of 0 or less, including negative values, leaves defTab at -1 instead of
                // producing a negative index.
                if (tab > 0) {
                    defTab = tab - 1;
                }
            } else {
                isUs = false;
            }
            int stockTypeTmp = isUs ? 20000 : 10000;

            ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, stockTypeTmp, defTab);
        } catch (Exception ignore) {
            ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, 10000, -1);
        }
    }
}
