/*
 * Contract for loading listed-stock beans asynchronously: callers pass a list type, paging values
 * and date bounds, then get the results or error details back through the nested callback.
 */
package ipo;

import androidx.annotation.Nullable;

import com.dordevo.ipo.model.IPOListedBean;

import java.util.List;

/**
 * 异步获取新股列表
 */
public interface IpoListFetcher {
    void fetchIpoList(int type,
                      int noNeedRefreshCount,
                      int currentPage,
                      String lastCaretDate,
                      String startDate,
                      IpoListCallback callback);

    interface IpoListCallback {
        void onError(String error, String msg, @Nullable Exception e);

        void onSuccess(List<IPOListedBean> listedBeans);
    }
}
