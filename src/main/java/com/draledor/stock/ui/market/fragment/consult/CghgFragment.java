/*
 * Lists split and merge events for one stock, showing publish date, effective date and scheme
 * description for each row. onAttach takes the stock code and data type from the arguments, or
 * finishes the activity when they are absent. Loading is not automatic: becoming visible or
 * refreshing resets paging and calls loadSplitJointData, while load-more calls it with the current
 * loadedCount and pageSize. A null or empty response and a failed request both end in the same
 * no-data message instead of rows.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;

import java.util.List;

import callback.ResultCallback;
import app.etf.FinancialDataFetcher;
import app.tracking2.CompanyProfileTracker;
import base.presenter.Presenter;
import adapter.ItemViewHolder;
import kotlin.Pair;

/**
 * 拆/并
 */
public class CghgFragment<P extends Presenter> extends RecyclerFragment<SplitJointBean, P> {

    private String stockCode;
    private int dataType;

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Paging is reset before loading, so each time the page becomes visible the list is
        // requested again from the start; a tracking event follows.
        resetPaging();
        loadSplitJointData();
        CompanyProfileTracker.trackProfileView("拆股合股",stockCode,TextFormatUtils.toStringOrEmpty(dataType));
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_split_joint;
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
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpaceItemDecoration.Builder2().setEnabled(true).build();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_cghg;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        StockBaseInfo stockBaseInfo = getArguments().getParcelable("stock_base_info");
        if (stockBaseInfo != null) {
            stockCode = stockBaseInfo.stockCode;
            dataType = stockBaseInfo.dataType;
        }else {
            // Without a StockBaseInfo the activity is closed and stockCode and dataType keep their
            // defaults.
            activity.finish();
        }
    }

    @Override
    public void onLoadMore() {
        loadSplitJointData();
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadSplitJointData();
    }

    private void loadSplitJointData(){
        FinancialDataFetcher.INSTANCE.fetchSplitJoint(stockCode, String.valueOf(dataType),
                loadedCount, pageSize, new ResultCallback<List<SplitJointBean>>() {
                    @Override
                    public void onResult(List<SplitJointBean> bean) {
                        // A null or empty page shows the no-data message and is not passed to
                        // onDataLoaded.
                        if (bean == null || bean.isEmpty()) {
                            showEmptyMessage(getString(R.string.witout_split_joint_data));
                        } else {
                            onDataLoaded(bean);
                        }
                    }
                }, new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> tup2) {
                        // Failures show the same no-data text; the error pair is not read.
                        showEmptyMessage(getString(R.string.witout_split_joint_data));
                    }
                });
    }

    @Override
    protected void convertItem(ItemViewHolder viewHolder, SplitJointBean item) {
        // dataType is fixed for the fragment, so every row takes the same branch; other markets
        // show the publish date or the orDoubleDash fallback.
        if (StockCodeUtils.isUsMarket(dataType)) {
            //美股不展示公告日期
            viewHolder.findView(R.ViewIds.publish_layout).setVisibility(View.GONE);
        } else {
            viewHolder.setText3(R.ViewIds.publish_date, TextFormatUtils.orDoubleDash(item.getPubDate()));
        }
        viewHolder.setText3(R.ViewIds.effective_date, TextFormatUtils.orDoubleDash(item.getEffDate()));
        viewHolder.setText3(R.ViewIds.scheme_detail, TextFormatUtils.orDoubleDash(item.getSolutionDesc()));
    }
}
