/*
 * Lists research reports for one stock, pages through them with an offset-based API and shows
 * titles already opened in a secondary color. Each time the fragment becomes visible it reloads
 * page one through InitialLoadCallback. Scrolling past the end asks for the next page starting at
 * the current item count, and refreshList reloads page one through ReloadCallback. Those observers
 * write into the list returned by getItems, the same list the adapter renders. Read marks live in
 * readRecords and are written out when the fragment detaches.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.bean.ConsultBean;
import com.draledor.stock.tool.MarketDisplayUtil;
import com.draledor.stock.tool.SearchHistory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.quotes.AppConfig;
import router.ProviderHub;

public class ReportFragment extends BaseConsultListFragment<ConsultBean> implements ScrollableHelper.ScrollableViewProvider {
    private ArrayList<ConsultBean> items = new ArrayList<>();
    /**
     * Serves both as the request limit and as the callbacks' test for whether a full page came
     * back.
     */
    private int pageSize = 10;
    private String requestUrl;
    private SearchHistory readRecords;

    ArrayList<ConsultBean> getItems() {
        return items;
    }

    int getPageSize() {
        return pageSize;
    }

    @Override
    protected void notifyVisible(boolean visible) {
        // Every gain of visibility reloads from offset 0, dropping pages fetched through load
        // more.
        if(visible){
            onRetry();
        }
    }

    @Override
    HeaderFooterAdapter<ConsultBean> createAdapter() {
        return new HeaderFooterAdapter<ConsultBean>(getActivity(), items, R.layout.fragment_consult_item) {
            @Override
            protected void convert(final ItemViewHolder holder, final ConsultBean item) {
                TextView title = (TextView) holder.findView(R.ViewIds.consult_title_tv);
                TextView time = (TextView) holder.findView(R.ViewIds.consult_time_tv);
                TextView grade = (TextView) holder.findView(R.ViewIds.grade);
                title.setText(item.title);
                time.setText(item.time);

                // The grade badge shows only for the third-market category with a non-blank grade;
                // otherwise it is hidden so a recycled row does not keep an earlier row's badge.
                if (StockCodeUtils.isThirdMarket(stockInfo.dataType) && TextFormatUtils.isNonBlank(item.grade)) {
                    grade.setVisibility(View.VISIBLE);
                    grade.setPadding(UiUtil.dipToPxInt(5), UiUtil.dipToPxInt(0), UiUtil.dipToPxInt(5), UiUtil.dipToPxInt(0));
                    MarketDisplayUtil.setRatingView(getActivity(), grade, item.grade);
                } else {
                    grade.setVisibility(View.GONE);
                }
                // The read check runs on every bind, so a reused row always gets the color that
                // matches its own item.
                if (readRecords.hasHistory(item.id)) {
                    title.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                } else {
                    title.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ReportFragment.class);
                        // Marking the item read and then re-setting the adapter data redraws the
                        // list, so the tapped title turns to the secondary color before the PDF
                        // page opens.
                        readRecords.addHistory(item.id);
                        adapter.setData(items);
                        ProviderHub.openPdfPage(activity, getString(R.string.report), item.contentUrl);
                        DetailEventStatistics.trackStockNewsClick(item.id, item.title);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        };
    }

    @Override
    protected void onRetry() {
        ApiLocator.getBondApi().getConsultList(requestUrl, 2, stockInfo.stockCode, 0, pageSize, stockInfo.dataType)
                .request(new InitialLoadCallback(this));
    }



    @Override
    protected void onLoadMore() {
        // The offset is the count already held: with 10 items loaded, the next request starts at
        // 10 and asks for another 10.
        ApiLocator.getBondApi().getConsultList(requestUrl, 2, stockInfo.stockCode, items.size(), pageSize, stockInfo.dataType)
                .request(new LoadMoreCallback2.Report(this));

    }

    @Override
    protected void onItemExposed(ConsultBean data) {
        StockDetailTracker.reportNewsExposure(data.id, data.title);
    }

    public void refreshList() {
        ApiLocator.getBondApi().getConsultList(requestUrl, 2, stockInfo.stockCode, 0, pageSize, stockInfo.dataType)
                .request(new ReloadCallback(this));
    }

    @Override
    public View getScrollableView() {
        // With no items the empty view is reported as the scrollable view, so the outer scroll
        // helper tracks what is actually on screen.
        if (items.size() > 0)
            return scrollView;
        else
            return emptyView;
    }

    @Override
    protected void initView(View rootView) {
        // convert and the click handler rely on readRecords created here, once, so marks not yet
        // saved survive a recreated view.
        if (readRecords == null) {
            readRecords = new SearchHistory(getActivity(), SearchHistory.reportType);
        }
        // onRetry, onLoadMore and refreshList all send this URL, so it must be set before any of
        // them runs.
        requestUrl = AppConfig.pushToken + "/cms/iisnews/queryInfo";
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers a fragment that detaches before initView has created readRecords.
        if (readRecords != null) {
            readRecords.saveAll();
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        FontManager.changeAllQuoteActivityForbid(ReportFragment.this);
        return super.parseArgs(context, args);
    }
}
