/*
 * Shows up to five dividend records for a US stock, using the item_fhpx_us row layout and the
 * ex-date, payment-date and dividend-content fields. onCreateView reads stockBaseInfo from the
 * arguments and binds container and loadingView, and loadData relies on all three. Visible
 * notifications and pull-to-refresh both call loadData. Its success callback either shows the
 * empty state or marks success and builds the rows in showUsItems. A fetch error also ends in the
 * empty state. onVisibilityChanged posts a statistics task after three seconds of visibility and
 * cancels it when the page is hidden.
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
 * 分红派息（美股）
 */
@Instrumented
public class Profile_fhpx_us_fragment extends VisibleRectFragment implements PtrRefresh {

    /**
     * Receives one inflated row per shown record and is cleared before each rebuild.
     */
    private LinearLayout container;
    private LoadingStatusView loadingView;
    private StockBaseInfo stockBaseInfo;
    /**
     * Created lazily on the first visibility change and reused, so the later removeCallbacks
     * targets the same instance that was posted.
     */
    private F10InfoLogTask delayedStatTask;

    /**
     * Fetches by stock code and stringified data type; the callbacks write to loadingView and
     * container, so onCreateView must have run.
     */
    private void loadData() {
        FinancialDataFetcher.INSTANCE.fetchFhpx(
                stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),
                new ResultCallback<List<FhpxBean>>() {
                    @Override
                    public void onResult(List<FhpxBean> fhpx_list) {
                        // A null list counts as empty as well, so showUsItems receives only lists
                        // with at least one record.
                        if (CollectionUtils2.isEmptyCollection(fhpx_list)) {
                            loadingView.empty();
                        } else {
                            loadingView.success();
                            showUsItems(fhpx_list);
                        }
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> error) {
                        // An error leaves the page in the same empty state as a successful fetch
                        // that returned no records.
                        loadingView.empty();
                    }
                });
    }

    /**
     * 美股
     */
    private void showUsItems(List<FhpxBean> fhpx_list) {
        // Without an attached activity, getLayoutInflater cannot be used, so results that arrive
        // after detaching are ignored.
        if (getActivity() == null) {
            return;
        }
        // Removing the old rows first prevents duplicates when loadData runs again on refresh or
        // re-visibility.
        container.removeAllViews();

        if (fhpx_list != null && fhpx_list.size() > 0) {
            // At most five rows: a list of 7 gives show_size 5, and a list of 2 gives 2.
            int show_size = fhpx_list.size() >= 5 ? 5 : fhpx_list.size();
            for (int i = 0; i < show_size; i++) {
                FhpxBean fhpx_bean = fhpx_list.get(i);
                LayoutInflater layoutInflater = getLayoutInflater();
                final View us_view = Objects.nonNull(layoutInflater)
                        ? XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_fhpx_us, container, false)
                        : layoutInflater.inflate(R.layout.item_fhpx_us, container, false);
                TextView pxdjr_tv = (TextView) us_view.findViewById(R.id.dividends_pxcqr);
                TextView pxrq_tv = (TextView) us_view.findViewById(R.id.dividends_pxrq);
                TextView mgzgx_tv = (TextView) us_view.findViewById(R.id.dividends_mgzgx);

                // Each field shows a double dash through orDoubleDash when the bean holds no value
                // for it.
                pxdjr_tv.setText(TextFormatUtils.orDoubleDash(fhpx_bean.getPxcqr()));
                pxrq_tv.setText(TextFormatUtils.orDoubleDash(fhpx_bean.getPxrq()));
                mgzgx_tv.setText(TextFormatUtils.orDoubleDash(fhpx_bean.getPxnr()));
                container.addView(us_view);
            }
        }
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Every time the page becomes visible it fetches afresh rather than reusing earlier
        // results.
        if (visible) {
            loadData();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // stockBaseInfo is only set in onCreateView, so the task cannot be built any earlier.
        if (delayedStatTask == null) {
            delayedStatTask =
                    new F10InfoLogTask(stockBaseInfo.stockCode, stockBaseInfo.dataType,
                            "简况-分红派息");
        }
        if (isVisible && isVisibleToUser()) {
            // The task fires only if the page remains visible for 3000 ms; the else branch cancels
            // it otherwise.
            HandlerUtil.postDelayed(delayedStatTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(delayedStatTask);
        }
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "分红派息";
    }

    /**
     * Returns the root view of the current fragment of a ScrollStockUI host, or null for any other
     * activity.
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

    @Override
    @NotNull
    public int[] getScrollableViewIds() {
        // Reports the ids of both scrollable layouts to the enclosing scroll handling.
        return new int[] {R.id.scrollableLayout, R.id.scroll_profile};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = Objects.nonNull(inflater)
                ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_fhpx_us, container, false)
                : inflater.inflate(R.layout.qt_fragment_profile_fhpx_us, container, false);
        // The "stock_base_info" argument is required; the fetch and the statistics task read from
        // it without checking for null.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        this.container = view.findViewById(R.id.layout);
        View more = view.findViewById(R.id.more);
        loadingView = view.findViewById(R.id.loadingView);
        more.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Logs the module click before opening ProfileUI for this stock.
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资料-简况",
                        "分红派息");
                ProfileUI.start(activity, stockBaseInfo, 1);
            }
        });
        return view;
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh re-runs loadData, and the success path replaces the existing rows.
        loadData();
    }
}
