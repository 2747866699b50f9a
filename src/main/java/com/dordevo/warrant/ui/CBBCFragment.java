/*
 * Shows a three-column grid of bull/bear ratio cards under a header that opens one fixed
 * instrument's detail page. loadData runs each time onVisible2 is called and on pull-to-refresh.
 * The request result goes to a ListLoadCallback, which hides the whole fragment view on an empty
 * list and otherwise pushes the rows into the adapter through getAdapter. initMainView creates
 * that adapter while onCreateView builds the view, so a result must not arrive before the view
 * exists. Tapping a card or the header builds a Bundle, opens stock detail through the warrant
 * provider and records analytics events.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.CBBCPercentBean;
import com.dordevo.warrant.net.APIKt;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.PercentColorView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrRefresh;

import app.analytics.Analytics;
import router.ProviderHub;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.Objects;

@Instrumented
public class CBBCFragment extends LazyFragment
        implements PtrRefresh {

    /**
     * Created in initMainView and null until the view has been built.
     */
    private HeaderFooterAdapter<CBBCPercentBean> adapter;

    /**
     * Static accessor that lets ListLoadCallback, in the same package, replace the grid's rows
     * without the field being widened.
     */
    static HeaderFooterAdapter<CBBCPercentBean> getAdapter(CBBCFragment fragment) {
        return fragment.adapter;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Each call to onVisible2 issues a fresh request, not just the first one.
        loadData();
    }

    protected void loadData() {
        // Every call creates a new ListLoadCallback bound to this fragment, and that callback
        // receives the list.
        APIKt.warrantApi().getCbbcPercentList()
                .observe(new ListLoadCallback(this));
    }


    protected HeaderFooterAdapter<CBBCPercentBean> getRecyclerAdapter() {
        // Each cell inflates item_market_cbbc, and convert binds one CBBCPercentBean to it.
        return new HeaderFooterAdapter<CBBCPercentBean>(activity, R.layout.item_market_cbbc) {
            @Override
            protected void convert(final ItemViewHolder holder, final CBBCPercentBean item) {
                holder.setText3(R.ViewIds.stock_name, item.getName());
                PercentColorView bullBearView = (PercentColorView) holder.findView(R.ViewIds.percent_color_view);
                // Ratios arrive as percent strings and are scaled to fractions for the bar, e.g.
                // "62.5" and "37.5" become 0.625 and 0.375; each string goes through
                // parseDoubleOrZero first.
                bullBearView.setPercents(StringUtils2.parseDoubleOrZero(item.getBullRatio()) / 100d, StringUtils2.parseDoubleOrZero(item.getBearRatio()) / 100d);

                // 牛熊比例
                holder.setText3(R.ViewIds.bull_ratio, StringUtils2.formatPercentFixed(item.getBullRatio(), 2));
                // The text labels are formatted from the raw strings with 2 as the precision
                // argument, separately from the bar values above.
                holder.setText3(R.ViewIds.bear_ratio, StringUtils2.formatPercentFixed(item.getBearRatio(), 2));

                holder.getItemView().setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, getClass());
                    Bundle bundle = new Bundle();
                    // The detail page receives the item's data type as an int, its security code
                    // and its name, plus the page-content map taken from the hosting activity.
                    bundle.putInt("stock_type", StringUtils2.parseIntOrZero(item.getDataType()));
                    bundle.putString("stock_code", item.getSecurityCode());
                    bundle.putString("name", item.getName());
                    PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(CBBCFragment.this.activity));
                    ProviderHub.getWarrantProvider().openStockDetail(CBBCFragment.this.getActivity(), bundle);

                    String id1 = "";
                    EventTracker2.logEventArgs("DerivativesCente_outstandingchartblockClicks", id1, new String[]{"code", item.getSecurityCode()}, new String[]{"name", item.getName()});
                    // A card click passes "1"... rather, a card click passes "2" with the item's
                    // code, while the header click passes "1" and no code.
                    Analytics.trackOutstandingQtyDistributionClick("2", item.getSecurityCode());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = R.layout.fragment_market_cbbc;
        View root;
        // inflation goes through the monitoring SDK when an inflater is present
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutRes, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
        }
        // The header, grid and adapter are wired before the root is returned, so the adapter field
        // is set by the time the view is handed back.
        initMainView(root);

        return root;
    }


    private void initMainView(View root) {
        ((TextView) root.findViewById(R.ViewIds.header_text)).setText(getString(R.string.market_block_cbbc));

        LinearLayout header = root.findViewById(R.ViewIds.common_header);

        RiseFallTextView bullTv = root.findViewById(R.ViewIds.bull);
        RiseFallTextView bearTv = root.findViewById(R.ViewIds.bear);
        // The bull label gets the background for reference "1" and the bear label the one for
        // "-1"; neither depends on the loaded data.
        bullTv.setBackgroundByRefer("1");
        bearTv.setBackgroundByRefer("-1");
        header.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, CBBCFragment.class);
            Bundle bundle = new Bundle();
            // The header always opens the same fixed code, type and name, whatever ratios are
            // loaded.
            bundle.putInt("stock_type", 10001);
            bundle.putString("stock_code", "HSI.HK");
            bundle.putString("name", "恒生指数");
            PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity));
            ProviderHub.getWarrantProvider().openStockDetail(activity, bundle);
            String id = "DerivativesCente_outstandingchartClicks";
            EventTracker2.logPair(id, "轮证中心-牛熊街货-更多入口");
            Analytics.trackOutstandingQtyDistributionClick("1", null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        RecyclerView blockRecyclerView = root.findViewById(R.ViewIds.block_recyclerview);
        // With nested scrolling off, the grid does not take scroll gestures away from the
        // container it sits in.
        blockRecyclerView.setNestedScrollingEnabled(false);
        int spans = 3;
        blockRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spans));
        // Removing the item animator means that replacing the whole list on each reload redraws
        // the cells without change animations.
        blockRecyclerView.setItemAnimator(null);
        // The adapter is stored in the field before it is attached, so ListLoadCallback and the
        // RecyclerView share one instance.
        adapter = getRecyclerAdapter();
        blockRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh uses the same request path as becoming visible.
        loadData();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Delegates unchanged; this class reads no arguments of its own.
        return super.parseArgs(context, bundle);
    }
}
