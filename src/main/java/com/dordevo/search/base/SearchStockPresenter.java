/*
 * Runs stock searches for a search screen and adds stocks to the watchlist. search queries the
 * local stock table on an IO thread through searchStocks, which trims the rows to stockCountLimit
 * and, in mode 0, may insert one options-chain row. It then hands a StockGroup tagged with its
 * keyword to the view on the main thread. Only a result whose keyword matches the latest search
 * call reaches the view, and watchlist adds report back through onFavoriteChanged or a toast.
 */
package com.dordevo.search.base;

import android.content.Context;
import android.text.TextUtils;

import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.db.OptionsChainBean;
import com.draledor.stock.db.OptionsStockBean;
import com.draledor.stock.db.OptionsStockDbUtil;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.bean.StockGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.api2.StockHqApi;
import base.presenter.BasePresenter;
import base.presenter.Presenter;
import hr.ResultCallback;
import com.dordevo.stock.core.WatchList;
import observer.ResultObserver;
import router.ProviderHub;

public class SearchStockPresenter extends BasePresenter<SearchStockView> implements Presenter<SearchStockView> {
    /**
     * Holds the latest search subscription; detachView disposes it.
     */
    private Disposable searchDisposable;
    /**
     * Keyword of the most recent search call, which each result is checked against.
     */
    private String keyword;

    /**
     * Largest number of rows a result may hold; the fragment also reads it to decide when to show
     * its see-more icon.
     */
    private final int stockCountLimit;

    /**
     * 0 turns on options-chain row insertion in searchStocks.
     */
    private final int mode;

    public SearchStockPresenter(int stockCountLimit, int mode) {
        this.stockCountLimit = stockCountLimit;
        this.mode = mode;
    }

    @Override
    public void detachView() {
        super.detachView();
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    @Override
    public void start() {

    }

    public int getStockCountLimit() {
        return stockCountLimit;
    }

    /**
     * When not logged in, opens the login flow and adds nothing; when logged in, it behaves like
     * addOptionalStock.
     */
    public void addOptionalStockWithLogin(Context context, String stockCode, String stockName, int stockType) {
        if (LoginStateUtil.isTokenEmpty()) {
            //未登录
            ProviderHub.getUserinfoProvider().getLoginActions().launchLoginToUp(true, () -> null);
        } else {
            //已登录
            StockHqApi.recordStockAdd(stockCode, String.valueOf(stockType), null, null);
            WatchList.addStock(stockCode, stockType, stockName, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    getView().onFavoriteChanged(true);
                }

                @Override
                public void onFailed(String code, String message) {
                    ToastUtil.showShortText(message);
                }
            });
        }
    }

    /**
     * Records the add through the quote API, then adds the stock to the watchlist; success tells
     * the view, failure toasts the server message.
     */
    public void addOptionalStock(Context context, String stockCode, String stockName, int stockType) {
        StockHqApi.recordStockAdd(stockCode, String.valueOf(stockType), null, null);
        WatchList.addStock(stockCode, stockType, stockName, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                getView().onFavoriteChanged(true);
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showShortText(message);
            }
        });
    }

    public void search(String keyword) {
        // Set before the async work starts, so an earlier, slower search whose result arrives
        // later fails the name check below and is dropped.
        this.keyword = keyword;
        searchDisposable = Observable
                .just(keyword)
                .observeOn(Schedulers.io())
                .flatMap((String word) -> {
                    return searchStocks(keyword, word);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<StockGroup>(this){
                    @Override
                    protected void onNext(StockGroup data) throws Exception {
                        // 只处理最近一次搜索的结果
                        if(data.name.equals(SearchStockPresenter.this.keyword)){
                            SearchStockPresenter.this.getView().onSearchResult(data);
                        }
                    }
                });
    }

    private Observable<StockGroup> searchStocks(String keyword, String word) throws Exception {
        // An empty word gives an empty observable, so the view receives no result for it.
        if (TextUtils.isEmpty(word)) {
            return Observable.empty();
        }
        // Asks the table for at least 50 rows, then trims: with a limit of 5, 50 are fetched and
        // the first 5 kept; with a limit of 80, 80 are fetched.
        List<StockBean> stocks = StockDao.searchByKeywordLimit(word, Math.max(stockCountLimit, 50));
        if (stocks != null && stocks.size() > stockCountLimit) {
            stocks = stocks.subList(0, stockCountLimit);
        }

        if (stocks != null && mode == 0) {
            // Only one options row is added per search; once this is set, later matches are
            // skipped.
            boolean isOptionInserted = false;
            for (int i = 0; i < stocks.size(); i++) {
                StockBean bean = stocks.get(i);
                if (!StockCodeUtils.isUsMarket(bean.getDataType())) {
                    continue;
                }
                if (isOptionInserted) {
                    continue;
                }
                String lowercaseKeyword = keyword.toLowerCase();
                // Rows missing any of the four compared texts are skipped, so toLowerCase is never
                // called on null.
                if (bean.getStockName() == null || bean.getPureCode() == null
                        || bean.getStockCnSpell() == null || bean.getStockCnSpellAbbr() == null) {
                    continue;
                }
                String lowercaseStockName = bean.getStockName().toLowerCase();
                String lowercaseStockCode = bean.getPureCode().toLowerCase();
                String lowercaseStockCnSpell = bean.getStockCnSpell().toLowerCase();
                String lowercaseStockCnSpellAbbr = bean.getStockCnSpellAbbr().toLowerCase();

                // Needs an exact, case-insensitive match of the keyword with the name, pure code,
                // spelling or spelling abbreviation; partial matches get no options row.
                if (TextUtils.equals(lowercaseKeyword, lowercaseStockName) || TextUtils.equals(lowercaseKeyword, lowercaseStockCode)
                        || TextUtils.equals(lowercaseKeyword, lowercaseStockCnSpell) || TextUtils.equals(lowercaseKeyword, lowercaseStockCnSpellAbbr)) {

                    // The options table is looked up by the wind code with its market suffix
                    // stripped.
                    String curStockCode = StockCodeUtils.stripSuffixByMarket(bean.getDataType(), bean.getWindCode());
                    OptionsStockBean opBean = new OptionsStockBean();
                    opBean.setStockCode(curStockCode);
                    boolean supportOptions = OptionsStockDbUtil.containsOptionsStock(opBean);

                    if (supportOptions) {
                        // The options row copies the matched row's data type, names and wind code,
                        // so the fragment can label it and open the chain for the same security.
                        StockBean optionsChainBean = new OptionsChainBean();
                        optionsChainBean.setDataType(bean.getDataType());
                        optionsChainBean.setStockCnName(bean.getStockCnName());
                        optionsChainBean.setStockEnName(bean.getStockEnName());
                        optionsChainBean.setStockFtName(bean.getStockFtName());
                        optionsChainBean.setWindCode(bean.getWindCode());
                        // 添加期权还是放在其后面
                        stocks.add(i + 1, optionsChainBean);

                        // 以免稍微多出去1
                        if (stocks.size() > stockCountLimit) {
                            // Example: with a limit of 10 and 10 rows, a match at index 2 puts the
                            // options row at index 3, making 11 rows, and the last one is cut.
                            stocks = stocks.subList(0, stockCountLimit);
                        }

                        isOptionInserted = true;
                    }

                }
            }
        }

        // The group is named after the searched word so that the presenter and the fragment can
        // match it to the current keyword.
        return Observable.just(new StockGroup(word, stocks));
    }
}
