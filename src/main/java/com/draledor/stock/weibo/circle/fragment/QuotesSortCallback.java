/*
 * Handles the first quote response after initViews and fills price, change, year-to-date change
 * and real-time flag into the matching stocks by security code. It then always sorts by change,
 * descending, whatever sortKey currently holds, and passes the list to onDataLoaded. That
 * descending-change order matches the initial sortKey and sortDirection and the icon set on child
 * 1 by bindOrderViews.
 */
package com.draledor.stock.weibo.circle.fragment;

import androidx.annotation.NonNull;

import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.bean.QuotesBean;
import com.draledor.stock.weibo.circle.bean.TypeStockDetailBean;

import java.util.List;

class QuotesSortCallback extends BaseFragment.ValueObserver<List<QuotesBean>> {

    final ETFTypeStockDetailFragment fragment;

    QuotesSortCallback(ETFTypeStockDetailFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull List<QuotesBean> quotes) {
        for (int i = 0; i < ETFTypeStockDetailFragment.getStocks(fragment).size(); i++) {
            TypeStockDetailBean.StocksBean stock = ETFTypeStockDetailFragment.getStocks(fragment).get(i);
            for (int j = 0; j < quotes.size(); j++) {
                QuotesBean quote = quotes.get(j);

                // Both codes must be equal and non-blank; a stock with a blank code never receives
                // quote data.
                if (StringUtils2.isEqualNonBlank(quote.getSecurityCode(), stock.getStockCode())) {
                    stock.setLastPrice(quote.getLastPrice());
                    stock.setHighAndLowLimited(quote.getHighAndLowLimited());
                    stock.setProfitRateYear(quote.getProfitRateYear());
                    stock.setIsRealTime(quote.isRealTime());
                }
            }

        }

        ETFTypeStockDetailFragment.sortByLimitDescending(fragment, ETFTypeStockDetailFragment.getStocks(fragment));
        // Loads the list through onDataLoaded rather than only notifying the adapter, since this
        // is the first time the list is shown.
        fragment.onDataLoaded(ETFTypeStockDetailFragment.getStocks(fragment));
    }

}
