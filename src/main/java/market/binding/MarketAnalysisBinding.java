/*
 * Binds the views of the fragment_market_analysis layout to typed final fields, so callers can
 * reach them without repeated lookups. An instance comes from either inflate overload, which
 * inflates the layout and passes its root to bind, or from calling bind on an existing root view.
 * bind looks up twenty-four required child views in a fixed order and builds the instance only
 * when every one is found. Otherwise it throws NullPointerException naming the first missing id.
 * The object holds nothing beyond these view references and the root returned by getRoot.
 */
package market.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dordevo.valuation.R;
import com.draledor.stock.ui.widget.NestedCoordinatorLayout;
import skin.support.widget.third.SkinSmartTabLayout;

import java.util.Objects;

/**
 * Final, and built only through its static factories because the constructor is private; each
 * instance is an immutable holder of view references.
 */
@Instrumented
public final class MarketAnalysisBinding implements ViewBinding {
  /**
   * The layout's root, typed as NestedCoordinatorLayout because bind casts the view it receives to
   * that class; it is exposed only through getRoot.
   */
  @NonNull
  private final NestedCoordinatorLayout rootView;

  /**
   * Each public field from here down is set once by bind from the child whose id matches its name
   * in snake case, for example barQtMarketTitle from bar_qt_market_title, and is non-null in any
   * built instance.
   */
  @NonNull
  public final AppBarLayout barQtMarketTitle;

  @NonNull
  public final ConstraintLayout clMarketTopBg;

  @NonNull
  public final CollapsingToolbarLayout coordinator;

  @NonNull
  public final FrameLayout flMarketContent;

  @NonNull
  public final ImageView ivQtMarketAnalysisBack;

  @NonNull
  public final ImageView ivQtMarketAnalysisSearch;

  @NonNull
  public final ImageView ivQtMarketAnalysisTips;

  /**
   * Typed as SkinSmartTabLayout, so bind's cast throws ClassCastException if the layout puts any
   * other class under tab_qt_market_analysis_rate.
   */
  @NonNull
  public final SkinSmartTabLayout tabQtMarketAnalysisRate;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvQtMarketAnalysisIndexA;

  @NonNull
  public final TextView tvQtMarketAnalysisIndexHk;

  @NonNull
  public final TextView tvQtMarketAnalysisIndexUs;

  @NonNull
  public final TextView tvQtMarketAnalysisListHisQuantile;

  @NonNull
  public final TextView tvQtMarketAnalysisListRate;

  @NonNull
  public final TextView tvQtMarketAnalysisListSymbol;

  @NonNull
  public final TextView tvQtMarketAnalysisTips1;

  @NonNull
  public final TextView tvQtMarketAnalysisTips2;

  @NonNull
  public final TextView tvQtMarketAnalysisTitle;

  @NonNull
  public final TextView tvQtMarketAnalysisTitleCopy;

  /**
   * This field and the next two are plain View, so bind performs no cast for them and accepts a
   * view of any class with the matching id.
   */
  @NonNull
  public final View vMarketTabFg;

  @NonNull
  public final View vQtMarketAnalysisTabBg;

  @NonNull
  public final View vQtMarketFg;

  @NonNull
  public final ConstraintLayout vQtMarketTitleBg;

  @NonNull
  public final ImageView vQtMarketTopBg;

  /**
   * Private, so the only path to an instance is bind, which calls this only after all twenty-four
   * lookups returned non-null views; the arguments are stored as given, in field order.
   */
  private MarketAnalysisBinding(@NonNull NestedCoordinatorLayout rootView,
      @NonNull AppBarLayout barQtMarketTitle, @NonNull ConstraintLayout clMarketTopBg,
      @NonNull CollapsingToolbarLayout coordinator, @NonNull FrameLayout flMarketContent,
      @NonNull ImageView ivQtMarketAnalysisBack, @NonNull ImageView ivQtMarketAnalysisSearch,
      @NonNull ImageView ivQtMarketAnalysisTips, @NonNull SkinSmartTabLayout tabQtMarketAnalysisRate,
      @NonNull Toolbar toolBar, @NonNull TextView tvQtMarketAnalysisIndexA,
      @NonNull TextView tvQtMarketAnalysisIndexHk, @NonNull TextView tvQtMarketAnalysisIndexUs,
      @NonNull TextView tvQtMarketAnalysisListHisQuantile,
      @NonNull TextView tvQtMarketAnalysisListRate, @NonNull TextView tvQtMarketAnalysisListSymbol,
      @NonNull TextView tvQtMarketAnalysisTips1, @NonNull TextView tvQtMarketAnalysisTips2,
      @NonNull TextView tvQtMarketAnalysisTitle, @NonNull TextView tvQtMarketAnalysisTitleCopy,
      @NonNull View vMarketTabFg, @NonNull View vQtMarketAnalysisTabBg,
      @NonNull View vQtMarketFg, @NonNull ConstraintLayout vQtMarketTitleBg,
      @NonNull ImageView vQtMarketTopBg) {
    this.rootView = rootView;
    this.barQtMarketTitle = barQtMarketTitle;
    this.clMarketTopBg = clMarketTopBg;
    this.coordinator = coordinator;
    this.flMarketContent = flMarketContent;
    this.ivQtMarketAnalysisBack = ivQtMarketAnalysisBack;
    this.ivQtMarketAnalysisSearch = ivQtMarketAnalysisSearch;
    this.ivQtMarketAnalysisTips = ivQtMarketAnalysisTips;
    this.tabQtMarketAnalysisRate = tabQtMarketAnalysisRate;
    this.toolBar = toolBar;
    this.tvQtMarketAnalysisIndexA = tvQtMarketAnalysisIndexA;
    this.tvQtMarketAnalysisIndexHk = tvQtMarketAnalysisIndexHk;
    this.tvQtMarketAnalysisIndexUs = tvQtMarketAnalysisIndexUs;
    this.tvQtMarketAnalysisListHisQuantile = tvQtMarketAnalysisListHisQuantile;
    this.tvQtMarketAnalysisListRate = tvQtMarketAnalysisListRate;
    this.tvQtMarketAnalysisListSymbol = tvQtMarketAnalysisListSymbol;
    this.tvQtMarketAnalysisTips1 = tvQtMarketAnalysisTips1;
    this.tvQtMarketAnalysisTips2 = tvQtMarketAnalysisTips2;
    this.tvQtMarketAnalysisTitle = tvQtMarketAnalysisTitle;
    this.tvQtMarketAnalysisTitleCopy = tvQtMarketAnalysisTitleCopy;
    this.vMarketTabFg = vMarketTabFg;
    this.vQtMarketAnalysisTabBg = vQtMarketAnalysisTabBg;
    this.vQtMarketFg = vQtMarketFg;
    this.vQtMarketTitleBg = vQtMarketTitleBg;
    this.vQtMarketTopBg = vQtMarketTopBg;
  }

  /**
   * Returns the same object that was passed to bind, so every view held in the fields sits below
   * it in the hierarchy.
   */
  @Override
  @NonNull
  public NestedCoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attaching, so the root comes
   * back detached and the caller must add it to a hierarchy.
   */
  @NonNull
  public static MarketAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because parent.addView is called on
   * it directly.
   */
  @NonNull
  public static MarketAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches pass false for attaching, because inflating with attach set returns the parent
    // rather than the layout root that bind needs; the parent is still passed so the root's layout
    // parameters can be resolved against it. A non-null inflater goes through
    // XMLParseInstrumentation.inflate.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_market_analysis, parent, false) : inflater.inflate(R.layout.fragment_market_analysis, parent, false);
    // Attaching is done by hand after inflation and before bind, so if a lookup in bind fails, the
    // exception is thrown after the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketAnalysisBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way; after a break out of the labelled block it still names
    // the view that was not found, which the message below reports.
    int id;
    // Breaking out of this block skips construction and falls through to the throw, so one exit
    // handles every missing view.
    missingId: {
      id = R.ViewIds.bar_qt_market_title;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches; a match of the wrong class throws ClassCastException at this cast and
      // never reaches the null check.
      AppBarLayout barQtMarketTitle = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (barQtMarketTitle == null) {
        break missingId;
      }

      id = R.ViewIds.cl_market_top_bg;
      ConstraintLayout clMarketTopBg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clMarketTopBg == null) {
        break missingId;
      }

      id = R.ViewIds.coordinator;
      CollapsingToolbarLayout coordinator = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.ViewIds.fl_market_content;
      FrameLayout flMarketContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flMarketContent == null) {
        break missingId;
      }

      id = R.ViewIds.iv_qt_market_analysis_back;
      ImageView ivQtMarketAnalysisBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQtMarketAnalysisBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_qt_market_analysis_search;
      ImageView ivQtMarketAnalysisSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQtMarketAnalysisSearch == null) {
        break missingId;
      }

      id = R.ViewIds.iv_qt_market_analysis_tips;
      ImageView ivQtMarketAnalysisTips = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQtMarketAnalysisTips == null) {
        break missingId;
      }

      id = R.ViewIds.tab_qt_market_analysis_rate;
      SkinSmartTabLayout tabQtMarketAnalysisRate = (SkinSmartTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabQtMarketAnalysisRate == null) {
        break missingId;
      }

      // Lookups stop at the first failure: if the eight views above are found but tool_bar is not,
      // id still equals R.ViewIds.tool_bar when the break runs, and no later view is looked up.
      id = R.ViewIds.tool_bar;
      Toolbar toolBar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_index_a;
      TextView tvQtMarketAnalysisIndexA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisIndexA == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_index_hk;
      TextView tvQtMarketAnalysisIndexHk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisIndexHk == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_index_us;
      TextView tvQtMarketAnalysisIndexUs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisIndexUs == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_list_his_quantile;
      TextView tvQtMarketAnalysisListHisQuantile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisListHisQuantile == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_list_rate;
      TextView tvQtMarketAnalysisListRate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisListRate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_list_symbol;
      TextView tvQtMarketAnalysisListSymbol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisListSymbol == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_tips1;
      TextView tvQtMarketAnalysisTips1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisTips1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_tips2;
      TextView tvQtMarketAnalysisTips2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisTips2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_title;
      TextView tvQtMarketAnalysisTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_qt_market_analysis_title_copy;
      TextView tvQtMarketAnalysisTitleCopy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQtMarketAnalysisTitleCopy == null) {
        break missingId;
      }

      id = R.ViewIds.v_market_tab_fg;
      View vMarketTabFg = ViewBindings.findChildViewById(rootView, id);
      if (vMarketTabFg == null) {
        break missingId;
      }

      id = R.ViewIds.v_qt_market_analysis_tab_bg;
      View vQtMarketAnalysisTabBg = ViewBindings.findChildViewById(rootView, id);
      if (vQtMarketAnalysisTabBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_qt_market_fg;
      View vQtMarketFg = ViewBindings.findChildViewById(rootView, id);
      if (vQtMarketFg == null) {
        break missingId;
      }

      id = R.ViewIds.v_qt_market_title_bg;
      ConstraintLayout vQtMarketTitleBg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (vQtMarketTitleBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_qt_market_top_bg;
      ImageView vQtMarketTopBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vQtMarketTopBg == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the bound root itself to be a
      // NestedCoordinatorLayout.
      return new MarketAnalysisBinding((NestedCoordinatorLayout) rootView, barQtMarketTitle,
          clMarketTopBg, coordinator, flMarketContent, ivQtMarketAnalysisBack,
          ivQtMarketAnalysisSearch, ivQtMarketAnalysisTips, tabQtMarketAnalysisRate, toolBar,
          tvQtMarketAnalysisIndexA, tvQtMarketAnalysisIndexHk, tvQtMarketAnalysisIndexUs,
          tvQtMarketAnalysisListHisQuantile, tvQtMarketAnalysisListRate,
          tvQtMarketAnalysisListSymbol, tvQtMarketAnalysisTips1, tvQtMarketAnalysisTips2,
          tvQtMarketAnalysisTitle, tvQtMarketAnalysisTitleCopy, vMarketTabFg,
          vQtMarketAnalysisTabBg, vQtMarketFg, vQtMarketTitleBg, vQtMarketTopBg);
    }
    // Turns the numeric id into its full resource name, so in the tool_bar case above the message
    // reads "Missing required view with ID: " followed by that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // handling a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
