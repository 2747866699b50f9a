/*
 * Inflates or binds the futures risk-level screen, whose root is a SmartRefreshLayout, and holds
 * its child views in public final fields. inflate builds the tree from
 * trade_fragment_futures_risk_level, may add it to a parent, then passes the root to bind. bind
 * finds fourteen views by id in field order and constructs the binding only if every one is
 * present; the first missing view stops the lookups and causes an exception that names it. The
 * refreshLayout field is not looked up: it is the root itself, so it and getRoot return the same
 * object.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.common.widget.RiskItemLayout;
import com.dordevo.trade.common.widget.RiskViewLayout;
import com.draledor.controls.text.CustomTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class FuturesRiskLevelBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RiskItemLayout itemLayoutAssetValue;

  @NonNull
  public final RiskItemLayout itemLayoutInitialMargin;

  @NonNull
  public final RiskItemLayout itemLayoutMaintenanceDeposit;

  @NonNull
  public final RiskItemLayout itemLayoutMarginCall;

  @NonNull
  public final Layer layer;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RiskViewLayout riskLevelLayout;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final CustomTextView tvRiskControl;

  @NonNull
  public final CustomTextView tvRiskIndicators;

  @NonNull
  public final AppCompatTextView tvStatusDescription;

  @NonNull
  public final AppCompatTextView tvStatusKey;

  @NonNull
  public final AppCompatTextView tvStatusValue;

  @NonNull
  public final View vLineHorizontal1;

  @NonNull
  public final View vLineHorizontal2;

  private FuturesRiskLevelBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RiskItemLayout itemLayoutAssetValue,
      @NonNull RiskItemLayout itemLayoutInitialMargin,
      @NonNull RiskItemLayout itemLayoutMaintenanceDeposit,
      @NonNull RiskItemLayout itemLayoutMarginCall, @NonNull Layer layer,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RiskViewLayout riskLevelLayout,
      @NonNull AppCompatTextView tvCurrency, @NonNull CustomTextView tvRiskControl,
      @NonNull CustomTextView tvRiskIndicators, @NonNull AppCompatTextView tvStatusDescription,
      @NonNull AppCompatTextView tvStatusKey, @NonNull AppCompatTextView tvStatusValue,
      @NonNull View vLineHorizontal1, @NonNull View vLineHorizontal2) {
    this.rootView = rootView;
    this.itemLayoutAssetValue = itemLayoutAssetValue;
    this.itemLayoutInitialMargin = itemLayoutInitialMargin;
    this.itemLayoutMaintenanceDeposit = itemLayoutMaintenanceDeposit;
    this.itemLayoutMarginCall = itemLayoutMarginCall;
    this.layer = layer;
    this.refreshLayout = refreshLayout;
    this.riskLevelLayout = riskLevelLayout;
    this.tvCurrency = tvCurrency;
    this.tvRiskControl = tvRiskControl;
    this.tvRiskIndicators = tvRiskIndicators;
    this.tvStatusDescription = tvStatusDescription;
    this.tvStatusKey = tvStatusKey;
    this.tvStatusValue = tvStatusValue;
    this.vLineHorizontal1 = vLineHorizontal1;
    this.vLineHorizontal2 = vLineHorizontal2;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   * A parent given with attachToParent false is used only during inflation and the root is not
   * added to it.
   */
  @NonNull
  public static FuturesRiskLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same layout
    // id, parent and a false attach flag.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_fragment_futures_risk_level, parent, false)
      : XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_futures_risk_level, parent, false);
    // The root is added here rather than by inflating with attach set to true. LayoutInflater
    // returns the parent when it attaches, and bind would then receive the parent instead of the
    // SmartRefreshLayout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so inflate either returns a binding with every field set
    // or fails.
    return bind(root);
  }

  @NonNull
  public static FuturesRiskLevelBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups follow field order, and the first null result breaks out with id still holding that
    // view's id. Only the earliest missing view is reported, even when several are absent; for
    // example, if layer and tvCurrency are both missing, the message names layer.
    missingId: {
      id = R.ViewIds.itemLayoutAssetValue;
      RiskItemLayout itemLayoutAssetValue = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutAssetValue == null) {
        break missingId;
      }

      id = R.ViewIds.itemLayoutInitialMargin;
      RiskItemLayout itemLayoutInitialMargin = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutInitialMargin == null) {
        break missingId;
      }

      id = R.ViewIds.itemLayoutMaintenanceDeposit;
      RiskItemLayout itemLayoutMaintenanceDeposit = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutMaintenanceDeposit == null) {
        break missingId;
      }

      id = R.ViewIds.itemLayoutMarginCall;
      RiskItemLayout itemLayoutMarginCall = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutMarginCall == null) {
        break missingId;
      }

      id = R.ViewIds.layer;
      Layer layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      // The refresh layout is taken from the root by a cast rather than found by id. A root of any
      // other type throws ClassCastException here, before the remaining lookups run.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.ViewIds.riskLevelLayout;
      RiskViewLayout riskLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (riskLevelLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskControl;
      CustomTextView tvRiskControl = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskControl == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskIndicators;
      CustomTextView tvRiskIndicators = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskIndicators == null) {
        break missingId;
      }

      id = R.ViewIds.tvStatusDescription;
      AppCompatTextView tvStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDescription == null) {
        break missingId;
      }

      id = R.ViewIds.tvStatusKey;
      AppCompatTextView tvStatusKey = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvStatusValue;
      AppCompatTextView tvStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusValue == null) {
        break missingId;
      }

      id = R.ViewIds.vLineHorizontal1;
      View vLineHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (vLineHorizontal1 == null) {
        break missingId;
      }

      id = R.ViewIds.vLineHorizontal2;
      View vLineHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (vLineHorizontal2 == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as refreshLayout, and both parameters hold the
      // same view.
      return new FuturesRiskLevelBinding((SmartRefreshLayout) rootView, itemLayoutAssetValue,
          itemLayoutInitialMargin, itemLayoutMaintenanceDeposit, itemLayoutMarginCall, layer,
          refreshLayout, riskLevelLayout, tvCurrency, tvRiskControl, tvRiskIndicators,
          tvStatusDescription, tvStatusKey, tvStatusValue, vLineHorizontal1, vLineHorizontal2);
    }
    // Reached only through a break; getResourceName converts the recorded id into its resource
    // name, so the message identifies the missing view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
