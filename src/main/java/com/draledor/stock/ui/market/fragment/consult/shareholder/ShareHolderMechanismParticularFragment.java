/*
 * Shows a stock's institutional holding history as a paged list under a chart child fragment and a
 * collapsing app bar. parseArgs takes the stock info from the arguments. loadData and onLoadMore
 * then use it to request pages from FinancialDataFetcher, and the results reach the base class
 * through onDataLoaded or appendLoadMoreData, with convertItem binding each row. A listener caches
 * the app bar offset, so the pull-to-refresh handler allows a pull only while the bar is fully
 * expanded; a started pull calls onRefresh.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import base.presenter.Presenter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean;
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldContent;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerLoadFragment;

import adapter.ItemViewHolder;

import callback.ResultCallback;

import app.etf.FinancialDataFetcher;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ShareHolderMechanismParticularFragment<P extends Presenter> extends RecyclerLoadFragment<InstitutionSharesHeldContent, P> {
    /**
     * Set from the "stock_base_info" argument. loadData, onLoadMore and onViewCreated all
     * dereference it, so parseArgs has to run before any of them.
     */
    private StockBaseInfo stockBaseInfo;

    /**
     * Last app bar offset: 0 when fully expanded and negative as it collapses. For example, it is
     * -120 after the header has scrolled up 120 px, which makes checkCanDoRefresh refuse the pull.
     */
    private int verticalOffset;

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }
    @Override
    protected void convertItem(ItemViewHolder holder, InstitutionSharesHeldContent item) {
        TextView mTvTime = (TextView) holder.findView(R.id.mTvTime);
        TextView mTvStockNumber = (TextView) holder.findView(R.id.mTvStockNumber);
        RiseFallTextView mTvStockChangeNumber = (RiseFallTextView) holder.findView(R.id.mTvStockChangeNumber);
        TextView mTvStockPrecent = (TextView) holder.findView(R.id.mTvStockPrecent);
        RiseFallTextView mTvStockChangePercent = (RiseFallTextView) holder.findView(R.id.mTvStockChangePercent);
        mTvTime.setText(TextFormatUtils.orDoubleDash(item.getDate()));
        mTvStockNumber.setText(TextFormatUtils.orDoubleDash(item.getCountNum()));
        mTvStockChangeNumber.setText(TextFormatUtils.signedOrFallback(item.getChangeNum(), "--"));
        mTvStockChangeNumber.setTextColorByRefer(item.getChangeNum());
        mTvStockPrecent.setText(TextFormatUtils.orDoubleDash(item.getSharesOutstandingPer()));
        mTvStockChangePercent.setText(TextFormatUtils.signedIfPositive(item.getSharesOutstandingChangePer(), "--"));
        mTvStockChangePercent.setTextColorByRefer(item.getSharesOutstandingChangePer());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_item_shareholder_mechanism_patricular;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_mechainsm_particular;
    }

    @Override
    protected void initViews(View rootView) {
        // The base setup runs first. The column header layout is then inflated against the root
        // view without being attached, and handed to inflateTopLayout.
        super.initViews(rootView);
        LayoutInflater layoutInflater = getLayoutInflater();
        int headerLayoutRes = R.layout.qt_item_shareholder_mechanism_patricular_header;
        ViewGroup group = (ViewGroup) rootView;
        inflateTopLayout(!Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(headerLayoutRes, group, false)
                : XMLParseInstrumentation.inflate(layoutInflater, headerLayoutRes, group, false));
    }

    @Override
    public void onLoadMore() {
        // Requests the next page by passing lastPageStart and preloadThreshold, then appends the
        // bean's history list to the rows the base already holds.
        FinancialDataFetcher.INSTANCE.fetchInstitutionSharesHeld(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", lastPageStart, preloadThreshold,
                    new ResultCallback<InstitutionSharesHeldBean>() {
                        @Override
                        public void onResult(InstitutionSharesHeldBean value) {
                            appendLoadMoreData(value.getInstitutionHistoryVoList());
                        }
                    }, new ResultCallback<Pair<String, String>>() {
                        @Override
                        public void onResult(Pair<String, String> value) {
                        }
                    });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chart child fragment is taken from the layout by id and given the same stock info as
        // this list.
        ShareHolderMechaniChartFragment shareHolderMechaniChartFragment = (ShareHolderMechaniChartFragment)getChildFragmentManager().findFragmentById(R.id.mechanismContentFrameLayout);
        shareHolderMechaniChartFragment.setStockBaseInfo(stockBaseInfo);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));

        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(com.wq.controls.R.id.appBar);
        // Keeps verticalOffset current for the refresh check below.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);

        ptrLayout = view.findViewById(R.id.ptr_frame);
        ptrLayout.disableWhenHorizontalMove(true);   // 解决横向滑动可能激活下拉刷新问题
        // Ties the refresh header's last-update time to this fragment.
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return verticalOffset >= 0; // 支持下拉刷新的滚动条件：AppBarLayout的垂直偏移大于等于0
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    @Override
    public boolean parseArgs(Context context, @NotNull Bundle arguments) {
        // The stock info is read before the base parsing runs, and the base result decides the
        // return value.
        stockBaseInfo = arguments.getParcelable("stock_base_info");
        return super.parseArgs(context, arguments);
    }

    @Override
    public void loadData() {
        // Requests the first page, starting at loadedCount with pageSize items; the int dataType
        // is sent as a string. A success goes through onDataLoaded, and the failure callback shows
        // the error state.
        FinancialDataFetcher.INSTANCE.fetchInstitutionSharesHeld(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", loadedCount, pageSize,
                    new ResultCallback<InstitutionSharesHeldBean>() {
                        @Override
                        public void onResult(InstitutionSharesHeldBean value) {
                            onDataLoaded(value.getInstitutionHistoryVoList());
                        }
                    }, new ResultCallback<Pair<String, String>>() {
                        @Override
                        public void onResult(Pair<String, String> value) {
                            showError();
                        }
                    });
    }
}
