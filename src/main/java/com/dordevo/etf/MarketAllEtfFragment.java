/*
 * Lists US or Hong Kong ETFs in a horizontally scrolling, paged and sortable table, with the
 * market chosen by the is_hk argument read in parseArgs. Header radio buttons set a filter tag;
 * that tag, the market code and the current sort feed each page query, and checking a button
 * reloads the list. A footer opens the filter page, and sort changes are handed back to the
 * activity as a result. Item taps open the detail view with the whole loaded list, and on the Hong
 * Kong list realtime notifications trigger a reload.
 */
package com.dordevo.etf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.market.ApiLocator;
import app.etf.EtfFilterOptions;
import app.market.ClickTracker;
import app.quotes.QuotesPermission;
import router.ProviderHub;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.dordevo.quotes.ui.detail.util.DetailExtKt;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.ETFDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class MarketAllEtfFragment extends HorizontalScrollBaseFragment<List<ETFDetailBean>, ETFDetailBean> {
    /**
     * Set only from the is_hk argument; it picks the market code, the display names, the filter
     * request code and the Hong Kong-only behaviour.
     */
    private boolean isHk;

    private String marketName;
    //用于接口调用的码，us或者hk
    private String marketCode = "us";
    /**
     * Tag of the checked header button, sent as the filter in every page request; it is null when
     * the button has no tag.
     */
    private String selectedTag;

    /**
     * Label used only as an analytics parameter; index 1 reads differently for Hong Kong, and any
     * index outside 0 to 4 gives null.
     */
    private String getTabLabel(int index) {
        if (index == 0) {
            return "中国";
        }
        if (index == 1) {
            return isHk ? "中国香港" : "中国";
        }
        if (index == 2) {
            return "做多";
        }
        if (index == 3) {
            return "做空";
        }
        if (index == 4) {
            return "所有ETF";
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onMarketButtonChecked(RadioButton radioButton, RadioGroup group, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Object o = radioButton.getTag();
            selectedTag = o == null ? null : o.toString();
            onRefresh();

            int index = group.indexOfChild(radioButton);
            String eventName = isHk ? "HQ_Capital_HKETF_Trade" : "HQ_Capital_USETF_Trade";
            EventTracker2.logEventArgs(eventName, "市场更多按钮点击", new String[] { "value",marketName }, new String[]{"para",getTabLabel(index)});
        }

        radioButton.getPaint().setFakeBoldText(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Registered in initViews for Hong Kong realtime notifications; the reload itself only happens
     * on the Hong Kong list.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData notifyData) {
        refreshIfHk();
        return null;
    }

    @SensorsDataInstrumented
    private void onFilterClick(View v) {
        MethodInfo.onClickEventEnter(v, MarketAllEtfFragment.class);
        // The request code is 10000 for Hong Kong and 20000 for US, and the current tag, order key
        // and direction are passed along.
        EtfFilterFragment.startForResult(this, isHk ? 10000 : 20000,
                null, selectedTag, getOrderKey(), isOrderDesc());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.market_all_etf_header;
    }
    
    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        // Reads isHk, so parseArgs must have run before the builder is created.
        return new QuoteScaledItemBuilder(isHk);
    }

    @Override
    protected void initHeaderView(View headerView) {
        RadioGroup radioGroup = headerView.findViewById(R.id.radio_group);
        int i = 0;
        // Adds one radio button per filter option: the map key is the visible text and the value
        // is the tag later used as selectedTag. Ids run 0, 1, 2 and so on in the map's iteration
        // order.
        for (Map.Entry<String, String> entry : EtfFilterOptions.filterTypeOptions(isHk).entrySet()) {
            LayoutInflater layoutInflater = getLayoutInflater();
            RadioButton radioButton = (RadioButton) (!Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.item_etf_head_textview, radioGroup, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_etf_head_textview, radioGroup, false));
            radioButton.setId(i);
            radioButton.setText(entry.getKey());
            radioButton.setTag(entry.getValue());
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onMarketButtonChecked(radioButton, radioGroup, buttonView, isChecked);
            });

            // The first option starts checked, so the first filter is the selected one.
            if (i == 0) {
                radioGroup.check(radioButton.getId());
                radioButton.setChecked(true);
            }

            i++;
            radioGroup.addView(radioButton);
        }
    }

    @Override
    protected void initViews(@NonNull View rootView) {
        super.initViews(rootView);
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeNotify);
    }

    @Override
    protected void onRequestData(@Nullable List<ETFDetailBean> list) {
        super.onRequestData(list);
        adapter.addFooterView(null);
        // No footer is added when one is already present, or on the Hong Kong list while realtime
        // quotes are not enabled.
        if (adapter.getFooterView() != null || (isHk && !QuotesPermission.instance.isRealtimeEnabled())) {
            return;
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        View footerView = !Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.market_all_stock_footer, recyclerView, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.market_all_stock_footer, recyclerView, false);
        adapter.addFooterView(footerView);
        // Tapping the footer opens the filter page through onFilterClick.
        footerView.setOnClickListener(this::onFilterClick);
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<List<ETFDetailBean>>> createHsObservable(int pager, int pageSize) {
        // The page query combines the market code, filter tag, page number and size, and the
        // current sort key and type.
        return ApiLocator.getNewsApi().queryEtfByFilter(marketCode, selectedTag, pager, pageSize,
                getOrderKey(), getOrderType());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a sort choice back. order_type defaults to true when absent, and
        // nothing happens if the recycler view is gone.
        if (requestCode == 1 && data != null) {
            ScrollItemRecyclerView recyclerView = getScrollRecyclerView();
            if (recyclerView != null) {
                recyclerView.performOrder(data.getStringExtra("order_key"),
                        data.getBooleanExtra("order_type", true));
            }
        }
    }

    /**
     * Called on realtime notifications; US lists ignore it.
     */
    public void refreshIfHk() {
        if (isHk) {
            onRefresh();
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle argsBundle) {
        FontManager.changeAllQuoteFragment(this);
        // This must run before super.parseArgs. The market code and display name both derive from
        // this flag; for example, true gives hk and 港股ETF.
        isHk = argsBundle.getBoolean("is_hk");
        marketCode = isHk ? "hk": "us";
        marketName = isHk ? "港股ETF" : "美股ETF";
        return super.parseArgs(context, argsBundle);
    }

    @Override
    protected void performOrder(@NotNull String orderKey) {
        // Reports the current order key and direction to the host activity with result code 1, the
        // code onActivityResult matches, then reloads. The orderKey argument is used only for the
        // analytics event.
        Intent intent = new Intent();
        intent.putExtra("order_key", getOrderKey());
        intent.putExtra("order_type", isOrderDesc());
        activity.setResult(1, intent);
        onRefresh();
        EventTracker2.logEventArgs(" hq_sc_stocklist_click", "市场股票列表排序字段点击",
                new String[]{"from", isHk ? "港股ETF" : "美股ETF"}, new String[]{"value", orderKey});
    }

    @Override
    protected void performItemClick(ETFDetailBean data) {
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = data.getStockCode();
        stockBaseInfo.stockName = data.getStockName();
        stockBaseInfo.dataType = data.getDataType();
        // The full loaded list goes into the bundle together with the tapped item. The order type
        // is 1 for descending and 2 otherwise.
        ArrayList<StockBaseInfo> list = getAllList();
        Bundle bundle = new Bundle();
        DetailExtKt.putDetailList(bundle, list);

        String label = ResourceUtils.getStringById(isHk? R.string.cm_stock_label_hk :
                R.string.cm_stock_label_us);
        bundle.putString("extra_stock_list_name", label + "  ETF");
        bundle.putInt("extra_stock_order_type", isOrderDesc() ? 1 : 2);
        bundle.putString("extra_stock_order_key", getOrderKey());
        PageContentBundles.putContent(bundle,"quotes", "市场", "ETF", label + "ETF");
        ProviderHub.openQuotesDetail(activity, stockBaseInfo, bundle);
    }

    @Override
    protected void performStatisticalPoint(ETFDetailBean data) {
        // dataType is sent as a string, and the market label follows isHk.
        ClickTracker.instance.trackStockClick(
                data.getStockCode(), String.valueOf(data.getDataType()), "ETF", isHk ? "港股ETF" : "美股ETF"
        );
    }
}
