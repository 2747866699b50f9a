/*
 * Holds typed references to the views of the fragment_analysis_detail layout, so callers can reach
 * each widget without their own id lookups. inflate parses the layout through
 * XMLParseInstrumentation, optionally adds the result to a parent, then hands the root to bind.
 * bind resolves every required id in a fixed order with ViewBindings.findChildViewById, stops at
 * the first one that is absent and throws a NullPointerException naming it, and otherwise passes
 * all the views to the private constructor. The root must be a NestedScrollView, and two spacer
 * views are stored as EmptyItemBinding wrappers rather than as plain views. Every field is final
 * and assigned once, so a binding never changes which views it points to.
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
 * The Instrumented marker belongs to the same package as XMLParseInstrumentation, which inflate
 * uses to parse the layout. Apart from that, the class holds only the final view references that
 * the constructor sets.
 */
@Instrumented
public final class AnalysisDetailBinding implements ViewBinding {
  /**
   * The inflated root, which bind casts to NestedScrollView before construction. getRoot returns
   * it, and scrollView holds the very same object.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound from R.id.barrier_legend. Like every public field here, it is final, set once by the
   * constructor, and never null, because bind throws before construction if its lookup fails.
   */
  @NonNull
  public final Barrier barrierLegend;

  /**
   * A ConstraintLayout Barrier that is still a required lookup. It is the second id bind checks,
   * so a layout lacking it fails right after barrier_legend passes.
   */
  @NonNull
  public final Barrier barrierValChart;

  /**
   * Bound from R.id.cl_val_analysis_detail_content. The lookup searches below the scroll root, so
   * this container need not be its direct child.
   */
  @NonNull
  public final ConstraintLayout clValAnalysisDetailContent;

  /**
   * Custom form widget bound from R.id.fv_val_analysis_detail_form. A view of another class under
   * that id fails with ClassCastException during bind rather than with the missing-view error.
   */
  @NonNull
  public final FormView fvValAnalysisDetailForm;

  /**
   * A ConstraintLayout Guideline draws nothing, yet it is a required lookup here. Removing it from
   * the layout makes bind throw.
   */
  @NonNull
  public final Guideline glValAnalysisDetailCenter;

  /**
   * A ConstraintLayout Group applies its visibility to every view id it references, so setting
   * visibility on this field shows or hides the band legend views together.
   */
  @NonNull
  public final Group groupBandLegend;

  @NonNull
  public final Group groupTrendLegend;

  /**
   * Each Group field is required just like the visible widgets. A layout variant that drops a
   * section must still keep the Group id, or bind throws.
   */
  @NonNull
  public final Group groupValAnalysisDetailForm;

  @NonNull
  public final Group groupValAnalysisDetailIndustry;

  @NonNull
  public final Group groupValAnalysisDetailMarkerBand;

  @NonNull
  public final Group groupValAnalysisDetailRanking;

  @NonNull
  public final Group groupValAnalysisDetailTrendMarker;

  @NonNull
  public final ImageView ivQtValAnalysisDetailBandTips;

  @NonNull
  public final ImageView ivQtValAnalysisDetailIndustryTips;

  @NonNull
  public final ImageView ivValAnalysisDetailFormTips;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View layerValAnalysisDetailComponentDesBg;

  /**
   * Bound from R.id.rv_val_analysis_detail_content and typed as the custom HsRecyclerView, which
   * must be the class the layout declares under that id.
   */
  @NonNull
  public final HsRecyclerView rvValAnalysisDetailContent;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same instance as
   * rootView and as getRoot's result.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Bound from R.id.stl_val_analysis_detail_tab, an id that does not match the field name, so a
   * search by field name will not find it in the layout.
   */
  @NonNull
  public final SkinSmartTabLayout smartTabLayout;

  /**
   * Bound from R.id.stl_val_analysis_detail_tab_component, the second tab strip of the same
   * SkinSmartTabLayout type.
   */
  @NonNull
  public final SkinSmartTabLayout smartTabLayoutComponent;

  /**
   * Bound from R.id.tittle_container, spelled exactly this way. The layout id and the lookup must
   * keep the same spelling, or bind throws.
   */
  @NonNull
  public final LinearLayout tittleContainer;

  /**
   * Bound from R.id.tv_marker_qt_val_detail_trend_date. This and the two TrendQuantile and
   * TrendRate fields that follow share the tv_marker_qt_val_detail_trend_ id prefix.
   */
  @NonNull
  public final TextView tvMarkerQtValDetailTrendDate;

  @NonNull
  public final TextView tvMarkerQtValDetailTrendQuantile;

  @NonNull
  public final TextView tvMarkerQtValDetailTrendRate;

  @NonNull
  public final TextView tvValAnalysisDetailBand;

  /**
   * The six band legend fields map to ids ending in _1 through _6. bind checks them in ascending
   * order, so a layout with only five legends fails on band_legend_6.
   */
  @NonNull
  public final TextView tvValAnalysisDetailBandLegend1;

  @NonNull
  public final TextView tvValAnalysisDetailBandLegend2;

  @NonNull
  public final TextView tvValAnalysisDetailBandLegend3;

  @NonNull
  public final TextView tvValAnalysisDetailBandLegend4;

  @NonNull
  public final TextView tvValAnalysisDetailBandLegend5;

  @NonNull
  public final TextView tvValAnalysisDetailBandLegend6;

  @NonNull
  public final TextView tvValAnalysisDetailComponentDes;

  @NonNull
  public final TextView tvValAnalysisDetailCurIndex;

  /**
   * Value fields such as this one are CustomTextView while their matching labels are plain
   * TextView. The layout must declare that class under each value id, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CustomTextView tvValAnalysisDetailCurIndexValue;

  @NonNull
  public final TextView tvValAnalysisDetailCurQuantile;

  @NonNull
  public final CustomTextView tvValAnalysisDetailCurQuantileValue;

  @NonNull
  public final TextView tvValAnalysisDetailDisclaimer;

  @NonNull
  public final TextView tvValAnalysisDetailFormDes;

  @NonNull
  public final CustomTextView tvValAnalysisDetailIndustryRate;

  @NonNull
  public final CustomTextView tvValAnalysisDetailIndustryRateValue;

  @NonNull
  public final CustomTextView tvValAnalysisDetailJump;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerBandDate;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerBandDateValue;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerBandPrice;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerBandPriceValue;

  /**
   * The marker fields come in label and Value pairs, K1 through K5, bound from ids such as
   * tv_val_analysis_detail_marker_k1 and tv_val_analysis_detail_marker_k1_value.
   */
  @NonNull
  public final TextView tvValAnalysisDetailMarkerK1;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK1Value;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK2;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK2Value;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK3;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK3Value;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK4;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK4Value;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK5;

  @NonNull
  public final TextView tvValAnalysisDetailMarkerK5Value;

  @NonNull
  public final TextView tvValAnalysisDetailNetProfit;

  @NonNull
  public final TextView tvValAnalysisDetailRanking;

  @NonNull
  public final CustomTextView tvValAnalysisDetailRankingValue;

  @NonNull
  public final TextView tvValAnalysisDetailRate;

  @NonNull
  public final TextView tvValAnalysisDetailRateQuantile;

  @NonNull
  public final TextView tvValAnalysisDetailSelectTime;

  @NonNull
  public final CustomTextView tvValAnalysisDetailStockRanking;

  @NonNull
  public final CustomTextView tvValAnalysisDetailStockRankingValue;

  @NonNull
  public final TextView tvValAnalysisDetailSymbol;

  @NonNull
  public final TextView tvValAnalysisDetailTips;

  @NonNull
  public final TextView tvValAnalysisDetailTitle1;

  @NonNull
  public final TextView tvValAnalysisDetailTitle2;

  @NonNull
  public final TextView tvValAnalysisDetailTrend;

  /**
   * The four trend legend fields map to ids ending in _1 through _4, checked in ascending order
   * after the trend text view.
   */
  @NonNull
  public final TextView tvValAnalysisDetailTrendLegend1;

  @NonNull
  public final TextView tvValAnalysisDetailTrendLegend2;

  @NonNull
  public final TextView tvValAnalysisDetailTrendLegend3;

  @NonNull
  public final TextView tvValAnalysisDetailTrendLegend4;

  @NonNull
  public final CustomTextView tvValAnalysisDetailViewMore;

  @NonNull
  public final View vIndustryRateLine;

  /**
   * Holds the EmptyItemBinding that bind builds from the view with id
   * v_val_analysis_detail_bottom_empty, not that view itself.
   */
  @NonNull
  public final EmptyItemBinding vValAnalysisDetailBottomEmpty;

  @NonNull
  public final View vValAnalysisDetailConnectBg;

  @NonNull
  public final View vValAnalysisDetailFormBg;

  @NonNull
  public final View vValAnalysisDetailIndexBg;

  @NonNull
  public final View vValAnalysisDetailMarkerBandBg;

  /**
   * A plain View bound from R.id.v_val_analysis_detail_tips_pos. It is required like every other
   * view, even though only View methods are available on it.
   */
  @NonNull
  public final View vValAnalysisDetailTipsPos;

  @NonNull
  public final View vValAnalysisDetailTopBg;

  /**
   * Same arrangement as the bottom spacer: a wrapper built from the view with id
   * v_val_analysis_detail_top_empty.
   */
  @NonNull
  public final EmptyItemBinding vValAnalysisDetailTopEmpty;

  @NonNull
  public final View vValAnalysisDetailValueBg;

  @NonNull
  public final View vValAnalysisTitle1Bg;

  @NonNull
  public final View vValAnalysisTitle2Bg;

  @NonNull
  public final View vValDetailMarkerTrendBg;

  /**
   * LineView bound from R.id.val_chart, the second-to-last lookup in bind.
   */
  @NonNull
  public final LineView valChart;

  /**
   * LineView bound from R.id.val_chart_band, the final lookup. Only after it passes does bind
   * reach the constructor.
   */
  @NonNull
  public final LineView valChartBand;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   * Parameters follow the field order and the argument list in bind, so adding a view means
   * changing all three in step.
   */
  private AnalysisDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull Barrier barrierLegend, @NonNull Barrier barrierValChart,
      @NonNull ConstraintLayout clValAnalysisDetailContent,
      @NonNull FormView fvValAnalysisDetailForm, @NonNull Guideline glValAnalysisDetailCenter,
      @NonNull Group groupBandLegend, @NonNull Group groupTrendLegend,
      @NonNull Group groupValAnalysisDetailForm, @NonNull Group groupValAnalysisDetailIndustry,
      @NonNull Group groupValAnalysisDetailMarkerBand,
      @NonNull Group groupValAnalysisDetailRanking,
      @NonNull Group groupValAnalysisDetailTrendMarker, @NonNull ImageView ivQtValAnalysisDetailBandTips,
      @NonNull ImageView ivQtValAnalysisDetailIndustryTips,
      @NonNull ImageView ivValAnalysisDetailFormTips,
      @NonNull View layerValAnalysisDetailComponentDesBg,
      @NonNull HsRecyclerView rvValAnalysisDetailContent,
      @NonNull NestedScrollView scrollView, @NonNull SkinSmartTabLayout smartTabLayout,
      @NonNull SkinSmartTabLayout smartTabLayoutComponent, @NonNull LinearLayout tittleContainer,
      @NonNull TextView tvMarkerQtValDetailTrendDate,
      @NonNull TextView tvMarkerQtValDetailTrendQuantile,
      @NonNull TextView tvMarkerQtValDetailTrendRate, @NonNull TextView tvValAnalysisDetailBand,
      @NonNull TextView tvValAnalysisDetailBandLegend1,
      @NonNull TextView tvValAnalysisDetailBandLegend2,
      @NonNull TextView tvValAnalysisDetailBandLegend3,
      @NonNull TextView tvValAnalysisDetailBandLegend4,
      @NonNull TextView tvValAnalysisDetailBandLegend5,
      @NonNull TextView tvValAnalysisDetailBandLegend6,
      @NonNull TextView tvValAnalysisDetailComponentDes,
      @NonNull TextView tvValAnalysisDetailCurIndex,
      @NonNull CustomTextView tvValAnalysisDetailCurIndexValue,
      @NonNull TextView tvValAnalysisDetailCurQuantile,
      @NonNull CustomTextView tvValAnalysisDetailCurQuantileValue,
      @NonNull TextView tvValAnalysisDetailDisclaimer,
      @NonNull TextView tvValAnalysisDetailFormDes,
      @NonNull CustomTextView tvValAnalysisDetailIndustryRate,
      @NonNull CustomTextView tvValAnalysisDetailIndustryRateValue,
      @NonNull CustomTextView tvValAnalysisDetailJump,
      @NonNull TextView tvValAnalysisDetailMarkerBandDate,
      @NonNull TextView tvValAnalysisDetailMarkerBandDateValue,
      @NonNull TextView tvValAnalysisDetailMarkerBandPrice,
      @NonNull TextView tvValAnalysisDetailMarkerBandPriceValue,
      @NonNull TextView tvValAnalysisDetailMarkerK1,
      @NonNull TextView tvValAnalysisDetailMarkerK1Value,
      @NonNull TextView tvValAnalysisDetailMarkerK2,
      @NonNull TextView tvValAnalysisDetailMarkerK2Value,
      @NonNull TextView tvValAnalysisDetailMarkerK3,
      @NonNull TextView tvValAnalysisDetailMarkerK3Value,
      @NonNull TextView tvValAnalysisDetailMarkerK4,
      @NonNull TextView tvValAnalysisDetailMarkerK4Value,
      @NonNull TextView tvValAnalysisDetailMarkerK5,
      @NonNull TextView tvValAnalysisDetailMarkerK5Value,
      @NonNull TextView tvValAnalysisDetailNetProfit, @NonNull TextView tvValAnalysisDetailRanking,
      @NonNull CustomTextView tvValAnalysisDetailRankingValue,
      @NonNull TextView tvValAnalysisDetailRate, @NonNull TextView tvValAnalysisDetailRateQuantile,
      @NonNull TextView tvValAnalysisDetailSelectTime,
      @NonNull CustomTextView tvValAnalysisDetailStockRanking,
      @NonNull CustomTextView tvValAnalysisDetailStockRankingValue,
      @NonNull TextView tvValAnalysisDetailSymbol, @NonNull TextView tvValAnalysisDetailTips,
      @NonNull TextView tvValAnalysisDetailTitle1, @NonNull TextView tvValAnalysisDetailTitle2,
      @NonNull TextView tvValAnalysisDetailTrend,
      @NonNull TextView tvValAnalysisDetailTrendLegend1,
      @NonNull TextView tvValAnalysisDetailTrendLegend2,
      @NonNull TextView tvValAnalysisDetailTrendLegend3,
      @NonNull TextView tvValAnalysisDetailTrendLegend4,
      @NonNull CustomTextView tvValAnalysisDetailViewMore, @NonNull View vIndustryRateLine,
      @NonNull EmptyItemBinding vValAnalysisDetailBottomEmpty,
      @NonNull View vValAnalysisDetailConnectBg, @NonNull View vValAnalysisDetailFormBg,
      @NonNull View vValAnalysisDetailIndexBg, @NonNull View vValAnalysisDetailMarkerBandBg,
      @NonNull View vValAnalysisDetailTipsPos, @NonNull View vValAnalysisDetailTopBg,
      @NonNull EmptyItemBinding vValAnalysisDetailTopEmpty,
      @NonNull View vValAnalysisDetailValueBg, @NonNull View vValAnalysisTitle1Bg,
      @NonNull View vValAnalysisTitle2Bg, @NonNull View vValDetailMarkerTrendBg,
      @NonNull LineView valChart, @NonNull LineView valChartBand) {
    // The root is stored separately from scrollView even though bind passes the same object for
    // both.
    this.rootView = rootView;
    this.barrierLegend = barrierLegend;
    this.barrierValChart = barrierValChart;
    this.clValAnalysisDetailContent = clValAnalysisDetailContent;
    this.fvValAnalysisDetailForm = fvValAnalysisDetailForm;
    this.glValAnalysisDetailCenter = glValAnalysisDetailCenter;
    this.groupBandLegend = groupBandLegend;
    this.groupTrendLegend = groupTrendLegend;
    this.groupValAnalysisDetailForm = groupValAnalysisDetailForm;
    this.groupValAnalysisDetailIndustry = groupValAnalysisDetailIndustry;
    this.groupValAnalysisDetailMarkerBand = groupValAnalysisDetailMarkerBand;
    this.groupValAnalysisDetailRanking = groupValAnalysisDetailRanking;
    this.groupValAnalysisDetailTrendMarker = groupValAnalysisDetailTrendMarker;
    this.ivQtValAnalysisDetailBandTips = ivQtValAnalysisDetailBandTips;
    this.ivQtValAnalysisDetailIndustryTips = ivQtValAnalysisDetailIndustryTips;
    this.ivValAnalysisDetailFormTips = ivValAnalysisDetailFormTips;
    this.layerValAnalysisDetailComponentDesBg = layerValAnalysisDetailComponentDesBg;
    this.rvValAnalysisDetailContent = rvValAnalysisDetailContent;
    // Receives the same cast root that was passed as rootView, so both references change together.
    this.scrollView = scrollView;
    this.smartTabLayout = smartTabLayout;
    this.smartTabLayoutComponent = smartTabLayoutComponent;
    this.tittleContainer = tittleContainer;
    this.tvMarkerQtValDetailTrendDate = tvMarkerQtValDetailTrendDate;
    this.tvMarkerQtValDetailTrendQuantile = tvMarkerQtValDetailTrendQuantile;
    this.tvMarkerQtValDetailTrendRate = tvMarkerQtValDetailTrendRate;
    this.tvValAnalysisDetailBand = tvValAnalysisDetailBand;
    this.tvValAnalysisDetailBandLegend1 = tvValAnalysisDetailBandLegend1;
    this.tvValAnalysisDetailBandLegend2 = tvValAnalysisDetailBandLegend2;
    this.tvValAnalysisDetailBandLegend3 = tvValAnalysisDetailBandLegend3;
    this.tvValAnalysisDetailBandLegend4 = tvValAnalysisDetailBandLegend4;
    this.tvValAnalysisDetailBandLegend5 = tvValAnalysisDetailBandLegend5;
    this.tvValAnalysisDetailBandLegend6 = tvValAnalysisDetailBandLegend6;
    this.tvValAnalysisDetailComponentDes = tvValAnalysisDetailComponentDes;
    this.tvValAnalysisDetailCurIndex = tvValAnalysisDetailCurIndex;
    this.tvValAnalysisDetailCurIndexValue = tvValAnalysisDetailCurIndexValue;
    this.tvValAnalysisDetailCurQuantile = tvValAnalysisDetailCurQuantile;
    this.tvValAnalysisDetailCurQuantileValue = tvValAnalysisDetailCurQuantileValue;
    this.tvValAnalysisDetailDisclaimer = tvValAnalysisDetailDisclaimer;
    this.tvValAnalysisDetailFormDes = tvValAnalysisDetailFormDes;
    this.tvValAnalysisDetailIndustryRate = tvValAnalysisDetailIndustryRate;
    this.tvValAnalysisDetailIndustryRateValue = tvValAnalysisDetailIndustryRateValue;
    this.tvValAnalysisDetailJump = tvValAnalysisDetailJump;
    this.tvValAnalysisDetailMarkerBandDate = tvValAnalysisDetailMarkerBandDate;
    this.tvValAnalysisDetailMarkerBandDateValue = tvValAnalysisDetailMarkerBandDateValue;
    this.tvValAnalysisDetailMarkerBandPrice = tvValAnalysisDetailMarkerBandPrice;
    this.tvValAnalysisDetailMarkerBandPriceValue = tvValAnalysisDetailMarkerBandPriceValue;
    this.tvValAnalysisDetailMarkerK1 = tvValAnalysisDetailMarkerK1;
    this.tvValAnalysisDetailMarkerK1Value = tvValAnalysisDetailMarkerK1Value;
    this.tvValAnalysisDetailMarkerK2 = tvValAnalysisDetailMarkerK2;
    this.tvValAnalysisDetailMarkerK2Value = tvValAnalysisDetailMarkerK2Value;
    this.tvValAnalysisDetailMarkerK3 = tvValAnalysisDetailMarkerK3;
    this.tvValAnalysisDetailMarkerK3Value = tvValAnalysisDetailMarkerK3Value;
    this.tvValAnalysisDetailMarkerK4 = tvValAnalysisDetailMarkerK4;
    this.tvValAnalysisDetailMarkerK4Value = tvValAnalysisDetailMarkerK4Value;
    this.tvValAnalysisDetailMarkerK5 = tvValAnalysisDetailMarkerK5;
    this.tvValAnalysisDetailMarkerK5Value = tvValAnalysisDetailMarkerK5Value;
    this.tvValAnalysisDetailNetProfit = tvValAnalysisDetailNetProfit;
    this.tvValAnalysisDetailRanking = tvValAnalysisDetailRanking;
    this.tvValAnalysisDetailRankingValue = tvValAnalysisDetailRankingValue;
    this.tvValAnalysisDetailRate = tvValAnalysisDetailRate;
    this.tvValAnalysisDetailRateQuantile = tvValAnalysisDetailRateQuantile;
    this.tvValAnalysisDetailSelectTime = tvValAnalysisDetailSelectTime;
    this.tvValAnalysisDetailStockRanking = tvValAnalysisDetailStockRanking;
    this.tvValAnalysisDetailStockRankingValue = tvValAnalysisDetailStockRankingValue;
    this.tvValAnalysisDetailSymbol = tvValAnalysisDetailSymbol;
    this.tvValAnalysisDetailTips = tvValAnalysisDetailTips;
    this.tvValAnalysisDetailTitle1 = tvValAnalysisDetailTitle1;
    this.tvValAnalysisDetailTitle2 = tvValAnalysisDetailTitle2;
    this.tvValAnalysisDetailTrend = tvValAnalysisDetailTrend;
    this.tvValAnalysisDetailTrendLegend1 = tvValAnalysisDetailTrendLegend1;
    this.tvValAnalysisDetailTrendLegend2 = tvValAnalysisDetailTrendLegend2;
    this.tvValAnalysisDetailTrendLegend3 = tvValAnalysisDetailTrendLegend3;
    this.tvValAnalysisDetailTrendLegend4 = tvValAnalysisDetailTrendLegend4;
    this.tvValAnalysisDetailViewMore = tvValAnalysisDetailViewMore;
    this.vIndustryRateLine = vIndustryRateLine;
    // Takes the wrapper bind built for the bottom spacer, so callers reach that layout through
    // EmptyItemBinding, not a raw View.
    this.vValAnalysisDetailBottomEmpty = vValAnalysisDetailBottomEmpty;
    this.vValAnalysisDetailConnectBg = vValAnalysisDetailConnectBg;
    this.vValAnalysisDetailFormBg = vValAnalysisDetailFormBg;
    this.vValAnalysisDetailIndexBg = vValAnalysisDetailIndexBg;
    this.vValAnalysisDetailMarkerBandBg = vValAnalysisDetailMarkerBandBg;
    this.vValAnalysisDetailTipsPos = vValAnalysisDetailTipsPos;
    this.vValAnalysisDetailTopBg = vValAnalysisDetailTopBg;
    // Takes the wrapper built for the top spacer, mirroring the bottom one.
    this.vValAnalysisDetailTopEmpty = vValAnalysisDetailTopEmpty;
    this.vValAnalysisDetailValueBg = vValAnalysisDetailValueBg;
    this.vValAnalysisTitle1Bg = vValAnalysisTitle1Bg;
    this.vValAnalysisTitle2Bg = vValAnalysisTitle2Bg;
    this.vValDetailMarkerTrendBg = vValDetailMarkerTrendBg;
    this.valChart = valChart;
    this.valChartBand = valChartBand;
  }

  /**
   * Returns the root that the layout inflated into. Narrowing the ViewBinding return type to
   * NestedScrollView spares callers a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching. The root then gets no parent
   * LayoutParams, so layout attributes on its root element have no effect until it is added to
   * some parent.
   */
  @NonNull
  public static AnalysisDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. Precondition: parent must be non-null when
   * attachToParent is true, because addView is called on it directly. With a parent and false, the
   * inflater can still build LayoutParams from that parent.
   */
  @NonNull
  public static AnalysisDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the call returns the inflated root itself
    // rather than parent; bind needs that root, and attaching is done by hand below. With a
    // non-null inflater, the parse goes through XMLParseInstrumentation.inflate with the same
    // layout, parent and flag.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_analysis_detail, parent, false)
            : inflater.inflate(R.layout.fragment_analysis_detail, parent, false);
    // Adding the root here keeps the LayoutParams the inflater built from parent, matching an
    // attach during inflation apart from which view is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. If a required id is missing, the exception
    // is thrown after the root may already sit inside parent.
    return bind(root);
  }

  /**
   * Builds a binding from a view already inflated from fragment_analysis_detail, such as one
   * inflated elsewhere and passed in. Every id is required. On success each field holds the
   * matching view; otherwise nothing is constructed and the error names the first missing view.
   */
  @NonNull
  public static AnalysisDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Only a complete pass reaches the return at the end of this block. Control gets past the
    // block only through a break, so the throw below never runs when all views are found.
    missingId: {
      // id is reassigned before each lookup, so when a break happens it holds exactly the id whose
      // view was absent.
      id = R.id.barrier_legend;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when none has the id. Its generic result is cast to the declared type on
      // assignment, so a view of the wrong class throws ClassCastException instead of breaking.
      Barrier barrierLegend = ViewBindings.findChildViewById(rootView, id);
      // Null means the layout lacks this id. Breaking here skips every later lookup, so only the
      // first missing view is reported even if several are absent.
      if (barrierLegend == null) {
        break missingId;
      }

      // Worked case: if barrier_legend is found and barrier_val_chart is not, id equals
      // R.id.barrier_val_chart when this break fires, and the error message names
      // barrier_val_chart.
      id = R.id.barrier_val_chart;
      Barrier barrierValChart = ViewBindings.findChildViewById(rootView, id);
      if (barrierValChart == null) {
        break missingId;
      }

      id = R.id.cl_val_analysis_detail_content;
      ConstraintLayout clValAnalysisDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (clValAnalysisDetailContent == null) {
        break missingId;
      }

      // The custom FormView must be the class declared under this id. A plain View there would
      // pass the null check and then fail at this assignment.
      id = R.id.fv_val_analysis_detail_form;
      FormView fvValAnalysisDetailForm = ViewBindings.findChildViewById(rootView, id);
      if (fvValAnalysisDetailForm == null) {
        break missingId;
      }

      // Guidelines have no visible content, but a layout without this id still ends the pass here.
      id = R.id.gl_val_analysis_detail_center;
      Guideline glValAnalysisDetailCenter = ViewBindings.findChildViewById(rootView, id);
      if (glValAnalysisDetailCenter == null) {
        break missingId;
      }

      // The seven Group lookups run back to back. A layout that renames any one of them fails at
      // that Group before any image or text view is checked.
      id = R.id.group_band_legend;
      Group groupBandLegend = ViewBindings.findChildViewById(rootView, id);
      if (groupBandLegend == null) {
        break missingId;
      }

      id = R.id.group_trend_legend;
      Group groupTrendLegend = ViewBindings.findChildViewById(rootView, id);
      if (groupTrendLegend == null) {
        break missingId;
      }

      id = R.id.group_val_analysis_detail_form;
      Group groupValAnalysisDetailForm = ViewBindings.findChildViewById(rootView, id);
      if (groupValAnalysisDetailForm == null) {
        break missingId;
      }

      id = R.id.group_val_analysis_detail_industry;
      Group groupValAnalysisDetailIndustry = ViewBindings.findChildViewById(rootView, id);
      if (groupValAnalysisDetailIndustry == null) {
        break missingId;
      }

      id = R.id.group_val_analysis_detail_marker_band;
      Group groupValAnalysisDetailMarkerBand = ViewBindings.findChildViewById(rootView, id);
      if (groupValAnalysisDetailMarkerBand == null) {
        break missingId;
      }

      id = R.id.group_val_analysis_detail_ranking;
      Group groupValAnalysisDetailRanking = ViewBindings.findChildViewById(rootView, id);
      if (groupValAnalysisDetailRanking == null) {
        break missingId;
      }

      id = R.id.group_val_analysis_detail_trend_marker;
      Group groupValAnalysisDetailTrendMarker = ViewBindings.findChildViewById(rootView, id);
      if (groupValAnalysisDetailTrendMarker == null) {
        break missingId;
      }

      // The three tip icons are checked next, in the order band, industry, form.
      id = R.id.iv_qt_val_analysis_detail_band_tips;
      ImageView ivQtValAnalysisDetailBandTips = ViewBindings.findChildViewById(rootView, id);
      if (ivQtValAnalysisDetailBandTips == null) {
        break missingId;
      }

      id = R.id.iv_qt_val_analysis_detail_industry_tips;
      ImageView ivQtValAnalysisDetailIndustryTips = ViewBindings.findChildViewById(rootView, id);
      if (ivQtValAnalysisDetailIndustryTips == null) {
        break missingId;
      }

      id = R.id.iv_val_analysis_detail_form_tips;
      ImageView ivValAnalysisDetailFormTips = ViewBindings.findChildViewById(rootView, id);
      if (ivValAnalysisDetailFormTips == null) {
        break missingId;
      }

      id = R.id.layer_val_analysis_detail_component_des_bg;
      View layerValAnalysisDetailComponentDesBg = ViewBindings.findChildViewById(rootView, id);
      if (layerValAnalysisDetailComponentDesBg == null) {
        break missingId;
      }

      // The last lookup before the root cast. A missing recycler ends the pass before the cast
      // below is ever attempted.
      id = R.id.rv_val_analysis_detail_content;
      HsRecyclerView rvValAnalysisDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (rvValAnalysisDetailContent == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the scroll view. This cast throws
      // ClassCastException, rather than reporting a missing id, when the root is not a
      // NestedScrollView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // The tab strip id does not match the field name, so this lookup, not the field, shows which
      // layout id feeds smartTabLayout.
      id = R.id.stl_val_analysis_detail_tab;
      SkinSmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.id.stl_val_analysis_detail_tab_component;
      SkinSmartTabLayout smartTabLayoutComponent = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayoutComponent == null) {
        break missingId;
      }

      // The id is matched by its exact spelling, tittle_container. Renaming it in the layout
      // without changing this line makes bind throw with that name.
      id = R.id.tittle_container;
      LinearLayout tittleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tittleContainer == null) {
        break missingId;
      }

      id = R.id.tv_marker_qt_val_detail_trend_date;
      TextView tvMarkerQtValDetailTrendDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerQtValDetailTrendDate == null) {
        break missingId;
      }

      id = R.id.tv_marker_qt_val_detail_trend_quantile;
      TextView tvMarkerQtValDetailTrendQuantile = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerQtValDetailTrendQuantile == null) {
        break missingId;
      }

      id = R.id.tv_marker_qt_val_detail_trend_rate;
      TextView tvMarkerQtValDetailTrendRate = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkerQtValDetailTrendRate == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_band;
      TextView tvValAnalysisDetailBand = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailBand == null) {
        break missingId;
      }

      // The six band legend checks run in ascending order, _1 through _6. For example, a layout
      // holding legends 1 to 4 breaks here with id set to band_legend_5.
      id = R.id.tv_val_analysis_detail_band_legend_1;
      TextView tvValAnalysisDetailBandLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailBandLegend1 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_band_legend_2;
      TextView tvValAnalysisDetailBandLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailBandLegend2 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_band_legend_3;
      TextView tvValAnalysisDetailBandLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailBandLegend3 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_band_legend_4;
      TextView tvValAnalysisDetailBandLegend4 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailBandLegend4 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_band_legend_5;
      TextView tvValAnalysisDetailBandLegend5 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailBandLegend5 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_band_legend_6;
      TextView tvValAnalysisDetailBandLegend6 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailBandLegend6 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_component_des;
      TextView tvValAnalysisDetailComponentDes = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailComponentDes == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_cur_index;
      TextView tvValAnalysisDetailCurIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailCurIndex == null) {
        break missingId;
      }

      // A CustomTextView lookup paired with the plain TextView label found just above it. Both
      // must be present for the pass to continue.
      id = R.id.tv_val_analysis_detail_cur_index_value;
      CustomTextView tvValAnalysisDetailCurIndexValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailCurIndexValue == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_cur_quantile;
      TextView tvValAnalysisDetailCurQuantile = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailCurQuantile == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_cur_quantile_value;
      CustomTextView tvValAnalysisDetailCurQuantileValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailCurQuantileValue == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_disclaimer;
      TextView tvValAnalysisDetailDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_form_des;
      TextView tvValAnalysisDetailFormDes = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailFormDes == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_industry_rate;
      CustomTextView tvValAnalysisDetailIndustryRate = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailIndustryRate == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_industry_rate_value;
      CustomTextView tvValAnalysisDetailIndustryRateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailIndustryRateValue == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_jump;
      CustomTextView tvValAnalysisDetailJump = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailJump == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_band_date;
      TextView tvValAnalysisDetailMarkerBandDate = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerBandDate == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_band_date_value;
      TextView tvValAnalysisDetailMarkerBandDateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerBandDateValue == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_band_price;
      TextView tvValAnalysisDetailMarkerBandPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerBandPrice == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_band_price_value;
      TextView tvValAnalysisDetailMarkerBandPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerBandPriceValue == null) {
        break missingId;
      }

      // Each marker pair is checked label first, then value. If tv_val_analysis_detail_marker_k1
      // exists but its _value twin does not, id ends on the _value id.
      id = R.id.tv_val_analysis_detail_marker_k1;
      TextView tvValAnalysisDetailMarkerK1 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK1 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k1_value;
      TextView tvValAnalysisDetailMarkerK1Value = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK1Value == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k2;
      TextView tvValAnalysisDetailMarkerK2 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK2 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k2_value;
      TextView tvValAnalysisDetailMarkerK2Value = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK2Value == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k3;
      TextView tvValAnalysisDetailMarkerK3 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK3 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k3_value;
      TextView tvValAnalysisDetailMarkerK3Value = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK3Value == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k4;
      TextView tvValAnalysisDetailMarkerK4 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK4 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k4_value;
      TextView tvValAnalysisDetailMarkerK4Value = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK4Value == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k5;
      TextView tvValAnalysisDetailMarkerK5 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK5 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_marker_k5_value;
      TextView tvValAnalysisDetailMarkerK5Value = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailMarkerK5Value == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_net_profit;
      TextView tvValAnalysisDetailNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailNetProfit == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_ranking;
      TextView tvValAnalysisDetailRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailRanking == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_ranking_value;
      CustomTextView tvValAnalysisDetailRankingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailRankingValue == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_rate;
      TextView tvValAnalysisDetailRate = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailRate == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_rate_quantile;
      TextView tvValAnalysisDetailRateQuantile = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailRateQuantile == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_select_time;
      TextView tvValAnalysisDetailSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_stock_ranking;
      CustomTextView tvValAnalysisDetailStockRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailStockRanking == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_stock_ranking_value;
      CustomTextView tvValAnalysisDetailStockRankingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailStockRankingValue == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_symbol;
      TextView tvValAnalysisDetailSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailSymbol == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_tips;
      TextView tvValAnalysisDetailTips = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTips == null) {
        break missingId;
      }

      // Title ids carry an underscore before the digit (title_1, title_2) that the field names
      // drop.
      id = R.id.tv_val_analysis_detail_title_1;
      TextView tvValAnalysisDetailTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_title_2;
      TextView tvValAnalysisDetailTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_trend;
      TextView tvValAnalysisDetailTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTrend == null) {
        break missingId;
      }

      // The four trend legends are checked in order, _1 to _4, after the trend text view itself.
      id = R.id.tv_val_analysis_detail_trend_legend_1;
      TextView tvValAnalysisDetailTrendLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTrendLegend1 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_trend_legend_2;
      TextView tvValAnalysisDetailTrendLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTrendLegend2 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_trend_legend_3;
      TextView tvValAnalysisDetailTrendLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTrendLegend3 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_trend_legend_4;
      TextView tvValAnalysisDetailTrendLegend4 = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailTrendLegend4 == null) {
        break missingId;
      }

      id = R.id.tv_val_analysis_detail_view_more;
      CustomTextView tvValAnalysisDetailViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvValAnalysisDetailViewMore == null) {
        break missingId;
      }

      // A plain View lookup. Only its presence is checked, so any view class under this id is
      // accepted.
      id = R.id.v_industry_rate_line;
      View vIndustryRateLine = ViewBindings.findChildViewById(rootView, id);
      if (vIndustryRateLine == null) {
        break missingId;
      }

      // Found as a plain View first. The field and the constructor take the wrapper built from it
      // just below, not this view.
      id = R.id.v_val_analysis_detail_bottom_empty;
      View vValAnalysisDetailBottomEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailBottomEmpty == null) {
        break missingId;
      }
      // EmptyItemBinding.bind receives the view only after the null check above, so it always gets
      // a view that exists. The remaining lookups still run afterwards, and a later missing id
      // throws, discarding this wrapper.
      EmptyItemBinding bottomEmptyBinding = EmptyItemBinding.bind(vValAnalysisDetailBottomEmpty);

      id = R.id.v_val_analysis_detail_connect_bg;
      View vValAnalysisDetailConnectBg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailConnectBg == null) {
        break missingId;
      }

      id = R.id.v_val_analysis_detail_form_bg;
      View vValAnalysisDetailFormBg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailFormBg == null) {
        break missingId;
      }

      id = R.id.v_val_analysis_detail_index_bg;
      View vValAnalysisDetailIndexBg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailIndexBg == null) {
        break missingId;
      }

      id = R.id.v_val_analysis_detail_marker_band_bg;
      View vValAnalysisDetailMarkerBandBg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailMarkerBandBg == null) {
        break missingId;
      }

      // A plain View with no type requirement, yet still required. Removing it from the layout
      // makes bind throw with this id.
      id = R.id.v_val_analysis_detail_tips_pos;
      View vValAnalysisDetailTipsPos = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailTipsPos == null) {
        break missingId;
      }

      id = R.id.v_val_analysis_detail_top_bg;
      View vValAnalysisDetailTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailTopBg == null) {
        break missingId;
      }

      id = R.id.v_val_analysis_detail_top_empty;
      View vValAnalysisDetailTopEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailTopEmpty == null) {
        break missingId;
      }
      // Wrapped the same way as the bottom spacer, right after its null check and before the
      // lookups that follow.
      EmptyItemBinding topEmptyBinding = EmptyItemBinding.bind(vValAnalysisDetailTopEmpty);

      id = R.id.v_val_analysis_detail_value_bg;
      View vValAnalysisDetailValueBg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisDetailValueBg == null) {
        break missingId;
      }

      // As with the title text views, the title background ids keep the underscore before the
      // digit, as in v_val_analysis_title_1_bg.
      id = R.id.v_val_analysis_title_1_bg;
      View vValAnalysisTitle1Bg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisTitle1Bg == null) {
        break missingId;
      }

      id = R.id.v_val_analysis_title_2_bg;
      View vValAnalysisTitle2Bg = ViewBindings.findChildViewById(rootView, id);
      if (vValAnalysisTitle2Bg == null) {
        break missingId;
      }

      id = R.id.v_val_detail_marker_trend_bg;
      View vValDetailMarkerTrendBg = ViewBindings.findChildViewById(rootView, id);
      if (vValDetailMarkerTrendBg == null) {
        break missingId;
      }

      // The two LineView charts are checked last. A layout missing either one fails only after
      // every other view has been found.
      id = R.id.val_chart;
      LineView valChart = ViewBindings.findChildViewById(rootView, id);
      if (valChart == null) {
        break missingId;
      }

      id = R.id.val_chart_band;
      LineView valChartBand = ViewBindings.findChildViewById(rootView, id);
      if (valChartBand == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, while scrollView is the earlier cast of
      // the same object, so both fields refer to one view. Arguments must follow the constructor's
      // parameter order exactly; many share a type, so a swapped pair would compile and silently
      // bind the wrong views.
      return new AnalysisDetailBinding((NestedScrollView) rootView, barrierLegend, barrierValChart,
          clValAnalysisDetailContent, fvValAnalysisDetailForm, glValAnalysisDetailCenter,
          groupBandLegend, groupTrendLegend, groupValAnalysisDetailForm,
          groupValAnalysisDetailIndustry, groupValAnalysisDetailMarkerBand,
          groupValAnalysisDetailRanking, groupValAnalysisDetailTrendMarker,
          ivQtValAnalysisDetailBandTips, ivQtValAnalysisDetailIndustryTips,
          ivValAnalysisDetailFormTips, layerValAnalysisDetailComponentDesBg,
          rvValAnalysisDetailContent, scrollView, smartTabLayout, smartTabLayoutComponent,
          tittleContainer, tvMarkerQtValDetailTrendDate, tvMarkerQtValDetailTrendQuantile,
          tvMarkerQtValDetailTrendRate, tvValAnalysisDetailBand, tvValAnalysisDetailBandLegend1,
          tvValAnalysisDetailBandLegend2, tvValAnalysisDetailBandLegend3,
          tvValAnalysisDetailBandLegend4, tvValAnalysisDetailBandLegend5,
          tvValAnalysisDetailBandLegend6, tvValAnalysisDetailComponentDes,
          tvValAnalysisDetailCurIndex, tvValAnalysisDetailCurIndexValue,
          tvValAnalysisDetailCurQuantile, tvValAnalysisDetailCurQuantileValue,
          tvValAnalysisDetailDisclaimer, tvValAnalysisDetailFormDes,
          tvValAnalysisDetailIndustryRate, tvValAnalysisDetailIndustryRateValue,
          tvValAnalysisDetailJump, tvValAnalysisDetailMarkerBandDate,
          tvValAnalysisDetailMarkerBandDateValue, tvValAnalysisDetailMarkerBandPrice,
          tvValAnalysisDetailMarkerBandPriceValue, tvValAnalysisDetailMarkerK1,
          tvValAnalysisDetailMarkerK1Value, tvValAnalysisDetailMarkerK2,
          tvValAnalysisDetailMarkerK2Value, tvValAnalysisDetailMarkerK3,
          tvValAnalysisDetailMarkerK3Value, tvValAnalysisDetailMarkerK4,
          tvValAnalysisDetailMarkerK4Value, tvValAnalysisDetailMarkerK5,
          tvValAnalysisDetailMarkerK5Value, tvValAnalysisDetailNetProfit,
          tvValAnalysisDetailRanking, tvValAnalysisDetailRankingValue, tvValAnalysisDetailRate,
          tvValAnalysisDetailRateQuantile, tvValAnalysisDetailSelectTime,
          tvValAnalysisDetailStockRanking, tvValAnalysisDetailStockRankingValue,
          tvValAnalysisDetailSymbol, tvValAnalysisDetailTips, tvValAnalysisDetailTitle1,
          tvValAnalysisDetailTitle2, tvValAnalysisDetailTrend, tvValAnalysisDetailTrendLegend1,
          tvValAnalysisDetailTrendLegend2, tvValAnalysisDetailTrendLegend3,
          tvValAnalysisDetailTrendLegend4, tvValAnalysisDetailViewMore, vIndustryRateLine, bottomEmptyBinding,
          vValAnalysisDetailConnectBg, vValAnalysisDetailFormBg, vValAnalysisDetailIndexBg,
          vValAnalysisDetailMarkerBandBg, vValAnalysisDetailTipsPos, vValAnalysisDetailTopBg,
          topEmptyBinding, vValAnalysisDetailValueBg, vValAnalysisTitle1Bg, vValAnalysisTitle2Bg,
          vValDetailMarkerTrendBg, valChart, valChartBand);
    }
    // Reached only through a break. getResourceName turns the integer id into the resource's full
    // name, so the message reads 'Missing required view with ID: ' followed by a name of the form
    // package:id/val_chart_band.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view raises the same NullPointerException type. A caller that catches it can
    // tell which view was absent only from the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
