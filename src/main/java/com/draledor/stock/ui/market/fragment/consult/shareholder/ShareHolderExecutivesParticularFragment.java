/*
 * Shows a paged list of a stock's executive shareholdings, one row per insider, and opens a detail
 * page when a row is tapped. parseArgs stores the StockBaseInfo from the fragment arguments.
 * loadData and onLoadMore pass its code and data type, the inherited paging values and the sort
 * settings to FinancialDataFetcher, then hand the returned insider list to onDataLoaded or
 * appendLoadMoreData. convertItem binds each ShareholderInsiderBeanContent to its row views and
 * wires the row click to onInvestorClick. onViewCreated sets the sort field that both requests
 * send.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import base.presenter.Presenter;

import adapter.ItemViewHolder;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBeanContent;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.ReactRecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import app.etf.FinancialDataFetcher;

import callback.ResultCallback;

import text.percent.PercentFormatter2;

@Instrumented
public class ShareHolderExecutivesParticularFragment<P extends Presenter> extends ReactRecyclerFragment<ShareholderInsiderBeanContent, P> implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    /**
     * Set in parseArgs from the "stock_base_info" argument. loadData, onLoadMore and
     * onInvestorClick all dereference it, so the arguments must carry that parcelable before any
     * of them runs.
     */
    private StockBaseInfo stockBaseInfo;


    /**
     * Logs an analytics event tagged with the stock's data type, its code and a fixed para value.
     * It then starts DistributedParticularFragment with this fragment's own arguments and the
     * tapped investor's id and name. The MethodInfo enter and end calls bracket the whole handler,
     * and the Sensors click tracking is recorded just before the end call.
     */
    @SensorsDataInstrumented
    private void onInvestorClick(ShareholderInsiderBeanContent holder, View view) {
        MethodInfo.onClickEventEnter(view, ShareHolderExecutivesParticularFragment.class);
        EventTracker2.logEventArgs(
                "hq_Stock_F10_ShareholerClick",
                "个股-资料-股东股本的小模块点击",
                new String[]{"datatype", stockBaseInfo.dataType + ""},
                new String[]{"code", stockBaseInfo.stockCode + ""},
                new String[]{"para", "高管持股"}
        );
        DistributedParticularFragment.start(getContext(), getArguments(), holder.getInvestorId(), holder.getInvestorName());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }


    @Override
    protected int getHeaderLayoutId() {
        return R.layout.item_shareholder_executives_particular_header;
    }


    @Override
    protected void onVisible2() {
        super.onVisible2();
    }

    @Override
    protected void convertItem(ItemViewHolder holder, ShareholderInsiderBeanContent content) {
        TextView mName = holder.findView(R.id.mName);
        RiseFallTextView tv_hold_number = holder.findView(R.id.tv_hold_number);
        RiseFallTextView tv_hold_percent = holder.findView(R.id.tv_hold_percent);
        RiseFallTextView tv_recent_change = holder.findView(R.id.tv_recent_change);
        RiseFallTextView tv_job_title = holder.findView(R.id.tv_job_title);
        RiseFallTextView tv_declare_time = holder.findView(R.id.tv_declare_time);

        mName.setText(TextFormatUtils.orDoubleDash(content.getInvestorName()));
        tv_hold_number.setText(TextFormatUtils.orDoubleDash(content.getSharesHeld()));
        tv_hold_percent.setText(TextFormatUtils.orDoubleDash(content.getSharesOutstandingPer()));
        // The recent change gets a sign, with "--" as the fallback text. The same raw change value
        // drives the rise/fall text colour on the next line.
        tv_recent_change.setText(PercentFormatter2.signedChange(content.getSharesHeldChange(), "--"));
        tv_recent_change.setTextColorByRefer(content.getSharesHeldChange(), true);
        tv_job_title.setText(TextFormatUtils.orDoubleDash(content.getTitle()));
        tv_declare_time.setText(TextFormatUtils.orDoubleDash(content.getHoldingsDate()));

        // The listener is replaced on every bind, so a recycled row always captures the content it
        // currently shows, not the content it was first bound to.
        holder.getItemView().setOnClickListener((v)-> onInvestorClick(content, v));


    }


    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_shareholder_executives_particular;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    /**
     * Returns the list's RecyclerView as the view this ScrollableViewProvider exposes to
     * ScrollableHelper.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onLoadMore() {

        // Next-page request. Unlike loadData, it sends lastPageStart and preloadThreshold as the
        // two paging arguments, and it appends the returned insider list to the rows already
        // loaded.
        FinancialDataFetcher.INSTANCE.fetchShareholderInsider(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", lastPageStart + "", preloadThreshold + "", orderDirection, orderField, new ResultCallback<ShareholderInsiderBean>() {
            @Override
            public void onResult(ShareholderInsiderBean param) {
                appendLoadMoreData(param.getInsiderShareHolderVos());
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> error) {

            }
        });
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh reuses the inherited onRefresh path.
        onRefresh();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later loadData or onLoadMore call sends this sort field, with the inherited
        // orderDirection alongside it.
        orderField = "sharesOutstandingPer";
        view.setBackgroundColor(
                ResourceUtils.getColor(R.color.hs_background));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle bundle) {
        // Reads from getArguments(), not from the bundle parameter, which is only forwarded to
        // super. A missing key leaves stockBaseInfo null.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }

    @Override
    protected void loadData() {
        // First-page request using loadedCount and pageSize as the paging arguments. On success
        // the insider list goes to onDataLoaded; on failure the error view is shown.
        FinancialDataFetcher.INSTANCE.fetchShareholderInsider(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", loadedCount + "", pageSize + "", orderDirection, orderField, new ResultCallback<ShareholderInsiderBean>() {
            @Override
            public void onResult(ShareholderInsiderBean param) {
                onDataLoaded(param.getInsiderShareHolderVos());
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> error) {
                showError();
            }
        });
    }
}
