/*
 * Declares the quotes module's entry points for other modules. These cover navigation to market,
 * stock and rankings pages, and stock data fetches that report through callbacks or an observable.
 * They also include watchlist and support checks, and hooks for events such as a signed statement
 * or a US status change. Most stock methods take a StockBaseInfo or a stock code with an int stock
 * type, so callers name a stock by both. As an IModuleProvider it also takes attach and
 * getWebToNative.
 */
package com.dordevo.router.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.dordevo.quotes.bus.StatementSignClose;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;

import quote.QuoteCallback;
import quote.StockCallback;

import callback.ResultCallback;
import listener.ResponseCallback;

public interface IQuotesProvider extends IModuleProvider {
    void openMarketTab(Context context, int index);

    void openQuoteHome(Context context);

    void openStockDetail(Context context, StockBaseInfo baseInfo, Bundle data);

    /**
     * Unlike fetchQuoteData and fetchStockList, returns a MainThreadObservable wrapping an Rs, so
     * the caller subscribes instead of passing a callback.
     */
    MainThreadObservable<Rs<StockEntity>> fetchStockEntity(String stockCode, int stockType);

    void openMarketPage(Context context);

    /**
     * The callback type here is hr.ResultCallback, not the callback.ResultCallback imported above;
     * the fully qualified name keeps the two apart.
     */
    void fetchQuoteData(String stockCode, int stockType, String type, hr.ResultCallback<Object> block);

    void openRankPage(Context context);

    void openStockChart(Context context, StockBaseInfo baseInfo);

    boolean isStockSupported(String type);

    void openSectorPage(Context context, int value);

    void openIndexPage(Context context);

    StockCallback getQuoteRepository();

    void clearQuoteCache();

    void openStockNews(Context context, StockBaseInfo baseInfo);

    void openHotList(Context context);

    void openStockF10(Context context, StockBaseInfo baseInfo);

    void openStockComment(Context context, StockBaseInfo baseInfo);

    void openSearchPage(Context context);

    void openStockWithArgs(Context ctx, StockBaseInfo stockBaseInfo, Bundle data);

    void handleIntent(Activity activity, Intent intent);

    void showStockFragment(FragmentManager fragmentManager, String stockCode, int dataType, String stockName);

    /**
     * The fragment gets tab changes as LiveData it can observe and passes String results back
     * through callback.
     */
    Fragment createQuoteFragment(String productId, LiveData<Integer> tabEvent, ResultCallback<String> callback);

    boolean isInWatchlist(String code, int dataType);

    void openWatchlist(Context context);

    QuoteCallback getStockViewModel(StockBean bean);

    void openStockTab(Context context, StockBaseInfo baseInfo, int index);

    void openF10Home(Context context);


    void openStockQuote(Context context, StockBaseInfo baseInfo);

    /**
     * Also reports through hr.ResultCallback<Object>, so the receiver must cast the result to use
     * it.
     */
    void fetchStockList(String stockCode, int stockType, hr.ResultCallback<Object> block);

    void openQuoteWithArgs(Context ctx, String path, String type, Bundle data);


    void onStatementSigned(StatementSignClose event);

    void openQuoteSettings(Context ctx);

    void fetchGreyTradeDate(ResponseCallback<Void, String> block);

    String getGreyTradeDate(String date);

    /** The option rankings page. */
    void openOptionRank(Context context);

    /** The pre- and post-market rankings page. */
    void openPerAndPostRank(Context context);

    /** The China-concept rankings page. */
    void openChinaConceptRank(Context context);

    /** The Stock Connect page of this linkage market type. */
    void openHsgtDetail(Context context, int linkageMarketType);

    /** The overnight rankings page. */
    void openOvernightRank(Context context);

    /** The US quotes status changed (QuotesConfig posts it after its event). */
    void onUsStatusChanged();

    /**
     * Opens the PDF the activity was opened with (its "url" and "title" extras) when it is one, as
     * ProviderHub.tryOpenPdf does; false otherwise.
     */
    boolean tryOpenPdf(Activity activity);
}
