/*
 * Implements ITempProvider under a route path, so other modules can reach app_core screens without
 * depending on them directly. Almost every method forwards its arguments to one launcher, such as
 * MainActivity, a fragment starter or a helper, and keeps no state of its own. init is empty, so
 * no setup call is needed first. getWebToNative builds a bridge that turns web action strings into
 * native navigation. Its TRADE_INDEX action is the one path that writes shared state, the static
 * AppSession.fromTradeIndex flag.
 */
package com.dordevo.app_core.temp;

import bridge.BridgeHandler;
import moduleroute.ModuleRouteParam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.dordevo.app.HsModule;
import com.dordevo.app_core.ads.PopupAdManager;
import com.dordevo.app_core.guide.novice.NoviceFragment;
import com.dordevo.app_core.main.LaunchHelper;
import com.dordevo.app_core.main.MainActivity;
import com.dordevo.app_core.share.StockSharePageFragment;
import com.dordevo.app_core.utils.RootChecker;
import com.dordevo.hs_ads.AdsType;
import com.dordevo.router.provider.ITempProvider;
import com.dordevo.trade.common.router.TradeRouter;
import com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity;
import com.dordevo.trade.statement.bean.FileConvertBean;
import com.dordevo.web.global.WebInitHelper;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.AppUtil;
import com.draledor.stock.bean.HoldStockBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.usercenter.feedback.MeFeedBackActivity;

import common.json.JsonParser;

import share2.ShareChecker;

import app.launch.ModuleProviderDefaults;

import app.common.StatementPdfLauncher;

@Route(path = "/app_core/temp_provider")
public class TempProvider implements ITempProvider {
    @Override
    public void openTempPageWithArgs(Context context, String tab, Bundle bundle) {
        MainActivity.jumpTab(context, tab, bundle);
    }

    @Override
    public boolean isTempLoggedIn(Context context) {
        // The result comes only from RootChecker.check on the given context.
        return RootChecker.check(context);
    }

    @Override
    public void openTempTab(Context context, String tab, int index, int subIndex) {
        MainActivity.jumpToSpecifiedFragment(context, tab, index, subIndex);
    }

    @Override
    public void openHoldStock(Context context, HoldStockBean byItem) {
        // Opens the share page for this holding through the fragment's companion start method.
        StockSharePageFragment.Companion.start(context, byItem);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void openTempHome(Context context) {
        // A new LaunchHelper is built on each call and starts the launch flow at once.
        new LaunchHelper(context)
            .startLaunch();
    }

    @Override
    public void openBeanDetail(Activity activity, IBean bean) {
        // The bean is cast to FileConvertBean, so passing any other IBean type throws
        // ClassCastException.
        StatementPdfLauncher.openStatementPdf(activity, (FileConvertBean) bean);
    }

    @Override
    public void openTempList(Context context, int position) {
        NoviceFragment.start(context, position);
    }

    @Override
    public void closeTempPage(Activity activity) {
        // Opens MeFeedBackActivity from the given activity; the bridge's FEEDBACK action reuses
        // this method.
        AppUtil.startActivity(activity, MeFeedBackActivity.class);
    }

    @Override
    public void openTempSetting(Context context, int index) {
        MainActivity.jumpToWatchlistTab(context, index);
    }

    @Override
    public void clearTempData(String json) {
        // Only a non-null parse result reaches the PopupAdManager singleton; if parsing yields
        // null, nothing is shown.
        AdsType adsType = JsonParser.parseObjectWithDefaults(json, AdsType.class);
        if (adsType != null) {
            PopupAdManager.getInstance().show(adsType);
        }
    }

    @Override
    public void openTempWebView(Context context, String stock_code, String exchange_code, String product_type, String currency_type) {
        // The four codes are passed through, followed by an empty string and the fixed source tag
        // "IPOstocklist".
        HistoryPositionDetailActivity.start(context, stock_code, exchange_code, product_type, currency_type, "", "IPOstocklist");
    }

    @Override
    public void attach(ModuleRouteParam moduleRouteParam) {
        // Route binding is left to the shared default in ModuleProviderDefaults.
        ModuleProviderDefaults.bindDefault(this, moduleRouteParam);
    }

    @Override
    public ShareChecker getWebToNative(Fragment handler) {
        // The anonymous handler is tied to the given fragment, and activity in the switch is a
        // member inherited from BridgeHandler.
        return new BridgeHandler(handler) {
            @Override
            protected boolean startNative(@NonNull String action, @NonNull JSONObject data) {
                // Returning true marks an action as handled. For example, "QUOTATION_MARKET_US"
                // opens the quotes tab at index 2, sub-index 1, while HK uses sub-index 0. Any
                // other action returns false.
                switch (action) {
                    case "FEEDBACK":
                        // The help-center event is logged before the feedback screen opens.
                        EventTracker2.logPair("HelpCenter_SearchClicks", "帮助中心-反馈");
                        TempProvider.this.closeTempPage(activity);
                        return true;
                    case "QUOTATION_MARKET_HK":
                        MainActivity.jumpToSpecifiedFragment(activity, "quotes", 2, 0);
                        return true;
                    case "QUOTATION_MARKET_US":
                        MainActivity.jumpToSpecifiedFragment(activity, "quotes", 2, 1);
                        return true;
                    case "TRADE_INDEX":
                        // The static flag is set before the jump, so it is already true when the
                        // transaction tab is reached.
                        AppSession.fromTradeIndex = true;
                        MainActivity.jumpTab(activity, "transaction");
                        return true;
                }
                return false;
            }
        };
    }

    @Override
    public void openTempLink(Context context, String tab) {
        MainActivity.jumpTab(context, tab);
    }

    @Override
    public void openTempDialog(Context context, String tab) {
        // Unlike openTempLink, this calls MainActivity.restart with the tab rather than jumpTab.
        MainActivity.restart(context, tab);
    }

    @Override
    public void openTempResult(Activity context, int requestCode, int positionSagPx) {
        TradeRouter.openAccountAnalysisWithOptions(context, requestCode, positionSagPx);
    }

    @Override
    public void openModule(Context context, HsModule HS_MODULE, @Nullable String tab, @Nullable Bundle args) {
        // The module, tab and args are passed unchanged to MainActivity; tab and args may be null.
        MainActivity.startWithTab(context, HS_MODULE, tab, args);
    }

    @Override
    public void setTempFlag(boolean privacyAgreed) {
        // Forwards the value straight to the web privacy-agreed flag.
        WebInitHelper.Companion.setPrivacyAgreed(privacyAgreed);
    }
}
