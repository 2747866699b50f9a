/*
 * Handles the quote response requested again after a loading timeout. It copies last price,
 * change, year-to-date change and real-time flag from each quote onto every stock whose code
 * equals the quote's security code. Stocks with no matching quote keep their old values. It then
 * re-applies the user's current sort and refreshes the existing adapter.
 */
package com.draledor.stock.weibo.circle.fragment;

import androidx.annotation.NonNull;

import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.bean.QuotesBean;
import com.draledor.stock.weibo.circle.bean.TypeStockDetailBean;

import java.util.List;

class QuotesRefreshCallback extends BaseFragment.ValueObserver<List<QuotesBean>> {

    final ETFTypeStockDetailFragment fragment;

    QuotesRefreshCallback(ETFTypeStockDetailFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so this qualified super() call binds
        // the fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull List<QuotesBean> quotes) {
        // Compares every stock with every quote. If several quotes share a code, the last one in
        // the list sets the values.
        for (int i = 0; i < ETFTypeStockDetailFragment.getStocks(fragment).size(); i++) {
            TypeStockDetailBean.StocksBean stock = ETFTypeStockDetailFragment.getStocks(fragment).get(i);
            for (int j = 0; j < quotes.size(); j++) {
                QuotesBean quote = quotes.get(j);

                if (StringUtils2.isEqualNonBlank(quote.getSecurityCode(), stock.getStockCode())) {
                    stock.setLastPrice(quote.getLastPrice());
                    stock.setHighAndLowLimited(quote.getHighAndLowLimited());
                    stock.setProfitRateYear(quote.getProfitRateYear());
                    stock.setIsRealTime(quote.isRealTime());
                }
            }
        }

        // Unlike QuotesSortCallback, this keeps the column and direction the user picked through
        // the header.
        ETFTypeStockDetailFragment.applySort(fragment);
        fragment.adapter.notifyDataSetChanged();
    }

}
