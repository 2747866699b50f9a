/*
 * Shows up to five executive holdings of a stock as a compact module. The data is requested each
 * time the fragment becomes visible and on pull-to-refresh. A state controller switches between
 * loading, content and empty, and a failed request also ends in the empty state. Tapping a row
 * opens that investor's detail, and "more" opens the tab screen at tab index 1. Visibility changes
 * post a statistics task after three seconds, and the task is removed again when the view is
 * hidden.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBeanContent;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.market.widget.ItemTittleView;

import app.stat.ShareholderClickTask;
import app.ui.click.SingleClickListener;
import app.etf.FinancialDataFetcher;
import handler.HandlerUtil;
import callback.ResultCallback;
import text.percent.PercentFormatter2;
import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 高管持股板块
 */
public class ShareHolderExecutivesFragment extends LazyFragment implements ScrollableViewHost, PtrRefresh {

    private StockBaseInfo stockBaseInfo;
    ItemTittleView itemTittleView;
    LinearLayout listContainer;
    XStateController stateController;
    /**
     * Created once and reused, so that removeCallbacks cancels the exact instance that was posted.
     */
    private ShareholderClickTask refreshTask;

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_executives;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run first, because the title view is only found there.
        itemTittleView.setOnClickMoreListener(v -> onMoreClick(v));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle args) {
        stockBaseInfo = (StockBaseInfo) getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, args);
    }

    private void onMoreClick(View v) {
        StockDetailTracker.reportStockModuleClick(stockBaseInfo,"资料-股东股本","高管持股");
        // Writes the tab index into this fragment's own argument bundle before passing the bundle
        // to the new screen, so the value stays in the bundle afterwards.
        getArguments().putInt("tab_index", 1);
        ShareHolderStockTabParticular.start(getContext(), getArguments());
    }

    private void initView(View view) {
        itemTittleView = view.findViewById(R.ViewIds.mItemTittleView);
        listContainer = view.findViewById(R.ViewIds.layout);
        stateController = view.findViewById(R.ViewIds.xStateController);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Every notification of visibility requests the data again, which also replaces the rows
        // shown.
        if (visible) {
            requestInsiderData();
        }
    }

    @Override
    @NonNull
    public int[] getScrollableViewIds() {
        return new int[]{R.ViewIds.scrollableLayout, R.ViewIds.scroll_shareHolder};
    }

    @Override
    public View getScrollContainer() {
        // The scroll container is the view of the host activity's current fragment. It is null
        // when the host is not a ScrollStockUI.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    private void requestInsiderData() {
        stateController.showLoading();
        // Asks for offset "0" and size "5", with two null arguments. The first callback handles
        // data, and the second handles failure as a pair of strings.
        FinancialDataFetcher.INSTANCE.fetchShareholderInsider(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", "0", "5", null, null, new ResultCallback<ShareholderInsiderBean>() {
            @Override
            public void onResult(ShareholderInsiderBean result) {
                // A null or empty list shows the empty state instead of an empty content area.
                if (!CollectionUtils2.isEmptyCollection(result.getInsiderShareHolderVos())) {
                    stateController.showContent();
                    showInsiderList(result.getInsiderShareHolderVos());
                } else {
                    stateController.showEmpty();
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> result) {
                // A failure is shown as the empty state; there is no separate error view.
                stateController.showEmpty();
            }
        });
    }

    public void showInsiderList(List<ShareholderInsiderBeanContent> list) {
        // The old rows are cleared first so repeated loads do not stack duplicate rows.
        listContainer.removeAllViews();
        for (int index = 0; index < list.size(); index++) {
            // At most five rows are added (indices 0 to 4), even if the server returns more.
            if (index > 4) break;
            final ShareholderInsiderBeanContent bean = list.get(index);
            View item = getLayoutInflater().inflate(R.layout.item_shareholder_stock_change, listContainer, false);
            TextView mTitle = item.findViewById(R.ViewIds.mTitle);
            TextView mSubTitle = item.findViewById(R.ViewIds.mSubTitle);
            RiseFallTextView mMiddleTitle = item.findViewById(R.ViewIds.mMiddleTitle);
            TextView mMiddleSubTitle = item.findViewById(R.ViewIds.mMiddleSubTitle);
            RiseFallTextView mEndTitle = item.findViewById(R.ViewIds.mEndTitle);
            TextView mEndSubTitle = item.findViewById(R.ViewIds.mEndSubTitle);
            mTitle.setText(TextFormatUtils.orDoubleDash(bean.getInvestorName()));
            mSubTitle.setText(TextFormatUtils.orDoubleDash(bean.getTitle()));
            mMiddleTitle.setText(TextFormatUtils.orDoubleDash(bean.getSharesHeld()));
            mMiddleSubTitle.setText(TextFormatUtils.orDoubleDash(bean.getSharesOutstandingPer()));
            mEndTitle.setText(PercentFormatter2.signedChange(bean.getSharesHeldChange(), "--"));
            mEndTitle.setTextColorByRefer(bean.getSharesHeldChange(), true);
            mEndSubTitle.setText(TextFormatUtils.orDoubleDash(bean.getHoldingsDate()));
            item.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击", new String[]{"datatype", "" + stockBaseInfo.dataType}, new String[]{"code", "" + stockBaseInfo.stockCode}, new String[]{"para", "高管持股"});
                    // Puts the stock info and the investor id into this fragment's own arguments,
                    // so those values stay there after the tap.
                    getArguments().putParcelable("stock_base_info", stockBaseInfo);
                    getArguments().putString("investorId", bean.getInvestorId());
                    DistributedParticularFragment.start(getContext(), getArguments(),bean.getInvestorId(),bean.getInvestorName());
                }
            });
            listContainer.addView(item);
        }
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // The task is built lazily, because stockBaseInfo is only available after the arguments
        // have been parsed.
        if (refreshTask == null) {
            refreshTask = new ShareholderClickTask(stockBaseInfo.stockCode, stockBaseInfo.dataType, "高管持股");
        }
        // The task is posted only when both the callback's flag and isVisibleToUser() are true. If
        // the view is hidden within three seconds, removeCallbacks drops the task before it runs.
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh repeats the same request, which shows the loading state again.
        requestInsiderData();
    }
}
