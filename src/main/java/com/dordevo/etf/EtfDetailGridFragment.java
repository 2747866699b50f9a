/*
 * Shows one row per market code, and each row holds a four-column grid of ETFs colored by that
 * market's chosen change period. Data from onRequestData and onRefreshData is sorted by market
 * code and set as the row list. Each row's grid adapter reads marketSelections to pick which bean
 * property it shows. The map is shared state: tapping a row's time label opens a period dialog,
 * and its choice updates the map, rebuilds the comma-joined keyList and valueList sent with the
 * request, and refreshes. A key passed in the arguments scrolls to its row once, after data
 * arrives in onRequestData.
 */
package com.dordevo.etf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.recyclerView.TopLayoutManager;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.MarketEtfDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.AdvanceRecyclerFragment;
import com.draledor.stock.ui.market.FieldGetter;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.homequotes.marketfragment.EtfThemeResolver;
import com.draledor.stock.ui.utils.ChangeColorDrawables;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.etf.EtfFilterOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.draledor.common.tools.TextFormatUtils;

/**
 * ETF详情页网格列表
 */
@Instrumented
public class EtfDetailGridFragment extends AdvanceRecyclerFragment<MarketEtfDetailBean, Map.Entry<String, List<MarketEtfDetailBean.DetailBean>>> {
    // fields
    protected boolean scrolling3 = false;  // 是否正在滚动

    /**
     * Read from the "temp_checked" argument. It is set to null once its row is found, so later
     * loads do not scroll again.
     */
    private String checkedKey;                    // 跳转到需要指定的版块，key
    /**
     * Holds the most recently shown dialog so onSelectionChanged can dismiss it. It stays null
     * until showIndicatorDialog runs.
     */
    private IndicatorPopup indicatorDialog;
    /**
     * Comma-joined market codes from marketSelections, sent as the first request parameter.
     */
    private String keyList;
    /**
     * Comma-joined selected field names, in the same order as keyList.
     */
    private String valueList;
    /**
     * A LinkedHashMap iterates keys and values in insertion order, so position i of keyList always
     * matches position i of valueList, e.g. "EM0001,EM0002" with
     * "highAndLowLimited,highAndLowLimited".
     */
    private Map<String, String> marketSelections = new LinkedHashMap<>();

    /**
     * Stores tempChecked under "temp_checked", which parseArgs reads back into checkedKey.
     */
    public static BaseFragment instance(String tempChecked) {
        BaseFragment fragment = new EtfDetailGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("temp_checked", tempChecked);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean useRsObservable() {
        return false;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, final Map.Entry<String, List<MarketEtfDetailBean.DetailBean>> item) {
        // The row's map key selects the title string; any code other than the four listed leaves
        // the TextView's current text as it is.
        final String marketCode = item.getKey();
        TextView title = (TextView) holder.findView(R.id.market_type);
        if ("EM0001".equals(marketCode)) {
            title.setText(R.string.etf_market_tab_stock);
        } else if ("EM0002".equals(marketCode)) {
            title.setText(R.string.etf_market_tab_recycle);
        }
        // This is a separate if rather than an else-if, but the codes are distinct, so at most one
        // branch sets the title.
        if ("EM0003".equals(marketCode)) {
            title.setText(R.string.etf_market_tab_exchange);
        }
        if ("EM0004".equals(marketCode)) {
            title.setText(R.string.etf_market_tab_goods);
        }

        final List<MarketEtfDetailBean.DetailBean> list = item.getValue();
        RecyclerView gridView = (RecyclerView) holder.findView(R.id.etf_recycler);
        // A recycled holder keeps its grid, so for the same market only the data is swapped.
        // Layout, decoration and adapter are built again when the grid's market changes.
        HeaderFooterAdapter<MarketEtfDetailBean.DetailBean> adapter = (HeaderFooterAdapter<MarketEtfDetailBean.DetailBean>) gridView.getAdapter();
        if (adapter != null && marketCode.equals(gridView.getTag(R.id.etf_recycler))) {
            adapter.setData(list);
        } else {
            setupGridRecycler(gridView, marketCode, list);
            gridView.setTag(R.id.etf_recycler, marketCode);
        }

        // The listener is set again on every bind so that it captures this row's current
        // marketCode.
        final TextView timeView = (TextView) holder.findView(R.id.etf_time);
        timeView.setOnClickListener(v -> showIndicatorDialog(timeView, marketCode, v));
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.etf_grid_layout;
    }

    @Override
    protected int getLoadMode() {
        return 2;
    }

    @Override
    protected int getLoadingMode() {
        return 1;
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        return new TopLayoutManager(getActivity());
    }

    @Override
    protected void onRequestData(@Nullable MarketEtfDetailBean data) {
        // Both the first load and a refresh go through sortAndApplyData, so rows always appear in
        // key order.
        sortAndApplyData(data);

        if (!TextUtils.isEmpty(checkedKey)) {
            // The keys are sorted the same way as the rows, so an index here is a row position.
            List<String> strings = data == null ? new ArrayList<>() : new ArrayList<>(data.getData().keySet());
            Collections.sort(strings);
            // If the key is absent the result is -1, and checkedKey is kept so a later load can
            // try again.
            int pos = strings.indexOf(checkedKey);
            if (pos != -1) {
                // The scroll is posted to run 500 ms later on the list's queue instead of running
                // at once.
                recyclerView.postDelayed(() -> scrollToPosition(pos), 500);
                checkedKey = null;
            }
        }
    }

    @Override
    protected void onRefreshData(@Nullable MarketEtfDetailBean data) {
        sortAndApplyData(data);
    }

    @Nullable
    @Override
    protected MainThreadObservable<MarketEtfDetailBean> createHsBadObservable(int page, int count) {
        // page, count not used
        return ApiLocator.getNewsApi().getEtfMarketDetail(keyList, valueList, null, null, "", "");
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // A vertical 5dp gap between rows; each grid adds its own spacing in setupGridRecycler.
        return new SpaceItemDecoration(1, UiUtil.dipToPxInt(5), 0);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        // Every market starts on "highAndLowLimited". updateSelectionStrings must run afterwards
        // so the request strings match the map before the first request.
        marketSelections.put("EM0001", "highAndLowLimited");
        marketSelections.put("EM0002", "highAndLowLimited");
        marketSelections.put("EM0003", "highAndLowLimited");
        marketSelections.put("EM0004", "highAndLowLimited");
        updateSelectionStrings();

        // scrolling3 is true for any state other than idle, such as dragging or settling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrolling3 = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // This may be null, and onRequestData then skips scrolling.
        checkedKey = bundle.getString("temp_checked");
        return true;
    }

    // methods
    @SuppressWarnings("SameParameterValue")
    private void setupGridRecycler(RecyclerView gridView, final String marketCode, final List<MarketEtfDetailBean.DetailBean> list) {
        // Each rebuild installs a fresh four-column GridLayoutManager.
        gridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Decoration is added only when none is present, so rebuilding a recycled grid for another
        // market does not stack the spacing twice.
        if (gridView.getItemDecorationCount() == 0) {
            gridView.addItemDecoration(new GridSpacingDecoration(4, UiUtil.dipToPxInt(3), false, true));
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // WRAP_CONTENT lets the nested grid take the full height of its items inside the outer
        // row.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        gridView.setLayoutParams(params);
        gridView.setAdapter(createGridAdapter(marketCode, list));
    }

    private void sortAndApplyData(@Nullable MarketEtfDetailBean data) {
        // Null data leaves the current rows as they are.
        if (data == null) return;
        Map<String, List<MarketEtfDetailBean.DetailBean>> hashMap = data.getData();
        List<Map.Entry<String, List<MarketEtfDetailBean.DetailBean>>> entryArrayList = new ArrayList<>(hashMap.entrySet());
        // Keys are sorted by string order, e.g. EM0001 before EM0002. onRequestData relies on this
        // same order to turn a key into a row index.
        Collections.sort(entryArrayList, (lhs, rhs) -> lhs.getKey().compareTo(rhs.getKey()));
        setListData(entryArrayList);
    }

    private void scrollToPosition(int pos) {
        recyclerView.smoothScrollToPosition(pos);
    }

    /**
     * Both strings are built from the same map in a single pass each, so their positions stay
     * aligned.
     */
    private void updateSelectionStrings() {
        Set<String> keys = marketSelections.keySet();
        List<String> keyList = new ArrayList<>(keys);
        this.keyList = joinWithComma(keyList);
        Collection<String> values = marketSelections.values();
        List<String> valueList = new ArrayList<>(values);
        this.valueList = joinWithComma(valueList);
    }

    @SuppressWarnings("SameParameterValue")
    private String joinWithComma(List<String> keyList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keyList.size(); i++) {
            builder.append(keyList.get(i));
            if (i != keyList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private HeaderFooterAdapter<MarketEtfDetailBean.DetailBean> createGridAdapter(final String marketCode, final List<MarketEtfDetailBean.DetailBean> list) {
        // Obtained once per adapter, and every item bind in this grid reuses it.
        final EtfThemeResolver themeResolver = EtfThemeResolver.obtain(this);
        return new HeaderFooterAdapter<MarketEtfDetailBean.DetailBean>(getActivity(), list, R.layout.item_market_etf_grid) {
            @SensorsDataInstrumented
            private void onItemClick(MarketEtfDetailBean.DetailBean bean, View view) {
                MethodInfo.onClickEventEnter(view, getClass());
                StockBaseInfo info = new StockBaseInfo();
                info.stockName = bean.getName();
                info.dataType = bean.getDataType();
                info.stockCode = bean.getSecurityCode();
                ScrollStockUI.start(EtfDetailGridFragment.this.getActivity(), info);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(final ItemViewHolder holder, final MarketEtfDetailBean.DetailBean bean) {
                TextView etfName = (TextView) holder.findView(R.id.etf_name);
                TextView etfCode = (TextView) holder.findView(R.id.etf_code);
                etfName.setText(bean.getName());
                etfCode.setText(bean.getSecurityCode());

                TextView limit = (RiseFallTextView) holder.findView(R.id.etf_zdf);
                // The field is read at bind time, so after a selection change the refresh rebinds
                // with the new field name.
                String limitType = marketSelections.get(marketCode);
                // Reads the bean property whose name is limitType and casts it to String.
                String limitValue = (String) FieldGetter.getPropertyValue(limitType, bean);

                // An empty value becomes "0.00" before formatting, so the text color, the parse
                // and the drawable all see zero.
                limitValue = TextFormatUtils.fallbackIfEmpty(limitValue, "0.00");
                String limitStr = TextFormatUtils.signedPercentOrFallback(limitValue, "-");
                limit.setText(limitStr);
                limit.setTextColor(ColorUtils2.getTextColorOr(EtfDetailGridFragment.this.getActivity(), limitValue, R.color.market_etf_text_bold_gray));
                // The sign picks the name and code color: above zero is red, exactly zero is gray,
                // and below zero is green. For example "-1.25" gives green, and "0.00" gives gray.
                double value = StringUtils2.parseDoubleOrZero(limitValue);
                if (value > 0) {
                    etfName.setTextColor(ResourceUtils.getColor(R.color.market_etf_text_red));
                    etfCode.setTextColor(ResourceUtils.getColor(R.color.market_etf_text_red));
                } else if (value == 0) {
                    etfName.setTextColor(ResourceUtils.getColor(R.color.market_etf_text_gray));
                    etfCode.setTextColor(ResourceUtils.getColor(R.color.market_etf_text_gray));
                } else {
                    etfName.setTextColor(ResourceUtils.getColor(R.color.market_etf_text_green));
                    etfCode.setTextColor(ResourceUtils.getColor(R.color.market_etf_text_green));
                }

                // The background depends on the market, the selected field and the parsed value
                // together.
                Drawable rDrawable = ChangeColorDrawables.etfCodeChangeDrawable(themeResolver.getThemeWrapper(), marketCode, limitType, value);
                holder.getItemView().setBackground(rDrawable);

                // The listener is set on every bind, so a recycled item opens the bean it is
                // currently showing.
                holder.getItemView().setOnClickListener(v -> onItemClick(bean, v));
            }
        };
    }

    @SensorsDataInstrumented
    private void showIndicatorDialog(final TextView timeView, final String marketCode, final View v) {
        MethodInfo.onClickEventEnter(v, EtfDetailGridFragment.class);
        // The callback passes this row's marketCode along with the chosen name. The dialog closes
        // on an outside tap and is shown 10dp below the time label.
        indicatorDialog = EtfFilterOptions.buildPeriodDialog(activity, timeView, (name, indicator) -> onSelectionChanged(marketCode, name, indicator)).create().setOutsideDismiss(true);
        int height = UiUtil.dipToPxInt(10);
        indicatorDialog.showAsDropDown(timeView, 0, height);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The order matters: the map is updated, then the strings are rebuilt, then onRefresh runs, so
     * the new request carries the change. selectValue is not used here. If EM0002 gets
     * "highAndLowLimitedWeek", valueList becomes
     * "highAndLowLimited,highAndLowLimitedWeek,highAndLowLimited,highAndLowLimited".
     */
    private void onSelectionChanged(String marketCode, String selectedType, int selectValue) {
        indicatorDialog.dismiss();
        // Putting an existing key keeps its original position in the LinkedHashMap, so the
        // alignment between keys and values survives.
        marketSelections.put(marketCode, selectedType);
        updateSelectionStrings();

        onRefresh();
    }
}
