/*
 * Fragment showing IPO subscription profit figures for one period, chosen by the "datatype"
 * argument. onCreateView binds the views and listeners, then makes two requests. The summary goes
 * through IpoProfitCallback to showProfit, which fills the headline values and pie chart. The
 * first page of per-stock profits goes through StockListCallback into stockProfitList, and
 * scrolling to the end calls onLoadMore, whose LoadMoreCallback2 appends further pages. When first
 * visible, the fragment also computes a date range ending yesterday and fetches period profit
 * through DayProfitCallback or AllDayProfitCallback. The callbacks reach views and state through
 * package-private getters, and every list request shares sortField, pageIndex and dataType.
 */
package com.dordevo.ipo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.bean.IPOProfitBean;
import com.dordevo.ipo.bean.IPOStockProfitBean;
import com.dordevo.ipos.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.market.fragment.consult.profile.server.RevenuesPieServer;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.PieView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.ipo.ApiProvider;
import app.chart.series.TotalSeries;
import app.chart.dataset.LabelDataSet;
import app.invest.InvestTipProvider;
import app.ui.click.SingleClickListener;
import format.PrecisionFormatter;
import router.ProviderHub;

@Instrumented
public class IPOProfitFragment extends LazyFragment {

    /**
     * Period code 1 to 5 as listed in onCreateView. It stays 1 until onCreateView reads the
     * argument, and loadDayProfit, reportPageClick and every query depend on it.
     */
    private int dataType = 1;


    /**
     * Range bounds computed by loadDayProfit; null until it runs.
     */
    public Date startDate;
    public Date endDate;


    /**
     * Rows the adapter renders by position. The callbacks modify this same instance in place
     * rather than replacing it, so the adapter's reference stays valid.
     */
    private List<IPOStockProfitBean> stockProfitList = new ArrayList<>();

    private CustomTextView totalProfitText;
    private CustomTextView profitRatioText;
    private TextView profitLostTitle;
    private TextView subscribeRecordText;
    private OrderIconTextView sortView;
    private PieView pieView;
    private ImageView topBg;

    private ImageView outPerformIcon;

    private IPOProfitBean profitBean;
    //排序内容
    private String ascOrder = "ASC";
    /**
     * sortField cycles "" to DESC to ASC and back to "" on each sort tap, and is sent as the sort
     * parameter of every stock-list page; "" means no sort order.
     */
    private String descOrder = "DESC";
    //排序
    private String sortField = "";


    /**
     * 1-based page number of the last stock-list request. onRefresh resets it to 1 and onLoadMore
     * increments it before asking, so the first load-more fetches page 2.
     */
    private int pageIndex = 1;
    /**
     * Requested page size, and also the threshold the list callbacks compare against: a page
     * shorter than 10 rows means there is nothing further to load.
     */
    private int pageSize = 10;
    private IpoProfitAdapter adapter;

    private LoadMoreRecyclerContainer loadMoreContainer;
    private RecyclerView profitRecycler;

    private LinearLayout noDataRoot;
    private ImageView noDataIcon;
    private TextView noDataTip;
    private FrameLayout ipoStockContainer;
    private LinearLayout stockListContainer;

    private ScrollableLayout scrollableLayout;
    private LinearLayout indicatorLayout;

    private LinearLayout accProfitLayout;
    private CustomTextView monthlyProfitText;

    /**
     * Advances sortField one step through the cycle and sets the header arrow to match: true for
     * DESC, false for ASC, null for none. Any other sortField value is left as is and only
     * triggers a refresh.
     */
    private void toggleSortOrder() {
        if(sortField.equals(ascOrder)) {
            sortField = "";
            sortView.setOrderType(null);
        } else if(sortField.equals(descOrder)) {
            sortField = ascOrder;
            sortView.setOrderType(false);
        } else if ("".equals(sortField)) {
            sortField = descOrder;
            sortView.setOrderType(true);
        } else {
            // default
            onRefresh();
        }
    }

    /**
     * Logs a click with the given position label and a label for the current period. A dataType
     * outside 1 to 5 sends a null type.
     */
    private void reportPageClick(String param) {
        String type = null;
        switch (dataType) {
            case 1:
                type = "近1个月";
                break;
            case 2:
                type = "近3个月";
                break;
            case 3:
                type = "近6个月";
                break;
            case 4:
                type = "近1年";
                break;
            case 5:
                type = "至今";
                break;
        }

        EventTracker2.logEventArgs( "HKIPOP_PageData", "IPO盈亏各个位置点击", new String[] {"para", param}, new String[] {"type", type});
    }

    /**
     * Changing the sort restarts from page 1, so the list is reloaded in the new order rather than
     * appended.
     */
    private View.OnClickListener sortClick = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, IPOProfitFragment.class);
            toggleSortOrder();
            onRefresh();

            reportPageClick("IPO股票排序");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };
    private View.OnClickListener subscribeRecordClick = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, IPOProfitFragment.class);
            ProviderHub.openSubscriptionRecords(getActivity());

            reportPageClick("认购记录");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    private CustomTextView beatUserRatioText;
    private CustomTextView winRateText;
    private CustomTextView winProfitText;
    private CustomTextView applyCountText;
    private CustomTextView hitCountText;
    private CustomTextView notHitCountText;
    private CustomTextView revokeCountText;
    private CustomTextView rejectCountText;
    private ImageView questionIcon;
    private CustomTextView outperformText;

    /**
     * Both bounds come from one Calendar that is first moved back one day, so endDate is yesterday
     * and startDate is yesterday shifted further back. For dataType 3, for example, start is
     * yesterday minus six months. For dataType 5, startDate equals endDate, and the all-time query
     * takes only that start date.
     */
    private void loadDayProfit() {
        // Formats both bounds as eight-digit year-month-day strings for the request.
        DateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -1);

        endDate = from.getTime();//截至日期为昨天
        switch (dataType) {
            case 1:
                from.add(Calendar.MONTH, -1);
                startDate = from.getTime();
                break;
            case 2:
                from.add(Calendar.MONTH, -3);
                startDate = from.getTime();
                break;
            case 3:
                from.add(Calendar.MONTH, -6);
                startDate = from.getTime();
                break;
            case 4:
                from.add(Calendar.YEAR, -1);
                startDate = from.getTime();
                break;
            case 5:
                startDate = from.getTime();
                break;
        }

        // Periods 1 to 4 use the ranged query with both bounds, and period 5 uses the all-time
        // query. Each has its own observer, and both update the same text view.
        if (dataType < 5) {
            ApiProvider.getTradeFinanceApi().queryStatisticsDayProfit("K", yyyyMMdd.format(startDate), yyyyMMdd.format(endDate))
                    .observe(new DayProfitCallback(this));
        } else {
            ApiProvider.getTradeFinanceApi().queryStatisticsDayProfitall("K", yyyyMMdd.format(startDate), 400, true)
                    .observe(new AllDayProfitCallback(this));
        }
    }
    /**
     * Hides the stock list and shows the placeholder: true selects the empty-data text and icon,
     * false the network-error ones. Only the empty branch sets centered gravity on the tip.
     */
    private void renderEmptyView(boolean isEmpty) {
        profitRecycler.setVisibility(View.GONE);
        noDataRoot.setVisibility(View.VISIBLE);
        if (isEmpty) {
            noDataTip.setText(R.string.ipo_empty);
            noDataTip.setGravity(Gravity.CENTER);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_empty_data));
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_net_err));
        }
    }

    /**
     * The period-profit request waits for first visibility, while the summary and stock list are
     * requested as soon as the view exists.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        loadDayProfit();
    }

    /**
     * Fills the summary header and pie chart from one bean, storing it first so getProfitBean
     * returns what is shown.
     */
    public void showProfit(IPOProfitBean profitBean) {
        setProfitBean(profitBean);
        // Without both dates the title is blanked. Otherwise hyphens are removed from each date
        // and the two are joined by a single hyphen into the title string.
        if (TextUtils.isEmpty(profitBean.getStartDate()) || TextUtils.isEmpty(profitBean.getEndDate())) {
            profitLostTitle.setText("");
        } else {
            profitLostTitle.setText(getString(R.string.total_profit_lost, profitBean.getStartDate().replaceAll("-", "") + "-" + profitBean.getEndDate().replaceAll("-", "")));
        }

        //盈亏数据 设置颜色
        if (profitBean.getTotalProfit() == 0) {
            // Header background follows the sign of total profit: zero is grey, negative takes the
            // rise color and positive the fall color.
            topBg.setBackgroundColor(getResources().getColor(R.color.color_999DAE));
        } else if (profitBean.getTotalProfit() < 0){
            topBg.setBackgroundColor(ColorUtils2.getRiseColor());
        } else {
            topBg.setBackgroundColor(ColorUtils2.getFallColor());
        }

        // The outperform icon is chosen as neutral, fail or success by the sign of the outperform
        // ratio.
        if (profitBean.getOutperformRatio() == 0) {
            outPerformIcon.setImageResource(R.drawable.ipo_profit_out_perferm);
        } else if (profitBean.getOutperformRatio() < 0) {
            outPerformIcon.setImageResource(R.drawable.ipo_profit_out_perferm_fail);
        } else {
            outPerformIcon.setImageResource(R.drawable.ipo_profit_out_perferm_success);
        }
        // Only positive values get an explicit plus; negative and zero values show as the
        // formatter returns them.
        totalProfitText.setText(profitBean.getTotalProfit() > 0 ? "+" + TextFormatUtils.formatGroupedTwoDecimals(profitBean.getTotalProfit()) : TextFormatUtils.formatGroupedTwoDecimals(profitBean.getTotalProfit()));
        // Ratios arrive as fractions and are scaled by 100 before formatting, so 0.1234 becomes
        // 12.34 and is shown with a plus and a percent sign.
        profitRatioText.setText((profitBean.getTotalProfitRatio() > 0 ? "+" : "") + TextFormatUtils.formatGroupedTwoDecimals(profitBean.getTotalProfitRatio() * 100) + "%");
        outperformText.setText((profitBean.getOutperformRatio() > 0 ? "+" : "") + TextFormatUtils.formatGroupedTwoDecimals(profitBean.getOutperformRatio() * 100) + "%");
        beatUserRatioText.setText(TextFormatUtils.formatGroupedTwoDecimals(profitBean.getBeatUserRatio() * 100) + "%");
        winRateText.setText(TextFormatUtils.formatGroupedTwoDecimals(profitBean.getActulHitRatio() * 100) + "%");
        winProfitText.setText(TextFormatUtils.formatGroupedTwoDecimals(profitBean.getHitProfitRatio() * 100) + "%");


        // Counts are turned into strings first because TextView.setText with an int argument
        // treats it as a string resource id.
        applyCountText.setText(profitBean.getApplyTimes() + "");
        hitCountText.setText(profitBean.getHitTimes() + "");
        notHitCountText.setText(profitBean.getUnhitTimes() + "");
        revokeCountText.setText(profitBean.getCancelTimes() + "");
        rejectCountText.setText(profitBean.getRejectTimes() + "");

        // A new draw server is built on each call, so pie data from an earlier call is not carried
        // over.
        RevenuesPieServer server = new RevenuesPieServer();
        server.setBorderInset(UiUtil.dipToPxInt(5));
        pieView.setBaseDrawServer(server);
        List<ChartEntry2> valueSet1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // When all four ratios are zero, four equal 0.25 slices in the default colors are drawn
        // instead, with highlight index -1.
        if (profitBean.getHitRatio() == 0 && profitBean.getUnhitRatio() == 0
                && profitBean.getCancelRatio() == 0 && profitBean.getRejectRatio() == 0) {
            colors.add(getResources().getColor(R.color.ipo_hit_default));
            colors.add(getResources().getColor(R.color.ipo_unHit_default));
            colors.add(getResources().getColor(R.color.ipo_cancel_default));
            colors.add(getResources().getColor(R.color.ipo_reject_default));

            valueSet1.add(new ChartEntry2("0.25", "", false));
            valueSet1.add(new ChartEntry2("0.25", "", false));
            valueSet1.add(new ChartEntry2("0.25", "", false));
            valueSet1.add(new ChartEntry2("0.25", "", false));
            server.setHighlightIndex(-1);
        } else {
            // Colors are added in the same order as the entries below (hit, unhit, cancel, reject)
            // because the two lists pair by index.
            colors.add(getResources().getColor(R.color.ipo_hit_ffb030));
            colors.add(getResources().getColor(R.color.ipo_ubhit_4F70FF));
            colors.add(getResources().getColor(R.color.ipo_cancle_999DAE));
            colors.add(getResources().getColor(R.color.ipo_reject_C9C9CA));

            // The third argument is true only for a ratio above 0.075, so a 0.05 slice gets false
            // and a 0.2 slice gets true.
            valueSet1.add(new ChartEntry2(profitBean.getHitRatio() + "", "", profitBean.getHitRatio() > 0.075));
            valueSet1.add(new ChartEntry2(profitBean.getUnhitRatio() + "", "", profitBean.getUnhitRatio() > 0.075));
            valueSet1.add(new ChartEntry2(profitBean.getCancelRatio() + "", "", profitBean.getCancelRatio() > 0.075));
            valueSet1.add(new ChartEntry2(profitBean.getRejectRatio() + "", "", profitBean.getRejectRatio() > 0.075));
            server.setHighlightIndex(0);
        }

        // Wraps the entries with a -90 rotation, a 28 dp X offset, the index-aligned colors and a
        // zero-precision value formatter, then hands the series to the server.
        LabelDataSet labelDataSet = new LabelDataSet(valueSet1, "DataSet 1");
        labelDataSet.setRotation(-90);
        labelDataSet.setOffsetX(UiUtil.dipToPx(getContext(), 28));
        labelDataSet.setColors(colors);
        labelDataSet.setValueFormatter(new PrecisionFormatter(0));
        TotalSeries data = new TotalSeries(labelDataSet);
        server.setData(data);
        ChartPadding padding = new ChartPadding();
        padding.paddingRight = 0;
        padding.paddingLeft = 0;
        padding.paddingBottom = 0;
        padding.paddingTop = 0;
        pieView.setStockChartEntity(padding);
        // Requests a redraw so the new server and data are drawn.
        pieView.invalidate();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //dataType: 1-近1个月 2-近3个月 3-近6个月 4-近1年 5-至今
        View view;
        // A non-null inflater goes through XMLParseInstrumentation.inflate, and the view is
        // inflated without a parent.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.ipo_profit_fragment, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.ipo_profit_fragment, null);
        }
        // A missing datatype argument falls back to period 1; getArguments must not return null
        // here.
        dataType = getArguments().getInt("datatype", 1);

        outPerformIcon = view.findViewById(R.id.outPerferm);
        profitLostTitle = view.findViewById(R.id.profitLostTitle);
        ipoStockContainer = view.findViewById(R.id.ipoStockContainer);
        stockListContainer = view.findViewById(R.id.stockListContainer);
        topBg = view.findViewById(R.id.topBg);
        pieView = view.findViewById(R.id.mPieView);
        sortView = view.findViewById(R.id.sort);
        questionIcon = view.findViewById(R.id.IPOQuestion);
        subscribeRecordText = view.findViewById(R.id.subscribeRecord);
        applyCountText = view.findViewById(R.id.operateCount);
        hitCountText = view.findViewById(R.id.hitCount);
        notHitCountText = view.findViewById(R.id.notHitCount);
        revokeCountText = view.findViewById(R.id.revokeCount);
        rejectCountText = view.findViewById(R.id.rejectCount);
        totalProfitText = view.findViewById(R.id.totalProfitLost);
        profitRatioText = view.findViewById(R.id.profitLostPercentage);
        outperformText = view.findViewById(R.id.outperform);
        beatUserRatioText = view.findViewById(R.id.passUser);
        winRateText = view.findViewById(R.id.winRate);
        winProfitText = view.findViewById(R.id.winPeofit);
        loadMoreContainer = view.findViewById(R.id.loadMore);
        profitRecycler = view.findViewById(R.id.profitRecycle);
        scrollableLayout = view.findViewById(R.id.scrollableLayout);
        indicatorLayout = view.findViewById(R.id.indicator);

        accProfitLayout = view.findViewById(R.id.accprofit_and_losslayout);
        monthlyProfitText = view.findViewById(R.id.monthly_profit_and_loss);
        // One layout manager is set on both the load-more container and the recycler.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setRecyclerLayoutManager(manager);
        // Reaching the list end calls onLoadMore for the next page.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                IPOProfitFragment.this.onLoadMore();
            }
        });
        adapter = new IpoProfitAdapter();
        profitRecycler.setLayoutManager(manager);
        profitRecycler.setAdapter(adapter);


        noDataRoot = view.findViewById(R.id.no_data_root);
        noDataIcon = view.findViewById(R.id.no_data_icon);
        noDataTip = view.findViewById(R.id.no_data_tip);

        // The scrollable layout is given the recycler as its scrollable child.
        scrollableLayout.getHelper().setScrollableProvider(() -> profitRecycler);

        sortView.setOnClickListener(sortClick);
        ((LinearLayout)subscribeRecordText.getParent()).setOnClickListener(subscribeRecordClick);

        questionIcon.setOnClickListener(new SingleClickListener() {

            // Opens the tip's redirect URL and logs the click only when the bean is non-null and
            // its URL non-empty; otherwise the tap does nothing visible.
            private void openRedirect(ADImgesBean.DataBean bean) {
                if(bean!=null&&!TextUtils.isEmpty(bean.getRedirectUrl()))
                {
                    ProviderHub.openLiveUrl(getContext(),bean.getRedirectUrl());
                    reportPageClick("IPO问号");
                }

            }
            @Override
            public void onMultiClick(View v) {
                // SingleClickListener delivers taps here, and the looked-up tip is handled in the
                // callback.
                InvestTipProvider.getInstance().queryTip(137, (bean)->{
                    openRedirect(bean);
                });
            }
        });

        accProfitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, IPOProfitFragment.class);
                // The result page opens only when no login is needed. It is passed dataType - 1,
                // so periods 1 to 5 become indexes 0 to 4.
                if (!LoginStateUtil.needLogin()){
                    ProviderHub.getTempProvider().openTempResult(activity, 0, dataType - 1);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // The summary and the first stock page are requested as soon as the view is built.
        loadIpoProfit();
        onRefresh();
        return view;
    }

    /**
     * Requests the summary for the current period, passing dataType as a string.
     */
    public void loadIpoProfit() {
        ApiProvider.getFinanceApi().queryIpoProfit(dataType + "").subscribe(new IpoProfitCallback(this));
    }

    /**
     * Requests the page after the last one, using the current sort; LoadMoreCallback2 appends the
     * results.
     */
    public void onLoadMore() {
        pageIndex++;
        ApiProvider.getFinanceApi().queryIpoStockProfit(dataType+"", sortField, pageIndex+"", pageSize+"")
                .subscribe(new LoadMoreCallback2(this));
    }

    /**
     * Resets to page 1 and sets the load-more state to (false, true), the state the list callbacks
     * set after a full page, before requesting the first page. StockListCallback then replaces the
     * list with the result.
     */
    public void onRefresh() {
        pageIndex = 1;
        loadMoreContainer.loadMoreFinish(false, true);
        ApiProvider.getFinanceApi().queryIpoStockProfit(dataType+"", sortField, pageIndex+"", pageSize+"")
                .subscribe(new StockListCallback(this));
    }



    /**
     * Adapter over stockProfitList. Its item count is that list's size, so callers must notify it
     * after changing the list.
     */
    @Instrumented
    class IpoProfitAdapter extends RecyclerView.Adapter<ProfitItemViewHolder> {

        @Override
        public ProfitItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_profit_stock_item, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.ipo_profit_stock_item, parent, false);
            return new ProfitItemViewHolder(view);
        }



        @Override
        public void onBindViewHolder(ProfitItemViewHolder holder, final int position) {
            holder.bindItem(stockProfitList.get(position));

            // The click handler looks up the row by the position captured at bind time and opens a
            // web view with its name, code and data type.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, IPOProfitFragment.class);
                    ProviderHub.getTempProvider().openTempWebView(getActivity(), stockProfitList.get(position).getSecurityName(),stockProfitList.get(position).getSecurityCode(),stockProfitList.get(position).getDataType(),"K");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stockProfitList.size();
        }
    }

    /**
     * Holder for one stock row; views are found once in the constructor and refilled by bindItem.
     */
    private class ProfitItemViewHolder extends RecyclerView.ViewHolder {

        private TextView stockNameText;
        private TextView stockCodeText;

        private TextView dataTypeText;
        private TextView dateText;
        private TextView countText;
        private TextView priceText;
        private TextView profitText;
        public ProfitItemViewHolder(View itemView) {
            super(itemView);
            stockNameText = itemView.findViewById(R.id.stockName);
            dataTypeText = itemView.findViewById(R.id.dataType);
            stockCodeText = itemView.findViewById(R.id.stockCode);
            dateText = itemView.findViewById(R.id.date);
            countText = itemView.findViewById(R.id.count_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            profitText = itemView.findViewById(R.id.profit);
        }

        public void bindItem(IPOStockProfitBean item) {
            // The background is cleared before the market icon for the row's data type is set,
            // since RecyclerView reuses holders.
            dataTypeText.setBackground(null);
            dataTypeText.setBackgroundResource(MarketIconMapper.getIconByStockType(item.getDataType(),""));
            stockNameText.setText(item.getSecurityName());
            dateText.setText(item.getApplyResultDate());
            countText.setText(item.getHitAmount());

            // The listed price is formatted with a precision argument of 3, and the code has its
            // suffix stripped according to the data type.
            priceText.setText(TextFormatUtils.formatFixedDouble(item.getListedPrice(), 3));
            stockCodeText.setText(StockCodeUtils.stripSuffixBySymbol(item.getDataType(), item.getSecurityCode()));
            // The pattern groups thousands with commas and always prints two decimals with at
            // least one integer digit. So 1234.5 becomes 1,234.50, and a positive value gets a
            // leading plus.
            NumberFormat formatter = new DecimalFormat("###,###,###,##0.00");
            profitText.setText(((item.getSumIpoProfit() > 0) ? "+" : "") + formatter.format(item.getSumIpoProfit()));
            // Text color follows the header rule: negative takes the rise color, positive the fall
            // color, and zero the secondary text color.
            if(item.getSumIpoProfit()<0){
                profitText.setTextColor(ColorUtils2.getRiseColor());
            }else if(item.getSumIpoProfit()>0){
                profitText.setTextColor(ColorUtils2.getFallColor());
            }else{
                profitText.setTextColor(getResources().getColor(R.color.hs_text_second));
            }
        }
    }

    public IPOProfitBean getProfitBean() {
        return profitBean;
    }

    public void setProfitBean(IPOProfitBean profitBean) {
        this.profitBean = profitBean;
    }

    IpoProfitAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the live list, not a copy, so the callbacks' clear and addAll act on what the
     * adapter shows.
     */
    List<IPOStockProfitBean> getStockList() {
        return stockProfitList;
    }

    FrameLayout getStockContainer() {
        return ipoStockContainer;
    }

    LinearLayout getStockListContainer() {
        return stockListContainer;
    }

    LoadMoreRecyclerContainer getLoadMoreContainer() {
        return loadMoreContainer;
    }

    /**
     * Target of both period-profit observers.
     */
    CustomTextView getMonthlyProfitText() {
        return monthlyProfitText;
    }

    /**
     * Read by the list callbacks to tell a short, final page from a full one.
     */
    int getPageSize() {
        return pageSize;
    }

    ScrollableLayout getScrollableLayout() {
        return scrollableLayout;
    }

    /**
     * Package-private entry point for IpoProfitCallback to show the empty or network-error
     * placeholder.
     */
    void showEmptyView(boolean isEmpty) {
        renderEmptyView(isEmpty);
    }


}
