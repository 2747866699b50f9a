/*
 * Lists the securities held by one investor, one page of 10 at a time, ordered by portfolio share.
 * The header holds the update-date label, a fixed row and an agency ad frame. The ad frame is
 * filled once the header exists, after a star-agency check. MajorSharesCallback fills the adapter
 * or shows the empty state through the package-level static accessors. Tapping a row logs an event
 * and opens that security's quote page. Pull-to-refresh and the scrollable-view provider both
 * route to the shared RecyclerView.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.dordevo.router.provider.IStarAgencyProvider;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.market.CheckStarBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.ReactRecyclerFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderMainSharesHeldBean;
import com.draledor.stock.ui.widget.StockBaseInfoView;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import base.presenter.Presenter;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrRefresh;

import org.jetbrains.annotations.NotNull;

/**
 * 股东研究--主要持股
 */
public class DistributedParticularMajorFragment<P extends Presenter>
        extends ReactRecyclerFragment<HolderMainSharesHeldBean.HolderMainSharesHeldContent, P>
        implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    private StockBaseInfo stockBaseInfo;
    private TextView moreView;
    private String investorId;
    private LinearLayout fixedLayout;
    private ViewGroup adFrame;
    private String title;

    /**
     * These package-level static helpers give MajorSharesCallback access to private members.
     */
    static TextView getMoreView(DistributedParticularMajorFragment fragment) {
        return fragment.moreView;
    }

    static void applyEmptyState(DistributedParticularMajorFragment fragment) {
        fragment.showEmptyState();
    }

    private void showAgencyAd(String investorId) {
        // The method returns without touching the frame if the activity is missing, destroyed or
        // finishing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        IStarAgencyProvider provider = ProviderHub.getStarAgencyProvider();
        if (provider != null) {
            View adView = provider.getAgencyAdView(activity, investorId, title);
            // A new ad view is added on every call with MATCH_PARENT size. When there is no
            // provider, the frame is hidden instead.
            adFrame.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adFrame.setVisibility(View.VISIBLE);
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    private void checkAgency() {
        // With no investor id, the network check is skipped and the ad is requested with a null
        // id.
        if (investorId == null) {
            showAgencyAd(null);
            return;
        }
        ApiLocator.getFinToolsApi().checkStarAgency(investorId).subscribe(new ResultObserver<CheckStarBean>() {
            @Override
            public void onResult(@NonNull CheckStarBean checkStarBean) {
                // The ad uses the investor id from the response, not the local field. A failed
                // check falls back to null.
                showAgencyAd(checkStarBean.getInvestorId());
            }

            @Override
            public void onFailed(String State, String Msg) {
                showAgencyAd(null);
            }
        });
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_fragment_distributed_particular_major_header;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }


    @Override
    protected void convertItem(ItemViewHolder holder, HolderMainSharesHeldBean.HolderMainSharesHeldContent t) {
        StockBaseInfoView stockBase = (StockBaseInfoView) holder.findView(R.id.stock_base);
        RiseFallTextView tv_hold_number = (RiseFallTextView) holder.findView(R.id.tv_hold_number);
        RiseFallTextView tv_hold_percent = (RiseFallTextView) holder.findView(R.id.tv_hold_percent);
        RiseFallTextView tv_hold_portfolio = (RiseFallTextView) holder.findView(R.id.tv_hold_portfolio);

        // parseIntOrZero falls back to 0 on a null or non-numeric data type, as in
        // onItemClick.
        stockBase.setStockBaseInfo(
                t.getSecurityName(),
                t.getSecurityCode(),
                TextFormatUtils.parseIntOrZero(t.getDataType()),
                "0", false, false, false, false
        );

        tv_hold_number.setText(TextFormatUtils.orDoubleDash(t.getSharesHeld()));
        tv_hold_percent.setText(TextFormatUtils.orDoubleDash(t.getSharesOutstandingPer()));
        tv_hold_portfolio.setText(TextFormatUtils.orDoubleDash(t.getPortfolioPer()));
        // Each bind attaches a fresh listener that captures that row's item.
        holder.getItemView().setOnClickListener(view -> onItemClick(t, view));
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_distributed_particular_major_item;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpaceItemDecoration.Builder2()
                .setSpace(ResourceUtils.getDimensionOffset(R.dimen.content_padding))
                .build();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sh_recyler_list;
    }


    @Override
    protected void initHeaderView(@NonNull View headerView) {
        super.initHeaderView(headerView);
        moreView = headerView.findViewById(R.id.more);
        fixedLayout = headerView.findViewById(R.id.ll_fixed);
        adFrame = headerView.findViewById(R.id.ad_frame);
        checkAgency();
    }

    /**
     * fixedLayout is assigned in initHeaderView, so this method depends on the header having been
     * set up first.
     */
    private void showEmptyState() {
        statusView.emptyOnlyText(getString(R.string.c_empty_data));
        fixedLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void onItemClick(HolderMainSharesHeldBean.HolderMainSharesHeldContent t, View view) {
        // The event records the page's own stock code and data type. The page that opens is for
        // the tapped security.
        EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击",
                new String[]{"datatype", stockBaseInfo.dataType + ""},
                new String[]{"code", stockBaseInfo.stockCode + ""},
                new String[]{"para", "主要持股"});

        StockBaseInfo info = new StockBaseInfo();
        info.stockCode = t.getSecurityCode();
        info.stockName = t.getSecurityName();
        // A null or non-numeric data type becomes 0, the same as in convertItem.
        info.dataType = TextFormatUtils.parseIntOrZero(t.getDataType());
        ProviderHub.openQuotesDetail(getActivity(), info);
    }

    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData sends orderField as the sort field.
        orderField = "portfolioPer";
    }

    @Override
    public boolean parseArgs(Context context, @androidx.annotation.NonNull @NotNull Bundle args) {
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        // Unlike the history page, a missing investor id stays null here, and checkAgency handles
        // that case.
        investorId = args.getString("investorId");
        title = args.getString("hsTitle");
        return super.parseArgs(context, args);
    }

    @Override
    protected void loadData() {
        // Each request asks for 10 rows starting at loadedCount, using the current sort direction
        // and field.
        ApiLocator.getEtfApi().queryHolderMainSharesHeld(investorId, loadedCount, 10, orderDirection, orderField).subscribe(new MajorSharesCallback(this));
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
