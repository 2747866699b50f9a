/*
 * Binds eight views under a ConstraintLayout root, including a KeyEditText input and a LineView
 * chart, into public final fields. bind looks their ids up in sequence, stops at the first one
 * missing and throws with its resource name, and otherwise passes the views to the private
 * constructor. Several field names differ from their ids: chartTips comes from
 * tv_qt_option_calc_chart_tips, and rightContentBg comes from
 * v_qt_option_calc_his_volatility_right_content_bg. Search the layout by id, not by field name.
 */
package app.binding8;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.optionchain.calc.widget.KeyEditText;
import com.draledor.stock.ui.widget.chart.view.LineView;

@Instrumented
public final class OptionCalcVolatilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chartTips;

  @NonNull
  public final TextView comboIvName;

  /**
   * Assigned from the generic lookup, so the view with this id must be a KeyEditText or bind
   * throws ClassCastException.
   */
  @NonNull
  public final KeyEditText etQtOptionCalcHisVolatilityValue;

  @NonNull
  public final LineView lcQOptionCalcVolatilityContent;

  /**
   * A plain View, so any widget carrying its id satisfies bind.
   */
  @NonNull
  public final View rightContentBg;

  @NonNull
  public final TextView tvQtOptionCalcHisVolatilityLatest;

  @NonNull
  public final TextView tvQtOptionCalcHisVolatilityText;

  @NonNull
  public final TextView tvQtOptionCalcHisVolatilityTitle;

  /**
   * Parameter order, with chartTips before comboIvName, differs from bind's lookup order. Several
   * neighbouring parameters are TextViews, so swapping two of them in the return call would still
   * compile and quietly bind fields to the wrong views.
   */
  private OptionCalcVolatilityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chartTips,
      @NonNull TextView comboIvName, @NonNull KeyEditText etQtOptionCalcHisVolatilityValue,
      @NonNull LineView lcQOptionCalcVolatilityContent, @NonNull View rightContentBg,
      @NonNull TextView tvQtOptionCalcHisVolatilityLatest,
      @NonNull TextView tvQtOptionCalcHisVolatilityText,
      @NonNull TextView tvQtOptionCalcHisVolatilityTitle) {
    this.rootView = rootView;
    this.chartTips = chartTips;
    this.comboIvName = comboIvName;
    this.etQtOptionCalcHisVolatilityValue = etQtOptionCalcHisVolatilityValue;
    this.lcQOptionCalcVolatilityContent = lcQOptionCalcVolatilityContent;
    this.rightContentBg = rightContentBg;
    this.tvQtOptionCalcHisVolatilityLatest = tvQtOptionCalcHisVolatilityLatest;
    this.tvQtOptionCalcHisVolatilityText = tvQtOptionCalcHisVolatilityText;
    this.tvQtOptionCalcHisVolatilityTitle = tvQtOptionCalcHisVolatilityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionCalcVolatilityBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the failure path can name the missing view.
    int id;
    // Lookups follow id names, not field order. Example: if tv_qt_option_calc_chart_tips is
    // absent, comboIvName, the edit text and the line view were already found, and the message
    // names tv_qt_option_calc_chart_tips.
    missingId: {
      id = R.ViewIds.comboIvName;
      TextView comboIvName = ViewBindings.findChildViewById(rootView, id);
      if (comboIvName == null) {
        break missingId;
      }

      id = R.ViewIds.et_qt_option_calc_his_volatility_value;
      KeyEditText etQtOptionCalcHisVolatilityValue = ViewBindings.findChildViewById(rootView, id);
      if (etQtOptionCalcHisVolatilityValue == null) {
        break missingId;
      }

      id = R.ViewIds.lc_q_option_calc_volatility_content;
      LineView lcQOptionCalcVolatilityContent = ViewBindings.findChildViewById(rootView, id);
      if (lcQOptionCalcVolatilityContent == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_option_calc_chart_tips;
      TextView chartTips = ViewBindings.findChildViewById(rootView, id);
      if (chartTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_option_calc_his_volatility_latest;
      TextView tvQtOptionCalcHisVolatilityLatest = ViewBindings.findChildViewById(rootView, id);
      if (tvQtOptionCalcHisVolatilityLatest == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_option_calc_his_volatility_text;
      TextView tvQtOptionCalcHisVolatilityText = ViewBindings.findChildViewById(rootView, id);
      if (tvQtOptionCalcHisVolatilityText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_option_calc_his_volatility_title;
      TextView tvQtOptionCalcHisVolatilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQtOptionCalcHisVolatilityTitle == null) {
        break missingId;
      }

      id = R.ViewIds.v_qt_option_calc_his_volatility_right_content_bg;
      View rightContentBg = ViewBindings.findChildViewById(rootView, id);
      if (rightContentBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; arguments are passed in constructor
      // order, not lookup order.
      return new OptionCalcVolatilityBinding((ConstraintLayout) rootView, chartTips, comboIvName,
          etQtOptionCalcHisVolatilityValue, lcQOptionCalcVolatilityContent, rightContentBg,
          tvQtOptionCalcHisVolatilityLatest, tvQtOptionCalcHisVolatilityText,
          tvQtOptionCalcHisVolatilityTitle);
    }
    // Reached only through a break, so id holds the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
