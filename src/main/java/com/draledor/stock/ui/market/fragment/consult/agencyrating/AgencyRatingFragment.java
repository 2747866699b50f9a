/*
 * Builds and fills the agency-rating page for one stock: the latest consensus rating and average
 * target price, a monthly distribution chart of analyst ratings, low/average/high target-price
 * bars against the last price, and a price-history chart overlaid with past average targets.
 * onAttach obtains a fragment-scoped rating VM and an activity-scoped detail VM, and onCreateView
 * inflates the layout, builds the static legends and chart servers, then subscribes to four
 * LiveData streams. Each later visibility notification refreshes the quote and requests all three
 * rating loads. Each observer fills one section and drives that section's own LoadingStatusView,
 * while the chart servers' touch listeners fill floating marker cards.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.lib.basekit.BaseApp;
import com.dordevo.lib.basekit.utils.DimenUtils;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chart.format.DecimalValueFormatter;
import app.ui.click.SingleClickListener;
import app.chart.dataset.BarDataSet;
import app.chart.dataset.CandleDataSet2;
import format.DigitFormatter;
import format.ValuePairMapper;
import app.chart.series.BarSeries;
import app.chart.series.LineSeries;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * LazyFragment subclass that also exposes its scroll container through ScrollableViewProvider, so
 * an outer scrolling host can coordinate with it.
 */
@Instrumented
public class AgencyRatingFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {
    /**
     * Activity-scoped, so the last price read from it here is the same quote other screens of the
     * activity see.
     */
    private DetailGlobalVM detailVm;//公共vm
    private AgencyRatingVM agencyRatingVm;//机构评级vm
    private StockBaseInfo stockBaseInfo;
    private View scrollView;
    View ratingOverviewRoot;
    LinearLayout analystRatingRoot, targetPriceForecastRoot;
    LoadingStatusView emptyView;
    TextView latestRating, latestAveragePrice, ratingDate, ratingDesc, priceForecastDate, priceForecastDesc;
    /**
     * Receives the raw rank string of the latest analyst rating through setRatingLevel.
     */
    RatingLineView ratingResult;

    private TextView currentRatingText, lastPriceText;
    private FlowLayout ratingTypeLayout;
    private LinearLayout analystMarkerLayout;
    private LineView analystChart;
    private AnalystRatingServer analystRatingServer;
    /**
     * Resource ids in the same sell-to-strong-buy order; code indexes both arrays with the value
     * from getRatingIndex.
     */
    private int[] ratingLabels, ratingColors;
    /**
     * Resolved colour ints in the same order as ratingColors, handed to every distribution bar so
     * each of the five stacked values gets its matching colour.
     */
    private List<Integer> ratingColorList;
    private ProgressBar highPriceBar, lowPriceBar, avePriceBar;
    private TextView lowPriceText, avePriceText, highPriceText, risingSpaceText;
    private RiseFallTextView aveTargetPriceText, risingSpace;
    private View lastPriceLine, currentRatingContainer;
    private LineView targetPriceChart;
    private TargetPriceHistoryServer targetPriceHistoryServer;
    private View historyChartIcon;
    private View analystRankingContainer;
    private LoadingStatusView analystLoading;
    private LoadingStatusView forecastLoading;

    /**
     * Null beans are ignored so the label keeps its previous text.
     */
    private void updateLastPrice(AgencyRatingBean bean) {
        if (bean == null) return;
        //设置最近价格，如果空设置为"--"
        lastPriceText.setText(TextFormatUtils.formatChinese(ResourceUtils.getStringById(R.string.qt_analyst_last_price), TextFormatUtils.orDoubleDash(bean.getLastPrice())));
    }


    /**
     * Picks the bar's drawable by comparing value v with reference t: above uses the rise colour,
     * equal uses the middle scale, below uses the fall colour. Which of red or green means rise
     * comes from ThemeUtils.isRedRise, so a target of 12 against a last price of 10 is drawn red
     * in a red-rise theme and green otherwise.
     */
    private void setBarColor(ProgressBar progressBar, float v, float t) {
        if (v > t) {
            if (ThemeUtils.isRedRise()) {
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_red));
            } else {
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_green));
            }
        } else if (v == t) {
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_mid));
        } else {
            if (ThemeUtils.isRedRise()) {
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_green));
            } else {
                progressBar.setProgressDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_rating_progress_scale_red));
            }

        }
    }


    /**
     * Must run before initView, which reads ratingLabels and ratingColors to build the legends.
     */
    private void initData() {
        ratingLabels = new int[]{R.string.txt_sell_out, R.string.txt_lose_to_market, R.string.txt_hold, R.string.txt_increase_hold, R.string.txt_highly_recommend};
        ratingColors = new int[]{R.color.indicator_sell_out, R.color.indicator_lose_to_market, R.color.indicator_hold, R.color.indicator_increase_hold, R.color.indicator_highly_recommend};
        ratingColorList = new ArrayList<>();
        // Colours are resolved once here; later theme changes are not reflected in this list.
        for (int ratingColor : ratingColors) {
            ratingColorList.add(ResourceUtils.getColor(ratingColor));
        }
    }

    /**
     * Binds every view, builds the legends and marker rows, installs retry listeners and chart
     * servers, adds the ranking child fragment and finally starts observing the VM. Observing last
     * means no LiveData callback can run before the views and servers it touches exist.
     */
    private void initView(View parent) {
        if (parent == null) return;
        ratingOverviewRoot = parent.findViewById(R.id.rating_overview_root);
        analystRatingRoot = parent.findViewById(R.id.analyst_rating_root);
        targetPriceForecastRoot = parent.findViewById(R.id.target_price_forecast_root);
        latestRating = parent.findViewById(R.id.latest_rating);
        latestAveragePrice = parent.findViewById(R.id.latest_average_price);
        ratingDate = parent.findViewById(R.id.rating_date);
        ratingDesc = parent.findViewById(R.id.rating_desc);
        ratingResult = parent.findViewById(R.id.rating_result);
        priceForecastDate = parent.findViewById(R.id.price_forecast_date);
        priceForecastDesc = parent.findViewById(R.id.price_forecast_desc);
        emptyView = parent.findViewById(R.id.emptyView);
        avePriceBar = parent.findViewById(R.id.pb_ave_price);
        lowPriceBar = parent.findViewById(R.id.pb_low_price);
        highPriceBar = parent.findViewById(R.id.pb_high_price);
        highPriceText = parent.findViewById(R.id.tv_high_price);
        avePriceText = parent.findViewById(R.id.tv_ave_price);
        lowPriceText = parent.findViewById(R.id.tv_low_price);
        lastPriceText = parent.findViewById(R.id.tv_last_price);
        risingSpace = parent.findViewById(R.id.tv_rising_space);
        risingSpaceText = parent.findViewById(R.id.tv_rising_space_txt);
        aveTargetPriceText = parent.findViewById(R.id.tv_ave_target_price);
        lastPriceLine = parent.findViewById(R.id.iv_last_price_line);
        currentRatingText = parent.findViewById(R.id.tv_current_rating);
        currentRatingContainer = parent.findViewById(R.id.ll_current_rating_content);
        analystChart = parent.findViewById(R.id.lv_analyst_rating);
        targetPriceChart = parent.findViewById(R.id.lv_expect_price_history);
        historyChartIcon = parent.findViewById(R.id.ll_history_chart_icon);

        ratingTypeLayout = parent.findViewById(R.id.fl_rating_type);
        analystMarkerLayout = parent.findViewById(R.id.ll_analyst_marker);
        analystMarkerCard = parent.findViewById(R.id.cv_analyst_marker);
        historyTargetMarkerCard = parent.findViewById(R.id.cv_history_target_marker);
        historyTargetMarkerLayout = parent.findViewById(R.id.ll_history_target_marker);
        markerDateText = parent.findViewById(R.id.tv_marker_date);
        historyTargetDateText = parent.findViewById(R.id.tv_history_target_date);
        analystRankingContainer = parent.findViewById(R.id.fl_analyst_ranking);
        analystLoading = parent.findViewById(R.id.analyst_loading);
        forecastLoading = parent.findViewById(R.id.forecast_loading);

        // The change-of-rating box and the last-price chip get code-built rounded backgrounds
        // instead of layout drawables.
        currentRatingContainer.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background), DimenUtils.dpToPx(4)));
        lastPriceText.setBackground(DrawableUtils2.solidRoundRectWithStroke(ResourceUtils.getColor(R.color.hs_foreground), DimenUtils.dpToPx(8), ResourceUtils.getColor(R.color.qt_analyst_btn_stroke), (int) DimenUtils.dpToPx(0.5f)));

        //添加机构评级颜色指示图
        for (int i = 0; i < ratingLabels.length; i++) {
            // One pass per rating level adds a legend chip to the flow layout and a matching value
            // row to the analyst marker card.
            String ratingTxt = ResourceUtils.getStringById(ratingLabels[i]);
            // Both arrays hold five entries, so the modulo leaves i unchanged; it only keeps the
            // index in range.
            int badgeColor = ResourceUtils.getColor(ratingColors[i % ratingColors.length]);
            LayoutInflater inflater = getLayoutInflater();
            View ratingIndicatorView = Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_analyst_rating, ratingTypeLayout, false)
                    : inflater.inflate(R.layout.qt_item_analyst_rating, ratingTypeLayout, false);
            ratingIndicatorView.findViewById(R.id.v_badge).setBackground(DrawableUtils2.solidRoundRect(badgeColor, DimenUtils.dpToPx(1)));
            ((TextView) ratingIndicatorView.findViewById(R.id.tv_name)).setText(ratingTxt);
            ratingTypeLayout.addView(ratingIndicatorView);

            inflater = getLayoutInflater();
            ratingIndicatorView = Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_analyst_marker, analystMarkerLayout, false)
                    : inflater.inflate(R.layout.qt_item_analyst_marker, analystMarkerLayout, false);
            // The tag lets the touch handler find the row and look up its position in the bar's
            // value array through markerIndexMap.
            ratingIndicatorView.setTag(markerTags[i % markerTags.length]);
            TextView tvName = ratingIndicatorView.findViewById(R.id.tv_name);
            if (LanguageUtils.isEnglishSelected()) {
                tvName.setMinWidth(DimenUtils.dpToPx(62));
            }
            tvName.setText(ratingTxt);
            analystMarkerLayout.addView(ratingIndicatorView);
            // Maps the five level tags to 0..4, the same order as the five values given to each
            // BaseBarLineEntity.
            markerIndexMap.put(markerTags[i % markerTags.length], i);
        }

        //添加一个平均预估评级
        LayoutInflater averageInflater = getLayoutInflater();
        // A sixth legend chip stands for the mean rating line drawn over the bars.
        View averageRatingItem = Objects.nonNull(averageInflater)
                ? XMLParseInstrumentation.inflate(averageInflater, R.layout.qt_item_analyst_rating, ratingTypeLayout, false)
                : averageInflater.inflate(R.layout.qt_item_analyst_rating, ratingTypeLayout, false);
        View badgeView = averageRatingItem.findViewById(R.id.v_badge);
        // The badge is reshaped into a 3dp-high strip in the chart line colour, so the legend
        // shows a line rather than a square.
        ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
        layoutParams.height = DimenUtils.dpToPx(3);
        badgeView.setLayoutParams(layoutParams);
        badgeView.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_analyst_chart_line), 0));


        ((TextView) averageRatingItem.findViewById(R.id.tv_name)).setText(ResourceUtils.getStringById(R.string.qt_rec_mean));
        ratingTypeLayout.addView(averageRatingItem);

        LayoutInflater averageMarkerInflater = getLayoutInflater();
        View averageRatingMarkerItem = Objects.nonNull(averageMarkerInflater)
                ? XMLParseInstrumentation.inflate(averageMarkerInflater, R.layout.qt_item_analyst_marker, analystMarkerLayout, false)
                : averageMarkerInflater.inflate(R.layout.qt_item_analyst_marker, analystMarkerLayout, false);
        // The last entry of markerTags is currentRatingTag, so this row is the one the touch
        // handler fills with the touched month's mean rank instead of a count.
        averageRatingMarkerItem.setTag(markerTags[markerTags.length - 1]);
        TextView tvMarkerName = averageRatingMarkerItem.findViewById(R.id.tv_name);
        if (LanguageUtils.isEnglishSelected()) {
            tvMarkerName.setMinWidth(DimenUtils.dpToPx(62));
        }
        tvMarkerName.setText(ResourceUtils.getStringById(R.string.qt_rec_mean));
        analystMarkerLayout.addView(averageRatingMarkerItem);


        // Two rows for the history marker card, tagged with priceTags so setMarkerText can fill
        // the closing price and the average target by tag.
        for (int i = 0; i < chartLabels.length; i++) {
            LayoutInflater inflater = getLayoutInflater();
            View ratingIndicatorView = Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_item_analyst_marker, historyTargetMarkerLayout, false)
                    : inflater.inflate(R.layout.qt_item_analyst_marker, historyTargetMarkerLayout, false);
            ratingIndicatorView.setTag(priceTags[i % priceTags.length]);
            ((TextView) ratingIndicatorView.findViewById(R.id.tv_name)).setText(chartLabels[i]);
            historyTargetMarkerLayout.addView(ratingIndicatorView);
        }

        // The rising-space caption opens a one-button dialog that explains the figure.
        risingSpaceText.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                DialogWidget dialog = new DialogWidget(activity);
                dialog.showMessageWithButton(ResourceUtils.getStringById(R.string.qt_rising_space_desc), ResourceUtils.getStringById(R.string.qt_ok), null);
            }
        });
        //对于数据整个加载错误，最终让用户点重新加载
        emptyView.loading();
        emptyView.setOnLoadingFailedListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AgencyRatingFragment.class);
                loadAllData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Servers are created before any data arrives; each update method later swaps in a new
        // data provider and redraws.
        analystRatingServer = createAnalystRatingServer();
        analystChart.setBaseDrawServer(analystRatingServer);

        targetPriceHistoryServer = createTargetPriceHistoryServer();
        targetPriceChart.setBaseDrawServer(targetPriceHistoryServer);

        // Retrying the analyst section reloads only the analyst rating, not the whole page.
        analystLoading.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                analystLoading.loading();
                agencyRatingVm.loadAnalystRating(stockBaseInfo.stockCode, stockBaseInfo.dataType);
            }
        });

        // Retrying the forecast section reloads only the expected target prices; the history chart
        // redraws only when kline data changes.
        forecastLoading.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                forecastLoading.loading();
                agencyRatingVm.loadExpectTargetPrice(stockBaseInfo.stockCode, stockBaseInfo.dataType);
            }
        });

        // This retry shows loading again before reloading all three data sets.
        emptyView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                emptyView.loading();
                loadAllData();
            }
        });

        parent.findViewById(R.id.view_bg).setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background), DimenUtils.dpToPx(8)));

        // Reads stockBaseInfo, so the arguments must already be parsed when the view is created.
        showAnalystRanking();

        observeViewModel();
    }


    /**
     * Tag of the marker row that shows the mean rank rather than a per-level count.
     */
    private final String currentRatingTag = "TAG_CURRENT_RATING";
    /**
     * Five rating-level tags in ratingLabels order, then currentRatingTag as the sixth.
     */
    private final String markerTags[] = {"TAG_SELL_OUT", "TAG_UNDER_PERFORM", "TAG_HOLD", "TAG_BUY", "TAG_STRONG_BUY", currentRatingTag};
    /**
     * Filled in initView with the five level tags only; currentRatingTag is handled separately by
     * the touch handler.
     */
    private final Map<String, Integer> markerIndexMap = new HashMap<>();

    /**
     * Finds the row carrying the tag inside the container and sets its value text; a missing tag
     * is ignored.
     */
    private void setMarkerText(View containerView, Object tag, String text) {
        View itemView = containerView.findViewWithTag(tag);
        if (itemView != null) {
            ((TextView) itemView.findViewById(R.id.tv_value)).setText(text);
        }
    }

    private View analystMarkerCard;//机构评级标记卡片
    private View historyTargetMarkerCard;//最新评级卡片
    private LinearLayout historyTargetMarkerLayout;
    private TextView markerDateText, historyTargetDateText;

    /**
     * 创建机构评级服务
     */
    private AnalystRatingServer createAnalystRatingServer() {
        // The touch listener below places and fills analystMarkerCard whenever bars are
        // highlighted, and hides it when the server starts drawing again.
        AnalystRatingServer server = new AnalystRatingServer(null);
        server.setTouchListener(new BarChartRenderer.ChartTouchListener<BaseBarLineEntity>() {
            @Override
            public void onValuesHighlighted(ArrayList<BaseBarLineEntity> values) {
                // An empty highlight leaves the card as it is.
                if (values == null || values.isEmpty()) return;
                analystMarkerCard.setVisibility(View.VISIBLE);
                RectF border = server.getBorder();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) analystMarkerCard.getLayoutParams();
                // The card is placed on the opposite side from the touch: with a border from 0 to
                // 1000 and a touch offset of 700, 700 > 500 puts the card at START so it does not
                // cover the touched bar.
                if (server.getOffset() > (border.left + border.right) / 2f) {
                    layoutParams.gravity = Gravity.START;
                } else {
                    layoutParams.gravity = Gravity.END;
                }
                analystMarkerCard.setLayoutParams(layoutParams);

                BaseBarLineEntity entity = values.get(0);
                int size = analystMarkerLayout.getChildCount();
                // Labels were already cut to year and month in updateRatingDistribution, so this
                // cut keeps the same seven characters.
                markerDateText.setText(TextFormatUtils.substringRange(entity.getLabel(), 0, 7));
                for (int i = 0; i < size; i++) {
                    View markItem = analystMarkerLayout.getChildAt(i);
                    Object markItemTag = markItem.getTag();
                    if (markItemTag instanceof String) {
                        TextView valueView = markItem.findViewById(R.id.tv_value);
                        // The mean row shows the month's rank value, coloured with the colour of
                        // the rating level that value maps to.
                        if (TextUtils.equals(markItemTag.toString(), currentRatingTag)) {
                            valueView.setText(entity.getValue());
                            int rankIndex = getRatingIndex(entity.getValue());
                            valueView.setTextColor(getResources().getColor(ratingColors[rankIndex]));
                        } else {
                            // Level rows read their count from the touched entity's values at the
                            // mapped position; the bounds check skips rows when a month has fewer
                            // values.
                            int rankIndex = markerIndexMap.get(markItemTag.toString());
                            String[] yValues = entity.getYVals();
                            if (rankIndex >= 0 && rankIndex < yValues.length)
                                valueView.setText(yValues[rankIndex]);
                        }
                    }
                }
            }

            @Override
            public void onStartDrawing() {
                analystMarkerCard.setVisibility(View.GONE);
            }
        });

        return server;
    }


    /**
     * 加载机构评级，分析师评级，目标价格
     */
    private void loadAllData() {
        agencyRatingVm.getAgencyRating(stockBaseInfo.stockCode, stockBaseInfo.dataType);
        agencyRatingVm.loadAnalystRating(stockBaseInfo.stockCode, stockBaseInfo.dataType);
        agencyRatingVm.loadExpectTargetPrice(stockBaseInfo.stockCode, stockBaseInfo.dataType);
    }

    /**
     * 创建历史目标价格服务
     */
    private TargetPriceHistoryServer createTargetPriceHistoryServer() {
        // The touch listener mirrors the analyst one: it places historyTargetMarkerCard opposite
        // the touch and fills the date, closing price and average target.
        TargetPriceHistoryServer server = new TargetPriceHistoryServer(null);
        server.setTouchListener(new ChartRenderer.TouchListener<ChartEntry>() {
            @Override
            public void onTouched(ArrayList<ChartEntry> values) {
                if (values == null || values.isEmpty()) return;
                historyTargetMarkerCard.setVisibility(View.VISIBLE);
                RectF border = server.getBorder();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) historyTargetMarkerCard.getLayoutParams();
                if (server.getTouchX() > (border.left + border.right) / 2f) {
                    layoutParams.gravity = Gravity.START;
                } else {
                    layoutParams.gravity = Gravity.END;
                }
                historyTargetMarkerCard.setLayoutParams(layoutParams);
                ChartEntry entity = values.get(0);
                // Keeps the first ten characters of the x value, the same field updateHistoryChart
                // filled from the kline row.
                historyTargetDateText.setText(TextFormatUtils.substringRange(entity.getX(), 0, 10));
                setMarkerText(historyTargetMarkerLayout, priceTags[0], TextFormatUtils.orDoubleDash(entity.getY()));
                // The second row shows whatever data object the server attached to the touched
                // entry, as text, or the dash placeholder when there is none.
                setMarkerText(historyTargetMarkerLayout, priceTags[1], TextFormatUtils.orDoubleDash(TextFormatUtils.toStringOrEmpty(entity.getData())));

            }

            @Override
            public void onNothingTouched() {
                historyTargetMarkerCard.setVisibility(View.GONE);
            }
        });
        return server;
    }

    /**
     * 传入rank，获取第几个index
     */
    private int getRatingIndex(String rankStr) {
        return RankLevelHelper.rankToIndex(rankStr);
    }

    /**
     * All four observers are bound to the view lifecycle, so they stop with the view and are
     * re-registered when initView runs for a new view.
     */
    private void observeViewModel() {
        agencyRatingVm.getAgencyRank().observe(getViewLifecycleOwner(), this::onAgencyRankChanged);
        agencyRatingVm.getAnalystRank().observe(getViewLifecycleOwner(), this::onAnalystRankChanged);
        agencyRatingVm.getExpectTargetPrice().observe(getViewLifecycleOwner(), this::onExpectTargetPriceChanged);
        agencyRatingVm.getKlineData().observe(getViewLifecycleOwner(), this::onKlineChanged);
    }

    /**
     * The live last price from the shared detail VM is copied into the bean before display, so the
     * average price colour and the last-price label compare against the current quote.
     */
    private void onAgencyRankChanged(AgencyRatingBean data) {
        if (data != null)
            data.setLastPrice(detailVm.getLastPrice().getValue());
        updateAgencyRating(data);
        updateLastPrice(data);
    }

    /**
     * Each observer forwards straight to its update method, which handles null and empty data
     * itself.
     */
    private void onAnalystRankChanged(AnalystRatingBean data) {
        updateAnalystRating(data);
    }

    private void onExpectTargetPriceChanged(List<ExpectTargetPriceBean> data) {
        updateExpectTargetPrice(data);
    }

    /**
     * The history chart is redrawn only from here, so it reads the target price list that is
     * already in the VM at that moment.
     */
    private void onKlineChanged(KlineBean data) {
        updateHistoryChart(data);
    }

    /**
     * Called through post after layout, when getLeft and getRight are real: a label closer than
     * 15dp to the left edge is pinned to the start of view_target_bg, and one reaching within 15dp
     * of the right screen edge is pinned to its end.
     */
    private void adjustLastPriceLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lastPriceText.getLayoutParams();
        if (lastPriceText.getLeft() < DimenUtils.dpToPx(15)) {
            params.startToStart = R.id.view_target_bg;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        } else if (lastPriceText.getRight() > DimenUtils.getScreenWidth(BaseApp.getContext()) - DimenUtils.dpToPx(15)) {
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = R.id.view_target_bg;
        }
        lastPriceText.setLayoutParams(params);
    }


    /**
     * Controls the whole page: a null bean means the request failed and shows the error state, a
     * bean with both price and rank blank shows the empty state, and either case hides every
     * section.
     */
    private void updateAgencyRating(AgencyRatingBean bean) {
        //对于数据都是空的updateAgencyRating也不需要显示
        if (bean == null || (TextFormatUtils.isBlank(bean.getPrice()) && TextFormatUtils.isBlank(bean.getRank()))) {
            if (bean == null)
                emptyView.failed();
            else
                emptyView.empty();
            ratingOverviewRoot.setVisibility(View.GONE);
            ((View) analystRatingRoot.getParent()).setVisibility(View.GONE);
            ((View) targetPriceForecastRoot.getParent()).setVisibility(View.GONE);
            analystRankingContainer.setVisibility(View.GONE);
            return;
        }
        ratingOverviewRoot.setVisibility(View.VISIBLE);
        ((View) analystRatingRoot.getParent()).setVisibility(View.VISIBLE);
        ((View) targetPriceForecastRoot.getParent()).setVisibility(View.VISIBLE);
        analystRankingContainer.setVisibility(View.VISIBLE);
        emptyView.success();

        //机构评级为空不显示模块
        if (TextFormatUtils.isBlank(bean.getRank())) {
            ((View) analystRatingRoot.getParent()).setVisibility(View.GONE);
            analystRankingContainer.setVisibility(View.GONE);
        }

        // Computed even for a blank rank, but only used in the else branch.
        int rankIndex = getRatingIndex(bean.getRank());
        if (TextFormatUtils.isBlank(bean.getRank())) {
            latestRating.setText("--");
        } else {
            latestRating.setText(getResources().getString(ratingLabels[rankIndex]));
            latestRating.setTextColor(getResources().getColor(ratingColors[rankIndex]));
        }
        latestAveragePrice.setText(TextFormatUtils.orDoubleDash(bean.getPrice()));
        // The average price is coloured by comparing it with the last price, so it is left in its
        // current colour when no last price is known.
        if (!TextUtils.isEmpty(bean.getLastPrice()))
            latestAveragePrice.setTextColor(ColorUtils2.getCompareColor(activity, bean.getLastPrice(), bean.getPrice()));
    }

    private void showAnalystRanking() {
        // 数据类型20009不显示分析师排名
        if (stockBaseInfo.dataType == 20009) return;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Running pending transactions first makes a fragment added by an earlier call visible to
        // findFragmentById, so a recreated view does not add a second ranking list.
        fm.executePendingTransactions();
        if (fm.findFragmentById(R.id.fl_analyst_ranking) != null) return;
        transaction.add(R.id.fl_analyst_ranking, AnalystRankingListFragment.newInstance(stockBaseInfo, null)).commit();
    }

    /**
     * Null means the request failed and an empty detail list means no data; only otherwise is the
     * section shown and filled.
     */
    private void updateAnalystRating(AnalystRatingBean bean) {
        if (bean == null) {
            analystLoading.failed();
            return;
        }
        if (bean.getDetail() == null || bean.getDetail().isEmpty()) {
            analystLoading.empty();
            return;
        }
        analystLoading.success();
        // Slashes in the date are turned into dashes before it is placed in the update-time text.
        ratingDate.setText(String.format(ResourceUtils.getStringById(R.string.qt_update_time_s), TextFormatUtils.orDoubleDash(bean.getDate()).replaceAll("/", "-")));

        String feNumEst = TextFormatUtils.orDoubleDash(bean.getTotal());
        String ratingDesc = String.format(ResourceUtils.getStringById(R.string.qt_analyst_rating_total), feNumEst);
        SpannableString spannableString = new SpannableString(ratingDesc);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        // Bolds the first place the total appears in the formatted sentence.
        int start = ratingDesc.indexOf(feNumEst);
        spannableString.setSpan(bold, start, feNumEst.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.ratingDesc.setText(spannableString);
        ratingResult.setRatingLevel(bean.getRank());

        String currentRank = bean.getRank() != null ? bean.getRank() : "";
        String previousRank = bean.getLastRank() != null ? bean.getLastRank() : "";
        int currentRankIndex = getRatingIndex(currentRank);
        int previousRankIndex = getRatingIndex(previousRank);

        // Hidden first so a change message from earlier data does not stay on screen when the rank
        // has not changed.
        currentRatingContainer.setVisibility(View.GONE);

        // A change line is shown only when the level moved and a previous rank exists; blank ranks
        // become empty strings before indexing.
        if (currentRankIndex != previousRankIndex && TextFormatUtils.isNonBlank(bean.getLastRank())) {
            float fCurrentRank = TextFormatUtils.parseFloatOrZero(currentRank);
            float lastRank = TextFormatUtils.parseFloatOrZero(previousRank);
            currentRatingContainer.setVisibility(View.VISIBLE);
            String desc = "";
            // Level distance picks the wording: from index 2 to 3 is an upgrade, from 2 to 4
            // (distance 2) a strong upgrade, and the same distances downward give a downgrade or
            // strong downgrade.
            if (currentRankIndex - previousRankIndex == 1)
                desc = ResourceUtils.getStringById(R.string.qt_rating_upgrade);
            else if (currentRankIndex - previousRankIndex > 1)
                desc = ResourceUtils.getStringById(R.string.qt_rating_strong_upgrade);
            else if (previousRankIndex - currentRankIndex == 1)
                desc = ResourceUtils.getStringById(R.string.qt_rating_downgraded);
            else if (previousRankIndex - currentRankIndex > 1)
                desc = ResourceUtils.getStringById(R.string.qt_rating_strong_downgraded);
            // The labels for both levels are filled into the format string together with the
            // wording.
            String currentRatingLabel = ResourceUtils.getStringById(ratingLabels[currentRankIndex % ratingLabels.length]);
            String lastRatingLabel = ResourceUtils.getStringById(ratingLabels[previousRankIndex % ratingLabels.length]);

            String rating = String.format(ResourceUtils.getStringById(R.string.qt_analyst_rating_diff), currentRatingLabel, lastRatingLabel, desc);
            // The trailing space gives the arrow image span a character to replace.
            SpannableString spanText = new SpannableString(rating + " ");
            int progressColor = getResources().getColor(ratingColors[currentRankIndex]);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(progressColor);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);

            Drawable drawable;
            // The arrow direction comes from comparing the parsed rank numbers, not the level
            // indices; red-rise themes show a red up or green down arrow, others the reverse.
            if (fCurrentRank > lastRank) {
                if (ThemeUtils.isRedRise()) {
                    drawable = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_red_up);
                } else {
                    drawable = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_green_up);
                }
            } else {
                if (ThemeUtils.isRedRise()) {
                    drawable = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_green_down);
                } else {
                    drawable = ResourceUtils.getDrawable(activity, R.drawable.qt_icon_rating_red_down);
                }
            }

            // The drawable is given explicit bounds, with the top moved down 1dp.
            drawable.setBounds(0, DimenUtils.dpToPx(1), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            int spanLength = spanText.length();
            spanText.setSpan(imageSpan, spanLength - 1, spanLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int currentRatingIndex = rating.indexOf(currentRatingLabel);
            if (currentRatingIndex != -1) {
                spanText.setSpan(foregroundColorSpan, currentRatingIndex, currentRatingIndex + currentRatingLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(boldSpan2, currentRatingIndex, currentRatingIndex + currentRatingLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int lastRatingIndex = rating.indexOf(lastRatingLabel);
            if (lastRatingIndex != -1) {
                // When the previous label occurs twice, the later occurrence is bolded, since the
                // earlier one may be the text used for the current label or other wording.
                lastRatingIndex = rating.indexOf(lastRatingLabel, lastRatingIndex + lastRatingLabel.length()) != -1 ? rating.indexOf(lastRatingLabel, lastRatingIndex + lastRatingLabel.length()) : lastRatingIndex;
                spanText.setSpan(boldSpan, lastRatingIndex, lastRatingIndex + lastRatingLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            currentRatingText.setText(spanText);
        }


        // The distribution chart is rebuilt on every non-empty update, whether or not the rank
        // changed.
        updateRatingDistribution(bean.getDetail());
    }


    /**
     * 更新评级分布图数据
     */
    private void updateRatingDistribution(List<RatingDistributeBean> detail) {
        if (detail == null) return;
        List<BaseBarLineEntity> datList = new ArrayList<>();
        for (int i = 0; i < detail.size(); i++) {
            RatingDistributeBean ratingDistributeBean = detail.get(i);
            // Null months are skipped but i still advances, so the remaining bars keep their
            // original x labels.
            if (ratingDistributeBean == null) continue;
            BaseBarLineEntity barLineEntity =
                    new BaseBarLineEntity(TextFormatUtils.toStringOrEmpty(i), new String[]{ratingDistributeBean.getFeSell(), ratingDistributeBean.getFeUnder(), ratingDistributeBean.getFeHold(), ratingDistributeBean.getFeBuy(), ratingDistributeBean.getFeOver()}, ratingColorList);
            barLineEntity.setValue(ratingDistributeBean.getRank());
            // Keeps year and month, with slashes turned into dashes; the touch marker shows this
            // label.
            barLineEntity.setLabel(TextFormatUtils.substringRange(ratingDistributeBean.getDate(), 0, 7).replaceAll("/", "-"));
            datList.add(barLineEntity);
        }


        BaseBarLineDataSet set = new BaseBarLineDataSet(datList, "");
        // Every month is visible at once; the chart does not scroll.
        set.setVisibleCount(datList.size());
        set.setValueOffset(DimenUtils.dpToPx(16));
        set.setLabelPosition(BarDataSet.LabelPosition.IN);
        set.setLabelsEnabled(false);
        set.setInverted(false);
        set.setLabelCount(3);
        set.setLabelCount3(3);
        set.setShowPoints(true);
        set.setLabelColor(ResourceUtils.getColor(R.color.hs_text_second));
        set.setBorderColor(ResourceUtils.getColor(R.color.hs_text_second));
        set.setLineColor(ResourceUtils.getColor(R.color.qt_analyst_chart_line));
        // This mapper always returns 5 down to 0, whatever the data range.
        set.setRangeCalculator(new ValuePairMapper() {
            @Override
            public double[] compute(double max, double min) {
                return new double[]{5, 0};
            }
        });
        set.setValueFormatter(new DecimalValueFormatter(0));
        // The other mapper pads the top by 5% and rounds up: a largest value of 18 gives
        // ceil(18.9) = 19, with 0 at the bottom.
        set.setRenderer(new ValuePairMapper() {
            @Override
            public double[] compute(double max, double min) {
                return new double[]{Math.ceil(max * 1.05), 0};
            }
        });
        // Bar values are formatted with no decimals and line values with one.
        set.setLineValueFormatter(new DigitFormatter(1));


        BarSeries barSeries = new BarSeries(set);
        barSeries.setRightVisible(false);
        barSeries.setLeftVisible(false);
        barSeries.setShowZeroLine(true);
        barSeries.setShowHighlight(true);
        barSeries.setShowFill(true);
        barSeries.setFillColor(ResourceUtils.getColor(R.color.qt_analyst_touch_line));
        barSeries.setShowLabels(false);


        // The server draws from the new series; the padding is reset and clearDraw triggers the
        // redraw.
        analystRatingServer.setDataProvider(barSeries);

        ChartPadding entity = new ChartPadding();
        entity.paddingTop = DimenUtils.dpToPx(10);
        entity.paddingBottom = DimenUtils.dpToPx(20);
        entity.paddingLeft = DimenUtils.dpToPx(15);
        entity.paddingRight = DimenUtils.dpToPx(15);

        analystChart.setStockChartEntity(entity);
        analystChart.clearDraw();
    }


    /**
     * Null marks a failed request and an empty list no data; otherwise the last entry of the list
     * is treated as the latest forecast.
     */
    private void updateExpectTargetPrice(List<ExpectTargetPriceBean> datalist) {
        if (datalist == null) {
            forecastLoading.failed();
            return;
        }
        if (datalist.isEmpty()) {
            forecastLoading.empty();
            return;
        }
        forecastLoading.success();
        ExpectTargetPriceBean datalistBean = datalist.get(datalist.size() - 1);
        priceForecastDate.setText(String.format(ResourceUtils.getStringById(R.string.qt_update_time_s), TextFormatUtils.orDoubleDash(datalistBean.getDate()).replaceAll("/", "-")));
        String feNumEst = TextFormatUtils.orDoubleDash(datalistBean.getFeNumEst());
        String ratingDesc = String.format(ResourceUtils.getStringById(R.string.qt_analyst_rating_total), feNumEst);
        SpannableString spannableString = new SpannableString(ratingDesc);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);

        int start = ratingDesc.indexOf(feNumEst);
        spannableString.setSpan(bold, start, feNumEst.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceForecastDesc.setText(spannableString);

        highPriceText.setText(TextFormatUtils.orDoubleDash(datalistBean.getFeHigh()));
        avePriceText.setText(TextFormatUtils.orDoubleDash(datalistBean.getFeMean()));
        aveTargetPriceText.setText(TextFormatUtils.orDoubleDash(datalistBean.getFeMean()));
        // The average target is coloured against the live last price from the detail VM, not the
        // bean's own copy.
        aveTargetPriceText.setTextColor(ColorUtils2.getCompareColor(activity, detailVm.getLastPrice().getValue(), datalistBean.getFeMean()));

        lowPriceText.setText(TextFormatUtils.orDoubleDash(datalistBean.getFeLow()));

        /*如果空，显示”--“ */
        float lastPrice = TextFormatUtils.parseFloatOrZero(detailVm.getLastPrice().getValue());
        if (lastPrice != 0) {
            // Rising space is the percent gap from last price to mean target: a mean of 12 and a
            // last price of 10 give (12 - 10) / 10 * 100 = 20.00, shown with a percent sign and
            // coloured by sign.
            String txt = TextFormatUtils.formatChinese("%.2f", (TextFormatUtils.parseFloatOrZero(datalistBean.getFeMean()) - lastPrice) / lastPrice * 100);
            risingSpace.setText(TextFormatUtils.appendPercentOrDash(txt));
            risingSpace.setTextColorByRefer(txt);
        } else {
            // Without a last price the ratio cannot be computed, so a dash is shown and the colour
            // is taken as neutral.
            risingSpace.setText("--");
            risingSpace.setTextColorByRefer("0");
        }
        float fHigh = TextFormatUtils.parseFloatOrZero(datalistBean.getFeHigh());
        float fLow = TextFormatUtils.parseFloatOrZero(datalistBean.getFeLow());
        float fAve = TextFormatUtils.parseFloatOrZero(datalistBean.getFeMean());

        // All three bars share one scale, the larger of last price and high target. With last 10,
        // high 15, mean 12 and low 8 the bars get 100, 80 and 53 after truncation to int.
        float scaleMax = Math.max(lastPrice, fHigh);
        // With both at zero nothing is scaled, so the bars and price line keep their previous
        // state.
        if (scaleMax == 0) return;

        highPriceBar.setProgress((int) (fHigh / scaleMax * 100));
        setBarColor(highPriceBar, fHigh, lastPrice);

        avePriceBar.setProgress((int) (fAve / scaleMax * 100));
        setBarColor(avePriceBar, fAve, lastPrice);

        lowPriceBar.setProgress((int) (fLow / scaleMax * 100));
        setBarColor(lowPriceBar, fLow, lastPrice);

        ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) lastPriceLine.getLayoutParams();
        // Positions the last-price line at the same fraction of the width: 10 / 15 puts it at
        // about two thirds.
        lineParams.horizontalBias = lastPrice / scaleMax;
        lastPriceLine.setLayoutParams(lineParams);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lastPriceText.getLayoutParams();
        // The label is first centred on the line; the posted adjustment then moves it back inside
        // the edges after layout.
        params.endToEnd = params.startToStart = R.id.iv_last_price_line;
        lastPriceText.setLayoutParams(params);


        lastPriceText.post(() -> adjustLastPriceLayout());

    }


    /**
     * k线历史走势数据更新
     */
    private void updateHistoryChart(KlineBean data) {
        if (data == null || data.getTradeData() == null || data.getTradeData().isEmpty()) {
            targetPriceChart.setVisibility(View.GONE);
            historyChartIcon.setVisibility(View.GONE);
            return;
        }
        List<ExpectTargetPriceBean> targetPriceList = agencyRatingVm.getExpectTargetPrice().getValue();
        // At least two forecast entries are needed; with one or none both the chart and its icon
        // are hidden.
        if (targetPriceList == null || targetPriceList.isEmpty() || targetPriceList.size() == 1) {
            targetPriceChart.setVisibility(View.GONE);
            historyChartIcon.setVisibility(View.GONE);
            return;
        }
        targetPriceChart.setVisibility(View.VISIBLE);
        historyChartIcon.setVisibility(View.VISIBLE);
        List<ChartEntry> datList = new ArrayList<>();
        ArrayList<String[]> tradeData = data.getTradeData();
        for (int i = 0; i < tradeData.size(); i++) {
            String[] values = tradeData.get(i);
            ChartEntry barEntity = new ChartEntry();
            // Column 0 of each kline row supplies the x value and column 2 the y value.
            barEntity.setX(values[0]);
            //作为目标价，使用收盘价
            barEntity.setY(values[2]);
            datList.add(barEntity);
        }

        CandleDataSet2 cds = new CandleDataSet2(datList, "history");
        cds.setVisibleCount(datList.size());
        cds.setLabelCount(3);
        cds.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        cds.setMode(CandleDataSet2.InOut.IN);
        cds.setColor(ResourceUtils.getColor(R.color.qt_analyst_history_line));
        // Only finite values take part in the range.
        cds.setFiniteOnly(true);
        // Start at opposite extremes so the first non-blank mean sets both bounds; if every mean
        // is blank they stay there and the Math.max and Math.min calls below fall back to the
        // kline range.
        double maxFeMean = -Double.MAX_VALUE;
        double minFeMean = Double.MAX_VALUE;
        if (!targetPriceList.isEmpty()) {
            for (int i = 0; i < targetPriceList.size(); i++) {
                ExpectTargetPriceBean expectTargetPriceBean = targetPriceList.get(i);
                if (TextFormatUtils.isNonBlank(expectTargetPriceBean.getFeMean())) {
                    double feMean = TextFormatUtils.parseDoubleOrZero(expectTargetPriceBean.getFeMean());
                    if (feMean > maxFeMean) {
                        maxFeMean = feMean;
                    }
                    if (feMean < minFeMean) {
                        minFeMean = feMean;
                    }
                }
            }
        }
        double finalMaxFeMean = maxFeMean;
        double finalMinFeMean = minFeMean;
        cds.setRangeAdjuster(new ValuePairMapper() {
            @Override
            public double[] compute(double max, double min) {
                //参与计算的范围
                double upper = Math.max(max, finalMaxFeMean);
                double lower = Math.min(min, finalMinFeMean);
                // Adds 5% of the combined span on each side: kline 9..11 with means 8..14 gives
                // span 6, increment 0.3, and a range from 7.7 to 14.3.
                double increment = 0.05 * (upper - lower);
                return new double[]{
                        upper + increment, lower - increment
                };
            }
        });
        // Fill, line and axis of the series are turned off here.
        LineSeries lineSeries = new LineSeries(cds);
        lineSeries.setShowFill(false);
        lineSeries.setShowLine(false);
        lineSeries.setShowAxis(false);

        // The server gets the forecast list as history data before the new series, and clearDraw
        // redraws with both.
        targetPriceHistoryServer.setHistoryData(agencyRatingVm.getExpectTargetPrice().getValue());
        targetPriceHistoryServer.setDataProvider(lineSeries);
        ChartPadding entity = new ChartPadding();
        entity.paddingTop = DimenUtils.dpToPx(10);
        // The bottom padding is zero and a 20dp bottom gap is set instead.
        entity.paddingBottom = 0;
        entity.bottomGap = DimenUtils.dpToPx(20);
        entity.paddingLeft = DimenUtils.dpToPx(15);
        entity.paddingRight = DimenUtils.dpToPx(15);

        targetPriceChart.setStockChartEntity(entity);
        targetPriceChart.clearDraw();
    }

    @Override
    protected void notifyVisible(boolean isFirst) {
        super.notifyVisible(isFirst);
        detailVm.queryQuote();
        loadAllData();
        EventTracker2.logStart("Tradeelement_evar", "资料-机构评级");
        EventTracker2.logStart("Collectelement_evar", "资料-机构评级");
    }

    @Override
    public View getScrollableView() {
        // Set in onCreateView, so this is null until the view exists.
        return scrollView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = Objects.nonNull(inflater)
                ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_agency_rating, container, false)
                : inflater.inflate(R.layout.fragment_agency_rating, container, false);
        // initData must come before initView, because the legend loop reads the rating arrays.
        scrollView = v.findViewById(R.id.scroll);
        initData();
        initView(v);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The rating VM belongs to this fragment, while the detail VM comes from the activity so
        // it holds the quote shared with the rest of the stock detail screen.
        agencyRatingVm = new ViewModelProvider(this).get(AgencyRatingVM.class);
        detailVm = new ViewModelProvider(activity).get(DetailGlobalVM.class);
    }


    /**
     * Built when the fragment object is created, so the label texts are fixed then.
     */
    private final String[] chartLabels = new String[]{
            ResourceUtils.getStringById(R.string.txt_monthly_price),
            ResourceUtils.getStringById(R.string.txt_average_price)
    };

    /**
     * Tags for the closing price row and the average target row of the history marker card, in the
     * order setMarkerText fills them.
     */
    private final String[] priceTags = new String[]{
            "TAG_CLOSE_PRICE",
            "TAG_AVE_PRICE"
    };

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // stockCode and dataType from this object feed every load request and the ranking
        // fragment.
        stockBaseInfo = bundle.getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }
}
