/*
 * Shows a stock's recent shareholder changes as rows built by hand in a container, with a loading,
 * content or empty state. requestChanges runs each time the fragment becomes visible and on
 * pull-to-refresh. A non-empty result goes to showChanges, which rebuilds the rows, tags each with
 * its bean and then starts the agency tag query. AgencyTagsCallback hands the answer back through
 * onInvestorsLoaded to applyInvestorNames, which matches rows by investor id. Separately,
 * visibility changes post or cancel a ShareholderClickTask with a 3 s delay, and the title's
 * "more" link opens the detail page.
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

import app.api.market.ApiLocator;
import app.stat.ShareholderClickTask;
import app.ui.click.SingleClickListener;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldChangeBean;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.InvestorBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.market.widget.ItemTittleView;

import handler.HandlerUtil;
import callback.ResultCallback;

import app.etf.FinancialDataFetcher;

import text.percent.PercentFormatter2;

import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import j$.util.Objects;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ShareHolderRecentChangesFragment extends LazyFragment implements ScrollableViewHost, PtrRefresh {

    ItemTittleView titleView;
    /**
     * Holds one inflated row per change. Each row's tag is its ShareHoldChangeBean, which
     * applyInvestorNames relies on.
     */
    LinearLayout itemContainer;
    LinearLayout fixedLayout;

    /**
     * Created once, on the first visibility change, and reused so the same instance can be both
     * posted and removed.
     */
    private ShareholderClickTask autoRefreshTask;
    XStateController stateController;
    private StockBaseInfo stockBaseInfo;

    // lets AgencyTagsCallback reach the private applyInvestorNames
    static void onInvestorsLoaded(ShareHolderRecentChangesFragment fragment, List<InvestorBean> list) {
        fragment.applyInvestorNames(list);
    }

    /**
     * For each row that has a bean tag, scans the investor list and shows the first investor whose
     * id matches on the row's agency badge. For example, with rows for investors A and B and a
     * list holding only B, only row B's badge is filled and shown.
     */
    private void applyInvestorNames(List<InvestorBean> set) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childView = itemContainer.getChildAt(i);
            ShareHoldChangeBean tag = (ShareHoldChangeBean) childView.getTag();
            if (tag != null) {
                for (InvestorBean investorBean : set) {
                    if (Objects.equals(investorBean.getInvestorId(), tag.getInvestorId())) {
                        TextView tag1 = childView.findViewById(R.id.icon_agency);
                        tag1.setText(investorBean.getInvestorName());
                        tag1.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
    }

    private void requestChanges() {
        // Loading is shown before the request. Fixed arguments "0" and "5" go to the fetcher, and
        // the dataType is sent as a string.
        stateController.showLoading();
        FinancialDataFetcher.INSTANCE.fetchShareHoldChange(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", "0", "5",
                new ResultCallback<List<ShareHoldChangeBean>>() {
                    @Override
                    public void onResult(List<ShareHoldChangeBean> value) {
                        if (!CollectionUtils2.isEmptyCollection(value)) {
                            stateController.showContent();
                            showChanges(value);
                            return;
                        }
                        // An empty result and a failure both end in the empty state, not in an
                        // error view.
                        stateController.showEmpty();
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> value) {
                        stateController.showEmpty();
                    }
                });
    }

    private void onMoreClick(View view) {
        MethodInfo.onClickEventEnter(view, ShareHolderRecentChangesFragment.class);
        StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资料-股东股本", "近期变动");
        // Writes tab_index 0 into this fragment's own arguments bundle before passing it on, so
        // later reads of the bundle also see it.
        getArguments().putInt("tab_index", 0);
        ShareHolderStockTabParticular.start(getContext(), getArguments());
        MethodInfo.onClickEventEnd();
    }

    private void loadAgencyTags() {
        // The callback forwards a non-empty result back to this fragment by way of
        // onInvestorsLoaded.
        ApiLocator.getFinToolsApi().queryAgencyTags(stockBaseInfo.stockCode,stockBaseInfo.dataType)
                .subscribe(new AgencyTagsCallback(this));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle bundle) {
        // Reads the stock info from the fragment's own arguments rather than the passed bundle;
        // the base result decides the return value.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }

    private void initView(View view) {
        titleView = view.findViewById(R.id.mItemTittleView);
        itemContainer = view.findViewById(R.id.layout);
        fixedLayout = view.findViewById(R.id.mLayoutFixed);
        stateController = (XStateController) view.findViewById(R.id.xStateController);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run first, because the click listener is set on titleView.
        titleView.setOnClickMoreListener(moreView -> onMoreClick(moreView));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_recent_change;
    }

    @Override
    protected void notifyVisible(boolean isVisiable) {
        super.notifyVisible(isVisiable);
        // Data is requested again on every change to visible, not only the first time.
        if (isVisiable) {
            requestChanges();
        }
    }

    @Override
    public int[] getScrollableViewIds() {
        // View ids a scroll host can look up for scrolling.
        return new int[]{R.id.scrollableLayout, R.id.scroll_shareHolder};
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        // Returns null unless the activity is a ScrollStockUI, in which case it returns the view
        // of that activity's current fragment.
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    public void showChanges(List<ShareHoldChangeBean> list) {
        // Old rows are cleared so that repeated loads replace the list instead of stacking on it.
        itemContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ShareHoldChangeBean itemData = list.get(i);
            LayoutInflater layoutInflater = getLayoutInflater();
            View itemView;
            if (!java.util.Objects.nonNull(layoutInflater)) {
                itemView = layoutInflater.inflate(R.layout.item_stock_hold_change, itemContainer, false);
            } else {
                itemView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_stock_hold_change, itemContainer, false);
            }
            TextView mTitle = itemView.findViewById(R.id.mTitle);
            TextView mSubTitle = itemView.findViewById(R.id.mSubTitle);
            RiseFallTextView mMiddleTitle = itemView.findViewById(R.id.mMiddleTitle);
            RiseFallTextView mEndTitle = itemView.findViewById(R.id.mEndTitle);
            mTitle.setText(TextFormatUtils.orDoubleDash(itemData.getInvestorName()));
            mSubTitle.setText(TextFormatUtils.orDoubleDash(itemData.getInvestorType()));
            // The holding change falls back to "--", and the same value sets the row's rise or
            // fall color.
            String text =  PercentFormatter2.signedChange(itemData.getSharesHeldChange(),"--");
            mMiddleTitle.setText(text);
            mMiddleTitle.setTextColorByRefer(itemData.getSharesHeldChange(), true);
            mEndTitle.setText(TextFormatUtils.orDoubleDash( itemData.getHoldingsDate()));
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View view) {
                    EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击", new String[]{"datatype", stockBaseInfo.dataType + ""},
                            new String[]{"code", stockBaseInfo.stockCode + ""}, new String[]{"para", "近期变动"});
                    // Puts the stock info back into the arguments before they are handed to the
                    // distribution page, together with the row's investor id and name.
                    getArguments().putParcelable("stock_base_info", stockBaseInfo);
                    DistributedParticularFragment
                            .start(getContext(), getArguments(), itemData.getInvestorId(),itemData.getInvestorName());
                }
            });
            // The bean tag is what applyInvestorNames later reads to match investors to rows.
            itemView.setTag(itemData);
            itemContainer.addView(itemView);
        }
        // Runs only after every row is added, because the tag callback walks the rows that exist
        // at the time it arrives.
        loadAgencyTags();
    }

    @Override
    public void onVisibilityChanged(boolean isShowing) {
        if (autoRefreshTask == null) {
            autoRefreshTask = new ShareholderClickTask(stockBaseInfo.stockCode, stockBaseInfo.dataType, "近期变动");
        }
        // The task is posted 3000 ms later only when the fragment is both showing and visible to
        // the user. Otherwise a pending run of the same instance is removed.
        if (isShowing && this.isVisibleToUser()) {
            HandlerUtil.postDelayed(autoRefreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(autoRefreshTask);
        }
    }

    @Override
    public void onPtrRefresh() {
        // A pull simply repeats the visible-time request, including the loading state.
        requestChanges();
    }
}
