package com.draledor.stock.ui.market.quotesmarketListmvp.marketlist;

import androidx.annotation.Nullable;

import com.draledor.stock.bean.quotation.StockInfoBean;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.CommonDataRequest;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.DataListCallback;

import api.ApiConfig;
import app.http.HttpClientManager;
import app.network.ResponseCallback;

import java.util.List;

public class StockListFetcher {
    /**
     * Rebuilt on each call as the hq base URL plus the request path.
     */
    private StringBuilder url;

    public void loadStockList(CommonDataRequest request, final DataListCallback callback) {
        url = new StringBuilder();
        url.append(ApiConfig.hqBaseUrl).append(request.path);
        // Errors are not passed to the callback. On failure the caller's list is left as it was.
        HttpClientManager.getInstance().postAsync(url.toString(), null, request.params, new ResponseCallback<List<StockInfoBean>>() {
            @Override
            public void onSuccess(List<StockInfoBean> t) {
                callback.onDataLoaded(t);
            }

            @Override
            public void reportError(String s, String s1, @Nullable Exception e) {

            }
        });
    }

    public void loadCachedStockList(CommonDataRequest request, final DataListCallback callback) {
        url = new StringBuilder();
        url.append(ApiConfig.hqBaseUrl).append(request.path);
        // Same request as loadStockList, but the callback is built with true.
        HttpClientManager.getInstance().postAsync(url.toString(), null, request.params, new ResponseCallback<List<StockInfoBean>>(true) {
            @Override
            public void onSuccess(List<StockInfoBean> t) {
                callback.onDataLoaded(t);
            }
        });

    }

    public void refreshStockList(CommonDataRequest request, final DataListCallback callback) {
        url = new StringBuilder();
        url.append(ApiConfig.hqBaseUrl).append(request.path);
        HttpClientManager.getInstance().postAsync(url.toString(), null, request.params, new ResponseCallback<List<StockInfoBean>>(true) {
            @Override
            public void onSuccess(List<StockInfoBean> t) {
                callback.onDataLoaded(t);
            }
        });
    }
}
