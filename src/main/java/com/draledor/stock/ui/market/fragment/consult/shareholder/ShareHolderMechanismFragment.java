/*
 * Shows the latest institutional shareholding records for one stock as a short list and hosts the
 * chart fragment above it. parseArgs reads the stock from the arguments. onViewCreated then binds
 * the views, hands the stock to the child chart fragment and hooks the "more" button. Each time
 * the fragment becomes visible, or pull-to-refresh fires, loadInstitutionData fetches the first 20
 * records, moves the state controller through loading to empty or content, and inflates at most
 * five rows. onVisibilityChanged schedules or cancels a delayed statistics task.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean;
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldContent;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.market.widget.ItemTittleView;

import app.stat.ShareholderClickTask;
import handler.HandlerUtil;
import callback.ResultCallback;
import app.etf.FinancialDataFetcher;
import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * description : 机构持股
 */
@Instrumented
public class ShareHolderMechanismFragment extends LazyFragment implements ScrollableViewHost, PtrRefresh {


    /**
     * The title, row container and state controller are bound in initView and stay null until
     * onViewCreated runs.
     */
    ItemTittleView titleView;
    LinearLayout itemContainer;
    XStateController stateController;

    private StockBaseInfo stockBaseInfo;
    /**
     * Created on the first visibility change and reused afterwards, so removeCallbacks cancels the
     * same instance that postDelayed scheduled.
     */
    private ShareholderClickTask refreshRunnable;

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_mechanism;
    }

    @Override
    @NonNull
    public int[] getScrollableViewIds() {
        return new int[]{
                R.ViewIds.scrollableLayout,
                R.ViewIds.scroll_shareHolder
        };
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh reloads only the list; the chart fragment is not asked to reload.
        loadInstitutionData();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The chart fragment is declared in this layout and cast to its concrete type.
        // stockBaseInfo must already have been read in parseArgs, because the chart requests data
        // right away.
        ShareHolderMechaniChartFragment mUpperChartFragment = (ShareHolderMechaniChartFragment) getChildFragmentManager().findFragmentById(R.ViewIds.mechanismContentFrameLayout);
        mUpperChartFragment.setStockBaseInfo(stockBaseInfo);

        titleView.setOnClickMoreListener(this::onMoreClick);
    }


    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle arguments) {
        // Reads the stock from getArguments() rather than from the arguments parameter.
        this.stockBaseInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, arguments);
    }

    private void loadInstitutionData() {
        // Shows loading before the request. Each result path ends in showEmpty or showContent, and
        // a failure shows the same empty state as no data.
        stateController.showLoading();
        // Always fetches offset 0 with 20 records, independent of the chart fragment's own paging.
        FinancialDataFetcher.INSTANCE.fetchInstitutionSharesHeld(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", 0, 20, new ResultCallback<InstitutionSharesHeldBean>() {
            @Override
            public void onResult(InstitutionSharesHeldBean institutionSharesHeldBean) {
                if (CollectionUtils2.isEmptyCollection(institutionSharesHeldBean.getInstitutionHistoryVoList())) {
                    stateController.showEmpty();
                } else {
                    stateController.showContent();
                    showInstitutionItems(institutionSharesHeldBean.getInstitutionHistoryVoList());
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> stringStringPair) {
                stateController.showEmpty();
            }
        });
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Reloads every time the fragment turns visible, not only on the first showing.
        if (visible) {
            loadInstitutionData();
        }
    }

    /**
     * 更多按钮
     */
    private void onMoreClick(View view) {
        // Opens the click instrumentation bracket, which is closed by onClickEventEnd at the end
        // of the method.
        MethodInfo.onClickEventEnter(view, ShareHolderMechanismFragment.class);

        StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资料-股东股本", "机构持股");

        //跳转到股东股本界面
        getArguments().putInt("tab_index", 2);
        // Writes tab_index 2 into this fragment's own argument bundle, then passes that same
        // bundle to the detail screen.
        ShareHolderStockTabParticular.start(getContext(), getArguments());
        MethodInfo.onClickEventEnd();
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        titleView = view.findViewById(R.ViewIds.mItemTittleView);
        itemContainer = view.findViewById(R.ViewIds.layout);
        stateController = view.findViewById(R.ViewIds.xStateController);

    }

    @Override
    public View getScrollContainer() {
        // Returns the view of the host's current fragment when the activity is a ScrollStockUI;
        // otherwise it returns null.
        FragmentActivity activity = getActivity();

        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }

        return null;
    }

    /**
     * 显示机构持股明细
     *
     * @param list 机构持股记录
     */
    public void showInstitutionItems(List<InstitutionSharesHeldContent> list) {
        // Clears earlier rows so that a reload does not append duplicates.
        itemContainer.removeAllViews();
        // The i <= 4 bound caps the list at five rows; with 20 records, only indexes 0 to 4 are
        // shown.
        for (int i = 0; i < list.size() && i <= 4; i++) {
            InstitutionSharesHeldContent content = list.get(i);
            LayoutInflater layoutInflater = getLayoutInflater();
            View view;
            if (!Objects.nonNull(layoutInflater)) {
                view = layoutInflater.inflate(R.layout.qt_item_shareholder_mechanism,
                        itemContainer, false);
            } else {
                view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_shareholder_mechanism,
                        itemContainer, false);
            }

            TextView mTvTime = view.findViewById(R.ViewIds.mTvTime);
            TextView mTvStockNumber = view.findViewById(R.ViewIds.mTvStockNumber);
            RiseFallTextView mTvStockChangeNumber = view.findViewById(R.ViewIds.mTvStockChangeNumber);
            TextView mTvStockPrecent = view.findViewById(R.ViewIds.mTvStockPrecent);
            RiseFallTextView mTvStockChangePercent = view.findViewById(R.ViewIds.mTvStockChangePercent);

            mTvTime.setText(TextFormatUtils.orDoubleDash(content.getDate()));
            mTvStockNumber.setText(TextFormatUtils.orDoubleDash(content.getCountNum()));
            // The change count and change percentage get a sign when shown, and each one's text
            // colour is set from its change value.
            mTvStockChangeNumber.setText(TextFormatUtils.signedOrFallback(content.getChangeNum(), "--"));
            mTvStockChangeNumber.setTextColorByRefer(content.getChangeNum());
            mTvStockPrecent.setText(TextFormatUtils.orDoubleDash(content.getSharesOutstandingPer()));
            mTvStockChangePercent.setText(TextFormatUtils.signedIfPositive(content.getSharesOutstandingChangePer(), "--"));
            mTvStockChangePercent.setTextColorByRefer(TextFormatUtils.orDoubleDash(content.getSharesOutstandingChangePer()));
            itemContainer.addView(view);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (refreshRunnable == null) {
            refreshRunnable = new ShareholderClickTask(stockBaseInfo.stockCode, stockBaseInfo.dataType, "机构持股");
        }
        // Posts the task after 3000 ms only when the fragment is also visible to the user. Any
        // other change cancels a pending post, so hiding within three seconds means the task never
        // runs.
        if (isVisible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshRunnable, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshRunnable);
        }
    }

}
