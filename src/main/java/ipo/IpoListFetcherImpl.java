/*
 * Implements the fetcher by passing every argument unchanged to IpoSponsorClient and adapting its
 * network callback to the fetcher's own callback.
 */
package ipo;

import app.ipo.IpoSponsorClient;
import app.network.ResponseCallback;

import androidx.annotation.Nullable;

import com.dordevo.ipo.model.IPOListedBean;

import java.util.List;

public class IpoListFetcherImpl implements IpoListFetcher {
    @Override
    public void fetchIpoList(int type, int noNeedRefreshCount, int currentPage, String lastCaretDate, String startDate, IpoListCallback callback) {

        IpoSponsorClient.queryNewListedStock(type,
                noNeedRefreshCount,
                currentPage,
                lastCaretDate,
                startDate,
                new ResponseCallback<List<IPOListedBean>>() {
                    @Override
                    public void reportError(String error, String msg, @Nullable Exception e) {
                        // Error code, message and optional exception are forwarded exactly as
                        // received, with no retry or mapping.
                        callback.onError(error, msg, e);
                    }

                    @Override
                    public void onResult(List<IPOListedBean> datas) {
                        // The result list is handed over as is; no copying or filtering happens
                        // here.
                        callback.onSuccess(datas);
                    }
                });
    }
}
