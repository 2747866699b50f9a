/*
 * Static entry points that open trade pages: H5 pages by a URL taken from AppConfigBean or
 * MainConfigBeanKt, native activities by class, and fragments hosted in TransCommonActivity. Each
 * entry builds a PageRouter request, attaches some combination of PageRouter.LoginInterceptor2,
 * this package's LoginInterceptor2 and TransAccountInterceptor, then starts it from the given
 * activity. The two LoginInterceptor2 types are different classes: the nested one belongs to
 * PageRouter, while the unqualified one checks trade permission and trade login. The set of
 * interceptors differs per entry, so a new page needs its interceptors chosen explicitly.
 */
package com.dordevo.trade.common.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordevo.router.provider.ITradeAnalysisProvider;
import com.dordevo.trade.R;
import com.dordevo.trade.account.accountoverview.ui.AccountOverviewActivity;
import com.dordevo.trade.account.assetchange.dividend.ui.DividendListFragment;
import com.dordevo.trade.garlalin.securitylist.GarlaLinListActivity;
import com.dordevo.trade.common.baseactivity.TransCommonActivity;
import com.dordevo.trade.statement.ui.MyStatementFragment;
import com.dordevo.trade.tradelogin.setpwd.ui.ChangetransPwdUI;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.config.MainConfigBeanKt;
import app.launch.TradeAnalysisProviderHolder;

import router.PageRouter;
import router.ProviderHub;

public final class TradeRouter {
    public static void openAqumonIndex(Activity activity) {
        // Uses webPageOptions with true as the third argument rather than webUrl, and attaches
        // only this package's trade-login check.
        PageRouter.webPageOptions(null, AppConfigBean.getH5Url().aqumonIndex, true)
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }
    public static void openProInvestor(Activity activity) {
        // Only PageRouter's own LoginInterceptor2 guards this page; no trade permission or trade
        // login check is added.
        PageRouter.webUrl(null, AppConfigBean.getH5Url().proInvestor)
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .start(activity);
    }
    public static void openAccountAnalysis(Activity activity, int secuId) {
        openAccountAnalysisWithOptions(activity, secuId, 0);
    }

    public static void openAccountAnalysisWithOptions(Activity activity, int secuId, int investType) {
        // When no analysis provider is registered, the call does nothing and the caller gets no
        // sign that the page did not open.
        ITradeAnalysisProvider provider = TradeAnalysisProviderHolder.getInstance();
        if (provider != null) {
            provider.startAccountAnalysis(activity,
                    0, secuId, investType, null, null);
        }
    }

    /**
     * 跳转到账户总览页面
     */
    public static void openAccountOverview(Activity activity) {

        // Guarded by both PageRouter.LoginInterceptor2 and this package's LoginInterceptor2, the
        // latter with its defaults of 10000 ms and non-strict login.
        PageRouter.forClass(AccountOverviewActivity.class)
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }
    public static void openGarlaLinList(Activity activity, String type) {
        openGarlaLinListWithArgs(activity, type, null);
    }

    public static void openGarlaLinListWithArgs(Activity activity, String type, String security) {
        // The intent is built directly so that GarlaLinListActivity can write type and security
        // into it; openGarlaLinList passes null for security. PageRouter.empty().startIntent then
        // runs the account interceptor and the trade-login interceptor before launching.
        Intent intent = new Intent(activity, GarlaLinListActivity.class);
        GarlaLinListActivity.Companion.putArgs(intent, type, security);
        PageRouter.empty()
                .addInterceptor(new TransAccountInterceptor())
                .addInterceptor(new LoginInterceptor2())
                .startIntent(activity, intent);
    }

    public static void openChangeTradePassword(Activity activity) {
        // Strict mode: changing the trade password requires the trade session to be unlocked
        // locally, not just logged in.
        PageRouter.forClass(ChangetransPwdUI.class)
                .addInterceptor(new LoginInterceptor2(true))
                .start(activity);
    }
    public static void openCorporateAction(Activity activity, String subTypeDefault) {

        openCorporateActionForStock(activity, subTypeDefault, "");
    }

    public static void openCorporateActionForStock(Activity activity, String subTypeDefault, String stockCode) {
        // The URL is built by plain concatenation. For subTypeDefault "X" and stockCode "700" it
        // becomes CorporateAction + "?type=X&stockCode=700". An empty or null stockCode leaves
        // only the type parameter.
        String url = AppConfigBean.getH5Url().CorporateAction + "?type=" + subTypeDefault;
        PageRouter.webUrl(null, url + (TextUtils.isEmpty(stockCode) ? "" : "&stockCode=" + stockCode))
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }

    public static void openApplyCreditLimit(Activity activity, String data, String... options) {
        // data is appended directly to the applyCreditLimit base URL with no separator added, and
        // options are passed through to webUrl.
        PageRouter.webUrl(ResourceUtils.getStringById(R.string.credit_line),
                        AppConfigBean.getH5Url().applyCreditLimit + data, options)
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }

    public static void openDividendList(Activity activity) {
        // DividendListFragment is shown inside TransCommonActivity with a title bar. The resulting
        // intent is launched through PageRouter.empty() so that both login interceptors still
        // apply.
        Intent intent = new TransCommonActivity.TransCommonConfigBuilder()
                .setTargetClass(DividendListFragment.class)
                .setTitleBar(true)
                .createIntent(activity);
        PageRouter.empty()
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new LoginInterceptor2())
                .startIntent(activity, intent);
    }

    /**
     * 期货转证券融资入口
     */
    public static void openFinancingFuturesToSecurities(Activity activity) {
        // This URL is looked up by key through MainConfigBeanKt rather than read from
        // AppConfigBean's H5 URL bean.
        PageRouter.webUrl(null, MainConfigBeanKt.getH5Url( "FINANCING_FUTURES_TO_SECURITIES"))
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }

    /**
     * 期货转证券融资历史记录入口
     */
    public static void openFinancialRecordFuturesToSecurities(Activity activity) {
        PageRouter.webUrl(null, MainConfigBeanKt.getH5Url( "FINANCIAL_RECORD_FUTURES_TO_SECURITIES"))
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }

    public static void openMyStatement(Activity activity, String type) {
        openMyStatementWithRange(activity, type, null, null);
    }

    public static void openMyStatementWithRange(Activity activity, String type, String secuCode, String stockType) {
        // openMyStatement passes null for both secuCode and stockType. The bundle goes to
        // MyStatementFragment, hosted in TransCommonActivity with a title bar.
        Bundle args = com.dordevo.trade.statement.ui.MyStatementFragment.getArgs(type, secuCode, stockType);
        Intent intent = new TransCommonActivity.TransCommonConfigBuilder().setTargetClass(MyStatementFragment.class).setBundle(args).setTitleBar(true).createIntent(activity);
        PageRouter.empty().addInterceptor(new TransAccountInterceptor())
                .addInterceptor(new LoginInterceptor2())
                .startIntent(activity, intent);
    }

    public static void openStockExchangeOpen(Activity activity, String... options) {
        // Opens the web activity class supplied by ProviderHub directly, passing the title and the
        // stockExchangeKH URL as the "title" and "url" extras.
        PageRouter.forClass(ProviderHub.getWebActivityClass())
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .putExtra("title", ResourceUtils.getStringById(R.string.h5_title_open))
                .putExtra("url", AppConfigBean.getH5Url().stockExchangeKH)
                .start(activity);
    }


    public static void openDataManager(Activity activity) {
        PageRouter.webUrl(null,
                AppConfigBean.getH5Url().dataManager
        )
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }

    /**
     * 转股转入入口
     */
    public static void openStockImportApply(Activity activity, String... options) {
        // This transfer-in entry and the transfer-out entry below attach the router login check
        // and TransAccountInterceptor, but not this package's LoginInterceptor2.
        PageRouter.webUrl(ResourceUtils.getStringById(R.string.import_stock),
                        AppConfigBean.getH5Url().stockTransferApply, options)
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new TransAccountInterceptor())
                .start(activity);
    }
    /**
     * 转股转出入口
     */
    public static void openStockOutportApply(Activity activity, String... options) {
        PageRouter.webUrl(ResourceUtils.getStringById(R.string.outport_stock),
                        AppConfigBean.getH5Url().stockTransferOut, options)
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new TransAccountInterceptor())
                .start(activity);
    }

    /**
     * 账户手续费详情入口
     */
    public static void openAccountCommission(Activity activity, String exchangeType, String... options) {
        // exchangeType is appended directly to the accountCommision base URL, and all three
        // interceptors are attached.
        PageRouter.webUrl(ResourceUtils.getStringById(R.string.ts_account_stock_commission),
                        AppConfigBean.getH5Url().accountCommision + exchangeType, options)
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new LoginInterceptor2())
                .addInterceptor(new TransAccountInterceptor())
                .start(activity);
    }

    public static void openWebPage(Activity activity,String url) {
        openWebPageWithTitle(activity, null, url);
    }

    public static void openWebPageWithTitle(Activity activity,String title,String url) {
        // openWebPage passes a null title here. Any URL opened this way is guarded by both login
        // interceptors.
        PageRouter.webUrl(title, url)
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .addInterceptor(new LoginInterceptor2())
                .start(activity);
    }

    /**
     * 提款入口
     */
    public static void openDrawMoney(Activity activity, String... options) {
        // Only the router login check is attached to the draw-money page.
        PageRouter.webUrl(ResourceUtils.getStringById(R.string.ts_draw),
                        AppConfigBean.getH5Url().getMoney, options)
                .addInterceptor(new PageRouter.LoginInterceptor2())
                .start(activity);
    }
}
