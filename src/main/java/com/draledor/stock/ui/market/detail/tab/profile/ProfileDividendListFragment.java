/*
 * Lists an ETF's dividend history as a paged recycler list with a header row. initViews reads the
 * stock argument, sets theme colours and a page size of 25. Both the first load and each load-more
 * call loadDividends, and DividendCallback feeds the results back to the base class or shows an
 * empty state.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.ETFDividendBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.ReactRecyclerFragment;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import base.presenter.Presenter;
import app.quotes.ThemeMode;

public class ProfileDividendListFragment<P extends Presenter> extends ReactRecyclerFragment<ETFDividendBean.ValueBean, P> {
    /**
     * Set in initViews; loadDividends needs it before any page is requested.
     */
    private StockBaseInfo stockInfo;

    /**
     * Paging comes from the inherited loadedCount and pageSize, so one method serves the first
     * page and each further page.
     */
    private void loadDividends() {
        ApiLocator.getEtfApi()
                .queryEtfFundDividend(stockInfo.stockCode, String.valueOf(stockInfo.dataType), loadedCount, pageSize)
                .observe(new DividendCallback(this));
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_head_etf_profile_dividend;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, ETFDividendBean.ValueBean itemData) {
        TextView perShareText = (TextView) holder.findView(R.ViewIds.tv_dividend_per_share);
        TextView regDateText = (TextView) holder.findView(R.ViewIds.tv_register_date);
        TextView exDateText = (TextView) holder.findView(R.ViewIds.tv_ex_date);
        TextView payDateText = (TextView) holder.findView(R.ViewIds.tv_payment_date);
        // Value and currency are joined with no space, e.g. 0.35 and USD give "0.35USD"; the three
        // dates fall back through orDoubleDash.
        perShareText.setText(String.format("%s%s", itemData.getDividendValue(), itemData.getCurrency()));
        regDateText.setText(TextFormatUtils.orDoubleDash(itemData.getRecordDate()));
        exDateText.setText(TextFormatUtils.orDoubleDash(itemData.getDividendDate()));
        payDateText.setText(TextFormatUtils.orDoubleDash(itemData.getPaymentDate()));
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_item_etf_profile_dividend;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        stockInfo = getArguments().getParcelable("stock_base_info");
        // Both the status view and the root get the same theme background, so the empty state
        // matches the list.
        if (ThemeMode.isDarkTheme()) {
            statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
            view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
        } else {
            statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
            view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        }
        // Each request asks for 25 rows.
        pageSize = 25;
    }

    @Override
    public void onLoadMore() {
        loadDividends();
    }

    @Override
    protected void loadData() {
        loadDividends();
    }
}
