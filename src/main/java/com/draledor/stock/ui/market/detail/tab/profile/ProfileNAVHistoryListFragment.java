/*
 * Lists an ETF's daily net asset value history in a paged RecyclerView under a header layout,
 * taking its stock info from the arguments. Refresh resets paging and load-more continues it. Both
 * send a request whose offset is loadedCount and whose page size is 25, and NavHistoryListCallback
 * hands each page back through setListData. The fragment also exposes its RecyclerView as the
 * scrollable view for a surrounding ScrollableHelper.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.bean.quotation.ETFNavHistoryBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;

import java.util.List;
import java.util.Objects;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.quotes.ThemeMode;
import base.presenter.Presenter;

/**
 * ETF历史净值
 */
@Instrumented
public class ProfileNAVHistoryListFragment<P extends Presenter> extends RecyclerFragment<ETFNavHistoryBean.ValueBean, P>
        implements ScrollableHelper.ScrollableViewProvider {
    private StockBaseInfo stockInfo;

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected void initViews(View rootView) {
        // Read before super.initViews so that stockInfo is already set while the base class builds
        // its views.
        stockInfo = getArguments().getParcelable("stock_base_info");

        super.initViews(rootView);
        LayoutInflater inflater = getLayoutInflater();
        ViewGroup parent = (ViewGroup) rootView;
        // The header is inflated with the root view as parent but not attached, then passed to
        // inflateTopLayout.
        inflateTopLayout(!Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.qt_head_etf_nav_history, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_head_etf_nav_history, parent, false));
        // The status view and the root share the night or day background chosen by the current
        // theme.
        if (ThemeMode.isDarkTheme()) {
            statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
        } else {
            statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        }

        // Set after super.initViews, so it replaces any page size the base class assigns there;
        // each request asks for 25 rows.
        pageSize = 25;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_item_etf_nav_history;
    }

    /** Widened to the package, for NavHistoryListCallback. */
    @Override
    protected void setListData(List<ETFNavHistoryBean.ValueBean> result) {
        super.setListData(result);
    }

    @Override
    protected void convertItem(ItemViewHolder viewHolder, ETFNavHistoryBean.ValueBean data) {
        TextView dateView = (TextView) viewHolder.findView(R.ViewIds.tv_date);
        TextView navView = (TextView) viewHolder.findView(R.ViewIds.tv_nav);
        dateView.setText(data.getDate());
        // Uses the same row layout and text format as the short NAV history section.
        navView.setText(String.format("%s%s", data.getLastNetWorth(), data.getCurrency()));
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    public void onRefresh() {
        // Paging is reset before the request, which reads loadedCount as its offset.
        resetPaging();
        requestNavHistory();
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the current loadedCount as the offset without resetting.
        requestNavHistory();
    }

    private void requestNavHistory() {
        ApiLocator.getEtfApi()
                .queryEtfDayNetWorth(stockInfo.stockCode, String.valueOf(stockInfo.dataType), loadedCount,
                        pageSize)
                .request(new NavHistoryListCallback(this));
    }
}
