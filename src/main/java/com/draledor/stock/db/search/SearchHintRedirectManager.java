/*
 * Keeps the latest search-hint redirect list fetched from the account API and a rotating index
 * into it. The current redirect is posted on the default EventBus whenever a different list
 * arrives or the index advances. One eagerly created instance holds this state. fetchRedirect
 * replaces the list only when its modify id changes, and resets the index to zero when it does.
 */
package com.draledor.stock.db.search;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draledor.stock.bean.home.SearchHintRedirectBean;

import java.util.List;

import app.api2.AccountApi;
import app.network.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

public class SearchHintRedirectManager {
    private static SearchHintRedirectManager INSTANCE = new SearchHintRedirectManager();

    private SearchHintRedirectManager() {
    }

    public static SearchHintRedirectManager getInstance() {
        return INSTANCE;
    }

    private int index;
    private SearchHintRedirectBean redirectBean;

    private void postRedirect() {
        SearchHintRedirectBean.HintRedirect redirect = getCurrentRedirect();
        if (redirect != null) {
            EventBus.getDefault().post(redirect);
        }
    }

    public SearchHintRedirectBean.HintRedirect getCurrentRedirect() {
        List<SearchHintRedirectBean.HintRedirect> rets;
        if (redirectBean != null && (rets = redirectBean.getRets()) != null && !rets.isEmpty()) {
            // Modulo wraps the ever-growing index: with 3 redirects and index 7, item 1 is
            // returned.
            int index = this.index % rets.size();
            return rets.get(index);
        }
        return null;
    }

    /**
     * Posts from the current list at once while the fetch is still running. If the fetch brings a
     * new modify id, the list is replaced, the index drops back to 0 and a second post follows.
     */
    public void nextRedirect() {
        index++;
        fetchRedirect();
        postRedirect();
    }

    public void fetchRedirect() {
        AccountApi.loadLabelTextLink(new ResponseCallback<SearchHintRedirectBean>() {
            @Override
            public void reportError(String url, String apiName, @Nullable Exception e) {

            }

            @Override
            public void onResult(SearchHintRedirectBean result) {
                if (result != null) {
                    // An unchanged modify id keeps the existing list and index, so a refetch does
                    // not undo rotation.
                    if (redirectBean == null || !TextUtils.equals(redirectBean.getModifyId(), result.getModifyId())) {
                        redirectBean = result;
                        index = 0;
                        postRedirect();
                    }
                }
            }
        });
    }
}
