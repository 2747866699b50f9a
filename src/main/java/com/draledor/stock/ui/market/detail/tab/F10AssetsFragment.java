/*
 * Shows an ETF's allocation as three stacked sections, by asset, industry and country, each with a
 * numbered list of categories and a pie chart. onCreateView builds the sections from one shared
 * layout and draws a placeholder pie in each. Data is first requested on first visibility and
 * again on pull-to-refresh or onPtrRefresh, and AssetsResultCallback feeds each reply back through
 * showAllocation. Pull-to-refresh is allowed only when the ptr_enable argument is on, the outer
 * scroll view is at its top and no inner list under the finger is scrolled. Long lists scroll
 * inside their own section while outer nested scrolling is paused.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.AssetsAllocationBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2;
import com.draledor.stock.ui.widget.chart.view.PieView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.market.ApiLocator;
import app.chart.dataset.LabelDataSet;
import app.chart.series.TotalSeries;
import app.elroto.ChartThresholds;

@Instrumented
public class F10AssetsFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    /**
     * Read from the "stock_base_info" argument in onCreateView; requestAssetData dereferences it,
     * so onCreateView must run before any request.
     */
    private StockBaseInfo stockBaseInfo;
    private NestedScrollView scrollView;
    /**
     * Package-private so that AssetsResultCallback can fill these views from the query result.
     */
    TextView update_date;
    TextView tv_assets_size;
    /**
     * Three sections inflated from the same layout; each has its own list, pie and loading view,
     * found by the same ids inside it.
     */
    View assetsView, industryView, countryView;
    /**
     * Loading views of the asset, industry and country sections, in that order; the callback
     * switches each one separately.
     */
    LoadingStatusView loadingView;
    LoadingStatusView loadingView2, loadingView3;
    /**
     * The inner scroller (scroll_x, a vertical NestedScrollView) a finger is on in a section with
     * more than four rows. It is set on ACTION_DOWN and cleared on UP or CANCEL, and blocks
     * pull-to-refresh while it has a vertical offset.
     */
    private View scrollXView;
    /**
     * Last vertical offset of the outer scroll view, kept by onScrollChanged; pull-to-refresh
     * needs it at zero or below.
     */
    private int scrollY = 0;

    /**
     * True only while a long section's inner list is being touched and is scrolled away from its
     * top.
     */
    private boolean scrollViewScrolled() {
        return null != scrollXView && scrollXView.getScrollY() > 0;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        requestAssetData();
    }

    /**
     * dataType is sent as its decimal string. Each call builds a new AssetsResultCallback, so
     * every refresh updates all three sections when its reply arrives.
     */
    private void requestAssetData(){
        ApiLocator.getEtfApi().queryAllocation(stockBaseInfo.stockCode, Integer.toString(stockBaseInfo.dataType))
                .subscribe(new AssetsResultCallback(this));
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_f10_assets, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_f10_assets, container, false);
        // The arguments must carry a StockBaseInfo under this key, because requestAssetData reads
        // it.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        scrollView = view.findViewById(R.id.scroll);
        update_date = view.findViewById(R.id.update_date);
        tv_assets_size = view.findViewById(R.id.tv_assets_size);
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        PtrClassicFrameLayout ptr_frame = view.findViewById(R.id.ptr_frame);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // All three must hold: refresh is enabled by the ptr_enable argument, the outer
                // view is at its top, and the touched inner list, if any, is not scrolled.
                return ptrEnabled && scrollY <= 0 && !scrollViewScrolled();
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is closed at once, before the request is sent; the reply updates the
                // sections later without keeping the header open.
                ptr_frame.refreshComplete();
                requestAssetData();
            }
        });
        // The lambda's scrollY parameter shadows the field; onScrollChanged copies it into the
        // field.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v,
                                                                                        scrollX, scrollY, oldScrollX, oldScrollY)
                -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));


        // The same section layout is inflated three times with attachToRoot false; each copy is
        // added to ll_content below in a fixed order.
        assetsView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_layout_etf_data_assets, ll_content, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_layout_etf_data_assets, ll_content, false);
        industryView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_layout_etf_data_assets, ll_content, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_layout_etf_data_assets, ll_content, false);
        countryView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_layout_etf_data_assets, ll_content, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_layout_etf_data_assets, ll_content, false);

        ((TextView)assetsView.findViewById(R.id.tv_title)).setText(ResourceUtils.getStringById(R.string.qt_etf_data_assets));
        ((TextView)industryView.findViewById(R.id.tv_title)).setText(ResourceUtils.getStringById(R.string.qt_etf_data_industry));
        ((TextView)countryView.findViewById(R.id.tv_title)).setText(ResourceUtils.getStringById(R.string.qt_etf_data_country));

        // Each listener returns false, so scroll_x still receives the event and scrolls;
        // handleScrollTouch only records state.
        assetsView.findViewById(R.id.scroll_x).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleScrollTouch(event, assetsView);
                return false;
            }
        });
        industryView.findViewById(R.id.scroll_x).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleScrollTouch(event, industryView);
                return false;
            }
        });
        countryView.findViewById(R.id.scroll_x).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleScrollTouch(event, countryView);
                return false;
            }
        });
        // The country section comes last, so its divider is hidden.
        countryView.findViewById(R.id.divider_line).setVisibility(View.GONE);

        // Order on screen: assets, then industry, then country.
        ll_content.addView(assetsView);
        ll_content.addView(industryView);
        ll_content.addView(countryView);

        // The same id is used in each section, so each lookup is scoped to its own section view.
        loadingView = assetsView.findViewById(R.id.loadingView);
        loadingView2 = industryView.findViewById(R.id.loadingView);
        loadingView3 = countryView.findViewById(R.id.loadingView);

        // Each pie shows a placeholder until data arrives.
        initPieChart(assetsView.findViewById(R.id.pie));
        initPieChart(industryView.findViewById(R.id.pie));
        initPieChart(countryView.findViewById(R.id.pie));
        return view;
    }

    /**
     * Links the outer scroll view to touches on one section's inner list (scroll_x). Only DOWN, UP
     * and CANCEL matter; MOVE events are ignored.
     */
    private void handleScrollTouch(MotionEvent event, View itemView){
        if(event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            LinearLayout etf_assets_content = itemView.findViewById(R.id.assets_content);
            int childCount = etf_assets_content.getChildCount();
            // More than 7 children means more than four rows. n rows give n items plus n-1
            // spacers, plus one tail spacer when n > 4, so 4 rows give 7 children and 5 rows give
            // 10. Shorter lists leave nested scrolling and scrollXView unchanged.
            if(childCount > 7){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    scrollXView = itemView.findViewById(R.id.scroll_x);
                    // Pausing outer nested scrolling lets the inner list scroll on its own, and
                    // scrollXView lets checkCanDoRefresh see the inner list's offset.
                    scrollView.setNestedScrollingEnabled(false);
                }else if(event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL){
                    // Restored on lift or cancel; if this step is skipped, the outer view stays
                    // without nested scrolling.
                    scrollView.setNestedScrollingEnabled(true);
                    scrollXView = null;
                }
            }
        }
    }

    @Override
    public void onPtrRefresh() {
        requestAssetData();
    }

    private boolean ptrEnabled = true;

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle arguments) {
        // A missing key means enabled; false stops checkCanDoRefresh from ever allowing a pull.
        ptrEnabled = arguments.getBoolean("ptr_enable", true);
        return super.parseArgs(context, arguments);
    }

    private void initPieChart(PieView mPieView) {
        // Only the placeholder pie is drawn here; showAllocation replaces it once data arrives.
        initEmptyPie(mPieView);
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollY = scrollY;
    }

    void showAllocation(List<AssetsAllocationBean.AssetsBean> list, View parent, LoadingStatusView loadingView) {
        // For a null or empty list, pie_content is not touched and only the empty state is shown.
        if(list != null && list.size() > 0){
            loadingView.success();
            View pie_content = parent.findViewById(R.id.pie_content);
            // pie_content is made visible only here, once there is at least one item.
            pie_content.setVisibility(View.VISIBLE);
            LinearLayout etf_assets_content = parent.findViewById(R.id.assets_content);
            fillAssetsList(list, etf_assets_content);
            PieView etf_assets_pie = parent.findViewById(R.id.pie);
            fillPieChart(etf_assets_pie, list);
        }else{
            loadingView.emptyOnlyText();
        }
    }

    private void initEmptyPie(PieView mPieView) {
        // A renderer with one entry of value 1 in the default color, so the pie has a single slice
        // before data arrives; fillPieChart later installs a new renderer.
        PieChartRenderer2<LabelDataSet<ChartEntry2>, ChartEntry2> pieChartRenderer = new PieChartRenderer2<>(null);
        mPieView.setBaseDrawServer(pieChartRenderer);
        //默认饼状图
        List<ChartEntry2> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        {
            ChartEntry2 entry1 = new ChartEntry2("1","",false);
            entries.add(entry1);
            colors.add(ChartColors.defaultColor());
        }
        LabelDataSet<ChartEntry2> mLabelDataSet = new LabelDataSet<>(entries, "DataSet 1");
        // Uses the same rotation, 14 dp offset and zero padding as fillPieChart, so the
        // placeholder sits where the real pie will.
        mLabelDataSet.setRotation(-90);
        mLabelDataSet.setOffsetX(UiUtil.dipToPx(activity, 14));
        mLabelDataSet.setColors(colors);
        pieChartRenderer.setData(new TotalSeries<>(mLabelDataSet));
        ChartPadding entity = new ChartPadding();
        entity.paddingRight = 0;
        entity.paddingLeft = 0;
        entity.paddingBottom = 0;
        entity.paddingTop = 0;
        mPieView.setStockChartEntity(entity);
        mPieView.invalidate();
    }

    /**
     * Rebuilds one section's rows. Each item gets a numbered row, rows are separated by 9-unit
     * spacers, and lists of more than four items get a 10-unit spacer at the end. For 3 items the
     * children are row, spacer, row, spacer, row: 5 in all.
     */
    private void fillAssetsList(List<AssetsAllocationBean.AssetsBean> assetsList, LinearLayout etf_assets_content) {

        // Clearing first stops a refresh from adding new rows after the old ones.
        etf_assets_content.removeAllViews();
        for(int i = 0; i < assetsList.size(); i++){
            AssetsAllocationBean.AssetsBean bean = assetsList.get(i);

            LayoutInflater layoutInflater = getLayoutInflater();
            View itemView = !Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.qt_item_etf_data_assets, etf_assets_content, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_etf_data_assets, etf_assets_content, false);

                etf_assets_content.addView(itemView);

                TextView tv_index = itemView.findViewById(R.id.tv_index);
                // Numbers start at 1, so item 0 shows "1".
                tv_index.setText(String.valueOf((i+1)));

                GradientDrawable drawable = (GradientDrawable) tv_index.getBackground();
                // The badge for row i takes color i of etf_assets_colors, wrapping with modulo like
                // the pie, so it has the same color as pie slice i.
                int[] badgeColors = ResourceUtils.getIntArray2(R.array.etf_assets_colors);
                drawable.setColor(badgeColors[i % badgeColors.length]);

                TextView tv_stock_name = itemView.findViewById(R.id.tv_stock_name);
                tv_stock_name.setText(bean.getCategory_name());

                TextView tv_percent = itemView.findViewById(R.id.tv_percent);
                // The value is shown unchanged; the pie strips the % sign and clamps negative
                // values, but the list does neither.
                tv_percent.setText(bean.getValue());

            // No spacer follows the last row.
            if(i < assetsList.size() - 1){
                View placeHoldView = new View(getContext());
                placeHoldView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ChartThresholds.toPixels(9.0F)));
                etf_assets_content.addView(placeHoldView);
            }

        }
        // The bottom spacer also raises the child count of long lists above 7, which
        // handleScrollTouch tests for.
        if (assetsList.size() > 4){
            View placeHoldView = new View(getContext());
            placeHoldView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ChartThresholds.toPixels(10.0F)));
            etf_assets_content.addView(placeHoldView);
        }
    }

    /**
     * Builds a new pie for one section. Each item's value becomes one entry, and entries are
     * colored in list order from etf_assets_colors, wrapping modulo, the same as the row badges.
     */
    private void fillPieChart(PieView etf_assets_pie, List<AssetsAllocationBean.AssetsBean> assetsList) {

        int[] colors = ResourceUtils.getIntArray2(R.array.etf_assets_colors);

        // A fresh renderer replaces the one set earlier, including the placeholder.
        PieChartRenderer2<LabelDataSet<ChartEntry2>, ChartEntry2> pieChartRenderer = new PieChartRenderer2<>(null);
        etf_assets_pie.setBaseDrawServer(pieChartRenderer);
        List<ChartEntry2> entries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        for(int i = 0; i < assetsList.size(); i++){
            AssetsAllocationBean.AssetsBean assets = assetsList.get(i);
            String percent = assets.getValue();
            // 负值按0绘制
            if(percent.startsWith("-")){
                ChartEntry2 entry1 = new ChartEntry2("0","",false);
                entries.add(entry1);
            }else{
                // Only the % sign is stripped: "12.50%" gives "12.50", and any other text stays as
                // it is.
                ChartEntry2 entry2 = new ChartEntry2(percent.replace("%", ""),"",false);
                entries.add(entry2);
            }

            // Index i takes colors[i % length]; with 5 colors, item 5 reuses color 0.
            colorList.add(colors[i % colors.length]);
        }

        LabelDataSet<ChartEntry2> mLabelDataSet = new LabelDataSet<>(entries, "DataSet 1");
        mLabelDataSet.setRotation(-90);
        mLabelDataSet.setOffsetX(UiUtil.dipToPx(activity, 14));
        mLabelDataSet.setColors(colorList);

        pieChartRenderer.setData(new TotalSeries<>(mLabelDataSet));
        ChartPadding entity = new ChartPadding();
        entity.paddingRight = 0;
        entity.paddingLeft = 0;
        entity.paddingBottom = 0;
        entity.paddingTop = 0;
        // Zero padding on all sides, then invalidate so the view redraws with the new renderer.
        etf_assets_pie.setStockChartEntity(entity);
        etf_assets_pie.invalidate();
    }

}
