/*
 * Drives the volatility row of the option calculator: a title that opens a popup to choose among
 * three rate types, an editable value field, a button that fetches a server-computed volatility,
 * and a chart of volatility lines. The chosen rate travels through the shared queryManager: each
 * path writes queryManager.pendingRate and calls copyPendingRate, and the user-driven paths then
 * call query to recalculate. selectedIndex picks the label, the page-bean value that seeds the
 * field, and the chart series to show. findViews must run before the listener, display and data
 * methods, since they dereference the views and chart helper it creates.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcDialog;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcPageBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcRateBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionRateBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.RateChooseBean;
import com.draledor.stock.ui.market.optionchain.calc.manager.CalcQueryManager;
import com.draledor.stock.ui.market.optionchain.calc.manager.DecimalInputFilter;
import com.draledor.stock.ui.market.optionchain.calc.widget.KeyEditText;
import app.quote.popup.RateOptionPopup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.api.market.ApiLocator;
import app.api.market.MarketApi;

@Instrumented
public class CalcRateHelper extends BaseCalcHelper {
  /**
   * Chooser labels in rate-type order, so position i matches selectedIndex i; they are resolved
   * once, when the class is initialized.
   */
  private static final String[] rateLabels = {
    ResourceUtils.getStringById(R.string.qt_option_calc_iv),
    ResourceUtils.getStringById(R.string.qt_option_calc_hv20),
    ResourceUtils.getStringById(R.string.qt_option_calc_hv30)
  };
  private Activity activity;
  private static final String className = SubjectPriceHelper.class.getSimpleName();
  private int normalColor = ResourceUtils.getColor(R.color.hs_text_primary);
  private VolatilityChartHelper rateAdapter;
  private List<RateChooseBean> rateChoices = new ArrayList<>();
  private View rightContentBg;
  /**
   * Horizontal shift in pixels, applied leftward when the rate popup drops down under the title.
   */
  private int popupOffset = UiUtil.dipToPxInt(10);
  private int selectedColor = ResourceUtils.getColor(R.color.c_text_orange);
  /**
   * Selected rate type: 0 uses vol, 1 uses historyVol20, and any other value uses historyVol30 in
   * applyPageBeanValue; fetchVolatility sends this value plus one.
   */
  public int selectedIndex = 0;
  private TextView titleView;
  private TextView latestView;
  /**
   * Empty until applyPageBeanValue sets it, so setPageBean called before any refresh shows a blank
   * title.
   */
  private String currentLabel = "";
  private KeyEditText valueEdit;
  private RateOptionPopup popupWindow;

  private void loadRateData() {
    // No request is made while sortOrder is empty or null, and the chart keeps its previous data.
    if (TextUtils.isEmpty(this.queryManager.sortOrder)) {
      return;
    }
    MarketApi ipoApi = ApiLocator.getIpoApi();
    ipoApi.getUsOptionVolatilityLines(this.queryManager.sortOrder, "60")
        .subscribeOnMainThread(
            new ResultObserver<List<OptionCalcRateBean>>() {
              // Failures are only passed to the base observer; the chart is left unchanged.
              @Override
              public void onFailed(String code, String message) {
                super.onFailed(code, message);
              }

              @Override
              public void onResult(@NonNull @NotNull List<OptionCalcRateBean> list) {
                CalcRateHelper.loadRateListOf(CalcRateHelper.this, list);
              }
            });
  }

  /**
   * Reseeds the value from the page bean for the current selectedIndex, then writes that value and
   * its label to the views; it does not start a query.
   */
  private void refreshDisplay() {
    applyPageBeanValue();
    this.valueEdit.setText((CharSequence) this.queryManager.pendingRate);
    this.titleView.setText(this.currentLabel);
  }

  @SensorsDataInstrumented
  private void onEditContainerClick(View view) {
    MethodInfo.onClickEventEnter(view, CalcRateHelper.class);
    KeyEditText keyEditText = this.valueEdit;
    if (keyEditText != null) {
      keyEditText.requestFocus();
      this.valueEdit.showKeyboard();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  /**
   * Picks the page-bean value for selectedIndex and substitutes 50 when the bean is null or the
   * value is empty. It then sets the matching label, switches the chart series and copies the
   * value. Example: selectedIndex 1 with historyVol20 empty gives pendingRate 50 and the HV20
   * label.
   */
  private void applyPageBeanValue() {
    int index = this.selectedIndex;
    if (index == 0) {
      if (this.pageBean != null) {
        this.queryManager.pendingRate = defaultIfEmpty(this.pageBean.getVol());
      } else {
        this.queryManager.pendingRate = "50";
      }
      this.currentLabel = ResourceUtils.getStringById(R.string.qt_option_calc_iv);
    } else if (index == 1) {
      if (this.pageBean != null) {
        this.queryManager.pendingRate = defaultIfEmpty(this.pageBean.getHistoryVol20());
      } else {
        this.queryManager.pendingRate = "50";
      }
      this.currentLabel = ResourceUtils.getStringById(R.string.qt_option_calc_hv20);
    } else {
      if (this.pageBean != null) {
        this.queryManager.pendingRate = defaultIfEmpty(this.pageBean.getHistoryVol30());
      } else {
        this.queryManager.pendingRate = "50";
      }
      this.currentLabel = ResourceUtils.getStringById(R.string.qt_option_calc_hv30);
    }
    // rateAdapter is created in findViews, so this throws if findViews has not run.
    this.rateAdapter.showSeries(this.selectedIndex);
    this.queryManager.copyPendingRate();
  }

  @SensorsDataInstrumented
  private void showRatePopup(View view) {
    MethodInfo.onClickEventEnter(view, CalcRateHelper.class);
    // The popup and its listener are built once and reused on later clicks.
    if (this.popupWindow == null) {
      RateOptionPopup rateOptionPopup =
          new RateOptionPopup(
              view.getContext(), UiUtil.dipToPxInt(156), UiUtil.dipToPxInt(152));
      this.popupWindow = rateOptionPopup;
      rateOptionPopup.setListener(
          new RateOptionPopup.OptionListener() {
            @Override
            public void onOptionSelected(int index) {
              // The index is stored first so that refreshDisplay reseeds the value and label for
              // the new type before query recalculates with it.
              CalcRateHelper.this.selectedIndex = index;
              CalcRateHelper.refreshDisplayOf(CalcRateHelper.this);
              CalcRateHelper.this.markOptionCalcClick();
              EventTracker2.logArgs("optionclac_click", new String[][]{{"para", "波动率"}});
              CalcRateHelper.this.queryManager.query();
            }

            @Override
            public void onDismiss() {
              // re-enable the title shortly after the popup closes
              CalcRateHelper.titleViewOf(CalcRateHelper.this).postDelayed(new Runnable() {
                @Override
                public void run() {
                  CalcRateHelper.titleViewOf(CalcRateHelper.this).setClickable(true);
                }
              }, 100L);
            }
          });
    }
    // The title stays unclickable while the popup is open; onDismiss restores it 100 ms after
    // closing.
    this.titleView.setClickable(false);
    this.popupWindow.showAsDropDown(view, -this.popupOffset, 0);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  /**
   * Replaces the chart data, then redraws the series for the current selectedIndex, so a choice
   * made before the data arrived still applies.
   */
  private void applyRateList(List<OptionCalcRateBean> list) {
    this.rateAdapter.setRateData(list);
    this.rateAdapter.showSeries(this.selectedIndex);
  }

  /**
   * These static accessors let the anonymous listener classes reach private members.
   */
  static KeyEditText valueEditOf(CalcRateHelper calcRateHelper) {
    return calcRateHelper.valueEdit;
  }

  static TextView titleViewOf(CalcRateHelper calcRateHelper) {
    return calcRateHelper.titleView;
  }

  static void commitEditValue(CalcRateHelper calcRateHelper) {
    calcRateHelper.onEditValueCommitted();
  }

  static void refreshDisplayOf(CalcRateHelper calcRateHelper) {
    calcRateHelper.refreshDisplay();
  }

  static void loadRateListOf(CalcRateHelper calcRateHelper, List list) {
    calcRateHelper.applyRateList(list);
  }

  /**
   * Replaces the field value with a server-computed volatility for the current rate type, unless
   * an interceptor is set.
   */
  @SensorsDataInstrumented
  private void onLatestViewClick(View view) {
    MethodInfo.onClickEventEnter(view, CalcRateHelper.class);
    markOptionCalcClick();
    EventTracker2.logArgs("optionclac_click", new String[][] {{"para", "波动率"}});
    fetchVolatility();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  /**
   * Example: null or empty gives 50, while 32.5 is returned unchanged.
   */
  private String defaultIfEmpty(String value) {
    return TextUtils.isEmpty(value) ? "50" : value;
  }

  /**
   * Runs when the keyboard hides: takes the typed text as the new rate, copies it, records the
   * click and recalculates.
   */
  private void onEditValueCommitted() {
    if (this.valueEdit.getText() == null) {
      return;
    }
    this.queryManager.pendingRate = this.valueEdit.getText().toString();
    this.queryManager.copyPendingRate();
    markOptionCalcClick();
    EventTracker2.logArgs("optionclac_click", new String[][] {{"para", "波动率"}});
    this.queryManager.query();
  }

  public void fetchVolatility() {
    if (this.queryManager.hasInterceptor()) {
      return;
    }
    MarketApi ipoApi = ApiLocator.getIpoApi();
    // the rate type sent to the server is 1-based
    String rateType = String.valueOf(this.selectedIndex + 1);
    CalcQueryManager calcQueryManager = this.queryManager;
    // Example: selectedIndex 2 sends rateType 3; the request also carries queryManager's
    // queryType, sortOrder and queryFilter.
    ipoApi.calcOptionVol(
            rateType, calcQueryManager.queryType, calcQueryManager.sortOrder, calcQueryManager.queryFilter)
        .subscribeOnMainThread(
            new ResultObserver<OptionRateBean>() {
              @Override
              public void onResult(@NonNull @NotNull OptionRateBean rateBean) {
                // An empty vol from the server falls back to 50; the value is then copied, shown
                // in the field, and a query is run.
                CalcRateHelper.this.queryManager.pendingRate = rateBean.getVol();
                if (TextUtils.isEmpty(CalcRateHelper.this.queryManager.pendingRate)) {
                  CalcRateHelper.this.queryManager.pendingRate = "50";
                }
                CalcRateHelper.this.queryManager.copyPendingRate();
                CalcRateHelper.valueEditOf(CalcRateHelper.this)
                    .setText(CalcRateHelper.this.queryManager.pendingRate);
                CalcRateHelper.this.queryManager.query();
              }
            });
  }

  /**
   * Stores the bean and redraws the current pendingRate and label, but does not read the new bean;
   * its volatility values are applied when refreshDisplay runs, as in onBeanBound.
   */
  public void setPageBean(OptionCalcPageBean pageBean) {
    this.pageBean = pageBean;
    this.valueEdit.setText((CharSequence) this.queryManager.pendingRate);
    this.titleView.setText(this.currentLabel);
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Sets OptionCalcDialog's shared sSelectedPosition to 3, then starts the dialog's click event;
   * the option-selected, edit-committed and latest-button paths call this.
   */
  public void markOptionCalcClick() {
    OptionCalcDialog.sSelectedPosition = 3;
    OptionCalcDialog.startClickEvent();
  }

  @Override
  protected void onBeanBound() {
    refreshDisplay();
  }

  @Override
  protected void initData() {
    // Skipped entirely while an interceptor is set, so neither the chart data nor the chooser
    // entries are built.
    if (!this.queryManager.hasInterceptor()) {
      loadRateData();
      int length = rateLabels.length;
      // Clearing first keeps the list at three entries when initData runs more than once.
      this.rateChoices.clear();
      for (int i = 0; i < length; i++) {
        RateChooseBean rateChooseBean = new RateChooseBean();
        rateChooseBean.setSelected(i == this.selectedIndex);
        rateChooseBean.setSelectedColor(this.selectedColor);
        rateChooseBean.setNormalColor(this.normalColor);
        rateChooseBean.setText(rateLabels[i]);
        this.rateChoices.add(rateChooseBean);
      }
    }
  }

  @Override
  protected void bindListeners() {
    this.valueEdit.setCustomScroll(true);
    this.titleView.setOnClickListener(v -> showRatePopup(v));
    this.latestView.setOnClickListener(v -> onLatestViewClick(v));
    // The decimal filter is attached only when subManager exists.
    DecimalInputFilter decimalInputFilter = this.subManager;
    if (decimalInputFilter != null) {
      decimalInputFilter.attachTo(this.valueEdit);
    }
    this.rightContentBg.setOnClickListener(v -> onEditContainerClick(v));
    this.valueEdit.setKeyboardCallback(
        new KeyEditText.KeyboardVisibilityListener() {
          @Override
          public void onVisibilityChanged(boolean visible) {
            OptionCalcDialog optionCalcDialog = CalcRateHelper.this.dialog;
            if (optionCalcDialog != null) {
              View view = optionCalcDialog.keyboardBgView;
              if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible) {
                  CalcRateHelper.commitEditValue(CalcRateHelper.this);
                }
              }
            }
          }
        });
  }

  @Override
  protected void findViews(View view) {
    this.rightContentBg = view.findViewById(
        R.id.v_qt_option_calc_his_volatility_right_content_bg);
    this.titleView = (TextView) view.findViewById(R.id.tv_qt_option_calc_his_volatility_title);
    this.latestView = (TextView) view.findViewById(R.id.tv_qt_option_calc_his_volatility_latest);
    this.valueEdit = (KeyEditText) view.findViewById(R.id.et_qt_option_calc_his_volatility_value);
    // The chart helper is built from the same root view, so findViews must come before any data
    // load or display refresh that uses rateAdapter.
    this.rateAdapter = new VolatilityChartHelper(view);
  }

  public KeyEditText getValueEdit() {
    return this.valueEdit;
  }

  /**
   * Does nothing when the field is null or not focused.
   */
  public void hideKeyboardIfFocused() {
    KeyEditText keyEditText = this.valueEdit;
    if (keyEditText != null && keyEditText.hasFocus()) {
      this.valueEdit.hideKeyboard();
    }
  }
}
