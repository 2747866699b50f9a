/*
 * Shows the chip distribution of one stock: it requests data from the API, fills the profit ratio
 * and interpretation texts, and draws price/volume bars with pressure, support and average limit
 * lines on a HorizontalBar. Loads start from first visibility, a visibility change, pull to
 * refresh, the retry button, timer ticks and an ancestor walk after view creation. onCreateView
 * must run before the others because it binds every view and reads stockInfo from the arguments.
 * The three limit line styles are created on the first applied item and then updated in place. The
 * last item's date and type are kept for the timer check.
 */
package com.draledor.stock.ui.k.fragment.chip_distribution;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.chip_distribution.ChipDataBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.k.fragment.chip_distribution.helper.ChipSensorHelper;
import com.draledor.stock.ui.fragment.chip_distribution.widget.BorderDrawable;
import com.draledor.stock.ui.fragment.chip_distribution.widget.HorizontalBar;
import com.draledor.stock.ui.fragment.chip_distribution.widget.LabelStyle;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.SimpleQuotationFragment;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.widget.chart.entity.BaseBarEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import chip.AdNavigator;
import chip.ChipLabels;
import chip.ChipSettings;
import chip.ShrinkTextHelper;

import app.api.market.ApiLocator;
import app.quotes.QuotesPermission;
import router.ProviderHub;
import handler.HandlerUtil;
import task.TaskRunner;
import stats.HandicapLogTask;

import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 筹码分布条目
 */
@Instrumented
public class ChipItemFragmentNew extends LazyTimerFragment implements ScrollableViewHost, PtrRefresh {

  /**
   * Resolved when the instance is constructed; each colour goes to one of the three limit lines.
   */
  private final int POSITION_PRESSURE_COLOR = ResourceUtils.getColor(R.color.c_pressure_drawable);
  private final int POSITION_SUPPORT_COLOR = ResourceUtils.getColor(R.color.c_support_drawable);
  private final int POSITION_AVG_COLOR = ResourceUtils.getColor(R.color.c_avg_drawable);

  /**
   * 数据布局
   */
  private TextView profitRatioView, interpretationView;//获利比例,解读

  private CustomTextView pressureView, supportView, avgView;//压力位置

  private HorizontalBar barChart;
  private TextView detailView;//查看更多
  private ImageView tipsIcon;

  /**
   * Text size handed to shrinkIfEllipsized for the pressure and support views.
   */
  private final float labelTextSize = 9f;
  private final String pressureLabel = ResourceUtils.getStringById(R.string.qt_chip_pressure);
  private final String supportLabel = ResourceUtils.getStringById(R.string.qt_chip_support);
  private final String avgLabel = ResourceUtils.getStringById(R.string.qt_chip_avg);
  /**
   * Passed to formatPositionValue in onCreateView, where an empty value yields the label followed
   * by "--".
   */
  private final String empty = "";

  private StockBaseInfo stockInfo;
  /**
   * Both start empty and are replaced by the last applied item's values. requestChipData and
   * onDetailClicked overwrite dataType from stockInfo; onTimingTick reads both.
   */
  private String dataDate = "", dataType = "";
  //refresh realtime data
  private boolean visibleState = false, isLoaded = false;
  /**
   * Built once on the first visibility change, then posted or cancelled on each later change.
   */
  private HandicapLogTask refreshTask;

  /**
   * After the first item with details, this field points at tempList itself. A later
   * tempList.clear() therefore also empties the list the chart was given; with no details, the
   * chart receives that emptied list.
   */
  private List<BaseBarEntity> dataList = new ArrayList<>();
  private final List<BaseBarEntity> tempList = new ArrayList<>();

  /**
   * The three styles stay null until the first item arrives; each is added to the chart only then,
   * so repeated refreshes move one line per kind instead of stacking new ones.
   */
  private LabelStyle avgLabelStyle = null;

  private LabelStyle supportLabelStyle = null;

  private LabelStyle pressureLabelStyle = null;

  /**
   * Sets the three position texts, shrinks two of them, then creates or updates each limit line.
   * The text views are null-checked, but barChart is dereferenced directly, so initView must have
   * found it.
   */
  private void showLimitLinesIfNeeded(@NonNull ChipDataBean.ChipItemBean item) {
    String pressure = item.getPressurePosition();
    String support = item.getSupportPosition();
    String avg = item.getAvgPrice();

    if (this.pressureView != null) {
      this.pressureView.setText(formatPositionValue(pressureLabel, pressure));
    }
    if (this.supportView != null) {
      this.supportView.setText(formatPositionValue(supportLabel, support));
    }
    if (this.avgView != null) {
      this.avgView.setText(formatPositionValue(avgLabel, avg));
    }

    // Runs after setText so the new text is measured; the average view is not shrunk.
    ShrinkTextHelper.shrinkIfEllipsized(this.pressureView, labelTextSize);
    ShrinkTextHelper.shrinkIfEllipsized(this.supportView, labelTextSize);

    if (this.pressureLabelStyle == null) {
      this.pressureLabelStyle = createLimitLine(POSITION_PRESSURE_COLOR,
          this.pressureLabel, pressure, true);
      this.barChart.addLimitLine(this.pressureLabelStyle);
    } else {
      // Existing line: only its position moves, and the value text below is refreshed in both
      // branches.
      this.pressureLabelStyle.setLimit(TextFormatUtils.parseFloatOrZero(pressure));
    }
    this.pressureLabelStyle.setValueText(pressure);

    if (this.supportLabelStyle == null) {
      supportLabelStyle = createLimitLine(POSITION_SUPPORT_COLOR, supportLabel, support, true);
      this.barChart.addLimitLine(this.supportLabelStyle);
    } else {
      this.supportLabelStyle.setLimit(TextFormatUtils.parseFloatOrZero(support));
    }

    this.supportLabelStyle.setValueText(support);

    if (this.avgLabelStyle == null) {
      this.avgLabelStyle = createLimitLine(POSITION_AVG_COLOR, avgLabel, avg, true);
      this.barChart.addLimitLine(this.avgLabelStyle);
    } else {
      this.avgLabelStyle.setLimit(TextFormatUtils.parseFloatOrZero(avg));
    }

    this.avgLabelStyle.setValueText(avg);
  }

  /**
   * Parses the price string to a float and builds a large label through ChipLabels; every caller
   * passes left as true.
   */
  private LabelStyle createLimitLine(int color, String label, String price, boolean left) {
    float valueFloat = TextFormatUtils.parseFloatOrZero(price);
    return ChipLabels.createLargeLabel(valueFloat, color, label, left);
  }

  /**
   * Tips icon handler; the MethodInfo enter and end calls bracket the ad navigation and the
   * Sensors click tracking.
   */
  @SensorsDataInstrumented
  private void onTipsClicked(View view) {
    MethodInfo.onClickEventEnter(view, ChipItemFragmentNew.class);
    AdNavigator.openAd(getActivity(), 119);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  /**
   * Called from onCreateView after initView, so barChart is already bound.
   */
  private void setupChart() {
    this.barChart.setBarWidth(1);
    this.barChart.setYAxisTextSize(10);
    this.barChart.setDrawInnerAxis(false);
  }

  /**
   * These three views are dereferenced without null checks, so the layout must contain them.
   */
  private void setupListeners() {
    this.detailView.setOnClickListener(this::onDetailClicked);
    this.tipsIcon.setOnClickListener(this::onTipsClicked);
    this.loadingStatusView.setOnLoadingFailedListener(this::onLoadingRetry);
  }

  /**
   * Sets the x range from the bean's high and low before applyChipData, so the range is updated
   * even when that method returns early on an empty chip list.
   */
  private void setXRange(@NonNull ChipDataBean bean) {
    this.barChart.setMaxXValue(TextFormatUtils.parseFloatOrZero(bean.getHigh()));
    this.barChart.setMinXValue(TextFormatUtils.parseFloatOrZero(bean.getLow()));
  }

  /**
   * Retry from the loading view sends the same request again.
   */
  @SensorsDataInstrumented
  private void onLoadingRetry(View retryButton) {
    MethodInfo.onClickEventEnter(retryButton, ChipItemFragmentNew.class);
    requestChipData();
    SensorsDataAutoTrackHelper.trackViewOnClick(retryButton);
    MethodInfo.onClickEventEnd();
  }

  // Walks up the parent fragments and loads the data once a SimpleQuotationFragment is found
  private void refreshIfSimpleQuotation(Fragment fragment) {
    if (fragment != null) {
      if (fragment instanceof SimpleQuotationFragment) {
        requestChipData();
        return;
      }
      // Recursion runs through postRefreshCheck, so each ancestor is checked in a later posted
      // task; reaching a null parent ends the walk with no load.
      postRefreshCheck(fragment.getParentFragment());
    }
  }

  private void postRefreshCheck(Fragment fragment) {
    TaskRunner.post(() -> refreshIfSimpleQuotation(fragment));
  }

  /**
   * Without stockInfo the code is empty and dataType keeps its last value, initially "". A result
   * is ignored once the activity is gone; otherwise the x range is set and the data applied.
   */
  private void requestChipData() {

    String code = "";
    if (this.stockInfo != null) {
      code = this.stockInfo.stockCode;
      this.dataType = String.valueOf(this.stockInfo.dataType);
    }

    ApiLocator.getIpoApi().queryChipDistribution(code, this.dataType, "", "", "1").subscribe(new ResultObserver<ChipDataBean>() {
      @Override
      public void onFailed(String str, String errorMsg) {
        super.onFailed(str, errorMsg);
      }

      @Override
      public void onResult(@NonNull @NotNull ChipDataBean chipDataBean) {
        // Prevents touching views after the activity is destroyed or finishing.
        if (isActivityGone()) {
          return;
        }

        ChipItemFragmentNew.this.setXRange(chipDataBean);
        applyChipData(chipDataBean);
      }
    });
  }

  /**
   * The activity field comes from LazyTimerFragment; a null value counts as gone.
   */
  private boolean isActivityGone() {
    return this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing();
  }

  /**
   * Only the first chip item is used. A null or empty chip list leaves every view as it was. The
   * interpretation comes from ChipSettings, given the number pulled out of the profit ratio text.
   */
  private void applyChipData(@NonNull ChipDataBean chipDataBean) {
    List<ChipDataBean.ChipItemBean> chipList = chipDataBean.getChipList();
    boolean empty = CollectionUtils2.isEmptyCollection(chipList);
    if (empty) {
      return;
    }
    ChipDataBean.ChipItemBean item = chipList.get(0);
    String profitRatio = item.getProfitRatio();
    String status = ChipSettings.interpretationFor(TextFormatUtils.parseDoubleOrZero(AmountFormatter.extractNumber(profitRatio)));
    // Upper price bound; detail points priced above it are dropped below.
    float xAxisHigh = TextFormatUtils.parseFloatOrZero(chipDataBean.getHigh());

    this.profitRatioView.setText(String.format("%s：%s", ResourceUtils.getStringById(R.string.qt_chip_profit_ratio), TextFormatUtils.orDoubleDash(profitRatio)));
    this.interpretationView.setText(String.format("%s%s", ResourceUtils.getStringById(R.string.qt_chip_item_interpretation), TextFormatUtils.orDoubleDash(status)));
    this.barChart.setMaxXValue(TextFormatUtils.parseFloatOrZero(chipDataBean.getHigh()));
    this.barChart.setMinXValue(TextFormatUtils.parseFloatOrZero(chipDataBean.getLow()));
    this.barChart.setClosePrice(TextFormatUtils.parseFloatOrZero(item.getPreClosePrice()));
    this.barChart.setTopValue(TextFormatUtils.orDoubleDash(item.getLossRatio()));
    this.barChart.setBottomValue(TextFormatUtils.orDoubleDash(profitRatio));

    // Kept so onTimingTick can tell whether the data belongs to today.
    this.dataDate = item.getDate();
    this.dataType = item.getDataType();
    showLimitLinesIfNeeded(item);
    List<String> details = item.getDetails();
    this.tempList.clear();
    if (!CollectionUtils2.isEmptyCollection(details)) {
      for (int index = 0, size = details.size(); index < size; index++) {
        String data = details.get(index);
        // Each entry is "price,value": "12.34,567" gives the bar ("12.34", "567.0"). With high
        // 12.00 that entry is skipped. A missing value part gives 0.0.
        String[] param = data.split(",");//xxx.xx,y
        float price = param.length > 0 ? TextFormatUtils.parseFloatOrZero(param[0]) : 0.00f;
        if (price > xAxisHigh) {
          continue;
        }
        float value = param.length > 1 ? TextFormatUtils.parseFloatOrZero(param[1]) : 0.00f;
        BaseBarEntity barEntity = new BaseBarEntity(String.valueOf(price), String.valueOf(value));
        tempList.add(barEntity);
      }
      // Aliases the reused list; see the note on dataList.
      this.dataList = tempList;
    }
    this.barChart.setData(this.dataList, false, true);
  }


  private LoadingStatusView loadingStatusView;

  /**
   * Binds every view this class uses; later helpers assume it has run.
   */
  private void initView(View view) {
    this.pressureView = view.findViewById(R.ViewIds.tv_qt_chip_item_pressure);
    this.supportView = view.findViewById(R.ViewIds.tv_qt_chip_item_support);
    this.avgView = view.findViewById(R.ViewIds.tv_qt_chip_item_avg);

    this.detailView = view.findViewById(R.ViewIds.tv_qt_chip_item_detail);
    this.barChart = view.findViewById(R.ViewIds.h_bar_chip_item_content);
    this.tipsIcon = view.findViewById(R.ViewIds.iv_qt_chip_item_tips);
    this.profitRatioView = view.findViewById(R.ViewIds.tv_qt_chip_item_read_ratio);
    this.interpretationView = view.findViewById(R.ViewIds.tv_qt_chip_item_read_interpretation);
    this.loadingStatusView = view.findViewById(R.ViewIds.loadingView);
  }

  @SensorsDataInstrumented
  private void onDetailClicked(View view) {
    MethodInfo.onClickEventEnter(view, ChipItemFragmentNew.class);
    String itemCode = "";
    String stockName = "";
    if (this.stockInfo != null) {
      itemCode = this.stockInfo.stockCode;
      // Refreshed from stockInfo so the parsed type and the logged type match the current stock.
      this.dataType = String.valueOf(this.stockInfo.dataType);
      stockName = this.stockInfo.stockName;
    }
    WeavesDetailTabFragment.start(itemCode, TextFormatUtils.parseIntOrZero(this.dataType), stockName, 2, getActivity(), "");

    EventTracker2.logEventArgs("HQ_Details_K_CYQMORE", "横屏筹码分布-查看更多点击",
        new String[]{"code", itemCode}, new String[]{"dataType", this.dataType},
        new String[]{"from", "筹码分布缩略页"});

    ProviderHub.getQuotesDetailProvider().openStockDetailByType(this.stockInfo.dataType, this.stockInfo.stockCode, "筹码分布详情");
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  /**
   * Label and value joined by a space: label L with "12.50" gives "L 12.50"; null or "" gives "L
   * --".
   */
  private String formatPositionValue(String label, String value) {
    return label + " " + (TextUtils.isEmpty(value) ? "--" : value);
  }

  /**
   * First-visible hook from the lazy base class loads the data.
   */
  @Override
  protected void onFirstVisible() {
    super.onFirstVisible();
    requestChipData();
  }

  public ChipItemFragmentNew() {
    super();
  }

  /**
   * Inside a ScrollStockUI activity, returns the view of its current fragment; otherwise the
   * parent fragment's view; otherwise null.
   */
  @Override
  public View getScrollContainer() {
    FragmentActivity activity = getActivity();
    if (activity instanceof ScrollStockUI) {
      return ((ScrollStockUI) activity).getCurrentFragment().getView();
    }
    Fragment weaveSubItem = getParentFragment();
    if (weaveSubItem != null) {
      return weaveSubItem.getView();
    }
    return null;
  }

  /**
   * Ticks do nothing while hidden. A request is made only when realtime quotes are enabled and the
   * stored data date matches today; whether dataType is a US symbol goes to the date check. Before
   * any data, dataDate is "".
   */
  @Override
  public void onTimingTick() {
    if (!this.visibleState) {
      return;
    }

    boolean needRefresh = QuotesPermission.instance.isRealtimeEnabled() &&
        DateUtil2.isSameDayAsToday(this.dataDate,
            StockCodeUtils.isUsSymbol(this.dataType));
    if (needRefresh) {
      requestChipData();
    }
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    this.visibleState = visible;
    if (visible) {
      ChipSensorHelper.StockPage_DistributionofChip_View(this.stockInfo.stockCode,
          String.valueOf(this.stockInfo.dataType));
    }
    // isLoaded limits this path to the first visible change.
    if (this.visibleState && !isLoaded) {
      isLoaded = true;
      requestChipData();
    }

    // The task captures code and type at creation; later changes to stockInfo do not reach it.
    if (refreshTask == null) {
      String itemCode = "";
      int itemType = 0;
      if (stockInfo != null) {
        itemCode = this.stockInfo.stockCode;
        itemType = this.stockInfo.dataType;
      }
      refreshTask = new HandicapLogTask(itemCode, itemType, "筹码分布");
    }
    // Posted after 3000 ms only when the flag and isVisibleToUser are both true; otherwise any
    // pending run is removed so it does not fire while hidden.
    if (visible && isVisibleToUser()) {
      HandlerUtil.postDelayed(refreshTask, 3000L);
    } else {
      HandlerUtil.getHandler().removeCallbacks(refreshTask);
    }

    if (visible) {
      ProviderHub.getQuotesDetailProvider().openStockDetailByCode(this.stockInfo.dataType, this.stockInfo.stockCode, "筹码分布");
    }
  }

  /**
   * Ids of the scrollable views exposed through ScrollableViewHost.
   */
  @Override
  public
  @NonNull
  @NotNull
  int[] getScrollableViewIds() {
    return new int[]{R.ViewIds.scroll, R.ViewIds.scrollableLayout};
  }

  /**
   * Inflates and binds the layout and shows "--" placeholders until data arrives. stockInfo is
   * read from the "stock_base_info" argument and stays null without arguments. Listeners and chart
   * settings are applied last.
   */
  @Nullable
  @org.jetbrains.annotations.Nullable
  @Override
  public View onCreateView(@NonNull @NotNull LayoutInflater inflater,
                           @Nullable @org.jetbrains.annotations.Nullable ViewGroup container,
                           @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
    View view;
    int layoutId = R.layout.qt_fragment_chip_item;
    if (!Objects.nonNull(inflater)) {
      view = inflater.inflate(layoutId, null);
    } else {
      view = XMLParseInstrumentation.inflate(inflater, layoutId, null);
    }
    initView(view);
    barChart.setBackground(new BorderDrawable());
    barChart.setUseLeft(true);
    this.profitRatioView.setText(String.format("%s：%s", ResourceUtils.getStringById(R.string.qt_chip_profit_ratio), "--"));
    this.interpretationView.setText(String.format("%s%s", ResourceUtils.getStringById(R.string.qt_chip_item_interpretation), "--"));
    if (this.pressureView != null) {
      this.pressureView.setText(formatPositionValue(pressureLabel, empty));
    }
    if (this.supportView != null) {
      this.supportView.setText(formatPositionValue(supportLabel, empty));
    }
    if (this.avgView != null) {
      this.avgView.setText(formatPositionValue(avgLabel, empty));
    }
    if (getArguments() != null) {
      this.stockInfo = getArguments().getParcelable("stock_base_info");
    }
    setupListeners();
    setupChart();
    return view;
  }

  /**
   * Pull to refresh sends a new request.
   */
  @Override
  public void onPtrRefresh() {
    requestChipData();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    postRefreshCheck(getParentFragment());
  }
}
