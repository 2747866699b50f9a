/*
 * Binds the futures asset panel layout, a LinearLayout root with nineteen required children: five
 * image views, five nested linear layouts, two plain text views and seven CustomTextView values.
 * inflate builds trade_fragment_futures_asset_panel without attaching it, optionally adds it to
 * the parent, and hands the root to bind. bind resolves each child by id in a fixed order and
 * either returns a fully populated binding or throws naming the first id it could not find, so a
 * caller never gets a partly filled instance.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * 布局 trade_fragment_futures_asset_panel 的视图绑定，所有字段均非空。
 */
@Instrumented
public final class FuturesAssetPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five image views come from iv-prefixed ids and are the first children bind checks, in
   * field order.
   */
  @NonNull
  public final ImageView cashArrow;

  @NonNull
  public final ImageView currencySwitch;

  @NonNull
  public final ImageView desensitize;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final ImageView riskHelp;

  /**
   * The five containers come from ll-prefixed ids and are checked after all the image views.
   */
  @NonNull
  public final LinearLayout assetLabelLayout;

  @NonNull
  public final LinearLayout cashDetailLayout;

  @NonNull
  public final LinearLayout cashDetailTitleLayout;

  @NonNull
  public final LinearLayout detailAreaLayout;

  @NonNull
  public final LinearLayout riskStatusLayout;

  /**
   * assetLabel and debtLabel are the only text fields typed as plain TextView; every value field
   * needs the custom control.
   */
  @NonNull
  public final TextView assetLabel;

  /**
   * Because this field is typed CustomTextView, a layout that puts a plain TextView under
   * tvAssetsValue makes bind throw ClassCastException at the assignment instead of the
   * missing-view error.
   */
  @NonNull
  public final CustomTextView assetsValue;

  @NonNull
  public final CustomTextView cash;

  @NonNull
  public final TextView debtLabel;

  @NonNull
  public final CustomTextView enableBalance;

  @NonNull
  public final CustomTextView frozenAmount;

  @NonNull
  public final CustomTextView realizedPl;

  @NonNull
  public final CustomTextView riskStatus;

  @NonNull
  public final CustomTextView unrealizedPl;

  /**
   * The constructor is private, so instances come only from bind, which passes a view it actually
   * found for every argument; the constructor copies the references without further checks.
   */
  private FuturesAssetPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cashArrow, @NonNull ImageView currencySwitch,
      @NonNull ImageView desensitize, @NonNull ImageView expand, @NonNull ImageView riskHelp,
      @NonNull LinearLayout assetLabelLayout, @NonNull LinearLayout cashDetailLayout,
      @NonNull LinearLayout cashDetailTitleLayout, @NonNull LinearLayout detailAreaLayout,
      @NonNull LinearLayout riskStatusLayout, @NonNull TextView assetLabel,
      @NonNull CustomTextView assetsValue, @NonNull CustomTextView cash,
      @NonNull TextView debtLabel, @NonNull CustomTextView enableBalance,
      @NonNull CustomTextView frozenAmount, @NonNull CustomTextView realizedPl,
      @NonNull CustomTextView riskStatus, @NonNull CustomTextView unrealizedPl) {
    this.rootView = rootView;
    this.cashArrow = cashArrow;
    this.currencySwitch = currencySwitch;
    this.desensitize = desensitize;
    this.expand = expand;
    this.riskHelp = riskHelp;
    this.assetLabelLayout = assetLabelLayout;
    this.cashDetailLayout = cashDetailLayout;
    this.cashDetailTitleLayout = cashDetailTitleLayout;
    this.detailAreaLayout = detailAreaLayout;
    this.riskStatusLayout = riskStatusLayout;
    this.assetLabel = assetLabel;
    this.assetsValue = assetsValue;
    this.cash = cash;
    this.debtLabel = debtLabel;
    this.enableBalance = enableBalance;
    this.frozenAmount = frozenAmount;
    this.realizedPl = realizedPl;
    this.riskStatus = riskStatus;
    this.unrealizedPl = unrealizedPl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FuturesAssetPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is inflated through XMLParseInstrumentation; attachToRoot stays false so
    // the returned view is the panel's own LinearLayout root, which bind later casts.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_futures_asset_panel, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_futures_asset_panel, parent, false);
    }
    // Adding the root to the parent here, after inflation, keeps the value handed to bind the
    // panel root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuturesAssetPanelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Checks follow the field order, so with both ivExpand and tvCash absent, id holds ivExpand
      // when the block breaks, and only that name appears in the message.
      id = R.ViewIds.ivCashArrow;
      ImageView cashArrow = ViewBindings.findChildViewById(rootView, id);
      if (cashArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivCurrencySwitch;
      ImageView currencySwitch = ViewBindings.findChildViewById(rootView, id);
      if (currencySwitch == null) {
        break missingId;
      }

      id = R.ViewIds.ivDesensitize;
      ImageView desensitize = ViewBindings.findChildViewById(rootView, id);
      if (desensitize == null) {
        break missingId;
      }

      id = R.ViewIds.ivExpand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.ViewIds.ivRiskHelp;
      ImageView riskHelp = ViewBindings.findChildViewById(rootView, id);
      if (riskHelp == null) {
        break missingId;
      }

      id = R.ViewIds.llAssetLabel;
      LinearLayout assetLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (assetLabelLayout == null) {
        break missingId;
      }

      id = R.ViewIds.llCashDetail;
      LinearLayout cashDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashDetailLayout == null) {
        break missingId;
      }

      id = R.ViewIds.llCashDetailTitle;
      LinearLayout cashDetailTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (cashDetailTitleLayout == null) {
        break missingId;
      }

      id = R.ViewIds.llDetailArea;
      LinearLayout detailAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailAreaLayout == null) {
        break missingId;
      }

      id = R.ViewIds.llRiskStatus;
      LinearLayout riskStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (riskStatusLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvAssetLabel;
      // Looked up as plain TextView, while the value views around it must be CustomTextView.
      TextView assetLabel = ViewBindings.findChildViewById(rootView, id);
      if (assetLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvAssetsValue;
      CustomTextView assetsValue = ViewBindings.findChildViewById(rootView, id);
      if (assetsValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvCash;
      CustomTextView cash = ViewBindings.findChildViewById(rootView, id);
      if (cash == null) {
        break missingId;
      }

      id = R.ViewIds.tvDebtLabel;
      TextView debtLabel = ViewBindings.findChildViewById(rootView, id);
      if (debtLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvEnableBalance;
      CustomTextView enableBalance = ViewBindings.findChildViewById(rootView, id);
      if (enableBalance == null) {
        break missingId;
      }

      id = R.ViewIds.tvFrozenAmount;
      CustomTextView frozenAmount = ViewBindings.findChildViewById(rootView, id);
      if (frozenAmount == null) {
        break missingId;
      }

      id = R.ViewIds.tvRealizedPL;
      CustomTextView realizedPl = ViewBindings.findChildViewById(rootView, id);
      if (realizedPl == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskStatus;
      CustomTextView riskStatus = ViewBindings.findChildViewById(rootView, id);
      if (riskStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tvUnrealizedPL;
      CustomTextView unrealizedPl = ViewBindings.findChildViewById(rootView, id);
      if (unrealizedPl == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all nineteen lookups pass; a different root
      // type throws ClassCastException here.
      return new FuturesAssetPanelBinding((LinearLayout) rootView, cashArrow, currencySwitch,
          desensitize, expand, riskHelp, assetLabelLayout, cashDetailLayout, cashDetailTitleLayout,
          detailAreaLayout, riskStatusLayout, assetLabel, assetsValue, cash, debtLabel,
          enableBalance, frozenAmount, realizedPl, riskStatus, unrealizedPl);
    }
    // Only the id set just before the break is reported, since the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
