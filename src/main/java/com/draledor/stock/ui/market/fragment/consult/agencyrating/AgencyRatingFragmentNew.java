/*
 * Renders a stock's analyst-rating page in three sections: an overview of the latest consensus
 * rating and average target price, a chart of how analyst ratings were spread month by month, and
 * a target-price forecast with high, average and low bars plus a history chart. Views are bound
 * once in initView, which then subscribes to four LiveData streams of the fragment-scoped
 * AgencyRatingVM; each callback redraws only its own section. Loads are started by refreshAll when
 * the fragment becomes visible, on pull-to-refresh, or on retry, and all of them use
 * stockBaseInfo, which parseArgs must have set first. The latest quote price comes from the
 * activity-scoped DetailGlobalVM and feeds every price comparison.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.lib.basekit.utils.DimenUtils;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.layout.FlowLayout;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.CenteredImageSpan;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.AgencyRatingBean;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.AnalystRatingBean;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.ExpectTargetPriceBean;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.bean.RatingDistributeBean;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.server.AnalystRatingServer;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.server.TargetPriceHistoryServer;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.vm.AgencyRatingVM;
import com.draledor.stock.ui.market.fragment.consult.agencyrating.widget.RatingLineView;
import com.draledor.stock.ui.widget.chart.dataset.BaseBarLineDataSet;
import com.draledor.stock.ui.widget.chart.entity.BaseBarLineEntity;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;

import app.ui.click.SingleClickListener;
import app.chart.dataset.BarDataSet;
import app.chart.dataset.CandleDataSet2;
import format.DigitFormatter;
import format.ValuePairMapper;
import router.ProviderHub;
import ui.scroll.ScrollableViewHost;
import app.chart.series.BarSeries;
import app.chart.series.LineSeries;
import theme.ThemeUtils;
import app.chart.format.DecimalValueFormatter;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides being a lazily shown fragment, it hands its scroll view to the host through the two
 * scroll interfaces and answers pull-to-refresh by re-querying the quote and reloading every
 * section.
 */
public class AgencyRatingFragmentNew extends LazyFragment implements ScrollableHelper.ScrollableViewProvider,
    ScrollableViewHost, PtrRefresh {

    /**
     * Identifies the stock. It is read from the "stock_base_info" argument in parseArgs and
     * dereferenced with no null check by refreshAll and the retry listeners, so arguments must be
     * parsed before the fragment becomes visible.
     */
    private StockBaseInfo stockBaseInfo;
    /**
     * Fragment-scoped view model that runs the loads and publishes the results that observeData
     * reacts to; it is also read directly for the expected-target list and the ranking data.
     */
    private AgencyRatingVM viewModel;

    /**
     * The three bars share one scale, the larger of the last price and the high target, as
     * computed in updateTargetPrice.
     */
    private ProgressBar highPriceBar;
    private ProgressBar avePriceBar;
    private ProgressBar lowPriceBar;
    private TextView highPriceView;
    private TextView avePriceView;
    private TextView lowPriceView;
    private TextView lastPriceView;
    private TextView currentRatingView;
    private View currentRatingContent;
    private RiseFallTextView avePriceTargetView;
    /**
     * Marker line whose horizontal bias places the last price on the same scale as the bars;
     * lastPriceView is anchored to it.
     */
    private View lastPriceLine;

    private LineView analystRatingChart;
    private LineView targetPriceChart;
    private View historyChartIcon;
    private TextView markerDateView;
    private TextView historyTargetDateView;
    private LinearLayout historyTargetMarkerLayout;
    private View analystMarkerView;
    private View historyTargetMarkerView;
    private LinearLayout analystMarkerLayout;
    /**
     * Draw servers attached to the two LineViews in initView. Each one gets a new data provider
     * whenever its section's data arrives, and their touch listeners fill the marker panels.
     */
    private AnalystRatingServer analystServer;
    private TargetPriceHistoryServer targetPriceServer;
    private RiseFallTextView risingSpaceView;
    private TextView risingSpaceTxtView;

    private FlowLayout ratingTypeLayout;

    /**
     * Parallel arrays indexed by rating level 0 to 4, ordered txt_sell_out through
     * txt_highly_recommend. The same index selects the text, the color, and one column of each
     * distribution entry.
     */
    private int[] ratingTexts;
    private int[] ratingColors;
    /**
     * Resolved color ints of ratingColors in the same order, handed to every BaseBarLineEntity
     * together with its five counts.
     */
    private List<Integer> ratingColorValues;

    /**
     * Tag of the marker row that shows the month's rating value rather than a count. It is the
     * last element of ratingTags and never enters tagToIndex.
     */
    private final String TAG_CURRENT_RATING = "TAG_CURRENT_RATING";
    /**
     * Tags for the analyst marker rows. The first five line up with the rating indices, which lets
     * the marker map a row back to a column of the entity's values.
     */
    private final String[] ratingTags = new String[] {
        "TAG_SELL_OUT",
        "TAG_UNDER_PERFORM",
        "TAG_HOLD",
        "TAG_BUY",
        "TAG_STRONG_BUY",
        TAG_CURRENT_RATING
    };

    /**
     * Maps each of the first five ratingTags to its index 0 to 4 and is filled in initView. The
     * analyst touch listener uses it to pick the matching count from yVals.
     */
    private final Map<String, Integer> tagToIndex = new HashMap<>();

    /**
     * Labels for the two history marker rows, resolved when the fragment is constructed; they pair
     * by position with priceTypeTags.
     */
    private final String[] priceTypeLabels = new String[] {
        ResourceUtils.getStringById(R.string.txt_monthly_price),
        ResourceUtils.getStringById(R.string.txt_average_price)
    };

    /**
     * Tags set on the two history marker rows. Through setTagValue, index 0 gets the chart entry's
     * y value and index 1 gets its attached data.
     */
    private final String[] priceTypeTags = new String[] {
        "TAG_CLOSE_PRICE", "TAG_AVE_PRICE"
    };

    /**
     * Activity-scoped model that supplies the latest price. It is asked to re-query the quote
     * whenever the fragment becomes visible or is refreshed.
     */
    private DetailGlobalVM globalViewModel;
    // 评级区域的view
    View overviewRoot;
    // 分析师评级区域
    LinearLayout analystRatingRoot;
    // 目标价预测区域
    LinearLayout targetPriceForecastRoot;
    // 最新评级View
    TextView latestRatingView;
    // 评级日期View
    TextView ratingDateView;
    // 评级结果描述View
    TextView ratingDescView;
    // 分析师评级折线图View
    RatingLineView ratingResultView;
    // 预测日期View
    TextView priceForecastDateView;
    // 预测描述View
    TextView priceForecastDescView;
    // 页面总的加载错误View
    LoadingStatusView emptyView;
    // 分析师评级加载错误View
    private LoadingStatusView analystLoadingView;
    // 目标价预测加载错误View
    private LoadingStatusView forecastLoadingView;
    // 最新一次平均价格
    TextView latestAveragePriceView;
    /**
     * Root scrolling view. It is looked up right after inflation so that getScrollableView can
     * return it.
     */
    private View scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_agency_rating_new, container, false);
        scrollView = root.findViewById(R.id.scroll);
        // initData must run before initView, because initView's loops read ratingTexts and
        // ratingColors.
        initData();
        initView(root);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both models are created in onAttach, so they exist before onCreateView subscribes to
        // them. ViewModelProvider(this) keeps the rating model per fragment, while the
        // activity-keyed provider returns the instance shared at activity scope.
        viewModel = new ViewModelProvider(this).get(AgencyRatingVM.class);
        globalViewModel = new ViewModelProvider(activity).get(DetailGlobalVM.class);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Each visibility notification re-queries the quote and reloads all three sections, then
        // logs two start events with the same page label.
        globalViewModel.queryQuote();
        refreshAll();
        EventTracker2.logStart("Tradeelement_evar", "资料-机构评级");
        EventTracker2.logStart("Collectelement_evar", "资料-机构评级");

    }

    /**
     * Builds the rating text and color tables and resolves each color once into ratingColorValues,
     * keeping all three in the same order.
     */
    private void initData() {
        ratingTexts = new int[] {
            R.string.txt_sell_out,
            R.string.txt_lose_to_market,
            R.string.txt_hold,
            R.string.txt_increase_hold,
            R.string.txt_highly_recommend
        };
        ratingColors = new int[] {
            R.color.indicator_sell_out,
            R.color.indicator_lose_to_market,
            R.color.indicator_hold,
            R.color.indicator_increase_hold,
            R.color.indicator_highly_recommend
        };
        ratingColorValues = new ArrayList<>();
        for (int i = 0; i < ratingColors.length; i++) {
            int colorId = ratingColors[i];
            ratingColorValues.add(ResourceUtils.getColor(colorId));
        }
    }

    private void initView(View root) {
        // With no root view there is nothing to bind, and no observers are registered.
        if (root == null) {
            return;
        }
        overviewRoot = root.findViewById(R.id.rating_overview_root);
        analystRatingRoot = root.findViewById(R.id.analyst_rating_root);
        targetPriceForecastRoot = root.findViewById(R.id.target_price_forecast_root);
        latestRatingView = root.findViewById(R.id.latest_rating);
        latestAveragePriceView = root.findViewById(R.id.latest_average_price);
        ratingDateView = root.findViewById(R.id.rating_date);
        ratingDescView = root.findViewById(R.id.rating_desc);
        ratingResultView = root.findViewById(R.id.rating_result);
        priceForecastDateView = root.findViewById(R.id.price_forecast_date);
        priceForecastDescView = root.findViewById(R.id.price_forecast_desc);
        emptyView = root.findViewById(R.id.emptyView);

        avePriceBar = root.findViewById(R.id.pb_ave_price);
        lowPriceBar = root.findViewById(R.id.pb_low_price);
        highPriceBar = root.findViewById(R.id.pb_high_price);
        highPriceView = root.findViewById(R.id.tv_high_price);
        avePriceView = root.findViewById(R.id.tv_ave_price);
        lowPriceView = root.findViewById(R.id.tv_low_price);
        lastPriceView = root.findViewById(R.id.tv_last_price);
        risingSpaceView = root.findViewById(R.id.tv_rising_space);
        risingSpaceTxtView = root.findViewById(R.id.tv_rising_space_txt);
        avePriceTargetView = root.findViewById(R.id.tv_ave_target_price);
        lastPriceLine = root.findViewById(R.id.iv_last_price_line);
        currentRatingView = root.findViewById(R.id.tv_current_rating);
        currentRatingContent = root.findViewById(R.id.ll_current_rating_content);

        analystRatingChart = root.findViewById(R.id.lv_analyst_rating);
        targetPriceChart = root.findViewById(R.id.lv_expect_price_history);
        historyChartIcon = root.findViewById(R.id.ll_history_chart_icon);

        ratingTypeLayout = root.findViewById(R.id.fl_rating_type);
        analystMarkerLayout = root.findViewById(R.id.ll_analyst_marker);
        analystMarkerView = root.findViewById(R.id.cv_analyst_marker);
        historyTargetMarkerView = root.findViewById(R.id.cv_history_target_marker);
        historyTargetMarkerLayout = root.findViewById(R.id.ll_history_target_marker);
        markerDateView = root.findViewById(R.id.tv_marker_date);
        historyTargetDateView = root.findViewById(R.id.tv_history_target_date);

        analystLoadingView = root.findViewById(R.id.analyst_loading);
        forecastLoadingView = root.findViewById(R.id.forecast_loading);
        // Rounded backgrounds are drawn in code: 4dp corners for the rating-change box, and 8dp
        // corners with a 0.5dp stroke for the last-price label.
        currentRatingContent.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background), DimenUtils.dpToPx(4)));
        lastPriceView.setBackground(DrawableUtils2.solidRoundRectWithStroke(ResourceUtils.getColor(R.color.hs_foreground), DimenUtils.dpToPx(8), ResourceUtils.getColor(R.color.qt_analyst_btn_stroke), (int) DimenUtils.dpToPx(0.5f)));

        // Adds one legend item and one marker row per rating. With five texts and five colors the
        // modulo operations leave i unchanged, so the legend, the marker tag and tagToIndex all
        // share the rating index. In English the marker name gets a 62dp minimum width.
        for (int i = 0; i < ratingTexts.length; i++) {
            String ratingName = ResourceUtils.getStringById(ratingTexts[i]);
            int color = ResourceUtils.getColor(ratingColors[i % ratingColors.length]);
            View item = getLayoutInflater().inflate(R.layout.qt_item_analyst_rating, ratingTypeLayout, false);

            View badge = item.findViewById(R.id.v_badge);
            Drawable badgeDrawable = DrawableUtils2.solidRoundRect(color, DimenUtils.dpToPx(1));
            badge.setBackground(badgeDrawable);

            TextView name = item.findViewById(R.id.tv_name);
            name.setText(ratingName);

            ratingTypeLayout.addView(item);

            View markerItem = getLayoutInflater().inflate(R.layout.qt_item_analyst_marker, analystMarkerLayout, false);
            markerItem.setTag(ratingTags[i % ratingTags.length]);
            TextView markerName = markerItem.findViewById(R.id.tv_name);
            if (LanguageUtils.isEnglishSelected()) {
                markerName.setMinWidth(DimenUtils.dpToPx(62));
            }
            markerName.setText(ratingName);
            analystMarkerLayout.addView(markerItem);

            tagToIndex.put(ratingTags[i % ratingTags.length], i);
        }

        // Adds one more legend item for the consensus line. Its badge is shrunk to 3dp high and
        // drawn with square corners in the chart line color, unlike the rating badges.
        View item = getLayoutInflater().inflate(R.layout.qt_item_analyst_rating, ratingTypeLayout, false);
        View badge = item.findViewById(R.id.v_badge);
        ViewGroup.LayoutParams params = badge.getLayoutParams();
        params.height = DimenUtils.dpToPx(3);
        badge.setLayoutParams(params);
        badge.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_analyst_chart_line), 0.0f));
        TextView name = item.findViewById(R.id.tv_name);
        name.setText(ResourceUtils.getStringById(R.string.qt_rec_mean));
        ratingTypeLayout.addView(item);

        // Matching marker row tagged TAG_CURRENT_RATING. The touch listener fills it with the
        // entity's rating value instead of a count.
        View markerItem = getLayoutInflater().inflate(R.layout.qt_item_analyst_marker, analystMarkerLayout, false);
        markerItem.setTag(ratingTags[ratingTags.length - 1]);
        TextView markerName = markerItem.findViewById(R.id.tv_name);
        if (LanguageUtils.isEnglishSelected()) {
            markerName.setMinWidth(DimenUtils.dpToPx(62));
        }
        markerName.setText(ResourceUtils.getStringById(R.string.qt_rec_mean));
        analystMarkerLayout.addView(markerItem);

        // History marker rows, one per price type. Their tags let setTagValue write values without
        // keeping references to the views.
        for (int i = 0; i < priceTypeLabels.length; i++) {
            markerItem = getLayoutInflater().inflate(R.layout.qt_item_analyst_marker, historyTargetMarkerLayout, false);
            markerItem.setTag(priceTypeTags[i % priceTypeTags.length]);
            markerName = markerItem.findViewById(R.id.tv_name);
            markerName.setText(priceTypeLabels[i]);
            historyTargetMarkerLayout.addView(markerItem);
        }

        // Tapping the rising-space caption opens a dialog with its description and a single OK
        // button.
        risingSpaceTxtView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                new DialogWidget(activity).showMessageWithButton(ResourceUtils.getStringById(R.string.qt_rising_space_desc),
                    ResourceUtils.getStringById(R.string.qt_ok), null);
            }
        });
        // The page starts in the loading state until onAgencyRankChanged moves it to failed, empty
        // or success.
        emptyView.loading();
        emptyView.setOnLoadingFailedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshAll();
            }
        });

        // The servers are created before observers are registered, because
        // updateRatingDistribution and updateHistoryChart call into them.
        analystServer = createAnalystServer();
        analystRatingChart.setBaseDrawServer(analystServer);

        targetPriceServer = createTargetPriceServer();
        targetPriceChart.setBaseDrawServer(targetPriceServer);

        // A section retry reloads only that section's data, whereas the page-level retry reloads
        // all of them.
        analystLoadingView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                analystLoadingView.loading();
                viewModel.loadAnalystRating(stockBaseInfo.stockCode, stockBaseInfo.dataType);
            }
        });
        forecastLoadingView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                forecastLoadingView.loading();
                viewModel.loadExpectTargetPrice(stockBaseInfo.stockCode, stockBaseInfo.dataType);
            }
        });
        // Page-level retry: shows the loading state, then reloads all three sections.
        emptyView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                emptyView.loading();
                refreshAll();
            }
        });

        View bgView = root.findViewById(R.id.view_bg);
        bgView.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background), DimenUtils.dpToPx(8)));
        // Subscriptions start last, after every view and both draw servers are set up.
        observeData();
    }

    private void observeData() {
        // getViewLifecycleOwner ties each subscription to the view, so callbacks stop when the
        // view is destroyed and a recreated view subscribes again.
        viewModel.getAgencyRank().observe(getViewLifecycleOwner(), this::onAgencyRankChanged);
        viewModel.getAnalystRank().observe(getViewLifecycleOwner(), this::onAnalystRankChanged);
        viewModel.getExpectTargetPrice().observe(getViewLifecycleOwner(), this::onExpectPriceChanged);
        // Kline results drive the target-price history chart, which also needs the expected-price
        // list to be present already.
        viewModel.getKlineData().observe(getViewLifecycleOwner(), this::onKlineChanged); //目标价K线回调
    }

    private void onAgencyRankChanged(AgencyRatingBean data) {
        // Copies the shared last price into the bean before rendering, so the overview color and
        // the last-price label both use the activity's current quote.
        if(data!=null){
            data.setLastPrice(globalViewModel.getLastPrice().getValue());
        }
        updateOverview(data);
        updateLastPrice(data);
    }

    private void updateLastPrice(AgencyRatingBean data) {
        if (data == null) {
            return;
        }
        // Builds the label from a format resource and the last price; a missing price shows as a
        // double dash.
        lastPriceView.setText(TextFormatUtils.formatChinese(ResourceUtils.getStringById(R.string.qt_analyst_last_price), TextFormatUtils.orDoubleDash(data.getLastPrice())));
    }

    /**
     * Colors a bar by comparing a target with the last price: above uses the rise drawable, equal
     * uses the neutral one, and below uses the fall drawable. ThemeUtils.isRedUp decides whether
     * rise is red or green. Equality is an exact float comparison, e.g. 20.0 against 20.0.
     */
    private void setProgressStyle(ProgressBar bar, float price, float lastPrice) {
        if (price > lastPrice) {
            if (ThemeUtils.isRedUp()) {
                bar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_red));
            } else {
                bar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_green));
            }
        } else if (price == lastPrice) {
            bar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_mid));
        } else {
            if (ThemeUtils.isRedUp()) {
                bar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_green));
            } else {
                bar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_red));
            }
        }
    }

    private void onAnalystRankChanged(AnalystRatingBean data) {
        updateAnalystRating(data);
    }

    /**
     * Finds the descendant whose tag equals the given tag and writes the text into its tv_value
     * child. When no row carries the tag, it does nothing.
     */
    private void setTagValue(View parent, Object tag, String value) {
        View valueView = parent.findViewWithTag(tag);
        if (valueView != null) {
            TextView tv_value = (TextView) valueView.findViewById(R.id.tv_value);
            tv_value.setText(value);
        }
    }

    private void onExpectPriceChanged(List<ExpectTargetPriceBean> data) {
        updateTargetPrice(data);
    }

    private void onKlineChanged(KlineBean data) {
        updateHistoryChart(data);
    }


    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        // The scrollable content is the view with id scroll, the same view held in scrollView.
        return new int[]{R.id.scroll};
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    public View getScrollContainer() {
        // Inside a ScrollStockUI host, the container is the view of the host's current fragment.
        // Otherwise it is the parent fragment's view, or null when there is no parent.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            Fragment fragment = ((ScrollStockUI) activity).getCurrentFragment();
            return fragment.getView();
        }
        Fragment parentFragment = getParentFragment();
        return parentFragment != null ? parentFragment.getView() : null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // On becoming visible, calls the quotes detail provider three times with the same stock
        // and a different section label each time.
        if (isVisible) {
            ProviderHub.getQuotesDetailProvider().openStockDetailByCode(stockBaseInfo.dataType, stockBaseInfo.stockCode, "机构评级");
            ProviderHub.getQuotesDetailProvider().openStockDetailByCode(stockBaseInfo.dataType, stockBaseInfo.stockCode, "分析师评级");
            ProviderHub.getQuotesDetailProvider().openStockDetailByCode(stockBaseInfo.dataType, stockBaseInfo.stockCode, "目标价预测");
        }
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh does the same work as becoming visible, without the tracking events.
        globalViewModel.queryQuote();
        refreshAll();
    }

    private AnalystRatingServer createAnalystServer() {
        // Builds the analyst chart's draw server. Its touch listener shows a marker panel for the
        // touched month, and the panel is hidden again whenever drawing starts.
        AnalystRatingServer server = new AnalystRatingServer(null);
        server.setTouchListener(new BarChartRenderer.ChartTouchListener<BaseBarLineEntity>() {
            @Override
            public void onValuesHighlighted(ArrayList<BaseBarLineEntity> entities) {
                if (entities == null || entities.isEmpty()) {
                    return;
                }
                analystMarkerView.setVisibility(View.VISIBLE);
                RectF rect = server.getBorder();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) analystMarkerView.getLayoutParams();
                // Puts the panel on the half opposite the touch. A touch right of the chart's
                // horizontal center (e.g. offset 300 with borders 0 and 400, center 200) moves it
                // to START; otherwise it goes to END.
                if (server.getOffset() > (rect.left + rect.right) / 2) {
                    params.gravity = Gravity.START;
                } else {
                    params.gravity = Gravity.END;
                }
                analystMarkerView.setLayoutParams(params);

                // Only the first highlighted entity is used. Its label holds the month text and
                // its yVals hold the five counts in rating order.
                BaseBarLineEntity entity = entities.get(0);

                String[] yVals = entity.getYVals();
                int childCount = analystMarkerLayout.getChildCount();
                // Keeps the first seven characters of the label, which updateRatingDistribution
                // has already set with slashes turned into dashes.
                markerDateView.setText(TextFormatUtils.substringRange(entity.getLabel(), 0, 7));
                for (int i = 0; i < childCount; i++) {
                    View childAt = analystMarkerLayout.getChildAt(i);
                    Object tag = childAt.getTag();
                    if (tag instanceof String) {
                        TextView tv_value = childAt.findViewById(R.id.tv_value);
                        // The current-rating row shows the entity's rating value, colored by its
                        // rank index. Every other row takes the count at its tagToIndex index, and
                        // the bounds check leaves the row unchanged when yVals is shorter.
                        if (TextUtils.equals(tag.toString(), TAG_CURRENT_RATING)) {
                            tv_value.setText(entity.getValue());
                            int rankIndex = getRankIndex(entity.getValue());
                            tv_value.setTextColor(getResources().getColor(ratingColors[rankIndex]));
                        } else {
                            int index = tagToIndex.get(tag.toString());
                            if (index >= 0 && index < yVals.length) {
                                tv_value.setText(yVals[index]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartDrawing() {
                analystMarkerView.setVisibility(View.GONE);
            }
        });
        return server;
    }

    private void refreshAll() {
        // Starts the three section loads. Results reach the fragment through the observers
        // registered in observeData, and each one redraws a single section. Requires
        // stockBaseInfo.
        viewModel.getAgencyRating(stockBaseInfo.stockCode, stockBaseInfo.dataType);
        viewModel.loadAnalystRating(stockBaseInfo.stockCode, stockBaseInfo.dataType);
        viewModel.loadExpectTargetPrice(stockBaseInfo.stockCode, stockBaseInfo.dataType);
    }

    private TargetPriceHistoryServer createTargetPriceServer() {
        // Builds the history chart's draw server. Its touch listener fills the date, monthly and
        // average rows of the marker and hides the marker when nothing is touched.
        TargetPriceHistoryServer server = new TargetPriceHistoryServer(null);
        server.setTouchListener(new ChartRenderer.TouchListener<ChartEntry>() {
            @Override
            public void onTouched(ArrayList<ChartEntry> entities) {
                if (entities == null || entities.isEmpty()) {
                    return;
                }
                historyTargetMarkerView.setVisibility(View.VISIBLE);
                RectF rect = server.getBorder();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) historyTargetMarkerView.getLayoutParams();
                // Uses the same side rule as the analyst marker, but with the touch x instead of
                // the renderer offset.
                if (server.getTouchX() > (rect.left + rect.right) / 2) {
                    params.gravity = Gravity.START;
                } else {
                    params.gravity = Gravity.END;
                }
                historyTargetMarkerView.setLayoutParams(params);

                // Takes the first touched entry. The first ten characters of its x become the
                // date, its y fills the monthly price row, and its attached data, converted to
                // text, fills the average row; a missing value shows a double dash.
                ChartEntry entity = entities.get(0);

                // 日期显示
                historyTargetDateView.setText(TextFormatUtils.substringRange(entity.getX(), 0, 10));

                // 月度价
                String closePriceValue = TextFormatUtils.orDoubleDash(entity.getY());
                setTagValue(historyTargetMarkerLayout, priceTypeTags[0], closePriceValue);

                // 平均价
                String avePriceValue = TextFormatUtils.toStringOrEmpty(entity.getData());
                avePriceValue = TextFormatUtils.orDoubleDash(avePriceValue);
                setTagValue(historyTargetMarkerLayout, priceTypeTags[1], avePriceValue);
            }

            @Override
            public void onNothingTouched() {
                historyTargetMarkerView.setVisibility(View.GONE);
            }
        });
        return server;
    }

    private int getRankIndex(String rank) {
        // Delegates to RankLevelHelper.rankToIndex; callers use the result to index ratingTexts
        // and ratingColors directly.
        return RankLevelHelper.rankToIndex(rank);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Stores the stock before delegating to the base parser, whose result is returned.
        stockBaseInfo = args.getParcelable("stock_base_info");
        return super.parseArgs(context, args);
    }

    /**
     * Sets the page-level state from the overview bean, with three outcomes. A null bean marks the
     * load failed, and a bean with both price and rank blank marks it empty; both hide all three
     * sections. Otherwise every section shows, except the analyst section when only the rank is
     * blank.
     */
    private void updateOverview(AgencyRatingBean bean) {
        if (bean == null) {
            emptyView.failed();
            overviewRoot.setVisibility(View.GONE);
            ((View) analystRatingRoot.getParent()).setVisibility(View.GONE);
            ((View) targetPriceForecastRoot.getParent()).setVisibility(View.GONE);
        } else if (TextFormatUtils.isBlank(bean.getPrice()) && TextFormatUtils.isBlank(bean.getRank())) {
            emptyView.empty();
            overviewRoot.setVisibility(View.GONE);
            ((View) analystRatingRoot.getParent()).setVisibility(View.GONE);
            ((View) targetPriceForecastRoot.getParent()).setVisibility(View.GONE);
        } else {
            overviewRoot.setVisibility(View.VISIBLE);
            ((View) analystRatingRoot.getParent()).setVisibility(View.VISIBLE);
            ((View) targetPriceForecastRoot.getParent()).setVisibility(View.VISIBLE);
            emptyView.success();
            if (TextFormatUtils.isBlank(bean.getRank())){
                ((View) analystRatingRoot.getParent()).setVisibility(View.GONE);
            }
            // The index is computed even for a blank rank, but it is only used in the non-blank
            // branch.
            int rankIndex = getRankIndex(bean.getRank());
            if (TextFormatUtils.isBlank(bean.getRank())) {
                latestRatingView.setText("--");
            } else {
                latestRatingView.setText(getResources().getString(ratingTexts[rankIndex]));
                latestRatingView.setTextColor(getResources().getColor(ratingColors[rankIndex]));
            }
            // The average price is colored against the last price through
            // ColorUtils2.getCompareColor, but only when a last price exists; otherwise the text
            // keeps its current color.
            latestAveragePriceView.setText(TextFormatUtils.orDoubleDash(bean.getPrice()));
            if(!TextUtils.isEmpty(bean.getLastPrice())) {
                latestAveragePriceView.setTextColor(ColorUtils2.getCompareColor(activity,bean.getLastPrice(),bean.getPrice()));
            }
        }
    }

    /**
     * Fills the analyst section. A null bean means failed and an empty or missing detail list
     * means empty; both return before anything is drawn. Otherwise it writes the update date, the
     * count line with an optional industry ranking, the rating-change summary, and then the
     * distribution chart.
     */
    private void updateAnalystRating(AnalystRatingBean bean) {
        if (bean == null) {
            analystLoadingView.failed();
            return;
        }
        if (bean.getDetail() != null && !bean.getDetail().isEmpty()) {
            analystLoadingView.success();
        } else {
            analystLoadingView.empty();
            return;
        }
        // Slashes in the date become dashes, and a missing date shows as a double dash inside the
        // update-time template.
        ratingDateView.setText(String.format(ResourceUtils.getStringById(R.string.qt_update_time_s), TextFormatUtils.orDoubleDash(bean.getDate()).replaceAll("/", "-")));
        String ratingNum = TextFormatUtils.orDoubleDash(bean.getTotal());
        String ratingRank = "";
        // The ranking text (e.g. rank 3 of 12 gives "3/12") is built only when the view model has
        // ranking data with a current detail; otherwise it stays empty.
        AnalystRankingDataBean rankingData = viewModel.getAnalystRankingData();
        if (rankingData != null) {
            AnalystRankingBean curDetail = rankingData.getCurDetail();
            if (curDetail != null) {
                ratingRank = TextFormatUtils.orDoubleDash(curDetail.getRanking()) + "/" + TextFormatUtils.orDoubleDash(rankingData.getIndustrys());
            }
        }
        String ratingDesc = "";
        // Without a ranking, the plain total template is used and the description is disabled and
        // shows no arrow. With a ranking, the ranking template gets a right arrow and the view is
        // enabled; a click then opens the ranking list.
        if (TextUtils.isEmpty(ratingRank)) {
            ratingDesc = String.format(ResourceUtils.getStringById(R.string.qt_analyst_rating_total), " " + ratingNum);
            ratingDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            ratingDescView.setEnabled(false);
        } else {
            ratingDesc = String.format(ResourceUtils.getStringById(R.string.qt_analyst_rating_ranking), " " + ratingNum + " ", ratingRank);
            ratingDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.qt_arrow_right_small, 0);
            ratingDescView.setEnabled(true);
        }
        SpannableString ratingDescSpannable = new SpannableString(ratingDesc);
        // Highlights the count and the ranking in the primary text color, locating each with
        // indexOf. When ratingRank is empty, indexOf returns 0 and the second span covers no
        // characters.
        int startIndex = ratingDesc.indexOf(ratingNum);
        ratingDescSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), startIndex, startIndex + ratingNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int endIndex = ratingDesc.indexOf(ratingRank);
        ratingDescSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), endIndex, endIndex + ratingRank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ratingDescView.setText(ratingDescSpannable);

        ratingDescView.setOnClickListener(this::onRankingClick);
        // 分析师评级变化折线图
        ratingResultView.setRatingLevel(bean.getRank());
        // Null ranks become empty strings, so getRankIndex and the float parsing below always
        // receive a value.
        String currentRank = bean.getRank() != null ? bean.getRank() : "";
        String lastRank = bean.getLastRank() != null ? bean.getLastRank() : "";

        int rateIndex = getRankIndex(currentRank);
        int lastIndex = getRankIndex(lastRank);

        // The change box stays hidden unless the rank index differs from the previous one and a
        // previous rank exists.
        currentRatingContent.setVisibility(View.GONE);
        if (rateIndex != lastIndex && TextFormatUtils.isNonBlank(bean.getLastRank())) {
            float rate = TextFormatUtils.parseFloatOrZero(currentRank);
            float lastRate = TextFormatUtils.parseFloatOrZero(lastRank);
            currentRatingContent.setVisibility(View.VISIBLE);
            String advice = "";
            // The advice depends on the index step. For example, last 2 and current 3 is an
            // upgrade, and last 1 and current 4 is a strong upgrade; the mirror cases give a
            // downgrade or a strong downgrade.
            if (rateIndex - lastIndex == 1) {
                advice = ResourceUtils.getStringById(R.string.qt_rating_upgrade);
            } else if (rateIndex - lastIndex > 1) {
                advice = ResourceUtils.getStringById(R.string.qt_rating_strong_upgrade);
            } else if (lastIndex - rateIndex == 1) {
                advice = ResourceUtils.getStringById(R.string.qt_rating_downgraded);
            } else if (lastIndex - rateIndex > 1) {
                advice = ResourceUtils.getStringById(R.string.qt_rating_strong_downgraded);
            }

            // Resolves the two rating names for the diff template, whose arguments are the current
            // name, the previous name and the advice.
            String ratingName = ResourceUtils.getStringById(ratingTexts[rateIndex % ratingTexts.length]);
            String lastRatingName = ResourceUtils.getStringById(ratingTexts[lastIndex % ratingTexts.length]);

            String summaryText = String.format(ResourceUtils.getStringById(R.string.qt_analyst_rating_diff), ratingName, lastRatingName, advice);
            // A trailing space is appended so that its last character can carry the direction icon
            // through the image span below.
            SpannableString ratingSpannable = new SpannableString(summaryText + " ");
            // 当前评级
            int color_rating = getResources().getColor(ratingColors[rateIndex]);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color_rating);
            StyleSpan boldItalicSpan = new StyleSpan(Typeface.BOLD);
            // 历史评级
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

            Drawable img;
            // The arrow compares the ranks parsed as floats, not their indices. Only a strictly
            // larger current value picks the up icon, and the icon color follows
            // ThemeUtils.isRedUp, as the bars do.
            if (rate > lastRate) {
                if (ThemeUtils.isRedUp()){
                    img = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_red_up);
                }else {
                    img = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_green_up);
                }
            } else {
                if (ThemeUtils.isRedUp()){
                    img = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_green_down);
                }else {
                    img = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_red_down);
                }
            }
            // The icon's bounds start 1dp below the top, and the icon is then wrapped in a
            // CenteredImageSpan over the trailing space.
            img.setBounds(0, DimenUtils.dpToPx(1), img.getIntrinsicWidth(), img.getIntrinsicHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(img, 1);
            ratingSpannable.setSpan(imageSpan, ratingSpannable.length() - 1, ratingSpannable.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            // The current rating name is colored and bolded at its first occurrence in the
            // summary.
            startIndex = summaryText.indexOf(ratingName);
            if (startIndex != -1) {
                ratingSpannable.setSpan(colorSpan, startIndex, startIndex + ratingName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ratingSpannable.setSpan(boldItalicSpan, startIndex, startIndex + ratingName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // For the previous name, the second occurrence is bolded when there is one; otherwise
            // the first is.
            startIndex = summaryText.indexOf(lastRatingName);
            if (startIndex != -1) {
                int nextIndex = summaryText.indexOf(lastRatingName, startIndex + lastRatingName.length());
                if (nextIndex != -1) {
                    startIndex = nextIndex;
                }
                ratingSpannable.setSpan(boldSpan, startIndex, startIndex + lastRatingName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            currentRatingView.setText(ratingSpannable);
        }
        // The distribution chart is rebuilt whenever the detail list is non-empty, whether or not
        // the change box is shown.
        updateRatingDistribution(bean.getDetail());
    }

    /**
     * Turns each month's distribution into a bar entity, hands a configured series to the analyst
     * draw server, and then clears the chart view.
     */
    private void updateRatingDistribution(List<RatingDistributeBean> detail) {
        if (detail == null) {
            return;
        }
        List<BaseBarLineEntity> entities = new ArrayList<>();
        // The x value is the list index as text. Null items are skipped, so their index never
        // appears. The five counts follow sell-to-strong-buy order, which the marker relies on
        // through tagToIndex.
        for (int i = 0; i < detail.size(); i++) {
            RatingDistributeBean bean = detail.get(i);
            if (bean == null) {
                continue;
            }
            BaseBarLineEntity entity = new BaseBarLineEntity(TextFormatUtils.toStringOrEmpty(i), new String[]{
                bean.getFeSell(),
                bean.getFeUnder(),
                bean.getFeHold(),
                bean.getFeBuy(),
                bean.getFeOver()
            }, ratingColorValues);
            // The rank becomes the entity's value, which the TAG_CURRENT_RATING marker row shows.
            // The label keeps the first seven date characters, with slashes turned into dashes.
            entity.setValue(bean.getRank());
            entity.setLabel(TextFormatUtils.substringRange(bean.getDate(), 0, 7).replaceAll("/", "-"));
            entities.add(entity);
        }
        BaseBarLineDataSet dataSet = new BaseBarLineDataSet(entities, "");
        dataSet.setVisibleCount(entities.size());
        dataSet.setValueOffset(DimenUtils.dpToPx(16));
        dataSet.setLabelPosition(BarDataSet.LabelPosition.IN);
        dataSet.setLabelsEnabled(false);
        dataSet.setInverted(false);
        dataSet.setLabelCount(3);
        dataSet.setLabelCount3(3);
        dataSet.setShowPoints(true);
        dataSet.setLabelColor(ResourceUtils.getColor(R.color.hs_text_second));
        dataSet.setBorderColor(ResourceUtils.getColor(R.color.hs_text_second));
        dataSet.setLineColor(ResourceUtils.getColor(R.color.qt_analyst_chart_line));
        // This range calculator ignores its inputs and always returns 5 and 0.
        dataSet.setRangeCalculator(new ValuePairMapper() {
            @Override
            public double[] compute(double max, double min) {
                return new double[]{5f, 0f};
            }
        });
        dataSet.setValueFormatter(new DecimalValueFormatter(0));
        // The second mapper starts at 0 and tops out 5% above the largest value, rounded up: a
        // maximum of 18 gives ceil(18.9) = 19.
        dataSet.setRenderer(new ValuePairMapper() {
            @Override
            public double[] compute(double max, double max2) {
                double maxCount = Math.ceil(max * 1.05);
                return new double[]{maxCount, 0f};
            }
        });
        // The line formatter uses one decimal place, while the value formatter set above uses
        // none.
        dataSet.setLineValueFormatter(new DigitFormatter(1));

        // Both side axes are hidden, and a zero line, touch highlight and fill in the touch-line
        // color are shown.
        BarSeries series = new BarSeries(dataSet);
        series.setRightVisible(false);
        series.setLeftVisible(false);
        series.setShowZeroLine(true);
        series.setShowHighlight(true);
        series.setShowFill(true);
        series.setFillColor(ResourceUtils.getColor(R.color.qt_analyst_touch_line));
        series.setShowLabels(false);
        analystServer.setDataProvider(series);

        // Padding in dp: 10 at the top, 20 at the bottom and 15 on each side.
        ChartPadding padding = new ChartPadding();
        padding.paddingTop = DimenUtils.dpToPx(10);
        padding.paddingBottom = DimenUtils.dpToPx(20);
        padding.paddingLeft = DimenUtils.dpToPx(15);
        padding.paddingRight = DimenUtils.dpToPx(15);
        analystRatingChart.setStockChartEntity(padding);
        analystRatingChart.clearDraw();
    }

    private void onRankingClick(View v) {
        // Reuses the fragment's own argument bundle when present, so the stock arguments travel to
        // the ranking list together with the load_more_list flag. putBoolean therefore also
        // changes this fragment's arguments.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("load_more_list", true);
        new CommonActivity.ActivityBuilder()
            .setTargetClass(AnalystRankingListFragmentNew.class)
            .setTitleBar(true)
            .setBundle(bundle)
            .start3(getActivity());
        // After starting the activity, it reports the navigation to the quotes detail provider
        // with a section label.
        ProviderHub.getQuotesDetailProvider().openStockDetailByType(stockBaseInfo.dataType, stockBaseInfo.stockCode, "分析师评级同行业对比");
    }

    /**
     * Fills the forecast section from the last element of the list. A null list marks failure and
     * an empty list marks empty; both return before any view is changed.
     */
    private void updateTargetPrice(List<ExpectTargetPriceBean> data) {
        if (data == null) {
            forecastLoadingView.failed();
            return;
        } else if (data.isEmpty()) {
            forecastLoadingView.empty();
            return;
        } else {
            forecastLoadingView.success();
        }
        ExpectTargetPriceBean bean = data.get(data.size() - 1);
        priceForecastDateView.setText(String.format(ResourceUtils.getStringById(R.string.qt_update_time_s), TextFormatUtils.orDoubleDash(bean.getDate()).replaceAll("/", "-")));
        String feNum = TextFormatUtils.orDoubleDash(bean.getFeNumEst());
        // The count is padded with spaces for the template, then colored where indexOf finds it.
        String ratingDesc = String.format(ResourceUtils.getStringById(R.string.qt_analyst_rating_total), " " + feNum + " ");
        SpannableString ratingDescSpannable = new SpannableString(ratingDesc);
        int startIndex = ratingDesc.indexOf(feNum);
        ratingDescSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), startIndex, startIndex + feNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceForecastDescView.setText(ratingDescSpannable);

        highPriceView.setText(TextFormatUtils.orDoubleDash(bean.getFeHigh()));
        avePriceView.setText(TextFormatUtils.orDoubleDash(bean.getFeMean()));
        avePriceTargetView.setText(TextFormatUtils.orDoubleDash(bean.getFeMean()));
        // The average target is colored against the shared last price.
        avePriceTargetView.setTextColor(ColorUtils2.getCompareColor(activity, globalViewModel.getLastPrice().getValue(), bean.getFeMean()));
        lowPriceView.setText(TextFormatUtils.orDoubleDash(bean.getFeLow()));

        // The rising space is the percent gap from the last price to the average target, with two
        // decimals: last 20 and average 25 give (25 - 20) / 20 * 100 = 25.00. A last price that
        // parses to zero shows a double dash with the zero reference color, which avoids dividing
        // by zero.
        float lastPrice = TextFormatUtils.parseFloatOrZero(globalViewModel.getLastPrice().getValue());
        if (lastPrice != 0) {
            String rise = TextFormatUtils.formatChinese("%.2f", (TextFormatUtils.parseFloatOrZero(bean.getFeMean()) - lastPrice) / lastPrice * 100f);
            risingSpaceView.setText(TextFormatUtils.appendPercentOrDash(rise));
            risingSpaceView.setTextColorByRefer(rise);
        } else {
            risingSpaceView.setText("--");
            risingSpaceView.setTextColorByRefer("0");
        }
        float highPrice = TextFormatUtils.parseFloatOrZero(bean.getFeHigh());
        float lowPrice = TextFormatUtils.parseFloatOrZero(bean.getFeLow());
        float avePrice = TextFormatUtils.parseFloatOrZero(bean.getFeMean());
        // All bars share one scale, the larger of the last price and the high target. If both are
        // zero, the method returns and the bars and marker keep their previous state.
        float max = Math.max(lastPrice, highPrice);
        if (max == 0) {
            return;
        }
        // Progress is a truncated percent of that scale. With last 20, high 30, average 25 and low
        // 15, max is 30 and progress is 100, 83 and 50.
        highPriceBar.setProgress((int) (highPrice / max * 100f));
        setProgressStyle(highPriceBar, highPrice, lastPrice);
        avePriceBar.setProgress((int) (avePrice / max * 100f));
        setProgressStyle(avePriceBar, avePrice, lastPrice);
        lowPriceBar.setProgress((int) (lowPrice / max * 100f));
        setProgressStyle(lowPriceBar, lowPrice, lastPrice);

        // 最新价格所在位置
        ConstraintLayout.LayoutParams lastPriceLineParams = (ConstraintLayout.LayoutParams) lastPriceLine.getLayoutParams();
        // The last-price line sits at the same fraction across its constraint span (20 / 30 ≈ 0.67
        // in the example). The label is centered on it by constraining both its start and end to
        // the line.
        lastPriceLineParams.horizontalBias = lastPrice / max;
        lastPriceLine.setLayoutParams(lastPriceLineParams);

        ConstraintLayout.LayoutParams lastPriceViewParams = (ConstraintLayout.LayoutParams) lastPriceView.getLayoutParams();
        lastPriceViewParams.startToStart = lastPriceViewParams.endToEnd = R.id.iv_last_price_line;
        lastPriceView.setLayoutParams(lastPriceViewParams);
        // Posting defers the edge check until after layout, when the label's left and right
        // reflect its new position.
        lastPriceView.post(this::adjustLastPriceLabel);
    }

    /**
     * Keeps the last-price label away from the edges. If its left is under 15dp, it is aligned to
     * the start of the target background; if its right passes the screen width less 15dp, it is
     * aligned to that background's end. Otherwise the centering stays.
     */
    private void adjustLastPriceLabel() {
        ConstraintLayout.LayoutParams lastPriceViewParams = (ConstraintLayout.LayoutParams) lastPriceView.getLayoutParams();
        if (lastPriceView.getLeft() < DimenUtils.dpToPx(15)) {
            lastPriceViewParams.startToStart = R.id.view_target_bg;
            lastPriceViewParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        } else if (lastPriceView.getRight() > DimenUtils.getScreenWidth(BaseApp.getContext()) - DimenUtils.dpToPx(15)) {
            lastPriceViewParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            lastPriceViewParams.endToEnd = R.id.view_target_bg;
        }
        lastPriceView.setLayoutParams(lastPriceViewParams);
    }

    /**
     * Draws the history chart from the kline data and the expected target list. The chart and its
     * icon are hidden unless the kline has trade rows and at least two expected entries exist. The
     * list is read from the view model, so it must already be published when the kline arrives.
     */
    private void updateHistoryChart(KlineBean kline) {
        if (kline == null || kline.getTradeData() == null || kline.getTradeData().isEmpty()) {
            targetPriceChart.setVisibility(View.GONE);
            historyChartIcon.setVisibility(View.GONE);
            return;
        }
        List<ExpectTargetPriceBean> expectList = viewModel.getExpectTargetPrice().getValue();
        if (expectList == null || expectList.isEmpty() || expectList.size() == 1) {
            targetPriceChart.setVisibility(View.GONE);
            historyChartIcon.setVisibility(View.GONE);
            return;
        }
        targetPriceChart.setVisibility(View.VISIBLE);
        historyChartIcon.setVisibility(View.VISIBLE);
        List<ChartEntry> entries = new ArrayList<>();
        ArrayList<String[]> tradeData = kline.getTradeData();
        // Each trade row becomes an entry with the first column as x and the third as y, so every
        // row needs at least three columns.
        for (int i = 0; i < tradeData.size(); i++) {
            String[] dayData = tradeData.get(i);
            ChartEntry entry = new ChartEntry();
            entry.setX(dayData[0]);
            entry.setY(dayData[2]);
            entries.add(entry);
        }
        CandleDataSet2 dataSet = new CandleDataSet2(entries, "history");
        dataSet.setVisibleCount(entries.size());
        dataSet.setLabelCount(3);
        dataSet.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        dataSet.setMode(CandleDataSet2.InOut.IN);
        dataSet.setColor(ResourceUtils.getColor(R.color.qt_analyst_history_line));
        dataSet.setFiniteOnly(true);

        // Scans the non-blank average targets for their extremes so that the y range can cover
        // them as well as the prices. The sentinels start at opposite extremes, so if no mean is
        // set, Math.max and Math.min leave the chart's own range untouched.
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;
        if (!expectList.isEmpty()) {
            for (int i = 0; i < expectList.size(); i++) {
                ExpectTargetPriceBean bean = expectList.get(i);
                if (TextFormatUtils.isNonBlank(bean.getFeMean())) {
                    double avg = TextFormatUtils.parseDoubleOrZero(bean.getFeMean());
                    if (avg > maxValue) {
                        maxValue = avg;
                    }
                    if (avg < minValue) {
                        minValue = avg;
                    }
                }
            }
        }

        double finalMaxValue = maxValue;
        double finalMinValue = minValue;
        // Widens the range to include the targets and pads 5% of the span on each side: prices 20
        // to 30 with targets 22 and 35 give 19.25 to 35.75.
        dataSet.setRangeAdjuster(new ValuePairMapper() {
            @Override
            public double[] compute(double max, double min) {
                max = Math.max(max, finalMaxValue);
                min = Math.min(min, finalMinValue);
                double offset = (max - min) * 0.05;
                return new double[]{max + offset, min - offset};
            }
        });

        // The series hides its fill, line and axis. The expected target list is passed to the
        // server separately, alongside the price series.
        LineSeries series = new LineSeries(dataSet);
        series.setShowFill(false);
        series.setShowLine(false);
        series.setShowAxis(false);
        targetPriceServer.setHistoryData(viewModel.getExpectTargetPrice().getValue());
        targetPriceServer.setDataProvider(series);
        // This chart uses a 20dp bottomGap instead of bottom padding, with 10dp at the top and
        // 15dp on each side.
        ChartPadding padding = new ChartPadding();
        padding.paddingTop = DimenUtils.dpToPx(10);
        padding.paddingBottom = 0;
        padding.bottomGap = DimenUtils.dpToPx(20);
        padding.paddingLeft = DimenUtils.dpToPx(15);
        padding.paddingRight = DimenUtils.dpToPx(15);
        targetPriceChart.setStockChartEntity(padding);
        targetPriceChart.clearDraw();
    }
}
