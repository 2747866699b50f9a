/*
 * Shows a short list of share-capital change records for one stock inside a lazily loaded
 * fragment, and links to the full tabbed detail screen. parseArgs stores the StockBaseInfo and
 * onViewCreated binds the views and sets the header title. Whenever the fragment is reported
 * visible or pull-to-refresh fires, loadData requests the first five records from
 * FinancialDataFetcher and fillList rebuilds the rows. stateController switches between the
 * loading, content and empty states around that request. onVisibilityChanged separately schedules
 * a delayed ShareholderClickTask while the fragment is on screen.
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
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.market.widget.ItemTittleView;

import app.etf.FinancialDataFetcher;
import app.stat.ShareholderClickTask;
import handler.HandlerUtil;
import callback.ResultCallback;
import text.percent.PercentFormatter2;
import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ShareHolderStockChangeFragment extends LazyFragment implements ScrollableViewHost, PtrRefresh {
    /**
     * Set in parseArgs from the "stock_base_info" argument. loadData, fillList, openMore,
     * onVisibilityChanged and onViewCreated all read its stockCode or dataType without a null
     * check, so parseArgs must run before any of them.
     */
    private StockBaseInfo stockBaseInfo;
    ItemTittleView itemTittleView;
    LinearLayout contentLayout;
    XStateController stateController;
    ShareHolderFixedView fixedView;
    /**
     * Built on the first onVisibilityChanged call and then reused, so the instance that was posted
     * is the same one later passed to removeCallbacks.
     */
    private ShareholderClickTask refreshTask;

    /**
     * Requests offset "0" and size "5", so the card holds at most five records in the order the
     * fetcher returns them. An empty result and an error callback both end in the empty state, so
     * a failed request looks the same as having no data.
     */
    private void loadData() {
        // The loading state stays until one of the two callbacks below switches it.
        stateController.showLoading();

        FinancialDataFetcher.INSTANCE.fetchShareChange(stockBaseInfo.stockCode, stockBaseInfo.dataType+"", "0", "5", new ResultCallback<List<ShareChangeBean>>() {
            @Override
            public void onResult(List<ShareChangeBean> beans) {
                // Only a non-empty list switches to content, and it does so before fillList
                // replaces the rows.
                if (!CollectionUtils2.isEmptyCollection(beans)) {
                    stateController.showContent();
                    fillList(beans);
                } else {
                    stateController.showEmpty();
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> errorBean) {
                stateController.showEmpty();
            }
        });
    }


    /**
     * Click handler for the title's more button. It reports the click, puts tab_index 3 into this
     * fragment's own arguments and opens ShareHolderStockTabParticular with that Bundle. For
     * dataType 10000 or 20000, index 3 is ShareHolderStockChangePatricularFragment. The MethodInfo
     * enter and end calls bracket the body for click instrumentation.
     */
    private void openMore(View view) {
        MethodInfo.onClickEventEnter(view, ShareHolderStockChangeFragment.class);
        StockDetailTracker.reportStockModuleClick(stockBaseInfo,"资料-股东股本","股本变动");
        // This writes into this fragment's own argument Bundle, so the key stays set for any later
        // read of the same Bundle.
        getArguments().putInt("tab_index", 3);
        ShareHolderStockTabParticular.start(getContext(), getArguments());
        MethodInfo.onClickEventEnd();
    }

    /**
     * Binds the four view fields that loadData, fillList and onViewCreated use. It must run before
     * them, or those calls fail on null fields.
     */
    private void initView(View view) {
        itemTittleView = (ItemTittleView) view.findViewById(R.ViewIds.mItemTittleView);
        contentLayout = (LinearLayout) view.findViewById(R.ViewIds.layout);
        stateController = (XStateController) view.findViewById(R.ViewIds.xStateController);
        fixedView = (ShareHolderFixedView) view.findViewById(R.ViewIds.mShareHolderFixedView);
    }

    /**
     * Each call with visible set to true starts a new request, not only the first one.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            loadData();
        }
    }

    /**
     * Returns the root view of the hosting ScrollStockUI's current fragment. It returns null when
     * the activity is of any other type.
     */
    @Override
    public View getScrollContainer() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ScrollStockUI) {
            return ((ScrollStockUI) fragmentActivity).getCurrentFragment().getView();
        }
        return null;
    }

    /**
     * Clears contentLayout and then inflates one row per bean in list order, so a repeated call
     * replaces the rows instead of appending to them. An empty list leaves the layout empty.
     */
    public void fillList(List<ShareChangeBean> listBean) {
        contentLayout.removeAllViews();
        for (int i = 0; i < listBean.size(); i++) {
            ShareChangeBean bean = listBean.get(i);
            LayoutInflater layoutInflater = getLayoutInflater();
            View itemView;
            // Inflate through the Welvilio monitoring wrapper when an inflater is present
            if (!Objects.nonNull(layoutInflater)) {
                itemView = layoutInflater.inflate(R.layout.item_shareholder_stock_change, contentLayout, false);
            } else {
                itemView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_shareholder_stock_change, contentLayout, false);
            }

            TextView tvDeclareTime = (TextView) itemView.findViewById(R.ViewIds.mTitle);
            TextView tvReason = (TextView) itemView.findViewById(R.ViewIds.mSubTitle);
            RiseFallTextView mMiddleTitle = (RiseFallTextView) itemView.findViewById(R.ViewIds.mMiddleTitle);
            TextView mMiddleSubTitle = (TextView) itemView.findViewById(R.ViewIds.mMiddleSubTitle);
            RiseFallTextView mEndTitle = (RiseFallTextView) itemView.findViewById(R.ViewIds.mEndTitle);
            TextView mEndSubTitle = (TextView) itemView.findViewById(R.ViewIds.mEndSubTitle);
            mMiddleSubTitle.setVisibility(View.GONE);
            mEndSubTitle.setVisibility(View.GONE);
            // When dataType is 20000, the mTitle line, which shows getReason, is hidden and the
            // date line uses the primary text colour. Any other type shows both lines, with the
            // date in the left-text colour.
            tvDeclareTime.setVisibility(stockBaseInfo.dataType == 20000 ? View.GONE : View.VISIBLE);
            tvDeclareTime.setText(TextFormatUtils.orDoubleDash(bean.getReason()));

            tvReason.setText(TextFormatUtils.orDoubleDash(bean.getDate()));
            tvReason.setTextColor(stockBaseInfo.dataType == 20000 ? ResourceUtils.getColor(R.color.hs_text_primary) : ResourceUtils.getColor(R.color.hs_text_left));

            mMiddleTitle.setText(TextFormatUtils.orDoubleDash(bean.getTotalTotShr()));
            // The change is formatted with "--" as its fallback and then coloured by the same raw
            // change value, so its sign decides the rise or fall colour.
            mEndTitle.setText(PercentFormatter2.signedChange(bean.getChangeShr(), "--"));
            mEndTitle.setTextColorByRefer(bean.getChangeShr(), true);

            contentLayout.addView(itemView);
        }
    }

    /**
     * Needs stockBaseInfo, because the task is built from its code and data type on the first
     * call. When visible is true and isVisibleToUser() also holds, the task is posted to run after
     * 3000 ms. Every other call removes a pending post, so leaving within three seconds cancels
     * the task.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (refreshTask==null){
            refreshTask=new ShareholderClickTask(stockBaseInfo.stockCode,stockBaseInfo.dataType,"股本变动");
        }
        // Post the task after 3 s while visible, cancel it otherwise
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_stock_change;
    }

    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        // Ids of the two views inside this layout that the scroll host treats as scrollable.
        return new int[]{R.ViewIds.scrollableLayout, R.ViewIds.scroll_shareHolder};
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh uses the same path as becoming visible, including the loading state.
        loadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The lambda passes the clicked view on to openMore.
        itemTittleView.setOnClickMoreListener(moreView -> openMore(moreView));
        // When dataType is 20000 the left header shows the declare-time string; otherwise it shows
        // the reason-and-declare-time string. This matches fillList, which hides the reason line
        // only for 20000.
        fixedView.setLeftTitle(stockBaseInfo.dataType == 20000 ? ResourceUtils.getStringById(R.string.qt_shareholder_declare_time) : ResourceUtils.getStringById(R.string.qt_shareholder_stock_change_reason_declare_time));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle args) {
        // Reads getArguments() rather than the args parameter before delegating to the base class.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, args);
    }

}
