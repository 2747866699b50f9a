/*
 * Shows a stock's dividend records as a vertical list of rows inside a scroll view. onCreateView
 * reads the StockBaseInfo argument, binds the views and starts loadData. The loadData callbacks
 * move the loading view to success, empty or failed and hand the rows to renderList. Retry and
 * pull-to-refresh reuse the same fetch: retry goes through loadData, while a pull goes through
 * loadDataSilently, which leaves the loading view alone.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import app.etf.FinancialDataFetcher;
import callback.ResultCallback;
import app.tracking2.CompanyProfileTracker;
import app.ui.click.SingleClickListener;

@Instrumented
public class FhpxAFragment extends LazyFragment {
    private StockBaseInfo stockBaseInfo;
    private NestedScrollView scrollView;
    private LinearLayout container;
    private LoadingStatusView loadingView;
    private PtrClassicFrameLayout ptrFrame;

    /**
     * Requests by stock code, with dataType passed as text. A null or empty list shows the empty
     * state, and any error pair shows the failed state, from which the retry listener calls this
     * method again.
     */
    private void loadData() {
        FinancialDataFetcher.INSTANCE.fetchFhpx(stockBaseInfo.stockCode, String.valueOf(stockBaseInfo.dataType), new ResultCallback<List<FhpxBean>>() {
            @Override
            public void onResult(List<FhpxBean> data) {
                if (data != null && data.size() > 0) {
                    loadingView.success();
                    renderList(data);
                } else {
                    loadingView.empty();
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> errTypeAndMsg) {
                loadingView.failed();
            }
        });
    }

    /**
     * Used by pull-to-refresh. Only a non-empty result replaces the rows, so an empty answer or an
     * error keeps the current list on screen and leaves the loading view untouched.
     */
    private void loadDataSilently() {
        FinancialDataFetcher.INSTANCE.fetchFhpx(stockBaseInfo.stockCode, String.valueOf(stockBaseInfo.dataType), new ResultCallback<List<FhpxBean>>() {
            @Override
            public void onResult(List<FhpxBean> data) {
                if (data != null && data.size() > 0) {
                    renderList(data);
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> stringStringPair) {
            }
        });
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        // Logs a profile view under the dividend section on every visibility change, with dataType
        // converted to text.
        super.notifyVisible(isVisible);
        CompanyProfileTracker.trackProfileView("分红派息",
                stockBaseInfo.stockCode, StringUtils2.toStringOrEmpty(stockBaseInfo.dataType));
    }

    public void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll);
        container = view.findViewById(R.id.layout);
        loadingView = view.findViewById(R.id.loadingView);
        // Retry goes through loadData, so the loading view shows the new outcome again.
        loadingView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadData();
            }
        });
        ptrFrame = view.findViewById(R.id.ptr_frame);
        // A horizontal drag does not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when scrollView, not the passed content view, is at
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadDataSilently();
                // Called right after the fetch is issued, without waiting for its callbacks.
                ptrFrame.refreshComplete();
            }
        });
    }

    public void renderList(List<FhpxBean> entities) {
        // Results can arrive after the fragment has left its activity. With no host there is
        // nothing to inflate rows into, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        // Existing rows are cleared first, so each render replaces the list rather than adding to
        // it.
        container.removeAllViews();
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); i++) {
                FhpxBean bean = entities.get(i);
                LayoutInflater layoutInflater = getLayoutInflater();
                View itemView;
                if (!Objects.nonNull(layoutInflater)) {
                    itemView = layoutInflater.inflate(R.layout.item_fhpx_a, container, false);
                } else {
                    itemView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_fhpx_a, container, false);
                }
                TextView nd = itemView.findViewById(R.id.fhpx_nd);
                TextView nr = itemView.findViewById(R.id.fhpx_nr);
                TextView rq = itemView.findViewById(R.id.fhpx_rq);
                nd.setText(StringUtils2.orDoubleDash(bean.getNd()));
                nr.setText(StringUtils2.orDoubleDash(bean.getPxnr()));
                rq.setText(StringUtils2.orDoubleDash(bean.getPxrq()));
                container.addView(itemView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        if (!Objects.nonNull(inflater)) {
            v = inflater.inflate(R.layout.fragment_phpx_a, container, false);
        } else {
            v = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_phpx_a, container, false);
        }
        // Needs non-null arguments that hold stock_base_info, because loadData dereferences
        // stockBaseInfo right away.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        // bindViews must run before loadData, because the fetch callbacks use loadingView and
        // container.
        bindViews(v);
        loadData();
        return v;
    }
}
