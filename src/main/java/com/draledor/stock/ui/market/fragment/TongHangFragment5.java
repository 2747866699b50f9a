/*
 * Shows one slice of a peer comparison response as a list for the stock carried in the host
 * activity's intent. onCreateView inflates the layout, reads the StockBaseInfo extra and binds the
 * views. onActivityCreated then sends the first MarketApi.queryFinMpCompare request and makes the
 * tip text a retry button. On a non-empty response the first data entry's detail table is kept and
 * its list at index 5 goes to a new TongbiAdapter. An empty response or an error hides the data
 * root and shows the failure tip, and both callbacks skip view work when isLive() is false.
 */
package com.draledor.stock.ui.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.quotation.TongbiBean;
import com.draledor.stock.ui.market.MarketApi;
import com.draledor.stock.ui.market.adapter.TongbiAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import app.network.BeanCallback;

/**
 * 同行对比
 */

@Instrumented
public class TongHangFragment5 extends BaseFragment {

    /**
     * Read from the activity intent in onCreateView and dereferenced in onActivityCreated, so the
     * "stock_base_info" extra is required.
     */
    private StockBaseInfo stockBaseInfo;
    RecyclerView gradeRecycler;

    LinearLayout dataRoot;
    TextView loadingTip;
    LinearLayout noDataLayout;

    /**
     * Replaced by a new instance after each successful response.
     */
    private TongbiAdapter adapter;
    /**
     * Nested three levels deep; only its element at index 5 is listed.
     */
    private List<List<List<String>>> tongbiData;

    /**
     * Fetches comparison data for stockCode and leaves either the list or the tip visible once a
     * callback completes.
     */
    private void loadTongbi(final String stockCode) {
        MarketApi.queryFinMpCompare(stockCode, null, new BeanCallback<TongbiBean>() {

            @Override
            public void onResult(TongbiBean model) {
                // Once the fragment is no longer live, callbacks return here without changing
                // views.
                if (!isLive()) {
                    return;
                }
                // The data root is shown and the tip hidden only when the payload has data. A null
                // or empty response hides the root and shows the tip, which stays enabled for retry.
                if (model != null && model.data.size() > 0) {
                    dataRoot.setVisibility(View.VISIBLE);

                    noDataLayout.setVisibility(View.GONE);
                    TongbiBean.DataBean dataBean = model.data.get(0);
                    tongbiData = dataBean.detail;

                    // Takes the sixth entry of detail: with six entries this is the last one,
                    // index 5, and fewer than six entries throws IndexOutOfBoundsException.
                    final List<List<String>> list = tongbiData.get(5);

                    adapter = new TongbiAdapter(getActivity(), list, stockBaseInfo, true);
                    if (gradeRecycler != null) {
                        gradeRecycler.setAdapter(adapter);
                    }

                } else {
                    dataRoot.setVisibility(View.GONE);
                    updateTip(false, R.string.report_failed_tips);
                }
            }

            @Override
            public void reportError(String ret, String msg, @Nullable Exception e) {
                if (!isLive()) {
                    return;
                }
                dataRoot.setVisibility(View.GONE);
                updateTip(false, R.string.report_failed_tips);
            }
        });
    }

    // 改变界面提示
    private void updateTip(boolean isLoading, int resid) {
        // isLoading is false at every call, so the tip is always enabled after a failure.
        noDataLayout.setVisibility(View.VISIBLE);
        loadingTip.setText(resid);
        loadingTip.setEnabled(!isLoading);
    }

    private void initView(View v) {

        // These four ids must be in fragment_tongbi, because later code uses the views without
        // null checks (except gradeRecycler in onResult).
        gradeRecycler = v.findViewById(R.id.finance_grade_recycler);

        dataRoot = v.findViewById(R.id.tongbi_data_root);

        loadingTip = v.findViewById(R.id.loading_tip_grade);
        noDataLayout = v.findViewById(R.id.finance_chart_no_data_grade);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        // A null root leaves the view detached; the fragment framework attaches the returned view.
        if (!Objects.nonNull(inflater)) {
            v = inflater.inflate(R.layout.fragment_tongbi, null);
        } else {
            v = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_tongbi, null);
        }
        // getActivity() is non-null since onCreateView only runs while the fragment is attached.
        stockBaseInfo = getActivity().getIntent().getParcelableExtra("stock_base_info");

        initView(v);
        // Set once here; each load just swaps the adapter.
        gradeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so stockBaseInfo and all bound views are in place.
        loadTongbi(stockBaseInfo.stockCode);

        // Clicking the tip reissues the request for the same stock; the tip stays enabled, so
        // retries can repeat.
        loadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and end calls surround both the reload and the Sensors click tracking.
                MethodInfo.onClickEventEnter(v, TongHangFragment5.class);
                loadTongbi(stockBaseInfo.stockCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Only defers to BaseFragment; the view fields remain set.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
