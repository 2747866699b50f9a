/*
 * Shows the profit and loss of one stock's past holding: a summary header with total profit, trade
 * count, days held and fees, and a paged list of the holding's rounds. onCreate reads the intent
 * extras and then calls initViews. initViews styles the page by exchange type and theme, wires the
 * list, pull-to-refresh and load-more, and starts loadHoldStockDetail. That method requests the
 * holding summary and the latest update date. HoldStockInfoCallback then requests the first list
 * page, via applyHoldStockInfo on success or directly on failure. The list paging state in
 * requestPage and loadedPage is shared by refresh, load-more and retry.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.trade.R;
import com.dordevo.trade.common.utils.OptionUtils;
import com.dordevo.trade.positions.historypositionsdetail.bean.OpenPositionListBean;
import com.dordevo.trade.positions.historypositionsdetail.bean.ProfitLatestDateBean;
import com.dordevo.trade.positions.historypositionsdetail.ui.widget.HoldHistoryDialog;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.HoldStockBean;
import com.draledor.stock.bean.HoldStockInfoBean;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import analytics3.AccountAnalysisTracker;
import api2.TradeApiFactory;
import app.quotes.ThemeMode;
import app.ui.click.SingleClickListener;
import router.ProviderHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 持仓记录-个股盈亏详情
 */
public class HistoryPositionDetailActivity extends BaseActivity {

    public static final String EXTRA_STOCK_NAME = "stock_name";
    public static final String EXTRA_STOCK_CODE = "stock_code";
    public static final String EXTRA_STOCK_TYPE = "stock_type";
    public static final String EXTRA_EXCHANGE_TYPE = "exchange_type";
    /**
     * Key for the history profit id; its value becomes historyProfitId, which is sent with both
     * the summary request and the list request.
     */
    public static final String EXTRA_EXCHANGE_historyProfitId = "historyProfitId";

    public static final String HOLD_STOCK_BEAN = "hold_stock_bean";

    /**
     * Rows asked for per list page, passed as the page size to getOpenPositionList.
     */
    protected int pageSize = 20;
    /**
     * Page most recently requested; refresh resets it to 1 and load-more sets it to loadedPage +
     * 1, and a load-more response whose page no longer equals it is dropped.
     */
    private int requestPage = 1;
    /**
     * Last page whose response was applied to the adapter; the next load-more asks for the page
     * after it.
     */
    private int loadedPage = 1;

    private String stockName;
    private String stockCode;
    private String stockType;
    private String exchangeType;
    private String historyProfitId;
    /**
     * Source tag from the caller; onResume maps it to a numeric source for tracking.
     */
    private String fromTag;
    /**
     * Set to 0 by the start overloads that pass historyProfitId and to 1 by the overload that does
     * not; 1 makes the summary request send stockName and dataType instead of historyProfitId.
     */
    private int queryWay = 0;
    /**
     * When true, the header shows the combined strategy name and leg codes built from stockCode.
     */
    private boolean optionCombine;

    private RiseFallTextView totalProfitView;
    private TextView transNumView;
    private TextView holdDaysView;
    private TextView transFareView;
    private TextView transFareDescView;
    private TextView updateTimeView;

    private HsRecyclerView recyclerView;
    private HeaderFooterAdapter<OpenPositionListBean.DataListBean> adapter;
    private LoadMoreRecyclerContainer loadMoreContainer;
    private LoadingStatusView loadingStatusView;
    private PtrClassicFrameLayout refreshLayout;
    private RelativeLayout hoverRoot;

    /**
     * Holding data from the latest summary response; the share button does nothing while this is
     * null.
     */
    private HoldStockBean holdStock;
    // 持仓信息
    private HoldStockInfoBean holdStockInfo;

    /**
     * True only while the app bar offset is 0; pull-to-refresh may start only then.
     */
    private boolean appBarAtTop;
    /**
     * Status from the last refreshed first list page; it picks the badge on the first row: 2
     * clearance, 3 open, 4 the account_analysis_T label, and anything else hides the badge.
     */
    private int positionStatus;

    @Nullable
    @Override
    protected String getPageTitle() {
        return "个股盈亏详情页";
    }

    /**
     * readIntentExtras must run before initViews, because initViews reads stockCode, stockType and
     * exchangeType and starts the first network load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hold_stock_detail);
        readIntentExtras();
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Source code for tracking: "PLlist" gives 1, "IndiPL" gives 2, and any other tag or a
        // null tag gives 4; it is sent with stockCode on every resume.
        int fromInt;
        if (fromTag != null) {
            if (fromTag.equals("PLlist")) {
                fromInt = 1;
            } else if (fromTag.equals("IndiPL")) {
                fromInt = 2;
            } else {
                fromInt = 4;
            }
        } else {
            fromInt = 4;
        }
        AccountAnalysisTracker.trackStockPnLView(fromInt, stockCode);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.applyStatusBar(this.mThis);
    }

    public static void start(Context context, String stockName, String stockCode, String stockType, String exchangeType, String historyProfitId, String fromTag) {
        // Delegates with isOptionCombine false, so the list and summary are keyed by
        // historyProfitId with queryWay 0.
        start(context, stockName, stockCode, stockType, exchangeType, historyProfitId, false, fromTag);
    }

    /**
     * @param isOptionCombine 是否为期权组合
     */
    public static void start(Context context, String stockName, String stockCode, String stockType, String exchangeType, String historyProfitId, boolean isOptionCombine, String fromTag) {
        // queryWay 0 makes the summary request send historyProfitId, but only when it is
        // non-empty.
        Intent intent = new Intent(context, HistoryPositionDetailActivity.class);
        intent.putExtra(EXTRA_STOCK_NAME, stockName);
        intent.putExtra(EXTRA_STOCK_CODE, stockCode);
        intent.putExtra(EXTRA_STOCK_TYPE, stockType);
        intent.putExtra(EXTRA_EXCHANGE_TYPE, exchangeType);
        intent.putExtra(EXTRA_EXCHANGE_historyProfitId, historyProfitId);
        intent.putExtra("hold_from_param_tag", fromTag);
        intent.putExtra("query_position_detail_way", 0);
        intent.putExtra("isOptionCombine", isOptionCombine);
        context.startActivity(intent);
    }

    public static void start(Context context, String stockName, String stockCode, String stockType, String exchangeType, String fromTag) {
        // No history profit id or option flag is set here, so historyProfitId reads null and
        // optionCombine false; queryWay 1 makes the summary request send the name and type
        // instead.
        Intent intent = new Intent(context, HistoryPositionDetailActivity.class);
        intent.putExtra(EXTRA_STOCK_NAME, stockName);
        intent.putExtra(EXTRA_STOCK_CODE, stockCode);
        intent.putExtra(EXTRA_STOCK_TYPE, stockType);
        intent.putExtra(EXTRA_EXCHANGE_TYPE, exchangeType);
        intent.putExtra("hold_from_param_tag", fromTag);
        intent.putExtra("query_position_detail_way", 1);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent every field keeps its default: null strings, queryWay 0 and optionCombine
        // false.
        if (intent == null) {
            return;
        }
        stockName = intent.getStringExtra(EXTRA_STOCK_NAME);
        stockCode = intent.getStringExtra(EXTRA_STOCK_CODE);
        stockType = intent.getStringExtra(EXTRA_STOCK_TYPE);
        exchangeType = intent.getStringExtra(EXTRA_EXCHANGE_TYPE);
        historyProfitId = intent.getStringExtra(EXTRA_EXCHANGE_historyProfitId);
        fromTag = intent.getStringExtra("hold_from_param_tag");
        queryWay = intent.getIntExtra("query_position_detail_way", 0);
        optionCombine = intent.getBooleanExtra("isOptionCombine", false);
    }

    /**
     * Runs once from onCreate. It binds the views, fills the header, applies the exchange and
     * theme colours, builds the list adapter, and wires refresh, load-more and app bar tracking.
     * It ends with the first load, which shows the loading view.
     */
    private void initViews() {
        //头部
        ImageView headerBack = findViewById(R.ViewIds.headerBack);
        TextView headerName = findViewById(R.ViewIds.headerName);
        TextView headerStock = findViewById(R.ViewIds.headerStock);
        ImageView headerShare = findViewById(R.ViewIds.headerShare);
        totalProfitView = findViewById(R.ViewIds.total_profit);
        CoordinatorLayout holdStockCoor = findViewById(R.ViewIds.holdStockCoor);
        transFareDescView = findViewById(R.ViewIds.trans_fare_desc);
        TextView profitTypeTv = findViewById(R.ViewIds.profitType);

        RelativeLayout holdStockHead = findViewById(R.ViewIds.holdHeader);
        StatusBarUtils.adjustForStatusBar(holdStockHead);

        // An option combination shows its strategy name and legs; otherwise, when
        // OptionUtils.isValidStockCode accepts stockType, only the normalized name is shown and
        // the code line is hidden; any other case shows the name and the code without its exchange
        // suffix.
        if (optionCombine) {
            headerName.setText(OptionStrategyUtil.showCombineStockName(stockCode));
            headerStock.setText(OptionStrategyUtil.showCombineLegsCode(stockCode));
        } else if (OptionUtils.isValidStockCode(stockType)) {
            headerName.setText(OptionUtils.normalizeOptionCode(stockName, "_"));
            headerStock.setVisibility(View.GONE);
        } else {
            headerName.setText(stockName);
            headerStock.setText(StockCodeUtils.stripExchangeSuffix(stockCode));
        }
        headerBack.setOnClickListener(this::onBackClick);
        // SingleClickListener delivers taps through onMultiClick; sharing waits until the first
        // summary response has set holdStock.
        headerShare.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (holdStock == null) {
                    return;
                }
                ProviderHub.openHoldStock(getActivity(), holdStock);
                AccountAnalysisTracker.trackStockPnLShare(stockCode);
            }
        });

        View holdStockTopBg = findViewById(R.ViewIds.holdStockTopBg);
        View holdStockCenterBg = findViewById(R.ViewIds.holdStockCenterBg);
        View holdStockGradient = findViewById(R.ViewIds.holdStockGradient);
        refreshLayout = findViewById(R.ViewIds.ptr_frame);

        //港股样式&背景渐变色
        if (TextUtils.equals(exchangeType, "K")) {
            // Exchange "K": the dark theme puts the night colour on all four backgrounds and
            // clears the gradient drawable before colouring it, while the light theme uses the HK
            // colour and HK gradient; the profit and fee labels use the HK strings.
            if(ThemeMode.isDarkTheme()){
                holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                holdStockGradient.setBackground(null);
                holdStockGradient.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
            }else{
                holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_hk_stock));
                holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_hk_stock));
                holdStockGradient.setBackground(ResourceUtils.getDrawable(HistoryPositionDetailActivity.this, R.drawable.bg_hold_stock_gradient_hk));
                refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_hk_stock));
            }
            profitTypeTv.setText(R.string.hold_total_profit_hk);
            transFareDescView.setText(R.string.hold_total_fare_hk);

            //美股样式&背景渐变色
        } else if (TextUtils.equals(exchangeType, "P")) {
            // Exchange "P" follows the same pattern with the US colour, gradient and label
            // strings.
            if(ThemeMode.isDarkTheme()){
                holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                holdStockGradient.setBackground(null);
                holdStockGradient.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
            }else{
                holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_us_stock));
                holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_us_stock));
                holdStockGradient.setBackground(ResourceUtils.getDrawable(HistoryPositionDetailActivity.this, R.drawable.bg_hold_stock_gradient_us));
                refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_us_stock));
            }
            profitTypeTv.setText(R.string.hold_total_profit_us);
            transFareDescView.setText(R.string.hold_total_fare_us);
            //A股样式&背景渐变色
        } else {
            // Any other exchange type, including null since TextUtils.equals accepts null, gets
            // the A-share colour, gradient and labels.
            if(ThemeMode.isDarkTheme()){
                holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                holdStockGradient.setBackground(null);
                holdStockGradient.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));

            }else{
                holdStockTopBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_agt_stock));
                holdStockCenterBg.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_agt_stock));
                holdStockGradient.setBackground(ResourceUtils.getDrawable(HistoryPositionDetailActivity.this, R.drawable.bg_hold_stock_gradient_a));
                refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hszq_agt_stock));
            }
            profitTypeTv.setText(R.string.hold_total_profit_a);
            transFareDescView.setText(R.string.hold_total_fare_a);
        }

        // The coordinator background depends only on the theme, whatever the exchange type.
        holdStockCoor.setBackgroundColor(ResourceUtils.getColor(ThemeMode.isDarkTheme()?R.color.hs_background_night : R.color.hs_background));

        // 更新时间/交易笔数/持仓天数/交易费用
        updateTimeView = findViewById(R.ViewIds.updateTime);
        transNumView = findViewById(R.ViewIds.trans_num);
        holdDaysView = findViewById(R.ViewIds.hold_days);
        transFareView = findViewById(R.ViewIds.trans_fare);

        loadingStatusView = findViewById(R.ViewIds.loadingStatusView);
        // Retry from the failed state reloads only the first list page, not the summary or the
        // update date.
        loadingStatusView.setOnLoadingFailedListener(this::onRetryClick);
        hoverRoot = findViewById(R.ViewIds.hoverRoot);

        // 持仓历史说明弹窗
        findViewById(R.ViewIds.holdHistory).setOnClickListener(this::onHoldHistoryClick);
        // 交易费用说明
        transFareDescView.setOnClickListener(this::onTransFareDescClick);

        // 股票详情列表
        adapter = new HeaderFooterAdapter<OpenPositionListBean.DataListBean>(getActivity(), null, R.layout.item_hold_stock_detail) {

            // Binds one round. Each date has every "-" replaced by "/", and a blank date or "--"
            // shows "--", so a round with no close date reads "<open> - --". The IPO mark shows
            // when regexFind finds "ipo" in the tags. Both the amount and the rate are coloured
            // from the profit rate.
            @Override
            protected void convert(ItemViewHolder itemViewHolder, OpenPositionListBean.DataListBean o) {
                String startDate;
                if (TextFormatUtils.isNonBlank(o.getOpenPositionDate()) && !TextUtils.equals("--", o.getOpenPositionDate())) {
                    startDate = o.getOpenPositionDate().replace("-", "/");
                } else {
                    startDate = "--";
                }
                String endDate;
                if (TextFormatUtils.isNonBlank(o.getLiquidationDate()) && !TextUtils.equals("--", o.getLiquidationDate())) {
                    endDate = o.getLiquidationDate().replace("-", "/");
                } else {
                    endDate = "--";
                }
                itemViewHolder.setText3(R.ViewIds.holdDate, startDate + " - " + endDate);
                itemViewHolder.setVisible(R.ViewIds.holdIPO, TextFormatUtils.regexFind("ipo", o.getTags()));
                itemViewHolder.setTextColor2(R.ViewIds.holdProfit, ColorUtils2.getTextColor(mThis, o.getProfitRate()));
                itemViewHolder.setTextColor2(R.ViewIds.holdProfitRate, ColorUtils2.getTextColor(mThis, o.getProfitRate()));
                itemViewHolder.setText3(R.ViewIds.holdProfit, TextFormatUtils.isBlank(o.getProfit()) ? "--" : o.getProfit());
                // A rate of "--" is shown as is; otherwise appendPercentOrFallback and then
                // signedIfPositive format it, each with "--" as its fallback.
                String rateStr = !TextUtils.equals("--", o.getProfitRate()) ? TextFormatUtils.signedIfPositive(TextFormatUtils.appendPercentOrFallback(o.getProfitRate(), "--"), "--") : "--";
                itemViewHolder.setText3(R.ViewIds.holdProfitRate, rateStr);
                CustomTextView holdTransNum = (CustomTextView) itemViewHolder.findView(R.ViewIds.holdTransNum);
                CustomTextView holdTransDays = (CustomTextView) itemViewHolder.findView(R.ViewIds.holdTransDays);
                CustomTextView holdTransFare = (CustomTextView) itemViewHolder.findView(R.ViewIds.holdTransFare);
                holdTransNum.setText(TextFormatUtils.toStringOrEmpty(o.getTradeNum()));
                holdTransDays.setText(TextFormatUtils.toStringOrEmpty(o.getPositionDays()));
                holdTransFare.setText(o.getTradeFee());

                // The row labels follow the same exchange split as the header: "K", "P", then all
                // others.
                if(exchangeType.equals("K")){
                    itemViewHolder.setText3(R.ViewIds.holdProfitType, ResourceUtils.getStringById(R.string.hold_profit_hk));
                    itemViewHolder.setText3(R.ViewIds.holdTransFareType, ResourceUtils.getStringById(R.string.hold_total_fare_hk));
                } else if(exchangeType.equals("P")){
                    itemViewHolder.setText3(R.ViewIds.holdProfitType, ResourceUtils.getStringById(R.string.hold_profit_us));
                    itemViewHolder.setText3(R.ViewIds.holdTransFareType, ResourceUtils.getStringById(R.string.hold_total_fare_us));
                } else {
                    itemViewHolder.setText3(R.ViewIds.holdProfitType, ResourceUtils.getStringById(R.string.hold_profit_a));
                    itemViewHolder.setText3(R.ViewIds.holdTransFareType, ResourceUtils.getStringById(R.string.hold_total_fare_a));
                }

                TextView holdStatus = (TextView) itemViewHolder.findView(R.ViewIds.holdStatus);
                // The status badge is only considered for adapter position 0, the first round;
                // every other row hides it so recycled views never keep a stale badge.
                if (itemViewHolder.getPosition() == 0) {
                    if (positionStatus == 2) {
                        holdStatus.setVisibility(View.VISIBLE);
                        holdStatus.setText(R.string.account_analysis_clearance);
                    } else if (positionStatus == 3) {
                        holdStatus.setVisibility(View.VISIBLE);
                        holdStatus.setText(R.string.account_analysis_open);
                    } else if (positionStatus == 4) {
                        holdStatus.setVisibility(View.VISIBLE);
                        holdStatus.setText(R.string.account_analysis_T);
                    } else {
                        holdStatus.setVisibility(View.GONE);
                    }
                } else {
                    holdStatus.setVisibility(View.GONE);
                }
                itemViewHolder.setOnClickListener2(R.ViewIds.holdRoot, v -> onItemClick(o, v));
            }

            @SensorsDataInstrumented
            private void onItemClick(OpenPositionListBean.DataListBean item, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                if (holdStockInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The detail screen gets the row and the holding data as JSON, the name and type
                // fields, the OTC code only when the holding has a non-empty one, and the IPO flag
                // from the row tags.
                Bundle bundle = new Bundle();
                String json = FastJsonInstrumentation.toJSONString(item);
                String infoJson = FastJsonInstrumentation.toJSONString(holdStockInfo.data);
                bundle.putString("position_stock_name", stockName);
                bundle.putString("position_stock_type", stockType);
                bundle.putString("position_exchange_type", exchangeType);
                bundle.putString("position_data", json);
                bundle.putString("position_hold_stock", infoJson);
                if (holdStockInfo.data != null && !TextUtils.isEmpty(holdStockInfo.data.stockCodeOTC)) {
                    bundle.putString("position_otc_code", holdStockInfo.data.stockCodeOTC);
                }
                // 是否新股
                bundle.putBoolean("position_is_ipo",
                        TextFormatUtils.regexFind("ipo", item.getTags()));
                // Opens PositionRecordDetailFragment inside CommonActivity with no title bar,
                // carrying the bundle.
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(PositionRecordDetailFragment.class)
                        .setTitleBar(false)
                        .setBundle(bundle)
                        .start3(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
        // 添加列表底部 footer
        recyclerView = findViewById(R.ViewIds.holdRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The footer is inflated against the recycler for layout params but not attached, then
        // added to the adapter as its footer.
        View footerView = !Objects.nonNull(layoutInflater)
                ? layoutInflater.inflate(R.layout.item_hold_stock_detail_footer, recyclerView, false)
                : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_hold_stock_detail_footer, recyclerView, false);
        adapter.addFooterView(footerView);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        loadMoreContainer = findViewById(R.ViewIds.loadMoreRecycler);
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.setLoadMoreHandler(this::onLoadMore);
        // The second argument is whether more pages remain, as set from totalPages in
        // loadOpenPositions; it starts true before any page is known.
        loadMoreContainer.loadMoreFinish(false, true);

        //下拉刷新
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags do not start a refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the app bar is fully expanded and the recycler
                // cannot scroll further up.
                return appBarAtTop && PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh reloads without the full loading view; refreshComplete is called
                // right after the requests are started, not when their responses arrive.
                loadHoldStockDetail(false);
                refreshLayout.refreshComplete();
            }
        });

        AppBarLayout appBarLayout = findViewById(R.ViewIds.appbar);
        // Every offset change updates appBarAtTop and hides hoverRoot.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        loadHoldStockDetail(true);
    }

    /**
     * 弹出持仓历史说明
     */
    private void showHoldHistoryDialog() {
        // Shows the hold history explanation dialog in a new fragment transaction under the tag
        // "CapitalRealDialog".
        HoldHistoryDialog dialog = new HoldHistoryDialog();
        dialog.show(getSupportFragmentManager().beginTransaction(), "CapitalRealDialog");
    }

    /**
     * Builds the summary request. The key is the name and stockType when queryWay is 1, or else
     * historyProfitId when it is non-empty, and three fixed flags are always added. The
     * update-date request is started right after, without waiting for the summary.
     */
    private void loadHoldStockDetail(boolean showLoading) {
        if (showLoading) {
            loadingStatusView.loading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("exchangeType", exchangeType);
        params.put("stockCode", stockCode);
        if (queryWay == 1) {
            params.put("stockName", stockName);
            params.put("dataType", stockType);
        } else if (!TextUtils.isEmpty(historyProfitId)) {
            params.put("historyProfitId", historyProfitId);
        }
        params.put("positionDaysFlag", true);
        params.put("positionVersion", "new");
        params.put("positionFlag", false);
        // HoldStockInfoCallback requests the first list page whether this call succeeds or fails.
        TradeApiFactory.tradeFinanceApi().queryHistoryHoldStockDetail(params).execute(new HoldStockInfoCallback(this));
        loadLatestUpdateDate();
    }

    /**
     * Loads one list page. A refresh asks for page 1 and replaces the rows; a load-more asks for
     * loadedPage + 1 and appends. For example, with loadedPage 2, a load-more requests page 3.
     */
    void loadOpenPositions(boolean refresh) {
        if (refresh) {
            requestPage = 1;
        } else {
            requestPage = loadedPage + 1;
        }
        final int page = requestPage;
        TradeApiFactory.tradeFinanceApi()
                .getOpenPositionList(exchangeType, historyProfitId, stockCode, requestPage, pageSize)
                .execute(new ResultObserver<OpenPositionListBean>() {
                    @Override
                    public void onResult(@NonNull OpenPositionListBean o) {
                        List<OpenPositionListBean.DataListBean> list = o.getDataList();
                        boolean hasData = list != null && !list.isEmpty();
                        // Drops a stale load-more response. For example, if a load-more for page 3
                        // is in flight and a refresh sets requestPage back to 1, the page 3
                        // response no longer matches and is ignored; refresh responses are never
                        // dropped.
                        if (!refresh && page != requestPage) {
                            return;
                        }
                        // For example, page 3 of totalPages 3 gives false and stops further
                        // load-more; page 2 of 3 gives true.
                        boolean more = page < o.getTotalPages();
                        if (refresh) {
                            // The status is read before setData, so the rebound first row shows
                            // the new badge.
                            positionStatus=o.getPositionStatus();
                            updateListState(true, hasData);
                            adapter.setData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // loadedPage advances only once a response has been applied, so a failed
                        // load-more retries the same page.
                        loadedPage = page;
                        loadMoreContainer.loadMoreFinish(false, more);
                    }

                    @Override
                    public void onFailed(String errorCode,String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        // A failed refresh shows the failed state only when the adapter holds no
                        // rows; a failed load-more keeps more pages marked as available so it can
                        // be tried again.
                        if (refresh) {
                            updateListState(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }
                });
    }

    /**
     * A blank date from the response shows "--". Exchange "P" uses the US update-time string and
     * all others the general one, and a failed request shows "--" in the same string.
     */
    private void loadLatestUpdateDate() {
        // 数据更新至
        TradeApiFactory.tradeFinanceApi().getProfitLatestDate(exchangeType).execute(new ResultObserver<ProfitLatestDateBean>() {
            @Override
            public void onResult(@NonNull ProfitLatestDateBean profitLatestDateBean) {
                String latestDate = profitLatestDateBean.getLatestUpdateDate();
                if (TextFormatUtils.isBlank(latestDate)) {
                    latestDate = "--";
                }
                if (exchangeType.equals("P")) {
                    updateTimeView.setText(ResourceUtils.getFormattedString(R.string.hold_detail_update_time_us, latestDate));
                } else {
                    updateTimeView.setText(ResourceUtils.getFormattedString(R.string.hold_detail_update_time, latestDate));
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                if (exchangeType.equals("P")) {
                    updateTimeView.setText(ResourceUtils.getFormattedString(R.string.hold_detail_update_time_us, "--"));
                } else {
                    updateTimeView.setText(ResourceUtils.getFormattedString(R.string.hold_detail_update_time, "--"));
                }
            }
        });
    }

    /**
     * A null bean or null data leaves the page unchanged and requests no list page. Otherwise
     * exchangeType is copied onto the holding for the share page, the header is bound,
     * holdStockInfo is stored, and then the first list page is requested.
     */
    void applyHoldStockInfo(HoldStockInfoBean o) {
        if (o == null || o.data == null) {
            return;
        }
        holdStock = o.data;
        holdStock.exchangeType = exchangeType;
        bindHoldStockInfo(o);
        this.holdStockInfo = o;
        loadOpenPositions(true);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        // The loading view is shown again before the first page is requested.
        MethodInfo.onClickEventEnter(v, HistoryPositionDetailActivity.class);
        loadingStatusView.loading();
        loadOpenPositions(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onLoadMore(LoadMoreContainer container) {
        // Load-more from the container asks for the page after loadedPage.
        loadOpenPositions(false);
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded.
        appBarAtTop = verticalOffset == 0;
        hoverRoot.setVisibility(View.GONE);
    }

    /**
     * Fills the summary numbers; any blank field shows "--".
     */
    private void bindHoldStockInfo(HoldStockInfoBean o) {
        if (o == null || o.data == null) {
            return;
        }

        // A leading "+" is stripped from the bean itself before parsing; for example, "+1234.5"
        // becomes "1234.5", which is parsed to 1234.5 and passed to setTotalProfitText.
        if (o.data.totalProfitOrder != null && o.data.totalProfitOrder.startsWith("+")) {
            o.data.totalProfitOrder = o.data.totalProfitOrder.substring(1);
        }

        if (TextFormatUtils.isNonBlank(o.data.totalProfitOrder)) {
            setTotalProfitText(Double.parseDouble(o.data.totalProfitOrder));
            // The text colour is chosen from the unsigned profit string.
            totalProfitView.setTextColorByRefer(o.data.totalProfitOrder);
        } else {
            totalProfitView.setText("--");
        }
        if (TextFormatUtils.isNonBlank(o.data.totalNum)) {
            transNumView.setText(TextFormatUtils.toStringOrEmpty(o.data.totalNum));
        } else {
            transNumView.setText("--");
        }

        if (TextFormatUtils.isNonBlank(o.data.positionDays)) {
            holdDaysView.setText(TextFormatUtils.toStringOrEmpty(o.data.positionDays));
        } else {
            holdDaysView.setText("--");
        }
        if (TextFormatUtils.isNonBlank(o.data.totalFare)) {
            // The fee is shown through formatDisplayNumber; the count and days are shown as their
            // plain strings.
            transFareView.setText(TextFormatUtils.formatDisplayNumber(o.data.totalFare));
        } else {
            transFareView.setText("--");
        }
    }

    /**
     * Formats the total with formatGroupedTwoDecimals and adds "+" only for positive values, so
     * zero and losses get no plus. The text before the last "." is set 34sp bold and the rest
     * 16sp. For example, if the text is "+1,234.50", the last "." is at index 6, so "+1,234" is
     * large and bold and ".50" is small.
     */
    private void setTotalProfitText(double profit) {
        String text = TextFormatUtils.formatGroupedTwoDecimals(profit);
        if (profit > 0) {
            text = "+" + text;
        }
        int index = text.lastIndexOf(".");
        SpannableStringBuilder sp = new SpannableStringBuilder(text);
        sp.setSpan(new AbsoluteSizeSpan(34, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(16, true), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        totalProfitView.setText(sp);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        MethodInfo.onClickEventEnter(v, HistoryPositionDetailActivity.class);
        // Closes the page; the tracking calls still run after finish.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onHoldHistoryClick(View v) {
        MethodInfo.onClickEventEnter(v, HistoryPositionDetailActivity.class);
        showHoldHistoryDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onTransFareDescClick(View view) {
        MethodInfo.onClickEventEnter(view, HistoryPositionDetailActivity.class);
        showTotalFareDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Explains the fee figure in a dialog whose single button only dismisses it.
     */
    private void showTotalFareDialog() {
        final DialogWidget dialogWidget = new DialogWidget(this);
        dialogWidget.addTitledView(ResourceUtils.getStringById(R.string.hold_total_fare_desc), ResourceUtils.getStringById(R.string.hold_total_fare_desc_content), false);
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.dialog_tittle_know), view -> {
            MethodInfo.onClickEventEnter(view, HistoryPositionDetailActivity.class);
            dialogWidget.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.show();
    }

    /**
     * A success with rows shows the list, and a success with none hides it and shows the empty
     * message. A failure hides the list and shows the failed state only when the adapter has no
     * rows; existing rows stay visible. Nothing happens before the recycler and status view are
     * bound.
     */
    private void updateListState(boolean isSucc, boolean hasData) {
        if (recyclerView == null || loadingStatusView == null) {
            return;
        }
        if (isSucc && !hasData) {
            recyclerView.setVisibility(View.GONE);
            loadingStatusView.empty(getString(R.string.ts_empty_deal_history));
            return;
        }
        if (isSucc) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingStatusView.success();
            return;
        }
        if (adapter == null || adapter.getData().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            loadingStatusView.failed();
        }
    }
}
