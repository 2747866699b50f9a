/*
 * Wraps a screen layout whose LinearLayout root holds a title bar, a refresh container, several
 * card and row containers, arrow and toggle icons, and label/value text views. inflate builds the
 * tree from trade_futures_account_info_fragment and passes it to bind. bind finds all twenty-eight
 * required children by id in one fixed sequence and hands them to the private constructor. The
 * constructor stores each one in a final public field. If any child is missing, bind throws and no
 * instance exists, so code holding a binding can use every field without null checks.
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
import com.draledor.controls.title.HsTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class FuturesAccountInfoBinding implements ViewBinding {
  /**
   * This is the same view object passed to bind, narrowed to LinearLayout; getRoot returns it for
   * attaching or as a fragment's content view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned exactly once in the constructor and is final, so the
   * references stay fixed for the life of the binding even if the views' contents change.
   */
  @NonNull
  public final LinearLayout cardCashDetail;

  @NonNull
  public final LinearLayout cardWithdrawable;

  @NonNull
  public final ImageView ivCurrencyArrow;

  @NonNull
  public final ImageView ivDesensitize;

  @NonNull
  public final ImageView ivFrozenFundArrow;

  @NonNull
  public final ImageView ivRiskStatusArrow;

  @NonNull
  public final LinearLayout llCashCurrencyItems;

  @NonNull
  public final LinearLayout llCurrencySwitch;

  @NonNull
  public final LinearLayout llFrozenFund;

  @NonNull
  public final LinearLayout llRiskStatus;

  @NonNull
  public final LinearLayout llWithdrawCurrencyItems;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final HsTitleBar titleBar;

  /**
   * Label fields are typed as plain TextView while most value fields are CustomTextView. If the
   * view class in the layout changes, the matching field type here must change too, otherwise the
   * assignment from the generic lookup in bind throws ClassCastException.
   */
  @NonNull
  public final TextView tvCashTotalLabel;

  @NonNull
  public final CustomTextView tvCashTotalValue;

  @NonNull
  public final CustomTextView tvFrozenFund;

  @NonNull
  public final CustomTextView tvInitialMargin;

  @NonNull
  public final CustomTextView tvMaintenanceMargin;

  @NonNull
  public final CustomTextView tvMarginCall;

  @NonNull
  public final CustomTextView tvMaxBuyingPower;

  @NonNull
  public final TextView tvMaxBuyingPowerLabel;

  @NonNull
  public final TextView tvNetAssetLabel;

  @NonNull
  public final CustomTextView tvNetAssetValue;

  @NonNull
  public final CustomTextView tvRealizedPL;

  @NonNull
  public final CustomTextView tvRiskStatus;

  @NonNull
  public final CustomTextView tvUnrealizedPL;

  @NonNull
  public final TextView tvWithdrawTotalLabel;

  @NonNull
  public final CustomTextView tvWithdrawTotalValue;

  /**
   * Many parameters share a type, including five LinearLayouts besides the root and many
   * CustomTextViews. Swapping two of them in the call from bind would still compile but would wire
   * a field to the wrong view, so the argument order there must track this signature exactly.
   */
  private FuturesAccountInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardCashDetail, @NonNull LinearLayout cardWithdrawable,
      @NonNull ImageView ivCurrencyArrow, @NonNull ImageView ivDesensitize,
      @NonNull ImageView ivFrozenFundArrow, @NonNull ImageView ivRiskStatusArrow,
      @NonNull LinearLayout llCashCurrencyItems, @NonNull LinearLayout llCurrencySwitch,
      @NonNull LinearLayout llFrozenFund, @NonNull LinearLayout llRiskStatus,
      @NonNull LinearLayout llWithdrawCurrencyItems, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull HsTitleBar titleBar, @NonNull TextView tvCashTotalLabel,
      @NonNull CustomTextView tvCashTotalValue, @NonNull CustomTextView tvFrozenFund,
      @NonNull CustomTextView tvInitialMargin, @NonNull CustomTextView tvMaintenanceMargin,
      @NonNull CustomTextView tvMarginCall, @NonNull CustomTextView tvMaxBuyingPower,
      @NonNull TextView tvMaxBuyingPowerLabel, @NonNull TextView tvNetAssetLabel,
      @NonNull CustomTextView tvNetAssetValue, @NonNull CustomTextView tvRealizedPL,
      @NonNull CustomTextView tvRiskStatus, @NonNull CustomTextView tvUnrealizedPL,
      @NonNull TextView tvWithdrawTotalLabel, @NonNull CustomTextView tvWithdrawTotalValue) {
    this.rootView = rootView;
    this.cardCashDetail = cardCashDetail;
    this.cardWithdrawable = cardWithdrawable;
    this.ivCurrencyArrow = ivCurrencyArrow;
    this.ivDesensitize = ivDesensitize;
    this.ivFrozenFundArrow = ivFrozenFundArrow;
    this.ivRiskStatusArrow = ivRiskStatusArrow;
    this.llCashCurrencyItems = llCashCurrencyItems;
    this.llCurrencySwitch = llCurrencySwitch;
    this.llFrozenFund = llFrozenFund;
    this.llRiskStatus = llRiskStatus;
    this.llWithdrawCurrencyItems = llWithdrawCurrencyItems;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvCashTotalLabel = tvCashTotalLabel;
    this.tvCashTotalValue = tvCashTotalValue;
    this.tvFrozenFund = tvFrozenFund;
    this.tvInitialMargin = tvInitialMargin;
    this.tvMaintenanceMargin = tvMaintenanceMargin;
    this.tvMarginCall = tvMarginCall;
    this.tvMaxBuyingPower = tvMaxBuyingPower;
    this.tvMaxBuyingPowerLabel = tvMaxBuyingPowerLabel;
    this.tvNetAssetLabel = tvNetAssetLabel;
    this.tvNetAssetValue = tvNetAssetValue;
    this.tvRealizedPL = tvRealizedPL;
    this.tvRiskStatus = tvRiskStatus;
    this.tvUnrealizedPL = tvUnrealizedPL;
    this.tvWithdrawTotalLabel = tvWithdrawTotalLabel;
    this.tvWithdrawTotalValue = tvWithdrawTotalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one call. The returned object's getRoot is the freshly inflated tree,
   * whether or not it was attached to parent.
   */
  @NonNull
  public static FuturesAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so inflation never adds the view itself; adding is decided by
    // attachToParent below, which keeps a single code path into bind.
    View root = !Objects.isNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.trade_futures_account_info_fragment, parent, false) : inflater.inflate(R.layout.trade_futures_account_info_fragment, parent, false);
    // A true attachToParent requires parent to be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FuturesAccountInfoBinding bind(@NonNull View rootView) {
    int id;
    // Only the first missing view is reported. If both tvFrozenFund and tvRiskStatus were absent,
    // the message would name tvFrozenFund because it is checked earlier; once that is fixed, the
    // next run reports tvRiskStatus.
    missingId: {
      id = R.ViewIds.cardCashDetail;
      // findChildViewById searches every descendant under rootView, not only direct children.
      // Views nested inside refreshLayout or the card containers are therefore found straight from
      // the root.
      LinearLayout cardCashDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardCashDetail == null) {
        break missingId;
      }

      id = R.ViewIds.cardWithdrawable;
      LinearLayout cardWithdrawable = ViewBindings.findChildViewById(rootView, id);
      if (cardWithdrawable == null) {
        break missingId;
      }

      id = R.ViewIds.ivCurrencyArrow;
      ImageView ivCurrencyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrencyArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivDesensitize;
      ImageView ivDesensitize = ViewBindings.findChildViewById(rootView, id);
      if (ivDesensitize == null) {
        break missingId;
      }

      id = R.ViewIds.ivFrozenFundArrow;
      ImageView ivFrozenFundArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFrozenFundArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivRiskStatusArrow;
      ImageView ivRiskStatusArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRiskStatusArrow == null) {
        break missingId;
      }

      id = R.ViewIds.llCashCurrencyItems;
      LinearLayout llCashCurrencyItems = ViewBindings.findChildViewById(rootView, id);
      if (llCashCurrencyItems == null) {
        break missingId;
      }

      id = R.ViewIds.llCurrencySwitch;
      LinearLayout llCurrencySwitch = ViewBindings.findChildViewById(rootView, id);
      if (llCurrencySwitch == null) {
        break missingId;
      }

      id = R.ViewIds.llFrozenFund;
      LinearLayout llFrozenFund = ViewBindings.findChildViewById(rootView, id);
      if (llFrozenFund == null) {
        break missingId;
      }

      id = R.ViewIds.llRiskStatus;
      LinearLayout llRiskStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRiskStatus == null) {
        break missingId;
      }

      id = R.ViewIds.llWithdrawCurrencyItems;
      LinearLayout llWithdrawCurrencyItems = ViewBindings.findChildViewById(rootView, id);
      if (llWithdrawCurrencyItems == null) {
        break missingId;
      }

      // The refresh container is looked up like any other child. Its presence is required even
      // though the views inside it were already found through the root.
      id = R.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.ViewIds.titleBar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.ViewIds.tvCashTotalLabel;
      TextView tvCashTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTotalLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvCashTotalValue;
      CustomTextView tvCashTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTotalValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvFrozenFund;
      CustomTextView tvFrozenFund = ViewBindings.findChildViewById(rootView, id);
      if (tvFrozenFund == null) {
        break missingId;
      }

      id = R.ViewIds.tvInitialMargin;
      CustomTextView tvInitialMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialMargin == null) {
        break missingId;
      }

      id = R.ViewIds.tvMaintenanceMargin;
      CustomTextView tvMaintenanceMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceMargin == null) {
        break missingId;
      }

      id = R.ViewIds.tvMarginCall;
      CustomTextView tvMarginCall = ViewBindings.findChildViewById(rootView, id);
      if (tvMarginCall == null) {
        break missingId;
      }

      id = R.ViewIds.tvMaxBuyingPower;
      CustomTextView tvMaxBuyingPower = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBuyingPower == null) {
        break missingId;
      }

      id = R.ViewIds.tvMaxBuyingPowerLabel;
      TextView tvMaxBuyingPowerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBuyingPowerLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetAssetLabel;
      TextView tvNetAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNetAssetLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetAssetValue;
      CustomTextView tvNetAssetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetAssetValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvRealizedPL;
      CustomTextView tvRealizedPL = ViewBindings.findChildViewById(rootView, id);
      if (tvRealizedPL == null) {
        break missingId;
      }

      id = R.ViewIds.tvRiskStatus;
      CustomTextView tvRiskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskStatus == null) {
        break missingId;
      }

      id = R.ViewIds.tvUnrealizedPL;
      CustomTextView tvUnrealizedPL = ViewBindings.findChildViewById(rootView, id);
      if (tvUnrealizedPL == null) {
        break missingId;
      }

      id = R.ViewIds.tvWithdrawTotalLabel;
      TextView tvWithdrawTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawTotalLabel == null) {
        break missingId;
      }

      // This is the last of the twenty-eight lookups. Reaching the return below means every local
      // is non-null, which is what lets the constructor's parameters be marked non-null.
      id = R.ViewIds.tvWithdrawTotalValue;
      CustomTextView tvWithdrawTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawTotalValue == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout itself, not merely to
      // contain one; a differently rooted layout fails here with ClassCastException after all
      // lookups succeeded.
      return new FuturesAccountInfoBinding((LinearLayout) rootView, cardCashDetail,
          cardWithdrawable, ivCurrencyArrow, ivDesensitize, ivFrozenFundArrow, ivRiskStatusArrow,
          llCashCurrencyItems, llCurrencySwitch, llFrozenFund, llRiskStatus,
          llWithdrawCurrencyItems, refreshLayout, titleBar, tvCashTotalLabel, tvCashTotalValue,
          tvFrozenFund, tvInitialMargin, tvMaintenanceMargin, tvMarginCall, tvMaxBuyingPower,
          tvMaxBuyingPowerLabel, tvNetAssetLabel, tvNetAssetValue, tvRealizedPL, tvRiskStatus,
          tvUnrealizedPL, tvWithdrawTotalLabel, tvWithdrawTotalValue);
    }
    // id still holds whichever lookup failed. Turning it into a resource name gives a readable
    // "package:type/entry" label instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by throwing rather than by returning null, so callers either get a
    // fully populated binding or an exception naming the layout id to fix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
