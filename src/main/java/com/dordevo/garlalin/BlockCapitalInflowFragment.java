/*
 * Shows one market's sectors in a three-column grid, each with its net fund inflow, loaded from
 * the fund-flow endpoint on refresh and on loading timeout. parseArgs must run before any load,
 * because it puts stockType into the request map that loadData sends. Every load reports through
 * one shared callback: a result goes to onDataLoaded and a failure shows the empty view. Tapping a
 * cell opens the quote detail page and records the click twice, once with a market label derived
 * from stockType and once through CapitalSensorManager.
 */
package com.dordevo.garlalin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.garlalin.bean.CapitalItemBean;
import com.dordevo.garlalin.net.APIKt;
import com.draledor.base.view.IView;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import router.ProviderHub;

@Instrumented
public class BlockCapitalInflowFragment extends RecyclerFragment<CapitalItemBean, Presenter<IView>> {
    /**
     * Request map reused by every load; it only ever holds dataType, set once in parseArgs, so
     * every refresh sends the same query.
     */
    private final Map<String, Object> params = new HashMap<>();
    /**
     * Shared by all loads; a failure shows the empty view whatever the error code or message is.
     */
    private final BaseFragment.ValueObserver<List<CapitalItemBean>> callback = new BaseFragment.ValueObserver<List<CapitalItemBean>>() {

        @Override
        public void onResult(List<CapitalItemBean> data) {
            onDataLoaded(data);
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            showEmpty3();
        }
    };
    private int stockType;

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_block_capital_textview;
    }

    /**
     * Sends the shared params map unchanged and subscribes the shared callback, so refresh and
     * timeout produce identical requests.
     */
    private void loadData() {

        //query

        APIKt.transQuotaUrlApi()
                .queryListFundFlowMini(params)
                .subscribeOnMainThread(callback);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle arg) {
        // A missing key falls back to 10006, which trackClick also labels 港股.
        stockType = arg.getInt("stock_type", 10006);
        params.put("dataType", stockType);
        return super.parseArgs(context, arg);
    }


    @Override
    public void onLoadingTimeout() {
        loadData();
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, CapitalItemBean item) {
        holder.setText3(R.ViewIds.text_name, item.getSecurityName());
        RiseFallTextView textView = (RiseFallTextView) holder.findView(R.ViewIds.text_inflow);
        // The colour is chosen from the raw amount, while the text comes from formatAbsolute with
        // two decimal places.
        textView.setTextColorByRefer(item.getFundNetInAmount());
        textView.setText(NumberFormatter.formatAbsolute(item.getFundNetInAmount(), 2));
        // The listener is rebound on every bind, so a recycled holder always opens the item it
        // currently shows.
        holder.getItemView().setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, which lets a three-column grid satisfy
        // this return type.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @SensorsDataInstrumented
    private void onItemClick(CapitalItemBean item, View v) {
        // The enter call here and the end call at the bottom bracket all click handling for the
        // agent; an early return between them would leave the pair unbalanced.
        MethodInfo.onClickEventEnter(v, BlockCapitalInflowFragment.class);
        StockBaseInfo info = new StockBaseInfo();
        info.stockName = item.getSecurityName();
        info.stockCode = item.getSecurityCode();
        info.dataType = item.getDataType();

        // The detail page receives the hosting activity's page map as its bundle, so it keeps the
        // same page context.
        ProviderHub.openQuotesDetail(getActivity(), info, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));

        trackClick();
        //埋点上报
        CapitalSensorManager.reportIndustryInflowClick(stockType, 1, info.stockCode, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void trackClick() {
        String para;

        // Maps 10006 to 港股, 20006 to 美股 and 30006 to A股; any other value also falls back to 港股.
        switch (stockType) {
            case 10006:
                para = "港股";
                break;
            case 20006:
                para = "美股";
                break;
            case 30006:
                para = "A股";
                break;
            default:
                para = "港股";
        }
        EventTracker2.logEventArgs("Capital_Flows_Industry_Click", "资金流向-行业资金净流入", new String[][]{{"para", para}});
    }
}
