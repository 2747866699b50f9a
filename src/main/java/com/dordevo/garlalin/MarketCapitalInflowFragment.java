/*
 * Shows a three-column grid of index fund net-inflow entries for one market, chosen by the
 * "stock_type" argument. parseArgs reads that type, and onViewCreated builds the header, grid and
 * adapter, then copies the type into the request params. Each onTimingTick from the timer base
 * class calls loadData, whose list arrives in CapitalListCallback and replaces the adapter rows.
 * Tapping an entry opens its quote detail, and the header's right button opens
 * CapitalInflowDetailFragment with the fragment's arguments. Both clicks also report analytics
 * events.
 */
package com.dordevo.garlalin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.garlalin.bean.CapitalItemBean;
import com.dordevo.garlalin.net.APIKt;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class MarketCapitalInflowFragment extends LazyTimerFragment {

    MarketCommonHeader header;
    RecyclerView recyclerView;
    /**
     * Created in onViewCreated and read by CapitalListCallback through getAdapter, so it is null
     * until the view exists.
     */
    private HeaderFooterAdapter<CapitalItemBean> adapter;
    /**
     * Built once by initParams, which runs at the end of onViewCreated; later changes to stockType
     * are not seen by loadData.
     */
    private Map<String, Object> params;
    private int stockType;
    /**
     * One observer instance is reused for every request issued by loadData.
     */
    private final BaseFragment.ValueObserver<List<CapitalItemBean>> dataCallback = new CapitalListCallback(this);

    /**
     * Static accessor so the callback class in this package can reach the private adapter.
     */
    static HeaderFooterAdapter<CapitalItemBean> getAdapter(MarketCapitalInflowFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Reports an index click, tagged with the market of the current stock type.
     */
    private void sendIndexClickEvent() {
        // The US-index check runs before the 30001 test, so a type matching both gets "美股". 10001
        // and every unmatched type fall back to "港股"; e.g. 30001 that is not a US index gives
        // "A股".
        String className;
        if (stockType == 10001) {
            className = "港股";
        } else if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(stockType))) {
            className = "美股";
        } else if (stockType == 30001) {
            className = "A股";
        } else {
            className = "港股";
        }
        EventTracker2.logEventArgs("Capital_Flows_Index_Click", "资金流向-大盘资金净流入", new String[][]{{"para", className}});
    }

    /**
     * GIO：大盘资金净流入-更多(Capital_Flows_Index)
     */
    private void sendMoreClickEvent() {
        EventTracker2.logPair("Capital_Flows_Index", "大盘资金净流入-更多");
    }

    private void initParams() {
        params = new HashMap<>();
        // The key "dataType" carries the market type, boxed as an Integer.
        params.put("dataType", stockType);
    }

    private void loadData() {
        // Every call starts a new query; its result goes to dataCallback rather than being
        // returned here.
        APIKt.transQuotaUrlApi().queryListFundFlowMini(params).observe(dataCallback);
    }

    @Override
    public void onTimingTick() {
        // Each tick refetches the whole list; no incremental update is done.
        loadData();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_market_block;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "大盘资金净流入";
    }

    @SensorsDataInstrumented
    private void onRightBtnClick(View v) {
        MethodInfo.onClickEventEnter(v, MarketCapitalInflowFragment.class);
        Bundle args = getArguments();
        // Writes into the fragment's own argument Bundle, so it keeps "stock_type" and gains
        // "stock_code" from the header title before being passed on.
        args.putString("stock_code", header.getTitleText());
        PageContentBundles.putMap(args, PageContentBundles.getMapFromActivity(activity));
        new CommonActivity.ActivityBuilder()
                .setTargetClass(CapitalInflowDetailFragment.class)
                .setBundle(args)
                .setTitleBar(true)
                .start3(getActivity());
        sendMoreClickEvent();
        // Action 2 with no code for this entry; item clicks report action 1 with the item's code.
        CapitalSensorManager.reportIndicesInflowClick(stockType, 2, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = view.findViewById(R.ViewIds.common_header);
        recyclerView = view.findViewById(R.ViewIds.block_recyclerview);
        // The header's title, analytics tag and right-button handler are set here, before any data
        // arrives.
        header.setMarginTop(0);
        header.setTitleText(ResourceUtils.getStringById(R.string.market_capital_inflow));
        header.setGrowingIOEvent("Capital_Flows_Index", "大盘资金流向入口");
        header.setRightBtnClickEvent(v -> onRightBtnClick(v));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Keeps the grid out of nested scrolling with an enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HeaderFooterAdapter<CapitalItemBean>(getActivity(), R.layout.item_market_block) {
            @Override
            protected void convert(ItemViewHolder holder, CapitalItemBean bean) {
                TextView name = holder.findView(R.ViewIds.block_name);
                RiseFallTextView zdf = holder.findView(R.ViewIds.block_zdf);
                TextView nzg = holder.findView(R.ViewIds.block_nzg);
                TextView zdfVal = holder.findView(R.ViewIds.block_nzgzdf);

                name.setText(bean.getSecurityName());
                // The text colour follows the net inflow value, and the text is formatted with two
                // decimals and a plus sign.
                zdf.setTextColorByRefer(bean.getFundNetInAmount());
                zdf.setText(NumberFormatter.formatSignedPlus(bean.getFundNetInAmount(), 2));
                nzg.setText(bean.getLastPrice());
                // Shows "--" whenever the limit value cannot be formatted as a percentage.
                zdfVal.setText(TextFormatUtils.signedPercentOrFallback(bean.getHighAndLowLimited(), "--"));

                holder.getItemView().setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, getClass());
                    // The detail page gets the code, name and data type from this bean, plus the
                    // page-content map of the hosting activity as a Bundle.
                    StockBaseInfo info = new StockBaseInfo();
                    info.stockCode = bean.getSecurityCode();
                    info.stockName = bean.getSecurityName();
                    info.dataType = bean.getDataType();
                    ProviderHub.openQuotesDetail(MarketCapitalInflowFragment.this.getContext(),
                            info,
                            PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(MarketCapitalInflowFragment.this.activity)));
                    sendIndexClickEvent();
                    CapitalSensorManager.reportIndicesInflowClick(stockType, 1, info.stockCode);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is in place so the first tick's query carries the current
        // stockType.
        initParams();
    }

    public static Fragment newInstance(int datatype) {
        // Only the type goes into the arguments; parseArgs reads it back under the same key.
        Fragment fragment = new MarketCapitalInflowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stock_type", datatype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean parseArgs(Context context, @NotNull @NonNull Bundle bundle) {
        // Without an argument the type is 10001, which sendIndexClickEvent labels "港股".
        stockType = bundle.getInt("stock_type", 10001);
        return super.parseArgs(context, bundle);
    }

}
