/*
 * Wraps the inflated fragment_risk_level_kmp layout and exposes its child views as typed final
 * fields. A caller either calls inflate, which inflates the layout and hands the new root to bind,
 * or calls bind on an existing root. bind looks up each required child by ID in a fixed order and
 * stops at the first one that is absent, throwing with that ID's resource name. Otherwise it
 * passes every view to the private constructor, so a built binding has no null fields. The root is
 * a SmartRefreshLayout, and the same object is also stored in refreshLayout.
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
import com.dordevo.trade.R.ViewIds;
import com.dordevo.trade.common.widget.RiskItemKmpLayout;
import com.dordevo.trade.common.widget.RiskViewLayout;
import com.draledor.controls.text.CustomTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class RiskLevelFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets this to the same object as refreshLayout, so both fields refer
   * to one view.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RiskItemKmpLayout assetValueItem;

  @NonNull
  public final RiskItemKmpLayout closeNumberItem;

  @NonNull
  public final RiskItemKmpLayout initialMarginItem;

  @NonNull
  public final RiskItemKmpLayout leverageRatioItem;

  @NonNull
  public final RiskItemKmpLayout maintenanceDepositItem;

  @NonNull
  public final RiskItemKmpLayout marginCallItem;

  @NonNull
  public final Layer layer;

  /**
   * Not looked up by ID. bind fills it by casting the root, so it holds the same view as rootView.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RiskViewLayout riskLevelLayout;

  @NonNull
  public final AppCompatTextView currencyText;

  @NonNull
  public final CustomTextView riskControlText;

  @NonNull
  public final CustomTextView riskIndicatorsText;

  @NonNull
  public final AppCompatTextView statusDescriptionText;

  @NonNull
  public final AppCompatTextView statusKeyText;

  @NonNull
  public final AppCompatTextView statusValueText;

  @NonNull
  public final View horizontalLine1;

  @NonNull
  public final View horizontalLine2;

  /**
   * Private, so bind is the only way to build an instance, and only after every lookup has
   * succeeded. It just stores each argument.
   */
  private RiskLevelFragmentBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RiskItemKmpLayout assetValueItem, @NonNull RiskItemKmpLayout closeNumberItem,
      @NonNull RiskItemKmpLayout initialMarginItem,
      @NonNull RiskItemKmpLayout leverageRatioItem,
      @NonNull RiskItemKmpLayout maintenanceDepositItem,
      @NonNull RiskItemKmpLayout marginCallItem, @NonNull Layer layer,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RiskViewLayout riskLevelLayout,
      @NonNull AppCompatTextView currencyText, @NonNull CustomTextView riskControlText,
      @NonNull CustomTextView riskIndicatorsText,
      @NonNull AppCompatTextView statusDescriptionText, @NonNull AppCompatTextView statusKeyText,
      @NonNull AppCompatTextView statusValueText, @NonNull View horizontalLine1,
      @NonNull View horizontalLine2) {
    this.rootView = rootView;
    this.assetValueItem = assetValueItem;
    this.closeNumberItem = closeNumberItem;
    this.initialMarginItem = initialMarginItem;
    this.leverageRatioItem = leverageRatioItem;
    this.maintenanceDepositItem = maintenanceDepositItem;
    this.marginCallItem = marginCallItem;
    this.layer = layer;
    this.refreshLayout = refreshLayout;
    this.riskLevelLayout = riskLevelLayout;
    this.currencyText = currencyText;
    this.riskControlText = riskControlText;
    this.riskIndicatorsText = riskIndicatorsText;
    this.statusDescriptionText = statusDescriptionText;
    this.statusKeyText = statusKeyText;
    this.statusValueText = statusValueText;
    this.horizontalLine1 = horizontalLine1;
    this.horizontalLine2 = horizontalLine2;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_risk_level_kmp, optionally attaches the new root to parent, and binds it.
   */
  @NonNull
  public static RiskLevelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      // attachToRoot is false here, so parent only supplies layout params and the returned view is
      // the inflated root rather than parent. Attaching, if wanted, is done below with addView.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_risk_level_kmp, parent, false);
    } else {
      root = inflater.inflate(R.layout.fragment_risk_level_kmp, parent, false);
    }
    // Attaching after inflation means bind always receives the inflated root, whichever way
    // attachToParent is set. parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RiskLevelFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below. Because id is
    // updated before every lookup, it still holds the ID that came back null. For example, if the
    // six item layouts are found but layer is not, id equals ViewIds.layer.
    missingId: {
      id = ViewIds.itemLayoutAssetValue;
      RiskItemKmpLayout assetValueItem = ViewBindings.findChildViewById(rootView, id);
      if (assetValueItem == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutCloseNumber;
      RiskItemKmpLayout closeNumberItem = ViewBindings.findChildViewById(rootView, id);
      if (closeNumberItem == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutInitialMargin;
      RiskItemKmpLayout initialMarginItem = ViewBindings.findChildViewById(rootView, id);
      if (initialMarginItem == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutLeverageRatio;
      RiskItemKmpLayout leverageRatioItem = ViewBindings.findChildViewById(rootView, id);
      if (leverageRatioItem == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutMaintenanceDeposit;
      RiskItemKmpLayout maintenanceDepositItem = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceDepositItem == null) {
        break missingId;
      }

      id = ViewIds.itemLayoutMarginCall;
      RiskItemKmpLayout marginCallItem = ViewBindings.findChildViewById(rootView, id);
      if (marginCallItem == null) {
        break missingId;
      }

      id = ViewIds.layer;
      Layer layer = ViewBindings.findChildViewById(rootView, id);
      if (layer == null) {
        break missingId;
      }

      // This cast needs no lookup and runs only after the seven earlier views were found. If the
      // root is not a SmartRefreshLayout, it throws ClassCastException instead of the missing-view
      // error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = ViewIds.riskLevelLayout;
      RiskViewLayout riskLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (riskLevelLayout == null) {
        break missingId;
      }

      id = ViewIds.tvCurrency;
      AppCompatTextView currencyText = ViewBindings.findChildViewById(rootView, id);
      if (currencyText == null) {
        break missingId;
      }

      id = ViewIds.tvRiskControl;
      CustomTextView riskControlText = ViewBindings.findChildViewById(rootView, id);
      if (riskControlText == null) {
        break missingId;
      }

      id = ViewIds.tvRiskIndicators;
      CustomTextView riskIndicatorsText = ViewBindings.findChildViewById(rootView, id);
      if (riskIndicatorsText == null) {
        break missingId;
      }

      id = ViewIds.tvStatusDescription;
      AppCompatTextView statusDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (statusDescriptionText == null) {
        break missingId;
      }

      id = ViewIds.tvStatusKey;
      AppCompatTextView statusKeyText = ViewBindings.findChildViewById(rootView, id);
      if (statusKeyText == null) {
        break missingId;
      }

      id = ViewIds.tvStatusValue;
      AppCompatTextView statusValueText = ViewBindings.findChildViewById(rootView, id);
      if (statusValueText == null) {
        break missingId;
      }

      id = ViewIds.vLineHorizontal1;
      View horizontalLine1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine1 == null) {
        break missingId;
      }

      id = ViewIds.vLineHorizontal2;
      View horizontalLine2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalLine2 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The root is cast again here for the
      // rootView field.
      return new RiskLevelFragmentBinding((SmartRefreshLayout) rootView, assetValueItem,
          closeNumberItem, initialMarginItem, leverageRatioItem, maintenanceDepositItem,
          marginCallItem, layer, refreshLayout, riskLevelLayout, currencyText, riskControlText,
          riskIndicatorsText, statusDescriptionText, statusKeyText, statusValueText,
          horizontalLine1, horizontalLine2);
    }
    // Turns the numeric ID into its full resource name so the message identifies the view.
    // getResourceName itself throws if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
