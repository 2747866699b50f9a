/*
 * Shows broker industry holdings as pie charts in a horizontally snapping list, one card per
 * market, and reports the settled card back to the parent BrokerHoldIndustryFragment.
 * loadIndustryCharts reads the parent's selected industry. It then either loads one chart through
 * IndustryChartCallback or zips two requests built on ChartEmitterCallback into applyChartData.
 * Both paths end by putting beans into chartAdapter, whose convert method sizes each card, draws
 * its pie and builds a three-column legend whose clicks rotate the pie. The static accessors let
 * the callbacks reach the adapter and the parent fragment.
 */
package com.dordevo.positionchange;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import com.dordevo.positionchange.bean.BrokerIndustrialChartBean;
import com.dordevo.positionchange.bean.BrokerIndustryBean;
import com.dordevo.positionchange.net.APIKt;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.widget.CircleView;
import com.draledor.stock.ui.widget.RotatablePieChartView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BrokersIndustrialChartFragment extends LazyFragment {

    RecyclerView chartRecycler;
    private LinearLayoutManager chartLayoutManager;
    private HeaderFooterAdapter<BrokerIndustrialChartBean> chartAdapter;

    /**
     * Parent fragment, cast in onViewCreated. The callbacks and the scroll listener rely on it, so
     * this fragment must be nested under a BrokerHoldIndustryFragment.
     */
    private BrokerHoldIndustryFragment holdIndustryFragment;
    /**
     * Slice and legend dot colors for real data. Legend position i uses the same color index as
     * pie slice i.
     */
    private List<Integer> circleColors = new ArrayList<>();
    /**
     * Colors used only for the equal-slice placeholder pie shown when a chart has no data.
     */
    private List<Integer> pieColors    = new ArrayList<>();
    /**
     * Subscription of the latest zipped pair request, disposed in onDestroyView.
     */
    private Disposable chartPairDisposable;

    /**
     * Package-level accessors that IndustryChartCallback uses to reach this fragment's private
     * state.
     */
    static HeaderFooterAdapter<BrokerIndustrialChartBean> getChartAdapter(BrokersIndustrialChartFragment fragment) {
        return fragment.chartAdapter;
    }

    static BrokerHoldIndustryFragment getHoldIndustryFragment(BrokersIndustrialChartFragment fragment) {
        return fragment.holdIndustryFragment;
    }

    @NonNull
    private HeaderFooterAdapter<BrokerIndustryBean> createIndustryAdapter(final RotatablePieChartView pieChartView, final List percentages, final List<BrokerIndustryBean> beanList, final TextView industrial_name, final TextView industrial_percent) {
        return new HeaderFooterAdapter<BrokerIndustryBean>(getContext(), beanList, R.layout.item_industrial_chart_new) {
            @Override protected void convert(ItemViewHolder holder, BrokerIndustryBean bean)
            {
                CircleView circleView = (CircleView) holder.findView(R.id.circleView);
                // Color is picked by adapter position, matching the circleColors order handed to
                // the pie.
                circleView.setCircleColor(circleColors.get(holder.getPosition()));
                TextView brokerNameTv = (TextView) holder.findView(R.id.brokerName);
                brokerNameTv.setText(bean.name);
                brokerNameTv.setSelected(bean.isCheck);

                holder.getItemView().setOnClickListener(v -> {
                    // Tapping the item that is already checked does nothing. Any other tap moves
                    // the pie, the name and percent labels, and the checked flag to the tapped
                    // position.
                    if (!bean.isCheck) {
                        int position1 = holder.getPosition();
                        pieChartView.setIndex(position1);
                        industrial_name.setText(bean.name);
                        industrial_percent.setText(StringUtils2.appendPercentOrFallback(StringUtils2.toStringOrEmpty(percentages.get(position1)), "--"));
                        bean.setCheck(true);
                        List<BrokerIndustryBean> data = getData();
                        // Clears every other item so exactly one stays checked, then rebinds so
                        // each name shows its selected state.
                        for (int i = 0; i < data.size(); i++) {
                            BrokerIndustryBean brokerIndustryBean = data.get(i);
                            brokerIndustryBean.setCheck(i == position1);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }

    /**
     * Fills both color lists. onViewCreated calls this only when circleColors is empty, because
     * the lists are fields and would grow on every view recreation.
     */
    private void initColorLists() {
        //绘制饼图的填充色
        // 创建饼图填充色数组
        circleColors.add(Color.parseColor("#9C4AE5"));
        circleColors.add(Color.parseColor("#2885FF"));
        circleColors.add(Color.parseColor("#68D4B9"));
        circleColors.add(Color.parseColor("#FFD871"));
        circleColors.add(Color.parseColor("#FFB030"));
        circleColors.add(Color.parseColor("#F34E46"));

        pieColors.add(ResourceUtils.getColor(R.color.broker_position_pie_6));
        pieColors.add(ResourceUtils.getColor(R.color.broker_position_pie_5));
        pieColors.add(ResourceUtils.getColor(R.color.broker_position_pie_4));
        pieColors.add(ResourceUtils.getColor(R.color.broker_position_pie_3));
        pieColors.add(ResourceUtils.getColor(R.color.broker_position_pie_2));
        pieColors.add(ResourceUtils.getColor(R.color.broker_position_pie_1));
    }

    /**
     * Starts one request and lets ChartEmitterCallback push its single result, or an empty bean on
     * failure, into emitter.
     */
    private void requestIndustryChart(String marketType, String brokerId, String playType, ObservableEmitter emitter) throws Exception
    {
        APIKt.brokerApi().queryBrokerIndustryChart(marketType, brokerId,
                playType).request(new ChartEmitterCallback(this, emitter));
    }

    /**
     * Zip combiner. The first bean comes from marketType[0] and gets the "K" tag, the second gets
     * "v,t", whatever market strings were passed in. These tags are what the scroll listener later
     * hands to filterDetail, and the returned TRUE is ignored by the subscriber.
     */
    private Boolean applyChartData(BrokerIndustrialChartBean hkChartBean, BrokerIndustrialChartBean aChartBean) throws Exception
    {
        holdIndustryFragment.showSuccessState();
        // K,v,t
        hkChartBean.setStockType("K");
        aChartBean.setStockType("v,t");
        chartAdapter.setData(Arrays.asList(hkChartBean, aChartBean));
        return Boolean.TRUE;
    }

    /**
     * Adapter for the market cards. Each bind sets the card's size and margins, then its title,
     * pie and legend from one BrokerIndustrialChartBean.
     */
    private HeaderFooterAdapter<BrokerIndustrialChartBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<BrokerIndustrialChartBean>(activity, R.layout.item_position_change_chart) {
            @Override protected void convert(ItemViewHolder holder, BrokerIndustrialChartBean bean)
            {
                LinearLayout chartLayout = (LinearLayout) holder.getItemView();
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) chartLayout.getLayoutParams();
                // A lone card fills the width with a 15dp end margin. Two cards are 300dp each:
                // the first has 15dp start and 8dp end, the second 0 start and 15dp end, giving
                // 15dp outer edges and an 8dp gap.
                if (getDataSize() == 1) {
                    marginParams.width          = ViewGroup.LayoutParams.MATCH_PARENT;
                    marginParams.rightMargin = UiUtil.dipToPxInt(15);
                    marginParams.setMarginEnd(marginParams.rightMargin);
                } else {
                    marginParams.width = UiUtil.dipToPxInt(300);
                    if (holder.getPosition() == 0) {  //港股图表,上

                        marginParams.leftMargin = UiUtil.dipToPxInt(15);
                        marginParams.rightMargin = UiUtil.dipToPxInt(8);
                    } else {
                        //下
                        marginParams.leftMargin  = 0;
                        marginParams.rightMargin = UiUtil.dipToPxInt(15);
                    }
                    marginParams.setMarginStart(marginParams.leftMargin);
                    marginParams.setMarginEnd(marginParams.rightMargin);
                }
                // Layout params are applied before the null check, so even a card without a bean
                // gets its size.
                chartLayout.setLayoutParams(marginParams);

                if (bean == null) return;

                TextView titleTv = (TextView) holder.findView(R.id.title_tv);
                // The tag set by the callbacks or by applyChartData picks the title, background
                // and icon. Any tag that is not an HK letter gets the China style.
                if (StockCodeUtils.isHkMarketLetter(bean.getStockType())) {
                    titleTv.setText(R.string.market_rate_hk);
                    //港股
                    chartLayout.setBackgroundResource(R.drawable.hold_chart_bg_hk);
                    titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_hk, 0, 0, 0);
                } else {
                    titleTv.setText(R.string.market_rate_china);
                    chartLayout.setBackgroundResource(R.drawable.hold_chart_bg_china);
                    titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_china, 0, 0, 0);
                }

                // A raw List holding Float values, passed straight to the pie and to the legend
                // adapter.
                List percentages = new ArrayList<>();
                List<BrokerIndustryBean> dataList = new ArrayList<>();
                List<BrokerIndustrialChartBean.DataBean> data = bean.getData();
                RotatablePieChartView pieChartView = (RotatablePieChartView) holder.findView(R.id.industrial_pieChartView);
                View noData_tv = holder.findView(R.id.empty_tv);
                TextView industrial_percent = (TextView) holder.findView(R.id.industrial_percent);
                TextView industrial_name = (TextView) holder.findView(R.id.industrial_name);
                RecyclerView typeRv = (RecyclerView) holder.findView(R.id.type_recycler);
                float sum = 0;
                // With no data every slice gets 1/pieColors.size(). With six colors each slice is
                // about 0.1667, and together they add up to the 1.0f passed as the total.
                if (CollectionUtils2.isEmptyCollection(data)) {
                    // 无数据时饼图等分显示
                    pieChartView.resetChartView();
                    for (int i = 0; i < pieColors.size(); i++) {
                        percentages.add(1.0f / pieColors.size());
                    }
                    pieChartView.setStart(90f, 0f);
                    pieChartView.setData(pieColors, percentages, 1.0f);
                    noData_tv.setVisibility(View.VISIBLE);
                    industrial_percent.setText("--");
                    // 隐藏底部行业列表
                    typeRv.setVisibility(View.GONE);
                } else {
                    // Only positive percentages are kept, and each kept value adds its industry
                    // name at the same index, so the two lists stay aligned; a value of 0 is
                    // dropped.
                    for (BrokerIndustrialChartBean.DataBean dataBean : data) {
                        float currentValue = StringUtils2.parseFloatOrZero(dataBean.getHoldingValuePercent());
                        if (currentValue > 0) {
                            percentages.add(currentValue);
                            dataList.add(new BrokerIndustryBean(dataBean.getIndustryName()));
                        }
                    }
                    // The total of the kept values is passed to the pie, for example 30 and 20
                    // give 50, just as the empty branch passes 1.0f for its fractions.
                    for (Object percentage : percentages) {
                        sum += (float) percentage;
                    }

                    pieChartView.resetChartView();
                    pieChartView.setStartRotateDegree(-90);
                    pieChartView.setData(circleColors, percentages, sum);
                    // All values were zero or less, so the pie received an empty list and the
                    // empty text shows in place of the legend.
                    if (dataList.isEmpty()) {
                        // 没有任何数据
                        noData_tv.setVisibility(View.VISIBLE);
                        industrial_percent.setText("--");
                        // 隐藏底部行业列表
                        typeRv.setVisibility(View.GONE);
                    } else {
                        noData_tv.setVisibility(View.GONE);
                        // 显示底部行业列表
                        typeRv.setVisibility(View.VISIBLE);
                        // The first kept industry starts selected, and its value 12.5 shows as
                        // "12.50%". A fresh legend adapter is built on each bind from this card's
                        // lists.
                        dataList.get(0).setCheck(true);
                        industrial_name.setText(dataList.get(0).name);
                        industrial_percent.setText(String.format(Locale.CHINA, "%.2f", percentages.get(0)) + "%");
                        typeRv.setLayoutManager(new GridLayoutManager(BrokersIndustrialChartFragment.this.getContext(), 3));
                        typeRv.setAdapter(createIndustryAdapter(pieChartView, percentages, dataList, industrial_name, industrial_percent));
                    }
                }
            }
        };
    }

    public static BrokersIndustrialChartFragment newInstance()
    {
        Bundle args = new Bundle();

        BrokersIndustrialChartFragment fragment = new BrokersIndustrialChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cold Observable: each subscription issues its own request, passing secuCode as the broker id
     * and valueOrTurnOver as the play type.
     */
    public Observable<BrokerIndustrialChartBean> observeIndustryChart(String secuCode, String marketType, String valueOrTurnOver)
    {

        return Observable.create(emitter -> {
            requestIndustryChart(marketType, secuCode, valueOrTurnOver, emitter);
        });
    }

    public void loadIndustryCharts(String secuCode, String... marketType)
    {
        // The parent's selected industry becomes the valueOrTurnOver argument. A blank selection
        // or no market types loads nothing, one market loads a single card, two load a zipped
        // pair, and three or more load nothing.
        final String selectedIndustry = holdIndustryFragment.getSelectedIndustry();
        if (StringUtils2.isBlank(selectedIndustry) || marketType.length == 0) {
            return;
        }

        if (marketType.length == 1) {
            loadSingleIndustryChart(secuCode, marketType[0], selectedIndustry);
        } else if (marketType.length == 2) {
            loadIndustryChartPair(secuCode, selectedIndustry, marketType);
        }
    }

    public void loadSingleIndustryChart(String secuCode, String marketType, String valueOrTurnOver)
    {
        // IndustryChartCallback tags the result with marketType and makes it the adapter's only
        // item.
        APIKt.brokerApi().queryBrokerIndustryChart(marketType, secuCode, valueOrTurnOver).request(new IndustryChartCallback(this, marketType));
    }

    @SuppressLint("CheckResult") public void loadIndustryChartPair(String secuCode, String valueOrTurnOver, String... marketType)
    {
        // zip emits only after both requests have emitted. ChartEmitterCallback emits an empty
        // bean on failure, so one failed market still yields a pair, and errors reaching the
        // subscriber are swallowed.
        chartPairDisposable = Observable.zip(observeIndustryChart(secuCode, marketType[0], valueOrTurnOver), observeIndustryChart(secuCode, marketType[1], valueOrTurnOver), this::applyChartData).subscribe(ret -> {}, throwable -> {});
    }

    @Override protected int getLayoutRes()
    {
        return R.layout.fragment_industrial_chart_new;
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so that a pair still pending does not reach applyChartData after
        // the view is gone.
        if (chartPairDisposable != null) {
            chartPairDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartRecycler = view.findViewById(R.id.chart_recycler);
        if (circleColors.isEmpty()) initColorLists();
        if (holdIndustryFragment == null)
        {
            // Resolved only once and kept when the view is recreated.
            holdIndustryFragment = (BrokerHoldIndustryFragment) getParentFragment();
        }

        chartLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        chartRecycler.setLayoutManager(chartLayoutManager);
        // The snap helper settles one card in place, and the idle branch below reads which card
        // that is.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(chartRecycler);
        chartAdapter = getRecyclerAdapter();
        chartRecycler.setAdapter(chartAdapter);

        chartRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滚动后按吸附的图表筛选
                        View view = snapHelper.findSnapView(chartLayoutManager);
                        if (view != null) {
                            int position = chartLayoutManager.getPosition(view);
                            // The settled chart's own stockType is used, matching the tags set
                            // by the callbacks or by applyChartData.
                            String playType = chartAdapter.getData().get(position).getStockType();
                            holdIndustryFragment.filterDetail(playType);
                        }
                        break;
                }
            }
        });
    }
}
