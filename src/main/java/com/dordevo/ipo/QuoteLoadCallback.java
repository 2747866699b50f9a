/*
 * Merges the quote reply from requestStockQuotes into the rows that were requested. Each quote is
 * attached to every row with the same non-blank code, so duplicate codes all receive it. Rows left
 * without a match get an empty IPOListedBean, because convertItem and sortStocks read it without a
 * null check. The rows then become stockList and are rendered, and the parent is told the quote
 * count and the share of quotes whose firstHighLowLimited value is positive.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;

import com.dordevo.ipo.model.CornerstoneBean;
import com.dordevo.ipo.model.IPOListedBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class QuoteLoadCallback extends BaseFragment.ValueObserver<List<IPOListedBean>> {
    final CornerstoneStockFragment stockFragment;
    /**
     * Raw list of CornerstoneBean rows; each element is cast when it is used.
     */
    final List cornerstones;

    QuoteLoadCallback(CornerstoneStockFragment stockFragment, List cornerstones) {
        stockFragment.super();
        this.stockFragment = stockFragment;
        this.cornerstones = cornerstones;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        stockFragment.showError();
    }

    @Override
    public void onResult(@NonNull List<IPOListedBean> listedBeans) {
        // An empty reply shows the empty state and leaves stockList and the statistics unchanged.
        if (listedBeans.size() == 0) {
            stockFragment.showEmpty3();
            return;
        }

        int rows = 0;//首日上涨的只数

        for (int i = 0; i < listedBeans.size(); i++) {

            for (int j = 0; j < cornerstones.size(); j++) {

                if (StringUtils2.isEqualNonBlank(listedBeans.get(i).getSecurityCode(), ((CornerstoneBean) cornerstones.get(j)).getSecurityCode())) {
                    ((CornerstoneBean) cornerstones.get(j)).setIpoListedBean(listedBeans.get(i));
                }
            }

            if (StringUtils2.parseDoubleOrZero(listedBeans.get(i).getFirstHighLowLimited()) > 0) {
                rows++;
            }
        }

        stockFragment.stockList = cornerstones;

        for (int i = 0; i < stockFragment.stockList.size(); i++) {
            if (((CornerstoneBean) stockFragment.stockList.get(i)).getIpoListedBean() == null) {
                ((CornerstoneBean) stockFragment.stockList.get(i)).setIpoListedBean(new IPOListedBean());
            }
        }

        stockFragment.onDataLoaded(cornerstones);

        // Example: 4 quotes of which 3 are positive give 3 / 4 = 0.75. The cast to double keeps
        // the division from truncating to 0, and listedBeans is non-empty here, so the divisor is
        // never zero.
        stockFragment.cornerstoneFragment.updateStatisticsDesc(listedBeans.size() + "", StringUtils2.formatPercentFromRatio((double) rows / listedBeans.size(), 2));


    }
}
