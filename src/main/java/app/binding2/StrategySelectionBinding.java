/*
 * Binds the qt_fragment_selection_strategies_simple layout to typed fields. inflate builds the
 * view tree, and bind looks up each required child by id, returning a binding only when every one
 * is found. The binding exposes the root RelativeLayout, eight FrameLayouts and eight TextViews
 * whose names pair by suffix, plus a horizontal scroll view, an image view and a linear layout.
 * Instances cannot change once built and hold no other state.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;

import java.util.Objects;

@Instrumented
public final class StrategySelectionBinding implements ViewBinding {
  /**
   * Root of the bound layout. bind casts the view it is given to RelativeLayout, so a root of
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and is non-null, because bind
   * throws before construction if any lookup returns null.
   */
  @NonNull
  public final FrameLayout flBidenProject;

  @NonNull
  public final FrameLayout flBigMarket;

  @NonNull
  public final FrameLayout flBlockchain;

  @NonNull
  public final FrameLayout flBuffett;

  @NonNull
  public final FrameLayout flCansilm;

  @NonNull
  public final FrameLayout flGraham;

  @NonNull
  public final FrameLayout flHighBenefit;

  @NonNull
  public final FrameLayout flValueInvestment;

  @NonNull
  public final HorizontalScrollView hsStrategyContent;

  @NonNull
  public final ImageView ivShowHide;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvBidenProject;

  @NonNull
  public final TextView tvBigMarket;

  @NonNull
  public final TextView tvBlockchain;

  @NonNull
  public final TextView tvBuffett;

  @NonNull
  public final TextView tvCansilm;

  @NonNull
  public final TextView tvGraham;

  @NonNull
  public final TextView tvHighBenefit;

  @NonNull
  public final TextView tvValueInvestment;

  /**
   * Private so that instances come only from bind, after every child lookup has succeeded.
   */
  private StrategySelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flBidenProject, @NonNull FrameLayout flBigMarket,
      @NonNull FrameLayout flBlockchain, @NonNull FrameLayout flBuffett,
      @NonNull FrameLayout flCansilm, @NonNull FrameLayout flGraham,
      @NonNull FrameLayout flHighBenefit, @NonNull FrameLayout flValueInvestment,
      @NonNull HorizontalScrollView hsStrategyContent, @NonNull ImageView ivShowHide,
      @NonNull LinearLayout llContent, @NonNull TextView tvBidenProject,
      @NonNull TextView tvBigMarket, @NonNull TextView tvBlockchain, @NonNull TextView tvBuffett,
      @NonNull TextView tvCansilm, @NonNull TextView tvGraham, @NonNull TextView tvHighBenefit,
      @NonNull TextView tvValueInvestment) {
    this.rootView = rootView;
    this.flBidenProject = flBidenProject;
    this.flBigMarket = flBigMarket;
    this.flBlockchain = flBlockchain;
    this.flBuffett = flBuffett;
    this.flCansilm = flCansilm;
    this.flGraham = flGraham;
    this.flHighBenefit = flHighBenefit;
    this.flValueInvestment = flValueInvestment;
    this.hsStrategyContent = hsStrategyContent;
    this.ivShowHide = ivShowHide;
    this.llContent = llContent;
    this.tvBidenProject = tvBidenProject;
    this.tvBigMarket = tvBigMarket;
    this.tvBlockchain = tvBlockchain;
    this.tvBuffett = tvBuffett;
    this.tvCansilm = tvCansilm;
    this.tvGraham = tvGraham;
    this.tvHighBenefit = tvHighBenefit;
    this.tvValueInvestment = tvValueInvestment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it. parent may be null only when attachToParent is false, since
   * attaching calls parent.addView.
   */
  @NonNull
  public static StrategySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the Welvilio instrumentation when an inflater is present
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.qt_fragment_selection_strategies_simple, parent, false);
    } else {
      // Inflation always passes false for attaching, so the returned view is the layout's own
      // root, which bind needs; attaching, when requested, happens separately below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_selection_strategies_simple, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent true, the root has already been added to parent here, so a failure in
    // bind leaves it attached.
    return bind(root);
  }

  /**
   * Looks up each child of rootView by id in a fixed order and builds the binding. The first id in
   * that order with no matching descendant is named in the thrown exception.
   */
  @NonNull
  public static StrategySelectionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block: any failed lookup breaks out of it, skipping the return and reaching the
    // throw after the block.
    missingId: {
      id = R.id.fl_biden_project;
      // ViewBindings.findChildViewById returns null when no descendant has the id; the result type
      // is inferred from the local variable.
      FrameLayout flBidenProject = ViewBindings.findChildViewById(rootView, id);
      if (flBidenProject == null) {
        break missingId;
      }

      id = R.id.fl_big_market;
      FrameLayout flBigMarket = ViewBindings.findChildViewById(rootView, id);
      if (flBigMarket == null) {
        break missingId;
      }

      id = R.id.fl_blockchain;
      FrameLayout flBlockchain = ViewBindings.findChildViewById(rootView, id);
      if (flBlockchain == null) {
        break missingId;
      }

      id = R.id.fl_buffett;
      FrameLayout flBuffett = ViewBindings.findChildViewById(rootView, id);
      if (flBuffett == null) {
        break missingId;
      }

      id = R.id.fl_CANSILM;
      FrameLayout flCansilm = ViewBindings.findChildViewById(rootView, id);
      if (flCansilm == null) {
        break missingId;
      }

      id = R.id.fl_graham;
      FrameLayout flGraham = ViewBindings.findChildViewById(rootView, id);
      if (flGraham == null) {
        break missingId;
      }

      id = R.id.fl_high_benefit;
      FrameLayout flHighBenefit = ViewBindings.findChildViewById(rootView, id);
      if (flHighBenefit == null) {
        break missingId;
      }

      id = R.id.fl_value_investment;
      FrameLayout flValueInvestment = ViewBindings.findChildViewById(rootView, id);
      if (flValueInvestment == null) {
        break missingId;
      }

      // The remaining views are looked up the same way; reordering these steps only changes which
      // id is reported when several are missing.
      id = R.id.hs_strategy_content;
      HorizontalScrollView hsStrategyContent = ViewBindings.findChildViewById(rootView, id);
      if (hsStrategyContent == null) {
        break missingId;
      }

      id = R.id.iv_show_hide;
      ImageView ivShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ivShowHide == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_biden_project;
      TextView tvBidenProject = ViewBindings.findChildViewById(rootView, id);
      if (tvBidenProject == null) {
        break missingId;
      }

      id = R.id.tv_big_market;
      TextView tvBigMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvBigMarket == null) {
        break missingId;
      }

      id = R.id.tv_blockchain;
      TextView tvBlockchain = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockchain == null) {
        break missingId;
      }

      id = R.id.tv_buffett;
      TextView tvBuffett = ViewBindings.findChildViewById(rootView, id);
      if (tvBuffett == null) {
        break missingId;
      }

      id = R.id.tv_CANSILM;
      TextView tvCansilm = ViewBindings.findChildViewById(rootView, id);
      if (tvCansilm == null) {
        break missingId;
      }

      id = R.id.tv_graham;
      TextView tvGraham = ViewBindings.findChildViewById(rootView, id);
      if (tvGraham == null) {
        break missingId;
      }

      id = R.id.tv_high_benefit;
      TextView tvHighBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvHighBenefit == null) {
        break missingId;
      }

      // The tvValueInvestment field is bound from the resource id tv_value_nvestment, so renaming
      // either side must keep the two matched.
      id = R.id.tv_value_nvestment;
      TextView tvValueInvestment = ViewBindings.findChildViewById(rootView, id);
      if (tvValueInvestment == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the views are passed in the order the
      // constructor declares them.
      return new StrategySelectionBinding((RelativeLayout) rootView, flBidenProject, flBigMarket,
          flBlockchain, flBuffett, flCansilm, flGraham, flHighBenefit, flValueInvestment,
          hsStrategyContent, ivShowHide, llContent, tvBidenProject, tvBigMarket, tvBlockchain,
          tvBuffett, tvCansilm, tvGraham, tvHighBenefit, tvValueInvestment);
    }
    // getResourceName turns the numeric id into its full resource name for the message, for
    // example a name ending in id/fl_buffett.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as an unchecked NullPointerException, so callers of bind and
    // inflate are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
