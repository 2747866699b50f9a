/*
 * Shows up to five FhpxBean rows for the stock in the fragment arguments, with a LoadingStatusView
 * that reports empty, success or failure. Fetching happens on each gain of visibility, on
 * pull-to-refresh and on the loading view's retry. Only a non-empty result reaches bindDividends.
 * The more button reports a click and opens the full profile page. A statistics task is posted
 * after three seconds of visibility and removed otherwise.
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
import androidx.fragment.app.FragmentActivity;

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

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import handler.HandlerUtil;
import callback.ResultCallback;

import app.etf.FinancialDataFetcher;

import stats.F10InfoLogTask;

import app.ui.click.SingleClickListener;

@Instrumented
public class Profile_fhpx_a_fragment extends VisibleRectFragment implements PtrRefresh {

    private LinearLayout container;
    private StockBaseInfo stockInfo;
    private LoadingStatusView loadingView;
    private F10InfoLogTask statTask;

    /**
     * Maps the outcome onto loadingView. An empty collection shows the empty state. A non-empty
     * one marks success and then binds the rows. The error callback shows the failed state, whose
     * retry listener calls this method again.
     */
    private void requestDividends() {
        FinancialDataFetcher.INSTANCE.fetchFhpx(stockInfo.stockCode, String.valueOf(stockInfo.dataType),
                new ResultCallback<List<FhpxBean>>() {
                    @Override
                    public void onResult(List<FhpxBean> list) {
                        if (CollectionUtils2.isEmptyCollection(list)) {
                            loadingView.empty();
                        } else {
                            loadingView.success();
                            bindDividends(list);
                        }
                    }
                }, new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> stringStringPair) {
                        loadingView.failed();
                    }
                });
    }

    /**
     * Each gain of visibility starts a new fetch, after the superclass has handled the change.
     */
    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        if (isVisibleToUser)
            requestDividends();
    }

    /**
     * Returns the host's current fragment view under ScrollStockUI, and null under any other
     * activity.
     */
    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        } else {
            return null;
        }
    }

    /**
     * Public and guarded: when detached it returns without touching the container, because
     * getLayoutInflater needs a host.
     */
    public void bindDividends(List<FhpxBean> list) {
        if (getActivity() == null) {
            return;
        }
        // Clearing first stops a refresh or retry from appending a second set of rows.
        container.removeAllViews();
        if (list != null && list.size() > 0) {
            // Caps the rows at five: 8 entries render 5, and 3 entries render 3.
            int count = list.size() >= 5 ? 5 : list.size();
            for (int i = 0; i < count; i++) {
                FhpxBean bean = list.get(i);
                LayoutInflater layoutInflater = getLayoutInflater();
                View convertView;
                // Inflation routed through the APM instrumentation
                if (!Objects.nonNull(layoutInflater)) {
                    convertView = layoutInflater.inflate(R.layout.item_fhpx_a, container, false);
                } else {
                    convertView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_fhpx_a, container, false);
                }
                TextView tvFhpxNd = convertView.findViewById(R.id.fhpx_nd);
                TextView tvFhpxNr = convertView.findViewById(R.id.fhpx_nr);
                TextView tvFhpxRq = convertView.findViewById(R.id.fhpx_rq);

                // Each of the three fields passes through orDoubleDash, like the other row
                // bindings.
                tvFhpxNd.setText(TextFormatUtils.orDoubleDash(bean.getNd()));
                tvFhpxNr.setText(TextFormatUtils.orDoubleDash(bean.getPxnr()));
                tvFhpxRq.setText(TextFormatUtils.orDoubleDash(bean.getPxrq()));
                container.addView(convertView);
            }
        }
    }

    /**
     * The task is created once from stockInfo. It is posted with a 3000 ms delay only when the
     * flag and isVisibleToUser() agree, and removed in every other case.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (statTask == null) {
            statTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-分红派息");
        }
        if (isVisibleToUser && isVisibleToUser()) {
            HandlerUtil.postDelayed(statTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(statTask);
        }
    }

    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll_profile};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A local rather than a field, because later loading states are shown through loadingView
        // instead of the root.
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.qt_fragment_profile_fhpx_a, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_fhpx_a, container, false);
        }
        // getArguments must be non-null and hold a StockBaseInfo under this key, because every
        // fetch, click and stat task reads stockInfo.
        stockInfo = getArguments().getParcelable("stock_base_info");
        this.container = rootView.findViewById(R.id.layout);
        loadingView = rootView.findViewById(R.id.loadingView);

        rootView.findViewById(R.id.more).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The click is reported with its page and module labels before ProfileUI opens
                // with 1.
                StockDetailTracker.reportStockModuleClick(stockInfo, "资料-简况", "分红派息");
                ProfileUI.start(activity, stockInfo, 1);
            }
        });
        // The retry listener on the failed state reruns the same fetch.
        loadingView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                requestDividends();
            }
        });
        return rootView;
    }

    /**
     * Pull-to-refresh reruns the fetch, and loadingView is updated from the new result.
     */
    @Override
    public void onPtrRefresh() {
        requestDividends();
    }
}
