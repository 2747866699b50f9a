/*
 * Binds the views of the fragment_option_chain_leg_pan layout, whose root is a LinearLayout, to
 * typed final fields. inflate inflates the layout, optionally adds it to the parent, and passes
 * the root to bind. bind searches rootView for each required child in declaration order and stops
 * at the first one that is absent. It binds the two included headers, panTitle and titleFloat,
 * through TradeNumEditBinding.bind, so those fields expose a nested binding rather than a bare
 * View. The result is either a fully populated binding or an exception; no partly filled instance
 * is ever returned.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.widget.OptionChainPanNestedScrollView;

import java.util.Objects;

/** View binding for {@code fragment_option_chain_leg_pan}. */
@Instrumented
public final class OptionChainLegPanBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is not searched for in bind, so it has no view ID
   * of its own here.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * Typed as OptionChainPanNestedScrollView, so the view found under bottom_sheet must be that
   * class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final OptionChainPanNestedScrollView bottomSheet;

  @NonNull
  public final RecyclerView comboLegList;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout flChartContent;

  /**
   * A ConstraintLayout Group, which draws nothing itself; changing its visibility applies to the
   * views it references in the layout.
   */
  @NonNull
  public final Group groupPanImpliedVolatility;

  /**
   * Declared as plain View, so any view type under the line ID is accepted without a cast failure.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout panBottomTrade;

  @NonNull
  public final TextView panDelta;

  @NonNull
  public final TextView panDeltaValue;

  @NonNull
  public final TextView panImpliedVolatility;

  @NonNull
  public final TextView panImpliedVolatilityValue;

  @NonNull
  public final TextView panPlaExpBalance;

  @NonNull
  public final TextView panPlaExpBalanceValue;

  @NonNull
  public final TextView panPlaMaxProfit;

  @NonNull
  public final TextView panPlaMaxProfitValue;

  @NonNull
  public final TextView panPlaMinProfit;

  @NonNull
  public final TextView panPlaMinProfitValue;

  @NonNull
  public final TextView panPlaMsg;

  @NonNull
  public final TextView panPlaTitle;

  @NonNull
  public final View panShadow;

  @NonNull
  public final TextView panTheta;

  @NonNull
  public final TextView panThetaValue;

  /**
   * A nested binding for an included layout; its own child views are reached through its fields,
   * not through this class.
   */
  @NonNull
  public final TradeNumEditBinding panTitle;

  @NonNull
  public final ImageView stretch;

  /**
   * A second binding of the same TradeNumEditBinding type, built from a different included root,
   * so it and panTitle refer to separate view trees.
   */
  @NonNull
  public final TradeNumEditBinding titleFloat;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvWatchlist;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments
   * follow field order, so a new view needs a field, a parameter, an assignment and a lookup added
   * together.
   */
  private OptionChainLegPanBinding(@NonNull LinearLayout root,
      @NonNull OptionChainPanNestedScrollView bottomSheet, @NonNull RecyclerView comboLegList,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout flChartContent,
      @NonNull Group groupPanImpliedVolatility, @NonNull View line,
      @NonNull ConstraintLayout panBottomTrade, @NonNull TextView panDelta,
      @NonNull TextView panDeltaValue, @NonNull TextView panImpliedVolatility,
      @NonNull TextView panImpliedVolatilityValue, @NonNull TextView panPlaExpBalance,
      @NonNull TextView panPlaExpBalanceValue, @NonNull TextView panPlaMaxProfit,
      @NonNull TextView panPlaMaxProfitValue, @NonNull TextView panPlaMinProfit,
      @NonNull TextView panPlaMinProfitValue, @NonNull TextView panPlaMsg,
      @NonNull TextView panPlaTitle, @NonNull View panShadow, @NonNull TextView panTheta,
      @NonNull TextView panThetaValue, @NonNull TradeNumEditBinding panTitle,
      @NonNull ImageView stretch, @NonNull TradeNumEditBinding titleFloat,
      @NonNull TextView tvTrade, @NonNull TextView tvWatchlist) {
    this.root = root;
    this.bottomSheet = bottomSheet;
    this.comboLegList = comboLegList;
    this.contentLayout = contentLayout;
    this.flChartContent = flChartContent;
    this.groupPanImpliedVolatility = groupPanImpliedVolatility;
    this.line = line;
    this.panBottomTrade = panBottomTrade;
    this.panDelta = panDelta;
    this.panDeltaValue = panDeltaValue;
    this.panImpliedVolatility = panImpliedVolatility;
    this.panImpliedVolatilityValue = panImpliedVolatilityValue;
    this.panPlaExpBalance = panPlaExpBalance;
    this.panPlaExpBalanceValue = panPlaExpBalanceValue;
    this.panPlaMaxProfit = panPlaMaxProfit;
    this.panPlaMaxProfitValue = panPlaMaxProfitValue;
    this.panPlaMinProfit = panPlaMinProfit;
    this.panPlaMinProfitValue = panPlaMinProfitValue;
    this.panPlaMsg = panPlaMsg;
    this.panPlaTitle = panPlaTitle;
    this.panShadow = panShadow;
    this.panTheta = panTheta;
    this.panThetaValue = panThetaValue;
    this.panTitle = panTitle;
    this.stretch = stretch;
    this.titleFloat = titleFloat;
    this.tvTrade = tvTrade;
    this.tvWatchlist = tvWatchlist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OptionChainLegPanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the same inflate path as the other bindings: the attach flag is always false here, and
    // attaching happens only through the addView call below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_option_chain_leg_pan, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_option_chain_leg_pan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so an incomplete layout fails here
    // with the missing-view exception.
    return bind(root);
  }

  @NonNull
  public static OptionChainLegPanBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; because it is assigned before each search, the code
    // after the labeled block can name the view that was not found.
    int id;
    missingId: {
      // Lookups run in declaration order, and each one breaks out at once when its view is absent,
      // so only the first missing ID is ever reported.
      id = R.ViewIds.bottom_sheet;
      OptionChainPanNestedScrollView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.ViewIds.combo_leg_list;
      RecyclerView comboLegList = ViewBindings.findChildViewById(rootView, id);
      if (comboLegList == null) {
        break missingId;
      }

      id = R.ViewIds.contentlayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.ViewIds.fl_chart_content;
      FrameLayout flChartContent = ViewBindings.findChildViewById(rootView, id);
      if (flChartContent == null) {
        break missingId;
      }

      id = R.ViewIds.group_pan_implied_volatility;
      // findChildViewById returns the descendant with this ID, cast to the requested type; a view
      // of the wrong class fails with ClassCastException rather than a null result.
      Group groupPanImpliedVolatility = ViewBindings.findChildViewById(rootView, id);
      if (groupPanImpliedVolatility == null) {
        break missingId;
      }

      id = R.ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.ViewIds.pan_bottom_trade;
      ConstraintLayout panBottomTrade = ViewBindings.findChildViewById(rootView, id);
      if (panBottomTrade == null) {
        break missingId;
      }

      id = R.ViewIds.pan_delta;
      TextView panDelta = ViewBindings.findChildViewById(rootView, id);
      if (panDelta == null) {
        break missingId;
      }

      id = R.ViewIds.pan_delta_value;
      TextView panDeltaValue = ViewBindings.findChildViewById(rootView, id);
      if (panDeltaValue == null) {
        break missingId;
      }

      id = R.ViewIds.pan_implied_volatility;
      TextView panImpliedVolatility = ViewBindings.findChildViewById(rootView, id);
      if (panImpliedVolatility == null) {
        break missingId;
      }

      id = R.ViewIds.pan_implied_volatility_value;
      TextView panImpliedVolatilityValue = ViewBindings.findChildViewById(rootView, id);
      if (panImpliedVolatilityValue == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_exp_balance;
      TextView panPlaExpBalance = ViewBindings.findChildViewById(rootView, id);
      if (panPlaExpBalance == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_exp_balance_value;
      TextView panPlaExpBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (panPlaExpBalanceValue == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_max_profit;
      TextView panPlaMaxProfit = ViewBindings.findChildViewById(rootView, id);
      if (panPlaMaxProfit == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_max_profit_value;
      TextView panPlaMaxProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (panPlaMaxProfitValue == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_min_profit;
      TextView panPlaMinProfit = ViewBindings.findChildViewById(rootView, id);
      if (panPlaMinProfit == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_min_profit_value;
      TextView panPlaMinProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (panPlaMinProfitValue == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_msg;
      TextView panPlaMsg = ViewBindings.findChildViewById(rootView, id);
      if (panPlaMsg == null) {
        break missingId;
      }

      id = R.ViewIds.pan_pla_title;
      TextView panPlaTitle = ViewBindings.findChildViewById(rootView, id);
      if (panPlaTitle == null) {
        break missingId;
      }

      id = R.ViewIds.pan_shadow;
      View panShadow = ViewBindings.findChildViewById(rootView, id);
      if (panShadow == null) {
        break missingId;
      }

      id = R.ViewIds.pan_theta;
      TextView panTheta = ViewBindings.findChildViewById(rootView, id);
      if (panTheta == null) {
        break missingId;
      }

      id = R.ViewIds.pan_theta_value;
      TextView panThetaValue = ViewBindings.findChildViewById(rootView, id);
      if (panThetaValue == null) {
        break missingId;
      }

      // The included header is first found as a plain View, so the null check reports this ID if
      // the include itself is absent.
      id = R.ViewIds.pan_title;
      View panTitle = ViewBindings.findChildViewById(rootView, id);
      if (panTitle == null) {
        break missingId;
      }
      // TradeNumEditBinding.bind runs its own checks on the included subtree; any exception it
      // throws propagates directly, because it is not converted into a break of this block.
      TradeNumEditBinding binding_panTitle = TradeNumEditBinding.bind(panTitle);

      id = R.ViewIds.stretch;
      ImageView stretch = ViewBindings.findChildViewById(rootView, id);
      if (stretch == null) {
        break missingId;
      }

      id = R.ViewIds.title_float;
      View titleFloat = ViewBindings.findChildViewById(rootView, id);
      if (titleFloat == null) {
        break missingId;
      }
      // Built the same way as panTitle, but from the title_float include, giving a second,
      // independent header binding.
      TradeNumEditBinding binding_titleFloat = TradeNumEditBinding.bind(titleFloat);

      id = R.ViewIds.tv_trade;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      id = R.ViewIds.tv_watchlist;
      TextView tvWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchlist == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // even after all children were found.
      return new OptionChainLegPanBinding((LinearLayout) rootView, bottomSheet, comboLegList,
          contentLayout, flChartContent, groupPanImpliedVolatility, line, panBottomTrade, panDelta,
          panDeltaValue, panImpliedVolatility, panImpliedVolatilityValue, panPlaExpBalance,
          panPlaExpBalanceValue, panPlaMaxProfit, panPlaMaxProfitValue, panPlaMinProfit,
          panPlaMinProfitValue, panPlaMsg, panPlaTitle, panShadow, panTheta, panThetaValue,
          binding_panTitle, stretch, binding_titleFloat, tvTrade, tvWatchlist);
    }
    // Reached only through a break. For example, if tv_trade is absent, id still equals
    // R.ViewIds.tv_trade, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
