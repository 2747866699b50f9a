/*
 * Paged list of holding records for one security, which expects its parent fragment to be
 * ArkRecordParticularFragment. The security comes from the "stock_base_info" argument and the
 * trade date from onStockInfo, which also triggers a refresh. loadData requests page 1 and
 * onLoadMore requests the next page, 60 rows each, and RecordRefreshCallback and
 * RecordLoadMoreCallback handle the results. Each row shows date, close price, share change, share
 * count and ETF percentage, under a header row that scrolls horizontally.
 */
package com.dordevo.ark;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ark.bean.ArkStockBaseInfo;
import com.dordevo.ark.bean.HoldRecordingBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.ark.view.ArkFooterView;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import app.ark.ArkStockCallback;
import base.presenter.Presenter;
import adapter.ItemViewHolder;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ArkRecordBottomListFragment<P extends Presenter> extends RecyclerLoadFragment<HoldRecordingBean.Content,P> implements ArkStockCallback {
    /**
     * Assigned only in onStockInfo; both requests send it as is, so it stays null until
     * onStockInfo runs.
     */
    private String tradeDate;
    /**
     * Read from the arguments and replaced by onStockInfo; its cusip and stockCode key every
     * request, so it must be non-null before loading.
     */
    private ArkStockBaseInfo stockInfo;
    /**
     * Stores the new date and security, then refreshes so that the list shows their records.
     */
    @Override
    public void onStockInfo(String tradeDate, ArkStockBaseInfo stockInfo) {
        this.tradeDate=tradeDate;
        this.stockInfo=stockInfo;
        onRefresh();
    }

    @Override
    protected void convertItem(ItemViewHolder holder, HoldRecordingBean.Content it) {
        TextView mTitle=(TextView) holder.findView(R.id.mTitle);
        TextView mSubTitle=(TextView) holder.findView(R.id.mSubTitle);
        RiseFallTextView mMiddleTitle=(RiseFallTextView) holder.findView(R.id.mMiddleTitle);
        TextView mEndTitle=(TextView) holder.findView(R.id.mEndTitle);
        TextView mEndSubTitle=(TextView) holder.findView(R.id.mEndSubTitle);
        mTitle.setText(TextFormatUtils.orDoubleDash(it.getDate()));
        mSubTitle.setText(TextFormatUtils.orDoubleDash(it.getClosePrice()));
        mMiddleTitle.setText(TextUtils.equals("0",it.getShareChange())? ResourceUtils.getStringById(R.string.qt_etf_no_movements): NumberFormatter.formatSignedPlus(it.getShareChange(),2));
        mMiddleTitle.setTextColorByRefer(it.getShareChange());
        mEndTitle.setText(NumberFormatter.formatAbsolute(it.getShareCount(),2));
        mEndSubTitle.setText(TextFormatUtils.appendPercentOrDash(it.getEtfPercentage()));
    }

    /**
     * Rows get no divider.
     */
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void showEmpty3() {
        ((ArkFooterView)this.loadMoreContainer.getFooterView()).empty();
    }

    /**
     * Same empty and content footer handling as in ArkListFragment, including completing the
     * pull-to-refresh.
     */
    @Override
    protected void setListData(List<HoldRecordingBean.Content> list) {
        if (list == null || list.isEmpty()) {
            adapter.clearData();
            showEmpty3();
        } else {
            adapter.setData(list);
            statusView.success();
            ((ArkFooterView)this.loadMoreContainer.getFooterView()).content();
        }
        if (ptrLayout != null && !containsAttachedView(ptrLayout)) {
            ptrLayout.refreshComplete();
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_ark_record_patricular_item;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.ark_base_recyler_list_with_scroll_loadmore;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ((HsRecyclerView)recyclerView).setItemHorizontalScrollOptimize(true);
        LayoutInflater from = getLayoutInflater();
        ViewGroup parent = (ViewGroup) view;
        View header = !Objects.nonNull(from)
                ? from.inflate(R.layout.qt_fragment_ark_record_particular_header, parent, false)
                : XMLParseInstrumentation.inflate(from, R.layout.qt_fragment_ark_record_particular_header, parent, false);
        ScrollItemView scrollItemView = (ScrollItemView) header.findViewById(R.id.hsv_header);
        initScrollHelper(R.id.hsv_item, scrollItemView);
        inflateTopLayout(header);
    }
    @Override
    public void onLoadMore() {
        pageIndex++;
        APIKt.transEXtUrlApi().queryholdingsRecordDetail(stockInfo.cusip,stockInfo.stockCode, tradeDate, pageIndex+"", "60").subscribe(new RecordLoadMoreCallback(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoadMoreContainer();
        ArkFooterView loadMoreView = new ArkFooterView(getContext());
        // The container is read into a local and checked for null before the footer swap.
        LoadMoreRecyclerContainer loadMoreContainer = this.loadMoreContainer;
        if (loadMoreContainer != null) {
            loadMoreContainer.resetLoadMoreView(loadMoreView);
        }
    }
    @Override
    public boolean parseArgs(Context context, @NotNull Bundle bundle) {
        stockInfo= bundle.getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }
    @Override
    public void loadData() {
        pageIndex=1;
        APIKt.transEXtUrlApi().queryholdingsRecordDetail(stockInfo.cusip,stockInfo.stockCode, tradeDate, pageIndex+"", "60").subscribe(new RecordRefreshCallback(this));
    }
}
