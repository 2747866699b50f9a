/*
 * Shows up to five dividend records for the stock passed in the fragment arguments, fetched
 * through FinancialDataFetcher.fetchFhpx. onCreateView must run first, because it reads
 * stockBaseInfo and binds the container and loadingView that loadData and its callbacks
 * dereference. Every visible notification and every pull-to-refresh calls loadData. Its success
 * callback switches the loading view to success or empty and passes a non-empty list to
 * showFhpxItems, while its error callback switches it to failed. onVisibilityChanged schedules a
 * delayed statistics task separately, and that task runs only while the page stays visible.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import handler.HandlerUtil;
import callback.ResultCallback;

import app.ui.click.SingleClickListener;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ProfileUI;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;

import app.etf.FinancialDataFetcher;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import stats.F10InfoLogTask;

/**
 * 简况-分红派息
 */
@Instrumented
public class Profile_fhpx_fragment extends VisibleRectFragment implements PtrRefresh {

    /**
     * Holds one inflated row per shown record and is emptied at the start of every showFhpxItems
     * call.
     */
    private LinearLayout container;
    private LoadingStatusView loadingView;
    private StockBaseInfo stockBaseInfo;
    /**
     * Created once on the first visibility change and reused, so the same Runnable instance can be
     * both posted and removed.
     */
    private F10InfoLogTask delayedStatTask;

    /**
     * Requests the records by stock code, with the data type passed as a string; the callbacks
     * touch only loadingView and the container, so both must already be bound.
     */
    private void loadData() {
        FinancialDataFetcher.INSTANCE.fetchFhpx(
                stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),
                new ResultCallback<List<FhpxBean>>() {
                    @Override
                    public void onResult(List<FhpxBean> fhpx_list) {
                        // Null and empty lists both end in the empty state, so showFhpxItems is
                        // only reached with at least one record.
                        if (!CollectionUtils2.isEmptyCollection(fhpx_list)) {
                            loadingView.success();
                            showFhpxItems(fhpx_list);
                        } else {
                            loadingView.empty();
                        }
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> error) {
                        // The failed state's click listener, set in onCreateView, calls
                        // onPtrRefresh, so tapping it retries this same fetch.
                        loadingView.failed();
                    }
                });
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Data is fetched again on each visible notification, not cached, so switching back to
        // this page refreshes it.
        if (visible) {
            loadData();
        }
    }

    /**
     * Returns the root view of whichever fragment the hosting ScrollStockUI reports as current;
     * any other host activity yields null.
     */
    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            ScrollStockUI scrollStockUI = (ScrollStockUI) activity;
            Fragment fragment = scrollStockUI.getCurrentFragment();
            return fragment.getView();
        }
        return null;
    }

    /**
     * 显示最多5条分红派息记录
     */
    public void showFhpxItems(List<FhpxBean> fhpx_list) {
        // A detached fragment has no activity, and getLayoutInflater below would then fail, so a
        // late callback is dropped here.
        if (getActivity() == null) {
            return;
        }
        // Clearing first keeps a refresh from appending a second copy of the rows.
        container.removeAllViews();
        if (fhpx_list != null && fhpx_list.size() > 0) {
            // Caps the rows at five: 8 records give show_size 5, and 3 records give 3. Only the
            // first entries of the list are shown, in list order.
            int show_size = fhpx_list.size() >= 5 ? 5 : fhpx_list.size();
            for (int i = 0; i < show_size; i++) {
                FhpxBean fhpx_bean = fhpx_list.get(i);

                LayoutInflater layoutInflater = getLayoutInflater();
                final View hk_view = Objects.nonNull(layoutInflater)
                        ? XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_fhpx_hk, container, false)
                        : layoutInflater.inflate(R.layout.item_fhpx_hk, container, false);
                TextView nd_tv = (TextView) hk_view.findViewById(R.id.nd);
                TextView pxnr_tv = (TextView) hk_view.findViewById(R.id.pxnr);
                TextView gqdjr_tv = (TextView) hk_view.findViewById(R.id.gqdjr);
                // Each of the three fields falls back to a double dash through orDoubleDash when
                // the bean has no value for it.
                nd_tv.setText(TextFormatUtils.orDoubleDash(fhpx_bean.getNd()));
                pxnr_tv.setText(TextFormatUtils.orDoubleDash(fhpx_bean.getFpfa()));
                gqdjr_tv.setText(TextFormatUtils.orDoubleDash(fhpx_bean.getGqdjr()));
                container.addView(hk_view);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Built lazily because stockBaseInfo only exists after onCreateView.
        if (delayedStatTask == null) {
            delayedStatTask =
                    new F10InfoLogTask(stockBaseInfo.stockCode, stockBaseInfo.dataType,
                            "简况-分红派息");
        }
        // Posting with a 3000 ms delay means the statistic is logged only after the page has been
        // visible for three seconds.
        if (isVisible && isVisibleToUser()) {
            HandlerUtil.postDelayed(delayedStatTask, 3000L);
        } else {
            // Leaving the page before the delay ends cancels the pending post, so brief glimpses
            // are not logged.
            HandlerUtil.getHandler().removeCallbacks(delayedStatTask);
        }
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "分红派息";
    }

    @Override
    @NotNull
    public int[] getScrollableViewIds() {
        // Both scrollable layouts are reported so the enclosing scroll handling can find them by
        // id.
        return new int[] {R.id.scrollableLayout, R.id.scroll_profile};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = Objects.nonNull(inflater)
                ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_fhpx, container, false)
                : inflater.inflate(R.layout.qt_fragment_profile_fhpx, container, false);
        // The arguments must carry a StockBaseInfo under "stock_base_info"; loadData and
        // onVisibilityChanged dereference it without a null check.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        this.container = view.findViewById(R.id.layout);
        loadingView = view.findViewById(R.id.loadingView);
        View more = view.findViewById(R.id.more);
        more.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The click is reported before navigation, with the module path and this section's
                // name.
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资料-简况",
                        "分红派息");
                ProfileUI.start(activity, stockBaseInfo, 1);
            }
        });
        // Retrying from the failed state goes through onPtrRefresh, the same path as
        // pull-to-refresh.
        loadingView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                onPtrRefresh();
            }
        });
        return view;
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh simply re-runs the fetch, and the callbacks then replace the rows.
        loadData();
    }

}
