/*
 * Builds a typed holder for a security risk level screen whose root is a SmartRefreshLayout. It
 * holds risk item rows, a RiskViewLayout, status and currency texts, two divider views, and the
 * ConstraintLayout Layer and Barrier helpers. inflate expands the layout and optionally attaches
 * it. bind then resolves seventeen children by id, takes the root itself as refreshLayout, and
 * either returns the binding or throws a NullPointerException naming the first missing id. All
 * eighteen public fields are final and set only in the private constructor.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.security.asset.risklevel.widget.SecurityRiskItemLayout;
import com.dordevo.trade.common.widget.RiskItemKmpLayout;
import com.dordevo.trade.common.widget.RiskViewLayout;
import com.draledor.controls.text.CustomTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

/**
 * SecurityRiskLevelBinding — ViewBinding 生成类。
 */
@Instrumented
public final class SecurityRiskLevelBinding implements ViewBinding {
    /**
     * rootView and refreshLayout refer to the same object, because bind passes the cast root for
     * both arguments.
     */
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final RiskItemKmpLayout itemLayoutAssetValue;

    /**
     * This field is the only row typed SecurityRiskItemLayout; the other itemLayout rows are
     * RiskItemKmpLayout, so the two kinds cannot be swapped in the layout without a
     * ClassCastException in bind.
     */
    @NonNull
    public final SecurityRiskItemLayout itemLayoutCloseNumber;

    @NonNull
    public final RiskItemKmpLayout itemLayoutInitialMargin;

    @NonNull
    public final RiskItemKmpLayout itemLayoutLeverageRatio;

    @NonNull
    public final RiskItemKmpLayout itemLayoutMaintenanceDeposit;

    @NonNull
    public final RiskItemKmpLayout itemLayoutMarginCall;

    /**
     * layer and riskControlBottomBarrier are ConstraintLayout helpers, but bind looks them up by
     * id and requires them exactly like visible views.
     */
    @NonNull
    public final Layer layer;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final Barrier riskControlBottomBarrier;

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

    private SecurityRiskLevelBinding(@NonNull SmartRefreshLayout rootView,
        @NonNull RiskItemKmpLayout itemLayoutAssetValue,
        @NonNull SecurityRiskItemLayout itemLayoutCloseNumber,
        @NonNull RiskItemKmpLayout itemLayoutInitialMargin,
        @NonNull RiskItemKmpLayout itemLayoutLeverageRatio,
        @NonNull RiskItemKmpLayout itemLayoutMaintenanceDeposit,
        @NonNull RiskItemKmpLayout itemLayoutMarginCall, @NonNull Layer layer,
        @NonNull SmartRefreshLayout refreshLayout, @NonNull Barrier riskControlBottomBarrier,
        @NonNull RiskViewLayout riskLevelLayout, @NonNull AppCompatTextView tvCurrency,
        @NonNull CustomTextView tvRiskControl, @NonNull CustomTextView tvRiskIndicators,
        @NonNull AppCompatTextView tvStatusDescription, @NonNull AppCompatTextView tvStatusKey,
        @NonNull AppCompatTextView tvStatusValue, @NonNull View vLineHorizontal1,
        @NonNull View vLineHorizontal2) {
      this.rootView = rootView;
      this.itemLayoutAssetValue = itemLayoutAssetValue;
      this.itemLayoutCloseNumber = itemLayoutCloseNumber;
      this.itemLayoutInitialMargin = itemLayoutInitialMargin;
      this.itemLayoutLeverageRatio = itemLayoutLeverageRatio;
      this.itemLayoutMaintenanceDeposit = itemLayoutMaintenanceDeposit;
      this.itemLayoutMarginCall = itemLayoutMarginCall;
      this.layer = layer;
      this.refreshLayout = refreshLayout;
      this.riskControlBottomBarrier = riskControlBottomBarrier;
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
    public static SecurityRiskLevelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root;
      // The parent is passed with attach set to false, so the root can take the parent's layout
      // params without being added; addView below attaches it on request.
      if (Objects.nonNull(inflater)) root = XMLParseInstrumentation.inflate(inflater,  R.layout.trade_fragment_security_risk_level, parent, false);
      else root = inflater.inflate(R.layout.trade_fragment_security_risk_level, parent, false);


      // attachToParent set to true needs a non-null parent, since addView is called on it
      // directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static SecurityRiskLevelBinding bind(@NonNull View rootView) {
      int id;
      // id is set before each lookup so that a break leaves it on the missing view. Lookups run in
      // alphabetical field order; for example, if both layer and tvStatusKey are absent, the
      // message names layer, and tvStatusKey is never reached.
      missingId: {
        id = R.ViewIds.itemLayoutAssetValue;
        // findChildViewById is generic, so the assignment casts the result. A view with this id
        // but another class throws ClassCastException here, not the missing-id exception.
        RiskItemKmpLayout itemLayoutAssetValue = ViewBindings.findChildViewById(rootView, id);
        if (itemLayoutAssetValue == null) {
          break missingId;
        }

        id = R.ViewIds.itemLayoutCloseNumber;
        SecurityRiskItemLayout itemLayoutCloseNumber = ViewBindings.findChildViewById(rootView, id);
        if (itemLayoutCloseNumber == null) {
          break missingId;
        }

        id = R.ViewIds.itemLayoutInitialMargin;
        RiskItemKmpLayout itemLayoutInitialMargin = ViewBindings.findChildViewById(rootView, id);
        if (itemLayoutInitialMargin == null) {
          break missingId;
        }

        id = R.ViewIds.itemLayoutLeverageRatio;
        RiskItemKmpLayout itemLayoutLeverageRatio = ViewBindings.findChildViewById(rootView, id);
        if (itemLayoutLeverageRatio == null) {
          break missingId;
        }

        id = R.ViewIds.itemLayoutMaintenanceDeposit;
        RiskItemKmpLayout itemLayoutMaintenanceDeposit = ViewBindings.findChildViewById(rootView, id);
        if (itemLayoutMaintenanceDeposit == null) {
          break missingId;
        }

        id = R.ViewIds.itemLayoutMarginCall;
        RiskItemKmpLayout itemLayoutMarginCall = ViewBindings.findChildViewById(rootView, id);
        if (itemLayoutMarginCall == null) {
          break missingId;
        }

        id = R.ViewIds.layer;
        Layer layer = ViewBindings.findChildViewById(rootView, id);
        if (layer == null) {
          break missingId;
        }

        // refreshLayout is not searched; it is the root cast to SmartRefreshLayout. This cast runs
        // after the seven lookups above, so with a wrong root type the NullPointerException for a
        // missing earlier view wins. Only when those seven succeed does ClassCastException surface
        // here.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

        id = R.ViewIds.riskControlBottomBarrier;
        Barrier riskControlBottomBarrier = ViewBindings.findChildViewById(rootView, id);
        if (riskControlBottomBarrier == null) {
          break missingId;
        }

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

        // The root is cast again for the rootView argument and passed alongside refreshLayout, so
        // both fields end up holding the same view.
        return new SecurityRiskLevelBinding((SmartRefreshLayout) rootView, itemLayoutAssetValue,
            itemLayoutCloseNumber, itemLayoutInitialMargin, itemLayoutLeverageRatio,
            itemLayoutMaintenanceDeposit, itemLayoutMarginCall, layer, refreshLayout,
            riskControlBottomBarrier, riskLevelLayout, tvCurrency, tvRiskControl, tvRiskIndicators,
            tvStatusDescription, tvStatusKey, tvStatusValue, vLineHorizontal1, vLineHorizontal2);
      }
      // id still holds the value from the step that broke out, and getResourceName converts it
      // into the readable name carried by the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
