/*
 * Implements the quotes module's provider interface and registers it with ARouter under
 * "/quotes/provider", so other modules can open quote screens and reach quote data through
 * IQuotesProvider alone. Most methods are one-line delegations to a screen's static start helper,
 * to CommonActivity.ActivityBuilder hosting a fragment, or to ProviderHub, WatchList, HiddenUtil
 * or QuotePermission. Several interface methods simply forward to other methods of this class. The
 * class keeps no fields, so calls can come in any order. Only openMarketPage and
 * fetchGreyTradeDate are asynchronous; they report through a network observer or a callback
 * instead of a return value.
 */
package com.dordevo.quotes.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hs.quotes.common.exchange.SwitchLV2Util;
import com.hs.quotes.common.pdf.PDFActivity;
import com.dordevo.quote.permission.QuotePermission;
import com.dordevo.quotes.R;
import com.dordevo.quotes.bus.StatementSignClose;
import com.dordevo.quotes.ui.detail.k.TransKFragment;
import com.dordevo.quotes.ui.detail.set.IndexSettingFragment;
import com.dordevo.quotes.ui.detail.set.SetFragment;
import com.dordevo.quotes.ui.set.QuoteSetFragment;
import com.dordevo.router.provider.IQuotesProvider;
import com.dordevo.stock.core.WatchList;
import com.draledor.activity.CommonActivity;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.ToastUtil;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.AllIndexBean;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.k.fragment.SevenDayInComeChartFragment;
import com.draledor.stock.ui.k.trade.TradeMinFragment;
import com.draledor.stock.ui.market.LandKlineUI;
import com.draledor.stock.ui.market.ProfileUI;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.allstocks.TradeAroundListUI;
import com.draledor.stock.ui.market.allstocks.USOverNightFragment;
import com.draledor.stock.ui.market.fragment.consult.schedule.CorporateScheduleListFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.ShareHolderStockTabParticular;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.market.optionchain.OptionChainTabFragment;
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.remind.RemindlistTabFragment;
import com.draledor.stock.ui.search.SearchComponentTabFragment;
import com.draledor.stock.ui.search.SearchOwnETFTabFragment;
import com.draledor.stock.ui.search.SearchStockActivity;

import app.api.market.ApiLocator;
import callback.ResultObserver;
import app.launch.ModuleProviderDefaults;
import listener.ResponseCallback;
import moduleroute.ModuleRouteParam;
import quote.QuoteCallback;
import quote.StockCallback;
import router.ProviderHub;
import share2.ShareChecker;
import hr.ResultCallback;
import app.chart2.WatchlistHelper;
import app.router3.NativeStockRouter;

import java.util.ArrayList;

@Route(path = "/quotes/provider")
public class QuotesProvider implements IQuotesProvider {
    /**
     * Does nothing, because the provider holds no state that needs setting up.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void openMarketTab(Context context, int tabIndex) {
        HSGTDetailUI.startDetail(context, tabIndex);
    }

    /**
     * The linkage market type is passed unchanged as the tab index of openMarketTab.
     */
    @Override
    public void openHsgtDetail(Context context, int linkageMarketType) {
        openMarketTab(context, linkageMarketType);
    }

    @Override
    public void openQuoteHome(Context context) {
        ProviderHub.openTabbedPage(context, "quotes", 2, 6);
    }

    @Override
    public void openStockDetail(Context context, StockBaseInfo info, Bundle extras) {
        // A null bundle is replaced with a new one. A non-null bundle belongs to the caller and is
        // modified in place, so the caller also sees the keys written below.
        if (extras == null) {
            extras = new Bundle();
        } else {
            // When option change info is present, its change count becomes the second-tab key as a
            // string; for example, a count of 3 stores TAB_SECOND = "3".
            OptionChangeInfo optionInfo = extras.getParcelable("option_change_info");
            if (optionInfo != null) {
                extras.putString("TAB_SECOND", String.valueOf(optionInfo.getChangeCount()));
            }
        }
        // The flag reads as false when absent. What gets stored is the string resource id, not the
        // resolved text.
        if (extras.getBoolean("option_chain_from_search", false)) {
            extras.putInt("option_analytics_from", R.string.qt_analytics_source_search);
        }
        // This is written on every call, so it overwrites any TAB_ONE value the caller supplied.
        extras.putString("TAB_ONE", "TAB_OPTION");
        ProviderHub.openQuotesDetail(context, info, extras);
    }

    @Override
    public MainThreadObservable<Rs<StockEntity>> fetchStockEntity(String code, int type) {
        // The request path is chosen from the type, and the same type is also sent as a request
        // parameter.
        String path = StockUrlBuilder.buildUrl(type);
        return ApiLocator.getBondApi().getStockDetail(path, code, type);
    }

    @Override
    public void openMarketPage(Context context) {
        // The page opens only after this request completes; the method itself returns at once.
        ApiLocator.getNewsApi().getAllIndexInfo(AppSession.defaultLevel)
                .subscribe(new ResultObserver<AllIndexBean>() {
                    @Override
                    public void onResult(@NonNull AllIndexBean data) {
                        // The context is captured by the observer. A null context makes the result
                        // be dropped without any message.
                        if (context == null) {
                            return;
                        }
                        // The lists are joined in the order HK, US, A-share. For example, 2 HK, 3
                        // US and 1 A-share index give 6 items in that order.
                        ArrayList<Object> indices = new ArrayList<>();
                        indices.addAll(data.getIndexHK());
                        indices.addAll(data.getIndexUS());
                        indices.addAll(data.getIndexAShare());
                        // The login check runs only after the data has arrived. A user who needs
                        // to log in gets neither the page nor a toast.
                        boolean needLogin = LoginStateUtil.needLogin();
                        if (needLogin) {
                            return;
                        }
                        // When all three lists are empty, nothing opens and nothing is shown.
                        if (indices.size() != 0) {
                            Bundle bundle = new Bundle();
                            // An ArrayList is Serializable, so the whole combined list travels
                            // inside the bundle under "INDEX".
                            bundle.putSerializable("INDEX", indices);
                            new CommonActivity.ActivityBuilder()
                                    .setTargetClass(IndexSettingFragment.class)
                                    .setBundle(bundle)
                                    .start(context);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Any failure shows the same generic message; the code and msg received
                        // are not shown.
                        ToastUtil.showShortToast(R.string.err_msg);
                    }
                });
    }

    @Override
    public void fetchQuoteData(String queryType, int market, String query, ResultCallback<Object> callback) {
        // The three query values are passed through as given, with Boolean.FALSE as a fixed final
        // argument; the outcome arrives through the callback.
        WatchList.addStock(queryType, market, query, callback, Boolean.FALSE);
    }

    @Override
    public void openRankPage(Context context) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(SetFragment.class)
                .setTitleBar(true)
                .start(context);
    }

    @Override
    public void openStockChart(Context context, StockBaseInfo info) {
        SearchComponentTabFragment.Companion.start(context, info);
    }

    @Override
    public boolean isStockSupported(String code) {
        // The answer is exactly HiddenUtil.isGray for this code.
        return HiddenUtil.isGray(code);
    }

    @Override
    public void openSectorPage(Context context, int requestCode) {
        // The context must be an Activity; any other Context type throws ClassCastException at
        // this cast.
        SearchStockActivity.start4Result((Activity) context, requestCode);
    }

    @Override
    public void openIndexPage(Context context) {
        // Passes 1 as the second argument; openWatchlist calls the overload that takes no number.
        TradeAroundListUI.start(context, 1);
    }

    @Override
    public StockCallback getQuoteRepository() {
        // Every call builds a new fragment and returns it through the StockCallback type, so
        // nothing is shared between callers.
        return TradeMinFragment.newInstance();
    }

    @Override
    public void clearQuoteCache() {
        // Delegates to QuotePermission with a null argument; onUsStatusChanged reuses this method.
        QuotePermission.queryQuotePermission(null);
    }

    @Override
    public void openStockNews(Context context, StockBaseInfo info) {
        SearchOwnETFTabFragment.Companion.start(context, info);
    }

    @Override
    public void openHotList(Context context) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(RemindlistTabFragment.class)
                .setTitleBar(true)
                .start(context);
    }

    @Override
    public void openStockF10(Context context, StockBaseInfo info) {
        CorporateScheduleListFragment.start(context, info);
    }

    @Override
    public void openStockComment(Context context, StockBaseInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", info);
        ShareHolderStockTabParticular.start(context, bundle);
    }

    @Override
    public void openSearchPage(Context context) {
        USOverNightFragment.start(context);
    }

    @Override
    public void openStockWithArgs(Context context, StockBaseInfo info, Bundle extras) {
        // A null bundle is replaced with an empty one, so ScrollStockUI always receives a non-null
        // bundle.
        ScrollStockUI.start(context, info, extras != null ? extras : new Bundle());
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {
        // The given intent is handed on to start LandKlineUI from this activity.
        AppUtil.startActivityWithIntent(activity, LandKlineUI.class, intent);
    }

    @Override
    public void showStockFragment(FragmentManager fragmentManager, String stockCode, int dataType, String stockName) {
        WatchlistHelper.addToGroupIfAllowed(fragmentManager, stockCode, dataType, stockName);
    }

    @Override
    public void attach(ModuleRouteParam param) {
        // Binding is left to ModuleProviderDefaults, which receives this instance and the route
        // parameter.
        ModuleProviderDefaults.bindDefault(this, param);
    }

    @Override
    public String getGreyTradeDate(String code) {
        return HiddenUtil.getTradeDate(code);
    }

    @Override
    public ShareChecker getWebToNative(Fragment fragment) {
        // Each call returns a new router bound to the given fragment.
        return new NativeStockRouter(fragment);
    }

    @Override
    public Fragment createQuoteFragment(String productId, LiveData<Integer> tabEvent, callback.ResultCallback<String> callback) {
        // The callback's type is written with its full name because a different ResultCallback
        // from package hr is imported in this file.
        return SevenDayInComeChartFragment.instance(productId, tabEvent, callback);
    }

    @Override
    public boolean isInWatchlist(String code, int dataType) {
        return WatchList.isStockInAnyGroup(code, dataType);
    }

    @Override
    public void openWatchlist(Context context) {
        TradeAroundListUI.start(context);
    }

    @Override
    public QuoteCallback getStockViewModel(StockBean bean) {
        // Each call returns a new fragment built from the bean, typed as QuoteCallback.
        return TransKFragment.newInstance(bean);
    }

    @Override
    public void openStockTab(Context context, StockBaseInfo info, int tab) {
        ProfileUI.start(context, info, tab);
    }

    @Override
    public void openF10Home(Context context) {
        OptionChainTabFragment.start(context, 0);
    }

    // The interface names each rank page and the US status hook twice; these forward to the
    // bodies above.
    @Override
    public void openOptionRank(Context context) {
        openF10Home(context);
    }

    @Override
    public void openPerAndPostRank(Context context) {
        openIndexPage(context);
    }

    @Override
    public void openChinaConceptRank(Context context) {
        openWatchlist(context);
    }

    @Override
    public void openOvernightRank(Context context) {
        openSearchPage(context);
    }

    @Override
    public void onUsStatusChanged() {
        // Handled the same way as an explicit cache clear.
        clearQuoteCache();
    }

    @Override
    public boolean tryOpenPdf(Activity activity) {
        // The URL and title come from the intent that launched the activity; missing extras arrive
        // as null. The boolean result is ProviderHub's answer.
        Intent intent = activity.getIntent();
        return ProviderHub.tryOpenPdf(activity, intent.getStringExtra("url"), intent.getStringExtra("title"));
    }

    @Override
    public void openStockQuote(Context context, StockBaseInfo stock) {
        // Passing null extras means openStockDetail creates a new bundle, so only TAB_ONE is set.
        openStockDetail(context, stock, null);
    }

    @Override
    public void fetchStockList(String code, int market, ResultCallback<Object> callback) {
        // The code, market and callback are passed straight to WatchList.deleteStock.
        WatchList.deleteStock(code, market, callback);
    }

    @Override
    public void openQuoteWithArgs(Context context, String url, String title, Bundle extras) {
        PDFActivity.Companion.launch(context, url, title, extras);
    }

    @Override
    public void onStatementSigned(StatementSignClose event) {
        QuotePermission.onStatementSignClose(event);
    }

    @Override
    public void openQuoteSettings(Context context) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(QuoteSetFragment.class)
                .setTitleBar(true)
                .start(context);
    }

    @Override
    public void fetchGreyTradeDate(ResponseCallback<Void, String> callback) {
        // Maps the three outcomes of the switch callback onto the two methods of ResponseCallback.
        SwitchLV2Util.switchLV2(new SwitchLV2Util.SwitchLV2Callback() {
            @Override
            public void onSuccess() {
                // A null callback is allowed; the outcome is then dropped.
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onRejected(String msg) {
                // A rejection is reported exactly like an error, so the caller cannot tell the two
                // apart.
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
