/*
 * Binds an account-info layout rooted at a LinearLayout to 48 typed view references: cards, icons,
 * row containers, a SmartRefreshLayout, an HsTitleBar and many text views. inflate produces the
 * root unattached, optionally adds it to parent, and always finishes through bind. bind looks up
 * each ID in a fixed order and stops at the first absent one, throwing an exception that names it.
 * It calls the private constructor only when every lookup succeeds, so every public field of a
 * returned instance is non-null. The instance holds no other state and its fields never change
 * after construction.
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
public final class SecurityAccountInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayout, so the layout file must use
   * that class, or a subclass, as its top element.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five card containers, like every field below, come from one lookup each in bind and are
   * set once in the constructor. The declared type must match the view class in the layout,
   * because the generic lookup result is cast on assignment and a mismatch throws
   * ClassCastException inside bind.
   */
  @NonNull
  public final LinearLayout cardAsset;

  @NonNull
  public final LinearLayout cardBuyPower;

  @NonNull
  public final LinearLayout cardCashDetail;

  @NonNull
  public final LinearLayout cardRisk;

  @NonNull
  public final LinearLayout cardWithdrawable;

  /**
   * Seven ImageView references. bind checks them in the same alphabetical order in which they are
   * declared here, and that order decides which ID is reported when more than one is absent.
   */
  @NonNull
  public final ImageView ivBuyPowerEducation;

  @NonNull
  public final ImageView ivCurrencyArrow;

  @NonNull
  public final ImageView ivDesensitize;

  @NonNull
  public final ImageView ivFrozenArrow;

  @NonNull
  public final ImageView ivInTransitArrow;

  @NonNull
  public final ImageView ivMarginInterestArrow;

  @NonNull
  public final ImageView ivWithdrawableEducation;

  /**
   * Ten LinearLayout references, looked up after the images. If the layout turns any of these into
   * another ViewGroup class, this field type and the matching local in bind must change together.
   */
  @NonNull
  public final LinearLayout llBuyPowerCurrencyItems;

  @NonNull
  public final LinearLayout llCashCurrencyItems;

  @NonNull
  public final LinearLayout llCurrencySwitch;

  @NonNull
  public final LinearLayout llFrozenFund;

  @NonNull
  public final LinearLayout llInTransitFund;

  @NonNull
  public final LinearLayout llLongMarketValue;

  @NonNull
  public final LinearLayout llMarginInterest;

  @NonNull
  public final LinearLayout llRiskStatus;

  @NonNull
  public final LinearLayout llShortMarketValue;

  @NonNull
  public final LinearLayout llWithdrawCurrencyItems;

  /**
   * Typed as the library class so its own methods are reachable without a cast. The layout must
   * declare this class or a subclass for the ID, and the same holds for titleBar.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final HsTitleBar titleBar;

  /**
   * Text fields are declared either CustomTextView or TextView, one type per view. Each declared
   * type must be the class the layout declares for that ID, or a supertype of it.
   */
  @NonNull
  public final CustomTextView tvBondMarketValue;

  @NonNull
  public final TextView tvBoostBuyPower;

  @NonNull
  public final TextView tvBuyPowerTotalLabel;

  @NonNull
  public final CustomTextView tvBuyPowerTotalValue;

  @NonNull
  public final TextView tvCashTotalLabel;

  @NonNull
  public final CustomTextView tvCashTotalValue;

  @NonNull
  public final CustomTextView tvFrozenFund;

  @NonNull
  public final CustomTextView tvFundMarketValue;

  @NonNull
  public final CustomTextView tvInTransitFund;

  @NonNull
  public final CustomTextView tvInitialMargin;

  /**
   * Label and value text views are ordered by name both here and in bind, so a new text field
   * keeps that order only if it is inserted alphabetically in all four places.
   */
  @NonNull
  public final TextView tvLongMarketLabel;

  @NonNull
  public final TextView tvLongMarketValue;

  @NonNull
  public final CustomTextView tvMaintenanceMargin;

  @NonNull
  public final CustomTextView tvMarginCall;

  @NonNull
  public final CustomTextView tvMarginInterest;

  @NonNull
  public final TextView tvNetAssetLabel;

  @NonNull
  public final CustomTextView tvNetAssetValue;

  @NonNull
  public final TextView tvRiskStatusText;

  @NonNull
  public final TextView tvShortMarketLabel;

  @NonNull
  public final TextView tvShortMarketValue;

  @NonNull
  public final CustomTextView tvStockMarketValue;

  @NonNull
  public final TextView tvUpgradeMargin;

  @NonNull
  public final TextView tvWithdrawTotalLabel;

  @NonNull
  public final CustomTextView tvWithdrawTotalValue;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Parameters follow the field order and the call in bind; adding a view means editing the field,
   * this list, the assignment, the lookup and the call together.
   */
  private SecurityAccountInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardAsset, @NonNull LinearLayout cardBuyPower,
      @NonNull LinearLayout cardCashDetail, @NonNull LinearLayout cardRisk,
      @NonNull LinearLayout cardWithdrawable, @NonNull ImageView ivBuyPowerEducation,
      @NonNull ImageView ivCurrencyArrow, @NonNull ImageView ivDesensitize,
      @NonNull ImageView ivFrozenArrow, @NonNull ImageView ivInTransitArrow,
      @NonNull ImageView ivMarginInterestArrow, @NonNull ImageView ivWithdrawableEducation,
      @NonNull LinearLayout llBuyPowerCurrencyItems, @NonNull LinearLayout llCashCurrencyItems,
      @NonNull LinearLayout llCurrencySwitch, @NonNull LinearLayout llFrozenFund,
      @NonNull LinearLayout llInTransitFund, @NonNull LinearLayout llLongMarketValue,
      @NonNull LinearLayout llMarginInterest, @NonNull LinearLayout llRiskStatus,
      @NonNull LinearLayout llShortMarketValue, @NonNull LinearLayout llWithdrawCurrencyItems,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull HsTitleBar titleBar,
      @NonNull CustomTextView tvBondMarketValue, @NonNull TextView tvBoostBuyPower,
      @NonNull TextView tvBuyPowerTotalLabel, @NonNull CustomTextView tvBuyPowerTotalValue,
      @NonNull TextView tvCashTotalLabel, @NonNull CustomTextView tvCashTotalValue,
      @NonNull CustomTextView tvFrozenFund, @NonNull CustomTextView tvFundMarketValue,
      @NonNull CustomTextView tvInTransitFund, @NonNull CustomTextView tvInitialMargin,
      @NonNull TextView tvLongMarketLabel, @NonNull TextView tvLongMarketValue,
      @NonNull CustomTextView tvMaintenanceMargin, @NonNull CustomTextView tvMarginCall,
      @NonNull CustomTextView tvMarginInterest, @NonNull TextView tvNetAssetLabel,
      @NonNull CustomTextView tvNetAssetValue, @NonNull TextView tvRiskStatusText,
      @NonNull TextView tvShortMarketLabel, @NonNull TextView tvShortMarketValue,
      @NonNull CustomTextView tvStockMarketValue, @NonNull TextView tvUpgradeMargin,
      @NonNull TextView tvWithdrawTotalLabel, @NonNull CustomTextView tvWithdrawTotalValue) {
    // Stores the very view objects found by bind, so changes made through these fields act on the
    // live inflated hierarchy.
    this.rootView = rootView;
    this.cardAsset = cardAsset;
    this.cardBuyPower = cardBuyPower;
    this.cardCashDetail = cardCashDetail;
    this.cardRisk = cardRisk;
    this.cardWithdrawable = cardWithdrawable;
    this.ivBuyPowerEducation = ivBuyPowerEducation;
    this.ivCurrencyArrow = ivCurrencyArrow;
    this.ivDesensitize = ivDesensitize;
    this.ivFrozenArrow = ivFrozenArrow;
    this.ivInTransitArrow = ivInTransitArrow;
    this.ivMarginInterestArrow = ivMarginInterestArrow;
    this.ivWithdrawableEducation = ivWithdrawableEducation;
    this.llBuyPowerCurrencyItems = llBuyPowerCurrencyItems;
    this.llCashCurrencyItems = llCashCurrencyItems;
    this.llCurrencySwitch = llCurrencySwitch;
    this.llFrozenFund = llFrozenFund;
    this.llInTransitFund = llInTransitFund;
    this.llLongMarketValue = llLongMarketValue;
    this.llMarginInterest = llMarginInterest;
    this.llRiskStatus = llRiskStatus;
    this.llShortMarketValue = llShortMarketValue;
    this.llWithdrawCurrencyItems = llWithdrawCurrencyItems;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvBondMarketValue = tvBondMarketValue;
    this.tvBoostBuyPower = tvBoostBuyPower;
    this.tvBuyPowerTotalLabel = tvBuyPowerTotalLabel;
    this.tvBuyPowerTotalValue = tvBuyPowerTotalValue;
    this.tvCashTotalLabel = tvCashTotalLabel;
    this.tvCashTotalValue = tvCashTotalValue;
    this.tvFrozenFund = tvFrozenFund;
    this.tvFundMarketValue = tvFundMarketValue;
    this.tvInTransitFund = tvInTransitFund;
    this.tvInitialMargin = tvInitialMargin;
    this.tvLongMarketLabel = tvLongMarketLabel;
    this.tvLongMarketValue = tvLongMarketValue;
    this.tvMaintenanceMargin = tvMaintenanceMargin;
    this.tvMarginCall = tvMarginCall;
    this.tvMarginInterest = tvMarginInterest;
    this.tvNetAssetLabel = tvNetAssetLabel;
    this.tvNetAssetValue = tvNetAssetValue;
    this.tvRiskStatusText = tvRiskStatusText;
    this.tvShortMarketLabel = tvShortMarketLabel;
    this.tvShortMarketValue = tvShortMarketValue;
    this.tvStockMarketValue = tvStockMarketValue;
    this.tvUpgradeMargin = tvUpgradeMargin;
    this.tvWithdrawTotalLabel = tvWithdrawTotalLabel;
    this.tvWithdrawTotalValue = tvWithdrawTotalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, which is the top of the inflated layout
    // even after it has been added to parent.
    return rootView;
  }

  @NonNull
  public static SecurityAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches inflate with attach set to false, so the call returns the layout's own root
    // instead of parent. When parent is given, it is still used to build the root's layout
    // parameters.
    View root;
    // A non-null inflater routes inflation through XMLParseInstrumentation.inflate with the same
    // layout, parent and false arguments.
    if (Objects.nonNull(inflater)) {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_security_account_info, parent, false);
    } else {   
      root = inflater.inflate(R.layout.trade_fragment_security_account_info, parent, false);}
    // Attaching happens only after inflation. With attachToParent true, parent must be non-null,
    // and the returned binding still wraps the child root, not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so inflate throws the same missing-ID exception as a direct
    // bind call.
    return bind(root);
  }

  @NonNull
  public static SecurityAccountInfoBinding bind(@NonNull View rootView) {
    // id holds the resource ID of the most recent lookup, so after a break it is the first ID that
    // was not found.
    int id;
    // The labelled block is a shared failure exit: each null check breaks to the code after the
    // block instead of repeating the error handling for all 48 views.
    missingId: {
      id = R.id.cardAsset;
      // findChildViewById searches the subtrees of rootView's direct children and returns the
      // first match in child order. It returns null when rootView is not a ViewGroup, and the root
      // itself is never matched.
      LinearLayout cardAsset = ViewBindings.findChildViewById(rootView, id);
      if (cardAsset == null) {
        break missingId;
      }

      id = R.id.cardBuyPower;
      LinearLayout cardBuyPower = ViewBindings.findChildViewById(rootView, id);
      if (cardBuyPower == null) {
        break missingId;
      }

      id = R.id.cardCashDetail;
      LinearLayout cardCashDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardCashDetail == null) {
        break missingId;
      }

      id = R.id.cardRisk;
      LinearLayout cardRisk = ViewBindings.findChildViewById(rootView, id);
      if (cardRisk == null) {
        break missingId;
      }

      id = R.id.cardWithdrawable;
      LinearLayout cardWithdrawable = ViewBindings.findChildViewById(rootView, id);
      if (cardWithdrawable == null) {
        break missingId;
      }

      // Lookup order is the declaration order, so when both a card and an image are missing, the
      // card is the one reported.
      id = R.id.ivBuyPowerEducation;
      ImageView ivBuyPowerEducation = ViewBindings.findChildViewById(rootView, id);
      if (ivBuyPowerEducation == null) {
        break missingId;
      }

      id = R.id.ivCurrencyArrow;
      ImageView ivCurrencyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrencyArrow == null) {
        break missingId;
      }

      id = R.id.ivDesensitize;
      ImageView ivDesensitize = ViewBindings.findChildViewById(rootView, id);
      if (ivDesensitize == null) {
        break missingId;
      }

      id = R.id.ivFrozenArrow;
      ImageView ivFrozenArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFrozenArrow == null) {
        break missingId;
      }

      id = R.id.ivInTransitArrow;
      ImageView ivInTransitArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivInTransitArrow == null) {
        break missingId;
      }

      id = R.id.ivMarginInterestArrow;
      ImageView ivMarginInterestArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMarginInterestArrow == null) {
        break missingId;
      }

      id = R.id.ivWithdrawableEducation;
      ImageView ivWithdrawableEducation = ViewBindings.findChildViewById(rootView, id);
      if (ivWithdrawableEducation == null) {
        break missingId;
      }

      // The row containers are checked only after all seven images succeed; an absent image stops
      // bind before any of these lookups run.
      id = R.id.llBuyPowerCurrencyItems;
      LinearLayout llBuyPowerCurrencyItems = ViewBindings.findChildViewById(rootView, id);
      if (llBuyPowerCurrencyItems == null) {
        break missingId;
      }

      id = R.id.llCashCurrencyItems;
      LinearLayout llCashCurrencyItems = ViewBindings.findChildViewById(rootView, id);
      if (llCashCurrencyItems == null) {
        break missingId;
      }

      id = R.id.llCurrencySwitch;
      LinearLayout llCurrencySwitch = ViewBindings.findChildViewById(rootView, id);
      if (llCurrencySwitch == null) {
        break missingId;
      }

      id = R.id.llFrozenFund;
      LinearLayout llFrozenFund = ViewBindings.findChildViewById(rootView, id);
      if (llFrozenFund == null) {
        break missingId;
      }

      id = R.id.llInTransitFund;
      LinearLayout llInTransitFund = ViewBindings.findChildViewById(rootView, id);
      if (llInTransitFund == null) {
        break missingId;
      }

      id = R.id.llLongMarketValue;
      LinearLayout llLongMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (llLongMarketValue == null) {
        break missingId;
      }

      id = R.id.llMarginInterest;
      LinearLayout llMarginInterest = ViewBindings.findChildViewById(rootView, id);
      if (llMarginInterest == null) {
        break missingId;
      }

      id = R.id.llRiskStatus;
      LinearLayout llRiskStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRiskStatus == null) {
        break missingId;
      }

      id = R.id.llShortMarketValue;
      LinearLayout llShortMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (llShortMarketValue == null) {
        break missingId;
      }

      id = R.id.llWithdrawCurrencyItems;
      LinearLayout llWithdrawCurrencyItems = ViewBindings.findChildViewById(rootView, id);
      if (llWithdrawCurrencyItems == null) {
        break missingId;
      }

      // refreshLayout is looked up after all the LinearLayout rows. If both it and llRiskStatus
      // were absent, the exception would name llRiskStatus, because that check runs first.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The text views run from here to the end of the block in alphabetical order. A missing
      // tvBondMarketValue, for instance, is reported as <package>:id/tvBondMarketValue.
      id = R.id.tvBondMarketValue;
      CustomTextView tvBondMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBondMarketValue == null) {
        break missingId;
      }

      id = R.id.tvBoostBuyPower;
      TextView tvBoostBuyPower = ViewBindings.findChildViewById(rootView, id);
      if (tvBoostBuyPower == null) {
        break missingId;
      }

      id = R.id.tvBuyPowerTotalLabel;
      TextView tvBuyPowerTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPowerTotalLabel == null) {
        break missingId;
      }

      id = R.id.tvBuyPowerTotalValue;
      CustomTextView tvBuyPowerTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPowerTotalValue == null) {
        break missingId;
      }

      id = R.id.tvCashTotalLabel;
      TextView tvCashTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTotalLabel == null) {
        break missingId;
      }

      id = R.id.tvCashTotalValue;
      CustomTextView tvCashTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTotalValue == null) {
        break missingId;
      }

      id = R.id.tvFrozenFund;
      CustomTextView tvFrozenFund = ViewBindings.findChildViewById(rootView, id);
      if (tvFrozenFund == null) {
        break missingId;
      }

      id = R.id.tvFundMarketValue;
      CustomTextView tvFundMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFundMarketValue == null) {
        break missingId;
      }

      id = R.id.tvInTransitFund;
      CustomTextView tvInTransitFund = ViewBindings.findChildViewById(rootView, id);
      if (tvInTransitFund == null) {
        break missingId;
      }

      id = R.id.tvInitialMargin;
      CustomTextView tvInitialMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialMargin == null) {
        break missingId;
      }

      id = R.id.tvLongMarketLabel;
      TextView tvLongMarketLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLongMarketLabel == null) {
        break missingId;
      }

      id = R.id.tvLongMarketValue;
      TextView tvLongMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLongMarketValue == null) {
        break missingId;
      }

      // Same pattern: if the layout declares this ID as a plain TextView while the local is
      // CustomTextView, the assignment throws ClassCastException rather than taking the missing-ID
      // path.
      id = R.id.tvMaintenanceMargin;
      CustomTextView tvMaintenanceMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceMargin == null) {
        break missingId;
      }

      id = R.id.tvMarginCall;
      CustomTextView tvMarginCall = ViewBindings.findChildViewById(rootView, id);
      if (tvMarginCall == null) {
        break missingId;
      }

      id = R.id.tvMarginInterest;
      CustomTextView tvMarginInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvMarginInterest == null) {
        break missingId;
      }

      id = R.id.tvNetAssetLabel;
      TextView tvNetAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNetAssetLabel == null) {
        break missingId;
      }

      id = R.id.tvNetAssetValue;
      CustomTextView tvNetAssetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetAssetValue == null) {
        break missingId;
      }

      id = R.id.tvRiskStatusText;
      TextView tvRiskStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskStatusText == null) {
        break missingId;
      }

      id = R.id.tvShortMarketLabel;
      TextView tvShortMarketLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShortMarketLabel == null) {
        break missingId;
      }

      id = R.id.tvShortMarketValue;
      TextView tvShortMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvShortMarketValue == null) {
        break missingId;
      }

      id = R.id.tvStockMarketValue;
      CustomTextView tvStockMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStockMarketValue == null) {
        break missingId;
      }

      id = R.id.tvUpgradeMargin;
      TextView tvUpgradeMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeMargin == null) {
        break missingId;
      }

      id = R.id.tvWithdrawTotalLabel;
      TextView tvWithdrawTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawTotalLabel == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 48 checks passed.
      id = R.id.tvWithdrawTotalValue;
      CustomTextView tvWithdrawTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawTotalValue == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; a different root class throws
      // ClassCastException even though every child was found. Arguments must stay in constructor
      // order, since many neighbours share a type and swapping two of them would still compile.
      return new SecurityAccountInfoBinding((LinearLayout) rootView, cardAsset, cardBuyPower,
          cardCashDetail, cardRisk, cardWithdrawable, ivBuyPowerEducation, ivCurrencyArrow,
          ivDesensitize, ivFrozenArrow, ivInTransitArrow, ivMarginInterestArrow,
          ivWithdrawableEducation, llBuyPowerCurrencyItems, llCashCurrencyItems, llCurrencySwitch,
          llFrozenFund, llInTransitFund, llLongMarketValue, llMarginInterest, llRiskStatus,
          llShortMarketValue, llWithdrawCurrencyItems, refreshLayout, titleBar, tvBondMarketValue,
          tvBoostBuyPower, tvBuyPowerTotalLabel, tvBuyPowerTotalValue, tvCashTotalLabel,
          tvCashTotalValue, tvFrozenFund, tvFundMarketValue, tvInTransitFund, tvInitialMargin,
          tvLongMarketLabel, tvLongMarketValue, tvMaintenanceMargin, tvMarginCall, tvMarginInterest,
          tvNetAssetLabel, tvNetAssetValue, tvRiskStatusText, tvShortMarketLabel, tvShortMarketValue,
          tvStockMarketValue, tvUpgradeMargin, tvWithdrawTotalLabel, tvWithdrawTotalValue);
    }
    // getResourceName turns the numeric ID into package:type/entry form. If id is not in
    // rootView's resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals that the layout lacks a view this binding needs, and its
    // message carries the resource name rather than a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
