/*
 * Posts a ListParams request to the quotes base URL and passes the parsed list of StockInfoBean to
 * a DataListCallback. The base URL comes from the AppConfig in app.quotes, not the common config
 * the other classes use.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.marketlist;

import androidx.annotation.Nullable;

import com.draledor.stock.bean.quotation.StockInfoBean;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.ListParams;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.DataListCallback;

import app.quotes.AppConfig;
import app.http.HttpClientManager;
import app.network.ResponseCallback;

import java.util.List;

public class StockListFetcher {
    /**
     * Rebuilt on every call, so it holds only the URL of the latest request.
     */
    private StringBuilder url;

    /**
     * Used by autoRefresh; the URL is hqBaseUrl followed by request.url, and request.params are
     * posted with it. On failure, reportError runs and does nothing, so the callback is not
     * called.
     */
    public void loadStockList(ListParams request, final DataListCallback callback) {
        url = new StringBuilder();
        url.append(AppConfig.hqBaseUrl).append(request.url);
        HttpClientManager.getInstance().postAsync(url.toString(), null, request.params, new ResponseCallback<List<StockInfoBean>>() {
            @Override
            public void onResult(List<StockInfoBean> t) {
                callback.onDataLoaded(t);
            }

            @Override
            public void reportError(String respCode, String respMsg, @Nullable Exception e) {

            }
        });
    }

    /**
     * Used by getDataList; unlike loadStockList, it passes true to the ResponseCallback
     * constructor and overrides no error handler.
     */
    public void loadCachedStockList(ListParams request, final DataListCallback callback) {
        url = new StringBuilder();
        url.append(AppConfig.hqBaseUrl).append(request.url);
        HttpClientManager.getInstance().postAsync(url.toString(), null, request.params, new ResponseCallback<List<StockInfoBean>>(true) {
            @Override
            public void onResult(List<StockInfoBean> t) {
                callback.onDataLoaded(t);
            }
        });

    }

    /**
     * Used by loadMore, and builds its request the same way as loadCachedStockList.
     */
    public void refreshStockList(ListParams request, final DataListCallback callback) {
        url = new StringBuilder();
        url.append(AppConfig.hqBaseUrl).append(request.url);
        HttpClientManager.getInstance().postAsync(url.toString(), null, request.params, new ResponseCallback<List<StockInfoBean>>(true) {
            @Override
            public void onResult(List<StockInfoBean> t) {
                callback.onDataLoaded(t);
            }
        });
    }
}
