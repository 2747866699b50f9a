/*
 * Binds the views of one inflated layout to typed final fields so callers can reach them without
 * their own id lookups. inflate loads the layout, can add it to a parent, and hands the root to
 * bind. bind checks each required child in a fixed order, then either builds the binding through
 * the private constructor or throws NullPointerException naming the first absent id. The root must
 * be a NestedScrollView, and it serves both as getRoot() and as the scrollView field. Two children
 * are wrapped in nested EmptyItemBinding objects rather than kept as plain views.
 */
package market.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.valuation.R;
import com.dordevo.valuation.widget.FormView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;
import skin.support.widget.third.SkinSmartTabLayout;

import java.util.Objects;

import app.binding8.EmptyItemBinding;

/**
 * View binding for the fragment_analysis_detail_new layout.
 *
 * @see androidx.viewbinding.ViewBinding
 */
@Instrumented
public final class FragmentAnalysisDetailNewBinding implements ViewBinding {
  /**
   * The inflated layout's top view. bind casts rootView to NestedScrollView, so the layout's root
   * must be that type, and getRoot returns this reference.
   */
  @NonNull
  private final NestedScrollView root;

  /**
   * Bound from id barrier_legend. Like every public field here it is set once in the constructor
   * and never reassigned.
   */
  @NonNull
  public final Barrier barrierLegend;

  /**
   * Bound from id barrier_val_chart.
   */
  @NonNull
  public final Barrier barrierValChart;

  /**
   * Bound from cl_val_analysis_detail_content. The field name leaves out the val_ segment of the
   * id, and most fields below follow the same pattern, so searching by field name will not find
   * the layout id.
   */
  @NonNull
  public final ConstraintLayout clAnalysisDetailContent;

  /**
   * Bound from fv_val_analysis_detail_form and cast to the app's FormView type when it is looked
   * up.
   */
  @NonNull
  public final FormView fvAnalysisDetailForm;

  /**
   * Bound from gl_val_analysis_detail_center.
   */
  @NonNull
  public final Guideline glAnalysisDetailCenter;

  /**
   * Bound from the plain id group2, the only group id without a descriptive prefix.
   */
  @NonNull
  public final Group group2;

  @NonNull
  public final Group groupBandLegend;

  @NonNull
  public final Group groupTrendLegend;

  @NonNull
  public final Group groupAnalysisDetailForm;

  @NonNull
  public final Group groupAnalysisDetailMarkerBand;

  @NonNull
  public final Group groupAnalysisDetailRanking;

  @NonNull
  public final Group groupAnalysisDetailTrendMarker;

  /**
   * Bound from iv_qt_val_analysis_detail_band_tips. The qt part of the id is kept in the name
   * while val is dropped.
   */
  @NonNull
  public final ImageView ivQtAnalysisDetailBandTips;

  @NonNull
  public final ImageView ivQtAnalysisDetailIndustryTips;

  @NonNull
  public final ImageView ivAnalysisDetailFormTips;

  /**
   * Bound from layer_val_analysis_detail_component_des_bg and typed only as View.
   */
  @NonNull
  public final View layerAnalysisDetailComponentDesBg;

  /**
   * Bound from rv_val_analysis_detail_content as the library's HsRecyclerView.
   */
  @NonNull
  public final HsRecyclerView rvAnalysisDetailContent;

  /**
   * Same object as root. bind gets it by casting rootView rather than by looking up a child id, so
   * both fields always refer to one view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Bound from stl_val_analysis_detail_tab.
   */
  @NonNull
  public final SkinSmartTabLayout stlAnalysisDetailTab;

  /**
   * Bound from stl_val_analysis_detail_tab_component, a second tab layout of the same type as the
   * field above.
   */
  @NonNull
  public final SkinSmartTabLayout stlAnalysisDetailTabComponent;

  /**
   * Bound from tittle_container as a LinearLayout.
   */
  @NonNull
  public final LinearLayout tittleContainer;

  /**
   * Bound from tv_marker_qt_val_detail_trend_date. These three marker fields use a tv_marker_qt
   * prefix, not tv_val_analysis_detail like the rest of the text fields.
   */
  @NonNull
  public final TextView tvMarkerQtDetailTrendDate;

  @NonNull
  public final TextView tvMarkerQtDetailTrendQuantile;

  @NonNull
  public final TextView tvMarkerQtDetailTrendRate;

  @NonNull
  public final TextView tvAnalysisDetailBand;

  @NonNull
  public final TextView tvAnalysisDetailBandLegend1;

  @NonNull
  public final TextView tvAnalysisDetailBandLegend2;

  @NonNull
  public final TextView tvAnalysisDetailBandLegend3;

  @NonNull
  public final TextView tvAnalysisDetailBandLegend4;

  @NonNull
  public final TextView tvAnalysisDetailBandLegend5;

  @NonNull
  public final TextView tvAnalysisDetailBandLegend6;

  @NonNull
  public final TextView tvAnalysisDetailComponentDes;

  @NonNull
  public final TextView tvAnalysisDetailCurIndex;

  /**
   * Typed CustomTextView, unlike the TextView label above it. The same split holds for the
   * quantile and ranking value fields.
   */
  @NonNull
  public final CustomTextView tvAnalysisDetailCurIndexValue;

  @NonNull
  public final TextView tvAnalysisDetailCurQuantile;

  @NonNull
  public final CustomTextView tvAnalysisDetailCurQuantileValue;

  @NonNull
  public final TextView tvAnalysisDetailFormDes;

  @NonNull
  public final TextView tvAnalysisDetailMarkerBandDate;

  @NonNull
  public final TextView tvAnalysisDetailMarkerBandDateValue;

  @NonNull
  public final TextView tvAnalysisDetailMarkerBandPrice;

  @NonNull
  public final TextView tvAnalysisDetailMarkerBandPriceValue;

  /**
   * Bound from tv_val_analysis_detail_marker_k1. K1 to K5 each pair a label with a Value field
   * bound from the id ending in _value.
   */
  @NonNull
  public final TextView tvAnalysisDetailMarkerK1;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK1Value;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK2;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK2Value;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK3;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK3Value;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK4;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK4Value;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK5;

  @NonNull
  public final TextView tvAnalysisDetailMarkerK5Value;

  @NonNull
  public final TextView tvAnalysisDetailNetProfit;

  @NonNull
  public final TextView tvAnalysisDetailNext1;

  @NonNull
  public final TextView tvAnalysisDetailNext2;

  @NonNull
  public final TextView tvAnalysisDetailRanking;

  @NonNull
  public final CustomTextView tvAnalysisDetailRankingValue;

  @NonNull
  public final TextView tvAnalysisDetailRate;

  @NonNull
  public final TextView tvAnalysisDetailRateQuantile;

  @NonNull
  public final TextView tvAnalysisDetailSelectTime;

  @NonNull
  public final TextView tvAnalysisDetailSymbol;

  @NonNull
  public final TextView tvAnalysisDetailTips;

  @NonNull
  public final TextView tvAnalysisDetailTitle1;

  @NonNull
  public final TextView tvAnalysisDetailTitle2;

  @NonNull
  public final TextView tvAnalysisDetailTrend;

  @NonNull
  public final TextView tvAnalysisDetailTrendLegend1;

  @NonNull
  public final TextView tvAnalysisDetailTrendLegend2;

  @NonNull
  public final TextView tvAnalysisDetailTrendLegend3;

  @NonNull
  public final TextView tvAnalysisDetailTrendLegend4;

  /**
   * Nested binding built by EmptyItemBinding.bind over the child with id
   * v_val_analysis_detail_bottom_empty, rather than the raw view.
   */
  @NonNull
  public final EmptyItemBinding bottomEmpty;

  /**
   * Bound from v_val_analysis_detail_connect_bg. The background and position fields below are all
   * typed as plain View.
   */
  @NonNull
  public final View connectBg;

  @NonNull
  public final View formBg;

  @NonNull
  public final View indexBg;

  @NonNull
  public final View markerBandBg;

  /**
   * Bound from v_val_analysis_detail_tips_pos.
   */
  @NonNull
  public final View tipsPos;

  @NonNull
  public final View topBg;

  /**
   * Nested binding built by EmptyItemBinding.bind over the child with id
   * v_val_analysis_detail_top_empty.
   */
  @NonNull
  public final EmptyItemBinding topEmpty;

  @NonNull
  public final View valueBg;

  /**
   * Bound from v_val_analysis_title_1_bg, whose id lacks the detail segment the other background
   * ids have.
   */
  @NonNull
  public final View title1Bg;

  @NonNull
  public final View title2Bg;

  /**
   * Bound from v_val_detail_marker_trend_bg.
   */
  @NonNull
  public final View markerTrendBg;

  /**
   * Bound from val_chart, typed as the library LineView.
   */
  @NonNull
  public final LineView valChart;

  /**
   * Bound from val_chart_band, a second LineView alongside valChart.
   */
  @NonNull
  public final LineView valChartBand;

  /**
   * Private, so instances come only from bind, which has already null-checked each looked-up view.
   * The constructor only stores references and does no lookups of its own.
   */
  private FragmentAnalysisDetailNewBinding(@NonNull NestedScrollView root,
      @NonNull Barrier barrierLegend, @NonNull Barrier barrierValChart,
      @NonNull ConstraintLayout clAnalysisDetailContent, @NonNull FormView fvAnalysisDetailForm,
      @NonNull Guideline glAnalysisDetailCenter, @NonNull Group group2,
      @NonNull Group groupBandLegend, @NonNull Group groupTrendLegend,
      @NonNull Group groupAnalysisDetailForm, @NonNull Group groupAnalysisDetailMarkerBand,
      @NonNull Group groupAnalysisDetailRanking, @NonNull Group groupAnalysisDetailTrendMarker,
      @NonNull ImageView ivQtAnalysisDetailBandTips,
      @NonNull ImageView ivQtAnalysisDetailIndustryTips,
      @NonNull ImageView ivAnalysisDetailFormTips, @NonNull View layerAnalysisDetailComponentDesBg,
      @NonNull HsRecyclerView rvAnalysisDetailContent, @NonNull NestedScrollView scrollView,
      @NonNull SkinSmartTabLayout stlAnalysisDetailTab,
      @NonNull SkinSmartTabLayout stlAnalysisDetailTabComponent,
      @NonNull LinearLayout tittleContainer, @NonNull TextView tvMarkerQtDetailTrendDate,
      @NonNull TextView tvMarkerQtDetailTrendQuantile,
      @NonNull TextView tvMarkerQtDetailTrendRate, @NonNull TextView tvAnalysisDetailBand,
      @NonNull TextView tvAnalysisDetailBandLegend1,
      @NonNull TextView tvAnalysisDetailBandLegend2,
      @NonNull TextView tvAnalysisDetailBandLegend3,
      @NonNull TextView tvAnalysisDetailBandLegend4,
      @NonNull TextView tvAnalysisDetailBandLegend5,
      @NonNull TextView tvAnalysisDetailBandLegend6,
      @NonNull TextView tvAnalysisDetailComponentDes, @NonNull TextView tvAnalysisDetailCurIndex,
      @NonNull CustomTextView tvAnalysisDetailCurIndexValue,
      @NonNull TextView tvAnalysisDetailCurQuantile,
      @NonNull CustomTextView tvAnalysisDetailCurQuantileValue,
      @NonNull TextView tvAnalysisDetailFormDes,
      @NonNull TextView tvAnalysisDetailMarkerBandDate,
      @NonNull TextView tvAnalysisDetailMarkerBandDateValue,
      @NonNull TextView tvAnalysisDetailMarkerBandPrice,
      @NonNull TextView tvAnalysisDetailMarkerBandPriceValue,
      @NonNull TextView tvAnalysisDetailMarkerK1, @NonNull TextView tvAnalysisDetailMarkerK1Value,
      @NonNull TextView tvAnalysisDetailMarkerK2, @NonNull TextView tvAnalysisDetailMarkerK2Value,
      @NonNull TextView tvAnalysisDetailMarkerK3, @NonNull TextView tvAnalysisDetailMarkerK3Value,
      @NonNull TextView tvAnalysisDetailMarkerK4, @NonNull TextView tvAnalysisDetailMarkerK4Value,
      @NonNull TextView tvAnalysisDetailMarkerK5, @NonNull TextView tvAnalysisDetailMarkerK5Value,
      @NonNull TextView tvAnalysisDetailNetProfit, @NonNull TextView tvAnalysisDetailNext1,
      @NonNull TextView tvAnalysisDetailNext2, @NonNull TextView tvAnalysisDetailRanking,
      @NonNull CustomTextView tvAnalysisDetailRankingValue,
      @NonNull TextView tvAnalysisDetailRate, @NonNull TextView tvAnalysisDetailRateQuantile,
      @NonNull TextView tvAnalysisDetailSelectTime, @NonNull TextView tvAnalysisDetailSymbol,
      @NonNull TextView tvAnalysisDetailTips, @NonNull TextView tvAnalysisDetailTitle1,
      @NonNull TextView tvAnalysisDetailTitle2, @NonNull TextView tvAnalysisDetailTrend,
      @NonNull TextView tvAnalysisDetailTrendLegend1,
      @NonNull TextView tvAnalysisDetailTrendLegend2,
      @NonNull TextView tvAnalysisDetailTrendLegend3,
      @NonNull TextView tvAnalysisDetailTrendLegend4, @NonNull EmptyItemBinding bottomEmpty,
      @NonNull View connectBg, @NonNull View formBg, @NonNull View indexBg,
      @NonNull View markerBandBg, @NonNull View tipsPos, @NonNull View topBg,
      @NonNull EmptyItemBinding topEmpty, @NonNull View valueBg, @NonNull View title1Bg,
      @NonNull View title2Bg, @NonNull View markerTrendBg, @NonNull LineView valChart,
      @NonNull LineView valChartBand) {
    this.root = root;
    this.barrierLegend = barrierLegend;
    this.barrierValChart = barrierValChart;
    this.clAnalysisDetailContent = clAnalysisDetailContent;
    this.fvAnalysisDetailForm = fvAnalysisDetailForm;
    this.glAnalysisDetailCenter = glAnalysisDetailCenter;
    this.group2 = group2;
    this.groupBandLegend = groupBandLegend;
    this.groupTrendLegend = groupTrendLegend;
    this.groupAnalysisDetailForm = groupAnalysisDetailForm;
    this.groupAnalysisDetailMarkerBand = groupAnalysisDetailMarkerBand;
    this.groupAnalysisDetailRanking = groupAnalysisDetailRanking;
    this.groupAnalysisDetailTrendMarker = groupAnalysisDetailTrendMarker;
    this.ivQtAnalysisDetailBandTips = ivQtAnalysisDetailBandTips;
    this.ivQtAnalysisDetailIndustryTips = ivQtAnalysisDetailIndustryTips;
    this.ivAnalysisDetailFormTips = ivAnalysisDetailFormTips;
    this.layerAnalysisDetailComponentDesBg = layerAnalysisDetailComponentDesBg;
    this.rvAnalysisDetailContent = rvAnalysisDetailContent;
    this.scrollView = scrollView;
    this.stlAnalysisDetailTab = stlAnalysisDetailTab;
    this.stlAnalysisDetailTabComponent = stlAnalysisDetailTabComponent;
    this.tittleContainer = tittleContainer;
    this.tvMarkerQtDetailTrendDate = tvMarkerQtDetailTrendDate;
    this.tvMarkerQtDetailTrendQuantile = tvMarkerQtDetailTrendQuantile;
    this.tvMarkerQtDetailTrendRate = tvMarkerQtDetailTrendRate;
    this.tvAnalysisDetailBand = tvAnalysisDetailBand;
    this.tvAnalysisDetailBandLegend1 = tvAnalysisDetailBandLegend1;
    this.tvAnalysisDetailBandLegend2 = tvAnalysisDetailBandLegend2;
    this.tvAnalysisDetailBandLegend3 = tvAnalysisDetailBandLegend3;
    this.tvAnalysisDetailBandLegend4 = tvAnalysisDetailBandLegend4;
    this.tvAnalysisDetailBandLegend5 = tvAnalysisDetailBandLegend5;
    this.tvAnalysisDetailBandLegend6 = tvAnalysisDetailBandLegend6;
    this.tvAnalysisDetailComponentDes = tvAnalysisDetailComponentDes;
    this.tvAnalysisDetailCurIndex = tvAnalysisDetailCurIndex;
    this.tvAnalysisDetailCurIndexValue = tvAnalysisDetailCurIndexValue;
    this.tvAnalysisDetailCurQuantile = tvAnalysisDetailCurQuantile;
    this.tvAnalysisDetailCurQuantileValue = tvAnalysisDetailCurQuantileValue;
    this.tvAnalysisDetailFormDes = tvAnalysisDetailFormDes;
    this.tvAnalysisDetailMarkerBandDate = tvAnalysisDetailMarkerBandDate;
    this.tvAnalysisDetailMarkerBandDateValue = tvAnalysisDetailMarkerBandDateValue;
    this.tvAnalysisDetailMarkerBandPrice = tvAnalysisDetailMarkerBandPrice;
    this.tvAnalysisDetailMarkerBandPriceValue = tvAnalysisDetailMarkerBandPriceValue;
    this.tvAnalysisDetailMarkerK1 = tvAnalysisDetailMarkerK1;
    this.tvAnalysisDetailMarkerK1Value = tvAnalysisDetailMarkerK1Value;
    this.tvAnalysisDetailMarkerK2 = tvAnalysisDetailMarkerK2;
    this.tvAnalysisDetailMarkerK2Value = tvAnalysisDetailMarkerK2Value;
    this.tvAnalysisDetailMarkerK3 = tvAnalysisDetailMarkerK3;
    this.tvAnalysisDetailMarkerK3Value = tvAnalysisDetailMarkerK3Value;
    this.tvAnalysisDetailMarkerK4 = tvAnalysisDetailMarkerK4;
    this.tvAnalysisDetailMarkerK4Value = tvAnalysisDetailMarkerK4Value;
    this.tvAnalysisDetailMarkerK5 = tvAnalysisDetailMarkerK5;
    this.tvAnalysisDetailMarkerK5Value = tvAnalysisDetailMarkerK5Value;
    this.tvAnalysisDetailNetProfit = tvAnalysisDetailNetProfit;
    this.tvAnalysisDetailNext1 = tvAnalysisDetailNext1;
    this.tvAnalysisDetailNext2 = tvAnalysisDetailNext2;
    this.tvAnalysisDetailRanking = tvAnalysisDetailRanking;
    this.tvAnalysisDetailRankingValue = tvAnalysisDetailRankingValue;
    this.tvAnalysisDetailRate = tvAnalysisDetailRate;
    this.tvAnalysisDetailRateQuantile = tvAnalysisDetailRateQuantile;
    this.tvAnalysisDetailSelectTime = tvAnalysisDetailSelectTime;
    this.tvAnalysisDetailSymbol = tvAnalysisDetailSymbol;
    this.tvAnalysisDetailTips = tvAnalysisDetailTips;
    this.tvAnalysisDetailTitle1 = tvAnalysisDetailTitle1;
    this.tvAnalysisDetailTitle2 = tvAnalysisDetailTitle2;
    this.tvAnalysisDetailTrend = tvAnalysisDetailTrend;
    this.tvAnalysisDetailTrendLegend1 = tvAnalysisDetailTrendLegend1;
    this.tvAnalysisDetailTrendLegend2 = tvAnalysisDetailTrendLegend2;
    this.tvAnalysisDetailTrendLegend3 = tvAnalysisDetailTrendLegend3;
    this.tvAnalysisDetailTrendLegend4 = tvAnalysisDetailTrendLegend4;
    this.bottomEmpty = bottomEmpty;
    this.connectBg = connectBg;
    this.formBg = formBg;
    this.indexBg = indexBg;
    this.markerBandBg = markerBandBg;
    this.tipsPos = tipsPos;
    this.topBg = topBg;
    this.topEmpty = topEmpty;
    this.valueBg = valueBg;
    this.title1Bg = title1Bg;
    this.title2Bg = title2Bg;
    this.markerTrendBg = markerTrendBg;
    this.valChart = valChart;
    this.valChartBand = valChartBand;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached. The caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentAnalysisDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false for attach to the inflater and then attaches by hand, so the returned binding
   * always wraps the layout's own root rather than the parent. When attachToParent is true, parent
   * must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentAnalysisDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater takes the XMLParseInstrumentation.inflate branch. Either branch passes
    // parent only for layout params and false for attach, leaving attachment to the step below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_analysis_detail_new, parent, false) :
      XMLParseInstrumentation.inflate(inflater, R.layout.fragment_analysis_detail_new, parent, false);
    // Attaching after inflation keeps root pointing at the inflated NestedScrollView instead of at
    // parent, which is what bind needs to cast.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the exception is thrown while
    // root is already a child of parent.
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated view tree, such as one from inflate. rootView must
   * be a NestedScrollView, and every listed id must resolve to a descendant of the matching class,
   * or this method throws instead of returning.
   */
  @NonNull
  public static FragmentAnalysisDetailNewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one ends the lookup
    // and its resource name is reported.
    int id;
    // Labeled block. Each failed lookup breaks out to the error path at the end, while the success
    // path returns from inside, so the code after the block runs only when a view is missing. For
    // example, if the tv_val_analysis_detail_rate child is absent, id still holds that constant at
    // the break, and the message names it.
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view carries the id.
      id = R.ViewIds.barrier_legend;
      // The generic result is cast to Barrier at assignment, so a view with this id but another
      // class throws ClassCastException rather than yielding null.
      Barrier barrierLegend = ViewBindings.findChildViewById(rootView, id);
      if (barrierLegend == null) {
        break missingId;
      }

      id = R.ViewIds.barrier_val_chart;
      Barrier barrierValChart = ViewBindings.findChildViewById(rootView, id);
      if (barrierValChart == null) {
        break missingId;
      }

      // Each id constant must match the layout. Renaming an id in the layout means changing the
      // constant here, or this lookup fails at run time.
      id = R.ViewIds.cl_val_analysis_detail_content;
      ConstraintLayout clAnalysisDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (clAnalysisDetailContent == null) {
        break missingId;
      }

      id = R.ViewIds.fv_val_analysis_detail_form;
      FormView fvAnalysisDetailForm = ViewBindings.findChildViewById(rootView, id);
      if (fvAnalysisDetailForm == null) {
        break missingId;
      }

      id = R.ViewIds.gl_val_analysis_detail_center;
      Guideline glAnalysisDetailCenter = ViewBindings.findChildViewById(rootView, id);
      if (glAnalysisDetailCenter == null) {
        break missingId;
      }

      id = R.ViewIds.group2;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = R.ViewIds.group_band_legend;
      Group groupBandLegend = ViewBindings.findChildViewById(rootView, id);
      if (groupBandLegend == null) {
        break missingId;
      }

      id = R.ViewIds.group_trend_legend;
      Group groupTrendLegend = ViewBindings.findChildViewById(rootView, id);
      if (groupTrendLegend == null) {
        break missingId;
      }

      id = R.ViewIds.group_val_analysis_detail_form;
      Group groupAnalysisDetailForm = ViewBindings.findChildViewById(rootView, id);
      if (groupAnalysisDetailForm == null) {
        break missingId;
      }

      id = R.ViewIds.group_val_analysis_detail_marker_band;
      Group groupAnalysisDetailMarkerBand = ViewBindings.findChildViewById(rootView, id);
      if (groupAnalysisDetailMarkerBand == null) {
        break missingId;
      }

      id = R.ViewIds.group_val_analysis_detail_ranking;
      Group groupAnalysisDetailRanking = ViewBindings.findChildViewById(rootView, id);
      if (groupAnalysisDetailRanking == null) {
        break missingId;
      }

      id = R.ViewIds.group_val_analysis_detail_trend_marker;
      Group groupAnalysisDetailTrendMarker = ViewBindings.findChildViewById(rootView, id);
      if (groupAnalysisDetailTrendMarker == null) {
        break missingId;
      }

      id = R.ViewIds.iv_qt_val_analysis_detail_band_tips;
      ImageView ivQtAnalysisDetailBandTips = ViewBindings.findChildViewById(rootView, id);
      if (ivQtAnalysisDetailBandTips == null) {
        break missingId;
      }

      id = R.ViewIds.iv_qt_val_analysis_detail_industry_tips;
      ImageView ivQtAnalysisDetailIndustryTips = ViewBindings.findChildViewById(rootView, id);
      if (ivQtAnalysisDetailIndustryTips == null) {
        break missingId;
      }

      id = R.ViewIds.iv_val_analysis_detail_form_tips;
      ImageView ivAnalysisDetailFormTips = ViewBindings.findChildViewById(rootView, id);
      if (ivAnalysisDetailFormTips == null) {
        break missingId;
      }

      id = R.ViewIds.layer_val_analysis_detail_component_des_bg;
      View layerAnalysisDetailComponentDesBg = ViewBindings.findChildViewById(rootView, id);
      if (layerAnalysisDetailComponentDesBg == null) {
        break missingId;
      }

      id = R.ViewIds.rv_val_analysis_detail_content;
      HsRecyclerView rvAnalysisDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (rvAnalysisDetailContent == null) {
        break missingId;
      }

      // No id lookup: the root view itself is reused. This cast throws ClassCastException when
      // rootView is not a NestedScrollView, after the earlier lookups have already passed, and
      // that failure never reaches the missing-ID message.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.ViewIds.stl_val_analysis_detail_tab;
      SkinSmartTabLayout stlAnalysisDetailTab = ViewBindings.findChildViewById(rootView, id);
      if (stlAnalysisDetailTab == null) {
        break missingId;
      }

      id = R.ViewIds.stl_val_analysis_detail_tab_component;
      SkinSmartTabLayout stlAnalysisDetailTabComponent = ViewBindings.findChildViewById(rootView, id);
      if (stlAnalysisDetailTabComponent == null) {
        break missingId;
      }

      id = R.ViewIds.tittle_container;
      LinearLayout tittleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tittleContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tv_marker_qt_val_detail_trend_date;
      TextView tvMarkerQtDetailTrendDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerQtDetailTrendDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_marker_qt_val_detail_trend_quantile;
      TextView tvMarkerQtDetailTrendQuantile = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerQtDetailTrendQuantile == null) {
        break missingId;
      }

      id = R.ViewIds.tv_marker_qt_val_detail_trend_rate;
      TextView tvMarkerQtDetailTrendRate = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerQtDetailTrendRate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_band;
      TextView tvAnalysisDetailBand = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailBand == null) {
        break missingId;
      }

      // The six band legends are checked in order 1 to 6. Because id is set before each lookup, a
      // missing fourth legend reports legend_4 even though legends 1 to 3 were found.
      id = R.ViewIds.tv_val_analysis_detail_band_legend_1;
      TextView tvAnalysisDetailBandLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailBandLegend1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_band_legend_2;
      TextView tvAnalysisDetailBandLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailBandLegend2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_band_legend_3;
      TextView tvAnalysisDetailBandLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailBandLegend3 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_band_legend_4;
      TextView tvAnalysisDetailBandLegend4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailBandLegend4 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_band_legend_5;
      TextView tvAnalysisDetailBandLegend5 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailBandLegend5 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_band_legend_6;
      TextView tvAnalysisDetailBandLegend6 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailBandLegend6 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_component_des;
      TextView tvAnalysisDetailComponentDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailComponentDes == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_cur_index;
      TextView tvAnalysisDetailCurIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailCurIndex == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_cur_index_value;
      CustomTextView tvAnalysisDetailCurIndexValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailCurIndexValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_cur_quantile;
      TextView tvAnalysisDetailCurQuantile = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailCurQuantile == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_cur_quantile_value;
      CustomTextView tvAnalysisDetailCurQuantileValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailCurQuantileValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_form_des;
      TextView tvAnalysisDetailFormDes = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailFormDes == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_band_date;
      TextView tvAnalysisDetailMarkerBandDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerBandDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_band_date_value;
      TextView tvAnalysisDetailMarkerBandDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerBandDateValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_band_price;
      TextView tvAnalysisDetailMarkerBandPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerBandPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_band_price_value;
      TextView tvAnalysisDetailMarkerBandPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerBandPriceValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k1;
      TextView tvAnalysisDetailMarkerK1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k1_value;
      TextView tvAnalysisDetailMarkerK1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK1Value == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k2;
      TextView tvAnalysisDetailMarkerK2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k2_value;
      TextView tvAnalysisDetailMarkerK2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK2Value == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k3;
      TextView tvAnalysisDetailMarkerK3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK3 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k3_value;
      TextView tvAnalysisDetailMarkerK3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK3Value == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k4;
      TextView tvAnalysisDetailMarkerK4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK4 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k4_value;
      TextView tvAnalysisDetailMarkerK4Value = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK4Value == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k5;
      TextView tvAnalysisDetailMarkerK5 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK5 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_marker_k5_value;
      TextView tvAnalysisDetailMarkerK5Value = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailMarkerK5Value == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_net_profit;
      TextView tvAnalysisDetailNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailNetProfit == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_next_1;
      TextView tvAnalysisDetailNext1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailNext1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_next_2;
      TextView tvAnalysisDetailNext2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailNext2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_ranking;
      TextView tvAnalysisDetailRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailRanking == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_ranking_value;
      CustomTextView tvAnalysisDetailRankingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailRankingValue == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_rate;
      TextView tvAnalysisDetailRate = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailRate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_rate_quantile;
      TextView tvAnalysisDetailRateQuantile = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailRateQuantile == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_select_time;
      TextView tvAnalysisDetailSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailSelectTime == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_symbol;
      TextView tvAnalysisDetailSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailSymbol == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_tips;
      TextView tvAnalysisDetailTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_title_1;
      TextView tvAnalysisDetailTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTitle1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_title_2;
      TextView tvAnalysisDetailTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTitle2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_trend;
      TextView tvAnalysisDetailTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTrend == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_trend_legend_1;
      TextView tvAnalysisDetailTrendLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTrendLegend1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_trend_legend_2;
      TextView tvAnalysisDetailTrendLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTrendLegend2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_trend_legend_3;
      TextView tvAnalysisDetailTrendLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTrendLegend3 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_val_analysis_detail_trend_legend_4;
      TextView tvAnalysisDetailTrendLegend4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalysisDetailTrendLegend4 == null) {
        break missingId;
      }

      // Only the raw view is null-checked here. Wrapping it happens on the next step, and anything
      // EmptyItemBinding.bind throws propagates out of this method unchanged.
      id = R.ViewIds.v_val_analysis_detail_bottom_empty;
      View bottomEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (bottomEmptyView == null) {
        break missingId;
      }
      // The nested binding, not the raw view, is what the field stores, so callers reach its
      // children through bottomEmpty.
      EmptyItemBinding bottomEmpty = EmptyItemBinding.bind(bottomEmptyView);

      id = R.ViewIds.v_val_analysis_detail_connect_bg;
      View connectBg = ViewBindings.findChildViewById(rootView, id);
      if (connectBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_detail_form_bg;
      View formBg = ViewBindings.findChildViewById(rootView, id);
      if (formBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_detail_index_bg;
      View indexBg = ViewBindings.findChildViewById(rootView, id);
      if (indexBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_detail_marker_band_bg;
      View markerBandBg = ViewBindings.findChildViewById(rootView, id);
      if (markerBandBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_detail_tips_pos;
      View tipsPos = ViewBindings.findChildViewById(rootView, id);
      if (tipsPos == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_detail_top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_detail_top_empty;
      View topEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (topEmptyView == null) {
        break missingId;
      }
      // Same wrapping as for the bottom view: the lookup is null-checked first, then
      // EmptyItemBinding.bind turns it into the stored nested binding.
      EmptyItemBinding topEmpty = EmptyItemBinding.bind(topEmptyView);

      id = R.ViewIds.v_val_analysis_detail_value_bg;
      View valueBg = ViewBindings.findChildViewById(rootView, id);
      if (valueBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_title_1_bg;
      View title1Bg = ViewBindings.findChildViewById(rootView, id);
      if (title1Bg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_analysis_title_2_bg;
      View title2Bg = ViewBindings.findChildViewById(rootView, id);
      if (title2Bg == null) {
        break missingId;
      }

      id = R.ViewIds.v_val_detail_marker_trend_bg;
      View markerTrendBg = ViewBindings.findChildViewById(rootView, id);
      if (markerTrendBg == null) {
        break missingId;
      }

      id = R.ViewIds.val_chart;
      LineView valChart = ViewBindings.findChildViewById(rootView, id);
      if (valChart == null) {
        break missingId;
      }

      id = R.ViewIds.val_chart_band;
      LineView valChartBand = ViewBindings.findChildViewById(rootView, id);
      if (valChartBand == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again here and also passed as
      // scrollView, so root and scrollView end up holding the same view.
      return new FragmentAnalysisDetailNewBinding((NestedScrollView) rootView, barrierLegend,
          barrierValChart, clAnalysisDetailContent, fvAnalysisDetailForm, glAnalysisDetailCenter,
          group2, groupBandLegend, groupTrendLegend, groupAnalysisDetailForm,
          groupAnalysisDetailMarkerBand, groupAnalysisDetailRanking, groupAnalysisDetailTrendMarker,
          ivQtAnalysisDetailBandTips, ivQtAnalysisDetailIndustryTips, ivAnalysisDetailFormTips,
          layerAnalysisDetailComponentDesBg, rvAnalysisDetailContent, scrollView,
          stlAnalysisDetailTab, stlAnalysisDetailTabComponent, tittleContainer,
          tvMarkerQtDetailTrendDate, tvMarkerQtDetailTrendQuantile, tvMarkerQtDetailTrendRate,
          tvAnalysisDetailBand, tvAnalysisDetailBandLegend1, tvAnalysisDetailBandLegend2,
          tvAnalysisDetailBandLegend3, tvAnalysisDetailBandLegend4, tvAnalysisDetailBandLegend5,
          tvAnalysisDetailBandLegend6, tvAnalysisDetailComponentDes, tvAnalysisDetailCurIndex,
          tvAnalysisDetailCurIndexValue, tvAnalysisDetailCurQuantile,
          tvAnalysisDetailCurQuantileValue, tvAnalysisDetailFormDes,
          tvAnalysisDetailMarkerBandDate, tvAnalysisDetailMarkerBandDateValue,
          tvAnalysisDetailMarkerBandPrice, tvAnalysisDetailMarkerBandPriceValue,
          tvAnalysisDetailMarkerK1, tvAnalysisDetailMarkerK1Value, tvAnalysisDetailMarkerK2,
          tvAnalysisDetailMarkerK2Value, tvAnalysisDetailMarkerK3, tvAnalysisDetailMarkerK3Value,
          tvAnalysisDetailMarkerK4, tvAnalysisDetailMarkerK4Value, tvAnalysisDetailMarkerK5,
          tvAnalysisDetailMarkerK5Value, tvAnalysisDetailNetProfit, tvAnalysisDetailNext1,
          tvAnalysisDetailNext2, tvAnalysisDetailRanking, tvAnalysisDetailRankingValue,
          tvAnalysisDetailRate, tvAnalysisDetailRateQuantile, tvAnalysisDetailSelectTime,
          tvAnalysisDetailSymbol, tvAnalysisDetailTips, tvAnalysisDetailTitle1,
          tvAnalysisDetailTitle2, tvAnalysisDetailTrend, tvAnalysisDetailTrendLegend1,
          tvAnalysisDetailTrendLegend2, tvAnalysisDetailTrendLegend3, tvAnalysisDetailTrendLegend4,
          bottomEmpty, connectBg, formBg, indexBg, markerBandBg, tipsPos, topBg, topEmpty, valueBg,
          title1Bg, title2Bg, markerTrendBg, valChart, valChartBand);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name,
    // one that ends with val_chart when val_chart was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    // The view tree itself is left exactly as it was passed in.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
