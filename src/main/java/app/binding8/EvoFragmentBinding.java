/*
 * Binds the evo fragment layout into typed public fields: a ConstraintLayout holding a Layer
 * helper, a line chart, a recycler list, an icon and eleven text views. inflate, or
 * inflateWithoutParent, builds the tree from R.layout.qt_fragment_evo and hands it to bind. bind
 * resolves all fifteen children by id in a fixed order and throws on the first one absent. The
 * object holds nothing but these view references, and getRoot returns the inflated
 * ConstraintLayout.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

import java.util.Objects;

@Instrumented
public final class EvoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that is found by id like any other child, so bind fails if the
   * layout omits it.
   */
  @NonNull
  public final Layer evoSwitcherLayer;

  @NonNull
  public final SkinCompatLineView evoLineView;

  @NonNull
  public final HsRecyclerView evoInfoList;

  @NonNull
  public final CustomTextView evoDate;

  @NonNull
  public final CustomTextView evoDateFilter;

  @NonNull
  public final CustomTextView evoExpDate;

  @NonNull
  public final CustomTextView evoLegend1;

  @NonNull
  public final CustomTextView evoLegend2;

  @NonNull
  public final CustomTextView evoLegend3;

  @NonNull
  public final CustomTextView evoStrikePrice;

  @NonNull
  public final CustomTextView evoTab1;

  @NonNull
  public final CustomTextView evoTab2;

  @NonNull
  public final CustomTextView evoTips;

  @NonNull
  public final CustomTextView evoUnit;

  @NonNull
  public final ImageView tipsIcon;

  /**
   * bind is the sole caller. The argument order follows the field declarations, not the order in
   * which bind looks the views up.
   */
  private EvoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Layer evoSwitcherLayer, @NonNull SkinCompatLineView evoLineView,
      @NonNull HsRecyclerView evoInfoList, @NonNull CustomTextView evoDate,
      @NonNull CustomTextView evoDateFilter, @NonNull CustomTextView evoExpDate,
      @NonNull CustomTextView evoLegend1, @NonNull CustomTextView evoLegend2,
      @NonNull CustomTextView evoLegend3, @NonNull CustomTextView evoStrikePrice,
      @NonNull CustomTextView evoTab1, @NonNull CustomTextView evoTab2,
      @NonNull CustomTextView evoTips, @NonNull CustomTextView evoUnit,
      @NonNull ImageView tipsIcon) {
    this.rootView = rootView;
    this.evoSwitcherLayer = evoSwitcherLayer;
    this.evoLineView = evoLineView;
    this.evoInfoList = evoInfoList;
    this.evoDate = evoDate;
    this.evoDateFilter = evoDateFilter;
    this.evoExpDate = evoExpDate;
    this.evoLegend1 = evoLegend1;
    this.evoLegend2 = evoLegend2;
    this.evoLegend3 = evoLegend3;
    this.evoStrikePrice = evoStrikePrice;
    this.evoTab1 = evoTab1;
    this.evoTab2 = evoTab2;
    this.evoTips = evoTips;
    this.evoUnit = evoUnit;
    this.tipsIcon = tipsIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvoFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // tipsIcon is looked up first although it is the last constructor argument. So when several
      // views are missing, the error names iv_evo_tips before any of the others.
      id = R.ViewIds.iv_evo_tips;
      ImageView tipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipsIcon == null) {
        break missingId;
      }

      id = R.ViewIds.layer_evo_switcher;
      Layer evoSwitcherLayer = ViewBindings.findChildViewById(rootView, id);
      if (evoSwitcherLayer == null) {
        break missingId;
      }

      id = R.ViewIds.lv_evo_content;
      SkinCompatLineView evoLineView = ViewBindings.findChildViewById(rootView, id);
      if (evoLineView == null) {
        break missingId;
      }

      id = R.ViewIds.rv_evo_info;
      HsRecyclerView evoInfoList = ViewBindings.findChildViewById(rootView, id);
      if (evoInfoList == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_date;
      // Each text view lookup is typed as CustomTextView. A plain TextView at one of these ids
      // makes the implicit generic cast throw ClassCastException rather than reaching the
      // missing-view error.
      CustomTextView evoDate = ViewBindings.findChildViewById(rootView, id);
      if (evoDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_date_filter;
      CustomTextView evoDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (evoDateFilter == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_exp_date;
      CustomTextView evoExpDate = ViewBindings.findChildViewById(rootView, id);
      if (evoExpDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_legend_1;
      CustomTextView evoLegend1 = ViewBindings.findChildViewById(rootView, id);
      if (evoLegend1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_legend_2;
      CustomTextView evoLegend2 = ViewBindings.findChildViewById(rootView, id);
      if (evoLegend2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_legend_3;
      CustomTextView evoLegend3 = ViewBindings.findChildViewById(rootView, id);
      if (evoLegend3 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_strike_price;
      CustomTextView evoStrikePrice = ViewBindings.findChildViewById(rootView, id);
      if (evoStrikePrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_tab_1;
      CustomTextView evoTab1 = ViewBindings.findChildViewById(rootView, id);
      if (evoTab1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_tab_2;
      CustomTextView evoTab2 = ViewBindings.findChildViewById(rootView, id);
      if (evoTab2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_tips;
      CustomTextView evoTips = ViewBindings.findChildViewById(rootView, id);
      if (evoTips == null) {
        break missingId;
      }

      id = R.ViewIds.tv_evo_unit;
      CustomTextView evoUnit = ViewBindings.findChildViewById(rootView, id);
      if (evoUnit == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Any other root type
      // throws ClassCastException here, and only after all fifteen lookups have succeeded.
      return new EvoFragmentBinding((ConstraintLayout) rootView, evoSwitcherLayer, evoLineView,
          evoInfoList, evoDate, evoDateFilter, evoExpDate, evoLegend1, evoLegend2, evoLegend3,
          evoStrikePrice, evoTab1, evoTab2, evoTips, evoUnit, tipsIcon);
    }
    // id keeps the value set just before the failing lookup. For example, if tv_evo_tab_2 and
    // tv_evo_unit are both missing, the break happens at tv_evo_tab_2 and that name is reported.
    // getResourceName turns the int id into the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing a null parent means no layout params come from a container and nothing is attached, so
   * the returned root is detached. The caller must add it to a container and supply its layout
   * params.
   */
  @NonNull
  public static EvoFragmentBinding inflateWithoutParent(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through the monitoring SDK's instrumentation.
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.qt_fragment_evo, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_evo, parent, false);
    }
    // attachToRoot is always false during inflation and the view is attached here by hand, so the
    // value passed to bind is the inflated root, not parent. When attachToParent is true, parent
    // must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
