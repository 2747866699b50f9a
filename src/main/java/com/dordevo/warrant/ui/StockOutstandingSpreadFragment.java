/*
 * Shows, for the warrant query held by the parent WarrantsDataFragment, a chart of outstanding
 * bull and bear warrants grouped into price ranges, with a bull/bear ratio bar and a numeric
 * scale. onCreateView binds the views, registers on EventBus, may first normalise the query
 * through a stock-detail request, and then calls loadSpreads. loadSpreads fetches the spreads and
 * trade dates, fills the two drop-down menus and chains into refreshDetail. refreshDetail is also
 * run by each menu choice; it fetches the detail for the selected spread and date and hands it to
 * bindDetail, which measures the data and inflates one bar row per range. Tapping a row writes its
 * range and side into the shared query, posts that query on EventBus and switches the activity to
 * tab 1, so the fragment must sit under a WarrantsDataFragment inside a WarrantsDataUI activity.
 */
package com.dordevo.warrant.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.StockOutstandingSpread;
import com.draledor.stock.bean.market.StockOutstandingSpreadDetail;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.market.MarketApi;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.Analytics;
import app.api.market.ApiLocator;
import app.network.BeanCallback;
import app.quotes.AppConfig;
import theme.ThemeUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazily loaded fragment that handles clicks on both drop-down headers and receives the choice
 * made in the shared popup. Its state is the current query, the selected spread and date, and the
 * two lists backing the menus.
 */
@Instrumented
public class StockOutstandingSpreadFragment extends LazyFragment
        implements View.OnClickListener, WarrantDataSelectPopupWindow.SelectionListener {

    /**
     * Scrolled back to the top on every loadSpreads call; detailContent inside it stays hidden
     * until a detail response has at least one bull or bear row.
     */
    NestedScrollView detailRoot;
    LinearLayout detailContent;
    /**
     * The row containers are refilled by bindDetail, and the background strips are shifted so they
     * start where the bars start.
     */
    LinearLayout bearsContainer, bearBackground;
    LinearLayout closePriceRoot;
    TextView closePriceText;
    FrameLayout bullBearRatioRoot;
    TextView bullRatioView, bearRatioView;
    TextView bullRatioText, bearRatioText;
    TextView indexClosePriceText; // 指数收盘价
    LinearLayout bullBackground;
    LinearLayout bullsContainer;
    RelativeLayout scalesLayout;

    /**
     * Set in initViews by theme: dark mode paints bulls red and bears green, light mode the
     * reverse. Used for the ratio bars and for every row bar.
     */
    private int bullColor; // 涨(牛)
    private int bearColor; // 跌(熊)
    TextView detailDescText;

    TextView labelBull, labelBear;
    LoadingStatusView emptyView;

    LinearLayout dropDownMenu;
    RelativeLayout recoveryPriceLayout;
    TextView recoveryPriceText;
    ImageView recoveryPriceArrow;
    RelativeLayout timeLayout;
    TextView timeText;
    ImageView timeArrow;
    PtrClassicFrameLayout refreshLayout;

    /**
     * Sent together with selectedDate in the detail request; first taken from the response's
     * defaultSpread, then from the spread popup.
     */
    private String selectedSpread; // 当前选中的价差
    private String selectedDate;   // 当前选中的日期
    /**
     * Starts at -1; showPopup sets it to 1 for the range menu and 2 for the date menu, and
     * onSelected treats every value other than 1 as a date choice.
     */
    private int popupTarget = -1;  // 这个变量的作用：在回收价/区间、时间两个下拉框中标识之前那个下拉框被点击了
    /**
     * Taken from the parent in onCreateView and then read and updated by loadSpreads,
     * refreshDetail and the event handler; notifyVisible allows for it still being null.
     */
    private WarrantQueryBean queryBean;

    /**
     * Created on first use by showPopup and reused for both menus.
     */
    private WarrantDataSelectPopupWindow popupWindow;
    /**
     * Cleared and refilled in place by loadSpreads, so the popup is always fed the lists from the
     * latest successful response; before that they are empty.
     */
    private List<String> spreadList = new ArrayList<>(); // 下拉框数据：价差
    private List<String> dateList = new ArrayList<>(); // 下拉框数据：日期


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_stock_outstanding_spread, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_stock_outstanding_spread, container, false);
        }
        // initView must run before initViews, which dereferences the fields it looks up.
        // Registering here is paired with the unregister in onDestroyView, so each created view
        // registers once; EventBus rejects a second registration of the same subscriber.
        initView(view);
        EventBus.getDefault().register(this);
        initViews();

        // The parent must be a WarrantsDataFragment or this cast throws. The query taken here is
        // the one that every request in this fragment reads.
        queryBean = ((WarrantsDataFragment) getParentFragment()).getWarrantQuery();
        // Warrant-like data types first fetch the stock detail, so the query carries the security
        // code and type reported by the server, with strike and recovery prices cleared. Other
        // types go straight to loadSpreads.
        if (StockTypeUtil.isWarrantLikeType(StringUtils2.parseIntOrZero(queryBean.getDataType()))) {
            String url = StockUrlBuilder.buildUrl(StringUtils2.parseIntOrZero(queryBean.getDataType()));
            ApiLocator.getBondApi()
                    .getStockDetail(url, queryBean.getSecurityCode(), StringUtils2.parseIntOrZero(queryBean.getDataType()))
                    .subscribe(new ValueObserver<StockEntity>() {
                        @Override
                        public void onResult(StockEntity data) {
                            queryBean.setSecurityCode(data.getSecurityCode());
                            queryBean.setDataType(String.valueOf(data.getDataType()));
                            queryBean.setStrikePrice("");
                            queryBean.setRecoveryPrice("");
                            loadSpreads();
                        }
                    });
        } else {
            loadSpreads();
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so events stop reaching a fragment whose views
        // have been torn down.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread for every posted WarrantQueryBean, including the ones this fragment
     * posts from a row tap. Only the security code and data type are copied into the held query,
     * so strike and recovery prices are left as they are, unlike the onCreateView path. Spreads
     * and detail are then reloaded from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarrantQueryBeanChanged(WarrantQueryBean queryBean) {
        this.queryBean.setSecurityCode(queryBean.getSecurityCode());
        this.queryBean.setDataType(String.valueOf(queryBean.getDataType()));
        loadSpreads();
    }


    /**
     * Looks up every view by id, so the layout must contain all of them. scalesLayout must also
     * hold at least four TextView children, because bindDetail casts children 0 to 3 to TextView.
     */
    private void initView(View rootView) {
        detailRoot = rootView.findViewById(R.id.detail_root);
        detailContent = rootView.findViewById(R.id.detail_content);
        bearBackground = rootView.findViewById(R.id.bearBackGround);
        bearsContainer = rootView.findViewById(R.id.bears);
        closePriceRoot = rootView.findViewById(R.id.close_price_root);
        closePriceText = rootView.findViewById(R.id.closePrice);
        bullBearRatioRoot = rootView.findViewById(R.id.bull_bear_ratio_roots);
        bullRatioView = rootView.findViewById(R.id.bullRatio);
        bearRatioView = rootView.findViewById(R.id.bearRatio);
        bullRatioText = rootView.findViewById(R.id.bullRatioText);
        bearRatioText = rootView.findViewById(R.id.bearRatioText);
        indexClosePriceText = rootView.findViewById(R.id.index_close_price);
        bullBackground = rootView.findViewById(R.id.bullBackGround);
        bullsContainer = rootView.findViewById(R.id.bulls);
        scalesLayout = rootView.findViewById(R.id.scales);
        detailDescText = rootView.findViewById(R.id.detail_desc);
        labelBull = rootView.findViewById(R.id.label_bull);
        labelBear = rootView.findViewById(R.id.label_bear);
        emptyView = rootView.findViewById(R.id.sticky_empty_view);
        dropDownMenu = rootView.findViewById(R.id.drop_down_menu);
        recoveryPriceLayout = rootView.findViewById(R.id.huishoujiaqujian); // 回收价/区间
        recoveryPriceText = rootView.findViewById(R.id.text_huishoujiaqujian);
        recoveryPriceArrow = rootView.findViewById(R.id.img_huishoujiaqujian);
        timeLayout = rootView.findViewById(R.id.time);
        timeText = rootView.findViewById(R.id.text_time);
        timeArrow = rootView.findViewById(R.id.img_time);
        refreshLayout = rootView.findViewById(R.id.ptr_frame);
    }


    private void initViews() {
        if (ThemeUtils.isDarkMode()) {
            bullColor = ResourceUtils.getColor(R.color.hs_red);
            bearColor = ResourceUtils.getColor(R.color.hs_green);
        } else {
            bearColor = ResourceUtils.getColor(R.color.hs_red);
            bullColor = ResourceUtils.getColor(R.color.hs_green);
        }

        bullRatioView.setBackgroundColor(bullColor);
        bearRatioView.setBackgroundColor(bearColor);


        // The label backgrounds follow the same theme swap as the bar colours, so the legend
        // matches the bars.
        if (ThemeUtils.isDarkMode()) {
            labelBull.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_red));
            labelBear.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_green));
        } else {
            labelBull.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_green));
            labelBear.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.select_shape_red));
        }

        recoveryPriceLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        // checkCanDoRefresh returns false, so the pull gesture never starts a refresh. If a
        // refresh does begin, it is ended at once and loadSpreads shows its own loading state
        // instead of the pull header.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.refreshComplete();
                loadSpreads();
            }
        });
    }


    private void loadSpreads() {
        // Puts the screen into a loading state before the request: scrolled to the top, detail
        // hidden, empty view loading. The response then either fills the menus and chains into
        // refreshDetail, or leaves an empty or failed state.
        detailRoot.scrollTo(0, 0);
        detailContent.setVisibility(View.GONE);
        emptyView.loading();

        MarketApi.queryStockOutstandingSpread(queryBean, new BeanCallback<StockOutstandingSpread>() {
            @Override
            public void reportError(String code, String msg, @Nullable Exception e) {
                super.reportError(code, msg, e);

                // Returns without touching any view when isLive() is false; every callback in this
                // file starts with the same check.
                if (!isLive()) {
                    return;
                }
                dropDownMenu.setVisibility(View.GONE);
                detailContent.setVisibility(View.GONE);
                emptyView.failed();
            }

            @Override
            public void onResult(StockOutstandingSpread warrantSpread) {
                if (!isLive()) {
                    return;
                }

                // Both spreads and trade dates must be non-empty, because the first trade date is
                // read by index and both menus need entries. Any other response hides the menus
                // and shows the no-warrants message.
                if (warrantSpread != null && warrantSpread.data != null
                        && !warrantSpread.data.spreads.isEmpty() && !warrantSpread.data.tradeDates.isEmpty()) {

                    dropDownMenu.setVisibility(View.VISIBLE);

                    // Each successful load resets both selections to the server defaults,
                    // discarding whatever the user had picked from the menus.
                    selectedSpread = warrantSpread.data.defaultSpread; // 默认价差
                    selectedDate = warrantSpread.data.tradeDates.get(0); // 默认选中第1个日期
                    recoveryPriceText.setText(ResourceUtils.getFormattedString(R.string.txt_huishoujiaqujian, selectedSpread));
                    timeText.setText(selectedDate);

                    spreadList.clear();
                    spreadList.addAll(warrantSpread.data.spreads);
                    dateList.clear();
                    dateList.addAll(warrantSpread.data.tradeDates);

                    // The detail request uses the selections just set; detailContent stays hidden
                    // until that request succeeds.
                    refreshDetail();
                } else {
                    dropDownMenu.setVisibility(View.GONE);
                    detailContent.setVisibility(View.GONE);
                    emptyView.empty(getResources().getString(R.string.txt_no_warrants));
                }
            }
        });
    }


    /**
     * Fetches the bars for the current query, selectedSpread and selectedDate. It is called from
     * loadSpreads and from onSelected, so a menu choice reloads only the detail and leaves the
     * menu lists unchanged.
     */
    private void refreshDetail() {

        MarketApi.queryStockOutstandingDetail(queryBean, selectedSpread, selectedDate, new BeanCallback<StockOutstandingSpreadDetail>() {

            @Override
            public void reportError(String code, String msg, @Nullable Exception e) {
                super.reportError(code, msg, e);

                if (!isLive()) {
                    return;
                }

                // If content from an earlier request is on screen, a failure keeps it; only a
                // screen that shows nothing yet switches to the load-failed message.
                if (detailContent.getVisibility() != View.VISIBLE) {
                    detailContent.setVisibility(View.GONE);
                    emptyView.empty(getResources().getString(R.string.tip_load_failed));
                }
            }

            @Override
            public void onResult(StockOutstandingSpreadDetail detail) {
                if (!isLive()) {
                    return;
                }

                // && binds tighter than ||, so the empty message appears when the response or its
                // data is missing, or when both lists are null or empty. One non-empty side is
                // enough to draw the chart.
                if (detail == null || detail.data == null ||
                        (detail.data.bearList == null || detail.data.bearList.isEmpty())
                                && (detail.data.bullList == null || detail.data.bullList.isEmpty())) {
                    detailContent.setVisibility(View.GONE);
                    emptyView.empty(getResources().getString(R.string.txt_no_warrants));
                    return;
                }

                // emptyView is hidden only on this path, once a response can actually be drawn.
                detailContent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                bindDetail(detail);
            }
        });
    }


    /**
     * Lays out the chart in two passes. The first pass measures every range label and finds the
     * largest relative and change values on each side. The second pass inflates one row per bean
     * using those maxima. It returns early when the fragment isn't added, because it reads the
     * parent, the context and resources.
     */
    private void bindDetail(StockOutstandingSpreadDetail detail) {
        if (detail == null || detail.data == null || !isAdded()) {
            return;
        }

        // The data type is compared as a string with the literal 10001 to choose the index wording
        // of the description. This reads the parent's query directly rather than the field.
        if (((WarrantsDataFragment) getParentFragment()).getWarrantQuery().getDataType().equals(String.valueOf(10001))) {
            detailDescText.setText(R.string.txt_warrants_detail_desc_index);
        } else {
            detailDescText.setText(R.string.txt_warrants_detail_desc);
        }

        // A throwaway CustomTextView in the light typeface supplies the Paint used to measure the
        // range labels.
        TextView textView = new CustomTextView(getContext());
        textView.setTypeface(AppConfig.typefaceLight);
        Paint textPaint = textView.getPaint();
        StringBuilder builder = new StringBuilder();

        // 比较计算label宽度
        float maxTextWidth = textPaint.measureText(ResourceUtils.getStringById(R.string.txt_today_price));
        // 熊和牛最大的中获区+涨幅
        float bearMaxRelativeNum = 0, bearMaxChangeNum = 0, bullMaxRelativeNum = 0, bullMaxChangeNum = 0;
        // The label column width starts at the width of the today-price string and grows to the
        // widest from~to range on either side, so the close price and every range label share one
        // width.
        int maxRelativeNum;

        // Each relativeNum and changeNum is parsed as a float. The maxima start at 0, so a
        // negative change never becomes the maximum, and an all-negative side leaves its change
        // maximum at 0.
        if (detail.data.bearList != null && !detail.data.bearList.isEmpty()) {
            for (StockOutstandingSpreadDetail.WarrantBean warrantBean : detail.data.bearList) {
                // 清空
                builder.delete(0, builder.length());
                builder.append(warrantBean.from);
                builder.append("~");
                builder.append(warrantBean.to);

                float measureWidth = textPaint.measureText(builder.toString());
                if (maxTextWidth < measureWidth) {
                    maxTextWidth = measureWidth;
                }

                float relativeNum = Float.parseFloat(warrantBean.relativeNum);
                if (bearMaxRelativeNum < relativeNum) {
                    bearMaxRelativeNum = relativeNum;
                }

                float changeNum = Float.parseFloat(warrantBean.changeNum);
                if (bearMaxChangeNum < changeNum) {
                    bearMaxChangeNum = changeNum;
                }
            }
        }

        if (detail.data.bullList != null && !detail.data.bullList.isEmpty()) {
            for (StockOutstandingSpreadDetail.WarrantBean warrantBean : detail.data.bullList) {
                builder.delete(0, builder.length());
                builder.append(warrantBean.from);
                builder.append("~");
                builder.append(warrantBean.to);

                float measureWidth = textPaint.measureText(builder.toString());
                if (maxTextWidth < measureWidth) {
                    maxTextWidth = measureWidth;
                }

                float relativeNum = Float.parseFloat(warrantBean.relativeNum);
                if (bullMaxRelativeNum < relativeNum) {
                    bullMaxRelativeNum = relativeNum;
                }

                float changeNum = Float.parseFloat(warrantBean.changeNum);
                if (bullMaxChangeNum < changeNum) {
                    bullMaxChangeNum = changeNum;
                }
            }
        }

        // 最大中获数乘以1.46并向上取整，作为刻度尺的上限
        maxRelativeNum = (int) Math.ceil((bearMaxRelativeNum > bullMaxRelativeNum ? bearMaxRelativeNum : bullMaxRelativeNum) * 1.46f);


        // Bars start at maxTextWidth + 30dp and the scale ends 15dp from the right edge, so the
        // bar area is the screen width minus the label width minus 45dp. Because maxRelativeNum is
        // 1.46 times the largest value, the longest bar covers about 1/1.46, roughly 68%, of this
        // area. That leaves room beside it for its text; for example, largest values of 80 and 100
        // give a scale top of 146.
        int maxWidth = (int) (UiUtil.getScreenWidth(getContext()) - maxTextWidth - UiUtil.dipToPxInt(45));
        // 调整条形占位的横向位置
        FrameLayout.LayoutParams bearBgLayoutParams = (FrameLayout.LayoutParams) bearBackground.getLayoutParams();
        bearBgLayoutParams.leftMargin = (int) (maxTextWidth + UiUtil.dipToPxInt(30));
        // leftMargin and marginStart get the same value, so the offset holds in either layout
        // direction.
        bearBgLayoutParams.setMarginStart(bearBgLayoutParams.leftMargin);
        bearBackground.setLayoutParams(bearBgLayoutParams);

        FrameLayout.LayoutParams bullBgLayoutParams = (FrameLayout.LayoutParams) bullBackground.getLayoutParams();
        bullBgLayoutParams.leftMargin = (int) (maxTextWidth + UiUtil.dipToPxInt(30));
        bullBgLayoutParams.setMarginStart(bullBgLayoutParams.leftMargin);
        bullBackground.setLayoutParams(bullBgLayoutParams);

        // 调整刻度尺相对位置，因为有主标签的长短，则刻度尺调整相同的横向位置
        scalesLayout.setPadding((int) (maxTextWidth + UiUtil.dipToPxInt(30)), 0, UiUtil.dipToPxInt(15), 0);

        // These parts become visible only once a detail has been bound.
        closePriceRoot.setVisibility(View.VISIBLE);
        closePriceText.setVisibility(View.VISIBLE);
        bullBearRatioRoot.setVisibility(View.VISIBLE);

        indexClosePriceText.setVisibility(View.GONE);
        closePriceText.setWidth((int) maxTextWidth); // 设置今收价宽度
        closePriceText.setText(detail.data.closePrice);
        // bullRatio is a percentage string: "60" with maxWidth 900 px gives a 540 px bar. Only the
        // bull bar's width is set here; bearRatioView's width is not touched.
        bullRatioView.setWidth((int) (Float.parseFloat(detail.data.bullRatio) * maxWidth / 100));

        bullRatioText.setText(detail.data.bullRatio + "%");
        bearRatioText.setText(detail.data.bearRatio + "%");

        // 设置刻度尺
        int step = maxWidth / 3;
        // Integer division: maxWidth 900 gives step 300, and maxRelativeNum 146 gives axisStep 48.
        // The labels then read 0, 48, 96 and 146, so the last label is the exact maximum rather
        // than 3 × axisStep.
        int axisStep = maxRelativeNum / 3;
        // Only children 1 and 2 are moved, each to step × i minus half its text width so the
        // number is centred on its tick; children 0 and 3 keep their layout positions.
        for (int i = 0; i < 4; i++) {

            TextView scaleItem = (TextView) scalesLayout.getChildAt(i);
            if (i == 0) {
                scaleItem.setText("0");
            } else if (i == 3) {
                scaleItem.setText(maxRelativeNum + "");
            } else {
                scaleItem.setText((axisStep * i) + "");
                RelativeLayout.LayoutParams scaleItemLayoutParam = (RelativeLayout.LayoutParams) scaleItem.getLayoutParams();
                scaleItemLayoutParam.leftMargin = (int) (step * i - scaleItem.getPaint().measureText(axisStep * i + "") / 2);
                scaleItemLayoutParam.setMarginStart(scaleItemLayoutParam.leftMargin);
                scaleItem.setLayoutParams(scaleItemLayoutParam);
            }
        }


        // With no bears, the bull background is hidden too. The bull branch below runs afterwards
        // and shows it again when bulls exist, so the two branches must stay in this order.
        if (detail.data.bearList == null || detail.data.bearList.isEmpty()){
            bearsContainer.setVisibility(View.GONE);
            bearBackground.setVisibility(View.GONE);
            bullBackground.setVisibility(View.GONE);
        }else {
            bearsContainer.setVisibility(View.VISIBLE);
            bearBackground.setVisibility(View.VISIBLE);

            // Old rows are removed before new ones are added, so a rebind replaces the list
            // instead of appending to it.
            bearsContainer.removeAllViews();
            for (StockOutstandingSpreadDetail.WarrantBean bearBean : detail.data.bearList) {
                float relativeValue = Float.parseFloat(bearBean.relativeNum);
                float changeValue = Float.parseFloat(bearBean.changeNum);

                //清空
                builder.delete(0, builder.length());

                // Each row is freshly inflated from item_warrant_data_item with no parent, so
                // layout changes made to one row's views affect only that row.
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View childView;
                if (!Objects.nonNull(inflater)) {
                    childView = inflater.inflate(R.layout.item_warrant_data_item, null);
                } else {
                    childView = XMLParseInstrumentation.inflate(inflater, R.layout.item_warrant_data_item, null);
                }
                TextView sectionText = childView.findViewById(R.id.section);
                TextView barView = childView.findViewById(R.id.bar);
                RelativeLayout barRoot = childView.findViewById(R.id.bar_root);
                TextView descText = childView.findViewById(R.id.desc);

                sectionText.setWidth((int) maxTextWidth);
                builder.append(bearBean.from);
                builder.append("~");
                builder.append(bearBean.to);
                sectionText.setText(builder.toString());

                // The bar width scales the value against the scale top: relativeNum 50,
                // maxRelativeNum 146 and maxWidth 900 give (int)(50 / 146 × 900) = 308 px.
                int barWidth = (int) (relativeValue / maxRelativeNum * maxWidth);
                barView.setWidth(barWidth);
                barView.setBackgroundColor(bearColor);

                builder.delete(0, builder.length());
                // The label marks the row holding the side's largest relative value, when that
                // value is non-zero, and the row with the largest positive change. A row that is
                // both gets the two labels joined by a slash, and ties on either maximum mark
                // every tied row.
                if (bearMaxRelativeNum == relativeValue && bearMaxRelativeNum != 0) {
                    builder.append(ResourceUtils.getStringById(R.string.txt_zhonghuoqu));
                }
                if (bearMaxChangeNum > 0 && bearMaxChangeNum == changeValue) {
                    if (bearMaxRelativeNum == relativeValue && bearMaxRelativeNum != 0) {
                        builder.append("/");
                    }
                    builder.append(ResourceUtils.getStringById(R.string.txt_max_increase));
                }
                String bearLabelDesc = builder.toString();
                builder.delete(0, builder.length());
                builder.append(bearBean.relativeNum);
                builder.append("[");
                // The desc text is relativeNum followed by changeNum in brackets; a plus sign is
                // added only for a positive change, and zero or negative values are shown as
                // given.
                if (changeValue > 0) { // 涨
                    builder.append("+");
                    builder.append(bearBean.changeNum);
                    builder.append("]");
                } else { // 跌
                    builder.append(bearBean.changeNum);
                    builder.append("]");
                }

                if (bearLabelDesc == null) {
                    bearLabelDesc = "";
                }
                // 判断柱形宽度是否足够显示 [即是否显示内容在柱形内部]
                if (barView.getPaint().measureText(bearLabelDesc) + UiUtil.dipToPxInt(3) >= barWidth) {
                    // The label plus 3dp doesn't fit inside the bar, so it moves after the numbers
                    // in desc, separated by a space.
                    builder.append(" ");
                    builder.append(bearLabelDesc);
                } else {
                    barView.setText(bearLabelDesc);
                }

                // 判断文字是否超出可用宽度
                if ((descText.getPaint().measureText(builder.toString()) + barWidth + UiUtil.dipToPxInt(5)) > maxWidth) {
                    // 超出时改为靠右对齐
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descText.getLayoutParams();
                    // The overflow check measures the final desc string, including any label moved
                    // out of the bar; only this row's desc params change, and they are applied
                    // before the text is set.
                    layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF | RelativeLayout.ALIGN_PARENT_RIGHT);
                    descText.setLayoutParams(layoutParams);
                }
                descText.setText(builder.toString());

                // Tapping a row turns its range into a filter. The parent's query gets the
                // recovery price "from,to" and warrant type "BE", the query is broadcast, and the
                // activity moves to tab 1; the activity must be a WarrantsDataUI for the cast to
                // succeed.
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, StockOutstandingSpreadFragment.class);
                        ((WarrantsDataFragment) getParentFragment()).getWarrantQuery().setRecoveryPrice(bearBean.from + "," + bearBean.to);
                        ((WarrantsDataFragment) getParentFragment()).getWarrantQuery().setWarrantType("BE");
                        // This fragment is itself subscribed to WarrantQueryBean, so while it is
                        // registered this post also runs onWarrantQueryBeanChanged here and
                        // reloads the spreads.
                        EventBus.getDefault().post(((WarrantsDataFragment) getParentFragment()).getWarrantQuery());
                        ((WarrantsDataUI) getActivity()).switchTab(1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
                bearsContainer.addView(childView);
            }
        }



        // Only the container is hidden here; when bulls are empty, bullBackground's visibility is
        // decided by the bear branch above.
        if (detail.data.bullList == null || detail.data.bullList.isEmpty()){
            bullsContainer.setVisibility(View.GONE);
        }else {

            bullsContainer.setVisibility(View.VISIBLE);
            bullBackground.setVisibility(View.VISIBLE);
            // Cleared before refilling for the same reason as the bear rows.
            bullsContainer.removeAllViews();
            for (StockOutstandingSpreadDetail.WarrantBean bullBean : detail.data.bullList) {
                float relativeValue = Float.parseFloat(bullBean.relativeNum);
                float changeValue = Float.parseFloat(bullBean.changeNum);

                //清空
                builder.delete(0, builder.length());


                LayoutInflater inflater = LayoutInflater.from(getContext());
                View childView;
                if (!Objects.nonNull(inflater)) {
                    childView = inflater.inflate(R.layout.item_warrant_data_item, null);
                } else {
                    childView = XMLParseInstrumentation.inflate(inflater, R.layout.item_warrant_data_item, null);
                }
                TextView sectionText = childView.findViewById(R.id.section);
                RelativeLayout barRoot = childView.findViewById(R.id.bar_root);
                sectionText.setWidth((int) maxTextWidth);
                builder.append(bullBean.from);
                builder.append("~");
                builder.append(bullBean.to);
                sectionText.setText(builder.toString());

                TextView barView = childView.findViewById(R.id.bar);
                TextView descText = childView.findViewById(R.id.desc);


                // Bull bars divide by the same shared maxRelativeNum as the bear bars, so bars on
                // both sides are drawn to one scale.
                int barWidth = (int) (relativeValue / maxRelativeNum * maxWidth);
                barView.setWidth(barWidth);
                barView.setBackgroundColor(bullColor);

                builder.delete(0, builder.length());

                if (bullMaxRelativeNum == relativeValue && bullMaxRelativeNum != 0) { // 最高中获区
                    builder.append(ResourceUtils.getStringById(R.string.txt_zhonghuoqu));
                }
                if (bullMaxChangeNum > 0 && bullMaxChangeNum == changeValue) { // 最大涨幅
                    if (bullMaxRelativeNum == relativeValue && bullMaxRelativeNum != 0) {
                        builder.append("/");
                    }
                    builder.append(ResourceUtils.getStringById(R.string.txt_max_increase));
                }

                // Holds this bull row's label, built from the bull maxima; the fitting and
                // overflow steps below mirror the bear rows.
                String bearLabelDesc = builder.toString();
                builder.delete(0, builder.length());
                builder.append(bullBean.relativeNum);
                builder.append("[");
                if (changeValue > 0) { // 涨
                    builder.append("+");
                    builder.append(bullBean.changeNum);
                    builder.append("]");
                } else { // 跌
                    builder.append(bullBean.changeNum);
                    builder.append("]");
                }

                if (bearLabelDesc == null) {
                    bearLabelDesc = "";
                }
                // 判断柱形宽度是否足够显示 [即是否显示内容在柱形内部]
                if (barView.getPaint().measureText(bearLabelDesc) + UiUtil.dipToPxInt(3) >= barWidth) {
                    builder.append(" ");
                    builder.append(bearLabelDesc);
                } else {
                    barView.setText(bearLabelDesc);
                }

                // 判断文字是否超出可用宽度
                if ((descText.getPaint().measureText(builder.toString()) + barWidth + UiUtil.dipToPxInt(5)) > maxWidth) {
                    // 超出时改为靠右对齐
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descText.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF | RelativeLayout.ALIGN_PARENT_RIGHT);
                    descText.setLayoutParams(layoutParams);
                }
                descText.setText(builder.toString());

                // Same filter as a bear row, but with warrant type "BU".
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, StockOutstandingSpreadFragment.class);
                        ((WarrantsDataFragment) getParentFragment()).getWarrantQuery().setRecoveryPrice(bullBean.from + "," + bullBean.to);
                        ((WarrantsDataFragment) getParentFragment()).getWarrantQuery().setWarrantType("BU");
                        EventBus.getDefault().post(((WarrantsDataFragment) getParentFragment()).getWarrantQuery());
                        ((WarrantsDataUI) getActivity()).switchTab(1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });

                bullsContainer.addView(childView);
            }
        }

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, StockOutstandingSpreadFragment.class);
        int id = v.getId();
        // Each header first dismisses a popup that is already open, then reopens the shared popup
        // with its own list and current selection. Target 1 is the range menu and target 2 the
        // date menu.
        if (id == R.id.huishoujiaqujian) { // 回收价/区间

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            showPopup(spreadList, selectedSpread, recoveryPriceLayout, 1);

        } else if (id == R.id.time) { // 时间

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            showPopup(dateList, selectedDate, timeLayout, 2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The popup is built once, and its dismiss listener resets both menu headers to the normal
     * colour and arrow, whichever one was highlighted. After the popup is shown, popupTarget
     * records which menu opened it and only that header is highlighted.
     */
    private void showPopup(List<String> itemList, String itemSelected, View itemView, int target) {
        if (popupWindow == null) {
            popupWindow = new WarrantDataSelectPopupWindow(getContext());
            popupWindow.setListener(this);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    recoveryPriceText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                    recoveryPriceArrow.setBackgroundResource(R.drawable.turbo_type_down);
                    timeText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                    timeArrow.setBackgroundResource(R.drawable.turbo_type_down);
                }
            });
        }

        popupWindow.updateItems(itemList, itemSelected);
        popupWindow.showAtAnchor(itemView);
        // 这个变量的作用：在回收价/区间、时间两个下拉框中标识之前那个下拉框被点击了
        popupTarget = target;
        // Any target other than 1 highlights the date header.
        if (target == 1) {
            // 点击了第一个下拉框
            recoveryPriceText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            recoveryPriceArrow.setBackgroundResource(R.drawable.turbo_type_down_yellow);
        } else {
            // 点击了第二个下拉框
            timeText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            timeArrow.setBackgroundResource(R.drawable.turbo_type_down_yellow);
        }
    }


    @Override
    public void onSelected(String text) {
        // popupTarget decides which selection the chosen text replaces; the range header shows it
        // through the formatted txt_huishoujiaqujian string.
        if (popupTarget == 1) {
            // 回收价/区间
            selectedSpread = text;
            recoveryPriceText.setText(ResourceUtils.getFormattedString(R.string.txt_huishoujiaqujian, selectedSpread));
        } else {
            // 日期
            selectedDate = text;
            timeText.setText(selectedDate);
        }
        // Only the detail is reloaded; the menu lists and the other selection stay as they are.
        refreshDetail();
    }


    @Override
    protected void notifyVisible(boolean visible) {
        // Reports a tab visit with the current security code, or null while queryBean is unset. It
        // does this whether visible is true or false.
        super.notifyVisible(visible);
        Analytics.trackWarrantsDataTabClick("牛熊街货", queryBean != null ? queryBean.getSecurityCode() : null);
    }
}
