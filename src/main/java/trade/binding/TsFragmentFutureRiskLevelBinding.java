/*
 * Binds the ts_fragment_future_risk_level layout, whose root is a SmartRefreshLayout, and exposes
 * fifteen views. These are four RiskItemLayout rows, a Layer, a RiskViewLayout, several text
 * views, two plain Views, and the root itself as refreshLayout. inflate builds the layout
 * detached, optionally attaches it to parent, and calls bind. bind resolves fourteen children by
 * id in a fixed order, casts the root for refreshLayout, and builds the binding only when every
 * lookup succeeded. The first missing id aborts the sequence with a NullPointerException that
 * names it.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.RiskItemLayout;
import com.dordevo.trade.common.widget.RiskViewLayout;
import com.draledor.controls.text.CustomTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class TsFragmentFutureRiskLevelBinding implements ViewBinding {
  /**
   * The same object as refreshLayout.
   */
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
   * Not found by id: bind assigns the cast root, so this field and getRoot return the same object.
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

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vLineHorizontal1;

  @NonNull
  public final View vLineHorizontal2;

  /**
   * Parameter order must match the call in bind. RiskItemLayout, AppCompatTextView, CustomTextView
   * and View each appear more than once, so a swapped argument would still compile.
   */
  private TsFragmentFutureRiskLevelBinding(@NonNull SmartRefreshLayout rootView,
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

  @NonNull
  public static TsFragmentFutureRiskLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false, so the returned view is the layout root that bind casts to
    // SmartRefreshLayout, not parent.
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_future_risk_level, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_future_risk_level, parent, false);
    }

    // A true attachToParent requires a non-null parent, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is itemLayoutAssetValue, itemLayoutInitialMargin, itemLayoutMaintenanceDeposit,
   * itemLayoutMarginCall, layer, riskLevelLayout, tvCurrency, tvRiskControl, tvRiskIndicators,
   * tvStatusDescription, tvStatusKey, tvStatusValue, vLineHorizontal1, vLineHorizontal2. Only the
   * first missing one is reported.
   */
  @NonNull
  public static TsFragmentFutureRiskLevelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break anywhere in this block skips the return and leaves id naming the view whose lookup
    // just failed. A missing layer, for example, means the four item rows were found and the
    // message names layer.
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

      // This cast sits between lookups but sets no id, so a root of the wrong type throws
      // ClassCastException here, after the layer lookup, instead of reaching the named-id
      // exception.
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

      // Reached only after all fourteen lookups succeeded; the root is cast again to the same type
      // already held in refreshLayout.
      return new TsFragmentFutureRiskLevelBinding((SmartRefreshLayout) rootView,
          itemLayoutAssetValue, itemLayoutInitialMargin, itemLayoutMaintenanceDeposit,
          itemLayoutMarginCall, layer, refreshLayout, riskLevelLayout, tvCurrency, tvRiskControl,
          tvRiskIndicators, tvStatusDescription, tvStatusKey, tvStatusValue, vLineHorizontal1,
          vLineHorizontal2);
    }
    // Converts the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
