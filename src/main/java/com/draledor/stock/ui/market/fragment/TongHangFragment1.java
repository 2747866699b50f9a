/*
 * Shows the second table of comparison data fetched for the stock whose StockBaseInfo arrives in
 * the host activity's intent. onCreateView inflates the layout, reads "stock_base_info" and finds
 * the views; onActivityCreated starts the query and makes the tip text a retry button. Callbacks
 * that arrive after the fragment is no longer live are dropped. A response with data binds a
 * TongbiAdapter over the detail table at index 1, while a null or empty response or an error hides
 * the data root and shows the failure tip.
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

@Instrumented
public class TongHangFragment1 extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  null;
        int resId = R.layout.fragment_tongbi;
        // Inflates through XMLParseInstrumentation with a null parent, so the layout root's own
        // layout params are not applied.
        if (Objects.nonNull(inflater)) {
            view = XMLParseInstrumentation.inflate(inflater,resId,null);
        }else {
            view = inflater.inflate(resId,null);
        }
        // stockInfo must be set here, because onActivityCreated and the retry click read
        // stockInfo.stockCode.
        stockInfo = getActivity().getIntent().getParcelableExtra("stock_base_info");
        initView(view);
        financeGradeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }


    private TongbiAdapter adapter;

    private List<List<List<String>>> details;

    private StockBaseInfo stockInfo;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial load; the retry click below repeats the same call.
        loadTongbiData(stockInfo.stockCode);
        // The tip text is the retry control, and it stays enabled because showLoadingTip is always
        // passed false.
        loadingTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TongHangFragment1.class);
                loadTongbiData(stockInfo.stockCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void loadTongbiData(String stockCode) {
        MarketApi.queryFinMpCompare(stockCode, null, new BeanCallback<TongbiBean>() {
            @Override
            public void onResult(TongbiBean tongbiBean) {
                // Drops responses that arrive after the fragment is no longer live, so destroyed
                // views are not touched.
                if (!isLive())
                    return;
                // Every response first shows the data root and hides the no-data layout; the else
                // branch below reverses this.
                tongbiDataRoot.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // A null or empty response then hides the data root again and shows the retry tip.
                if (tongbiBean != null && tongbiBean.data.size() > 0) {
                    TongbiBean.DataBean dataBean = tongbiBean.data.get(0);
                    details = dataBean.detail;
                    // Takes the table at index 1, so details must hold at least two entries for
                    // this to succeed.
                    List<List<String>> detail = details.get(1);
                    // A new adapter is built for each successful response, replacing the previous
                    // one.
                    adapter = new TongbiAdapter(getActivity(), detail, stockInfo,true);
                    if (financeGradeRecycler != null) {
                        financeGradeRecycler.setAdapter(adapter);
                    }
                } else {
                    tongbiDataRoot.setVisibility(View.GONE);
                    showLoadingTip(false, R.string.report_failed_tips);
                }
            }

            @Override
            public void reportError(String bizCode, String bizMessage, @Nullable Exception exception) {
                if (!isLive())
                    return;
                tongbiDataRoot.setVisibility(View.GONE);
                showLoadingTip(false, R.string.report_failed_tips);
            }
        });
    }

    /**
     * Shows the no-data layout with the given message, and the tip is clickable whenever isLoading
     * is false.
     */
    private void showLoadingTip(boolean isLoading, int tipId) {
        noDataLayout.setVisibility(View.VISIBLE);
        loadingTipView.setText(tipId);
        loadingTipView.setEnabled(!isLoading);
    }

    /**
     * Views looked up once in initView and read by the load callbacks.
     */
    RecyclerView financeGradeRecycler;
    LinearLayout tongbiDataRoot;
    TextView loadingTipView;
    LinearLayout noDataLayout;

    private void initView(View view) {
        financeGradeRecycler = view.findViewById(R.ViewIds.finance_grade_recycler);
        tongbiDataRoot = view.findViewById(R.ViewIds.tongbi_data_root);
        loadingTipView = view.findViewById(R.ViewIds.loading_tip_grade);
        noDataLayout = view.findViewById(R.ViewIds.finance_chart_no_data_grade);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
