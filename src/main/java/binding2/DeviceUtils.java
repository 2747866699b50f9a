/*
 * Inflates or wraps the asset panel layout and collects its thirty required child views into final
 * fields. inflate builds the view tree and passes it to bind. bind looks up each id in the same
 * order as the fields, stops at the first one missing and throws with its name, and otherwise
 * calls the private constructor with all thirty views. The instance holds only references: it sets
 * no text and no listeners, and getRoot returns the view that bind was given.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevo.trade.account.R;
import com.dordevo.trade.common.widget.bubble.BubbleAppCompatTextView;

/**
 * View binding of the security account's asset panel (trade_fragment_security_asset_panel), under the name its
 * fragment imports: total asset with currency and eye, today's and position P/L, market value, the expandable cash
 * rows (cash, frozen, risk status or in-transit funds, buying power or withdrawable cash) and the asset-change bubble.
 */
public final class DeviceUtils implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; the id lookups search below it but never match
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAssetLabel;

  /**
   * Each field's declared type is enforced at its assignment in bind: a view of another class at
   * that id throws ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final TextView tvAssetLabel;

  @NonNull
  public final ImageView ivDesensitize;

  @NonNull
  public final TextView tvTotalAsset;

  @NonNull
  public final LinearLayout llUpgradeMargin;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvTodayPL;

  @NonNull
  public final TextView tvTodayPLRatio;

  @NonNull
  public final TextView tvMarketValue;

  @NonNull
  public final TextView tvPositionPL;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final LinearLayout llExpandContent;

  @NonNull
  public final LinearLayout llCashDetail;

  @NonNull
  public final LinearLayout llCashDetailTitle;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final ImageView ivCashArrow;

  @NonNull
  public final TextView tvDebtLabel;

  @NonNull
  public final TextView tvFrozenAmount;

  @NonNull
  public final LinearLayout llRiskStatus;

  @NonNull
  public final TextView tvRiskStatus;

  @NonNull
  public final LinearLayout llInTransitFund;

  @NonNull
  public final TextView tvInTransitFund;

  @NonNull
  public final LinearLayout llMaxBuyPower;

  @NonNull
  public final TextView tvMaxBuyPower;

  @NonNull
  public final LinearLayout llCashCanWithdraw;

  @NonNull
  public final TextView tvCashCanWithdraw;

  /**
   * An androidx ConstraintLayout, so the layout must use that class at clAssetMovement for the
   * cast in bind to pass.
   */
  @NonNull
  public final ConstraintLayout clAssetMovement;

  /**
   * A project widget type; the element at tvBubbleTips must be a BubbleAppCompatTextView or a
   * subclass.
   */
  @NonNull
  public final BubbleAppCompatTextView tvBubbleTips;

  @NonNull
  public final ImageView ivAssetChangeClose;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup returned
   * non-null. Many neighbouring parameters share a type, such as the TextViews tvTodayPL and
   * tvTodayPLRatio, so swapping two arguments in the call compiles and silently crosses the views;
   * keep the argument list in field order.
   */
  private DeviceUtils(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAssetLabel,
      @NonNull TextView tvAssetLabel,
      @NonNull ImageView ivDesensitize,
      @NonNull TextView tvTotalAsset,
      @NonNull LinearLayout llUpgradeMargin,
      @NonNull LinearLayout llShare,
      @NonNull TextView tvTodayPL,
      @NonNull TextView tvTodayPLRatio,
      @NonNull TextView tvMarketValue,
      @NonNull TextView tvPositionPL,
      @NonNull ImageView ivExpand,
      @NonNull LinearLayout llExpandContent,
      @NonNull LinearLayout llCashDetail,
      @NonNull LinearLayout llCashDetailTitle,
      @NonNull TextView tvCash,
      @NonNull ImageView ivCashArrow,
      @NonNull TextView tvDebtLabel,
      @NonNull TextView tvFrozenAmount,
      @NonNull LinearLayout llRiskStatus,
      @NonNull TextView tvRiskStatus,
      @NonNull LinearLayout llInTransitFund,
      @NonNull TextView tvInTransitFund,
      @NonNull LinearLayout llMaxBuyPower,
      @NonNull TextView tvMaxBuyPower,
      @NonNull LinearLayout llCashCanWithdraw,
      @NonNull TextView tvCashCanWithdraw,
      @NonNull ConstraintLayout clAssetMovement,
      @NonNull BubbleAppCompatTextView tvBubbleTips,
      @NonNull ImageView ivAssetChangeClose,
      @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.llAssetLabel = llAssetLabel;
    this.tvAssetLabel = tvAssetLabel;
    this.ivDesensitize = ivDesensitize;
    this.tvTotalAsset = tvTotalAsset;
    this.llUpgradeMargin = llUpgradeMargin;
    this.llShare = llShare;
    this.tvTodayPL = tvTodayPL;
    this.tvTodayPLRatio = tvTodayPLRatio;
    this.tvMarketValue = tvMarketValue;
    this.tvPositionPL = tvPositionPL;
    this.ivExpand = ivExpand;
    this.llExpandContent = llExpandContent;
    this.llCashDetail = llCashDetail;
    this.llCashDetailTitle = llCashDetailTitle;
    this.tvCash = tvCash;
    this.ivCashArrow = ivCashArrow;
    this.tvDebtLabel = tvDebtLabel;
    this.tvFrozenAmount = tvFrozenAmount;
    this.llRiskStatus = llRiskStatus;
    this.tvRiskStatus = tvRiskStatus;
    this.llInTransitFund = llInTransitFund;
    this.tvInTransitFund = tvInTransitFund;
    this.llMaxBuyPower = llMaxBuyPower;
    this.tvMaxBuyPower = tvMaxBuyPower;
    this.llCashCanWithdraw = llCashCanWithdraw;
    this.tvCashCanWithdraw = tvCashCanWithdraw;
    this.clAssetMovement = clAssetMovement;
    this.tvBubbleTips = tvBubbleTips;
    this.ivAssetChangeClose = ivAssetChangeClose;
    this.ivArrow = ivArrow;
  }

  /**
   * Returns LinearLayout rather than View, narrowing the ViewBinding contract for callers.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceUtils inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so parent, if any, only supplies LayoutParams for the root; the
    // addView below attaches the view explicitly. parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.trade_fragment_security_asset_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both paths, so inflate fails the same way when the layout lacks a required
    // view.
    return bind(root);
  }

  @NonNull
  public static DeviceUtils bind(@NonNull View rootView) {
    // Always the id last tried; at the break it names the view that was not found.
    int id;
    // Any null lookup breaks out of this labelled block and past the return, falling through to
    // the error below. All thirty checks follow the same pattern, so a new view needs its own id
    // assignment, lookup and check here, plus a constructor argument.
    missingId: {
      id = R.id.llAssetLabel;
      // findChildViewById looks through each direct child's subtree in child order and skips the
      // root. If rootView is not a ViewGroup, every lookup returns null, so this first check fails
      // and the error names llAssetLabel.
      LinearLayout llAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (llAssetLabel == null) {
        break missingId;
      }

      id = R.id.tvAssetLabel;
      TextView tvAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetLabel == null) {
        break missingId;
      }

      id = R.id.ivDesensitize;
      ImageView ivDesensitize = ViewBindings.findChildViewById(rootView, id);
      if (ivDesensitize == null) {
        break missingId;
      }

      id = R.id.tvTotalAsset;
      TextView tvTotalAsset = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAsset == null) {
        break missingId;
      }

      // Required like every other view here: a layout variant without it makes bind throw, even if
      // that row is meant to stay hidden.
      id = R.id.llUpgradeMargin;
      LinearLayout llUpgradeMargin = ViewBindings.findChildViewById(rootView, id);
      if (llUpgradeMargin == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tvTodayPL;
      TextView tvTodayPL = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPL == null) {
        break missingId;
      }

      id = R.id.tvTodayPLRatio;
      TextView tvTodayPLRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPLRatio == null) {
        break missingId;
      }

      id = R.id.tvMarketValue;
      TextView tvMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValue == null) {
        break missingId;
      }

      id = R.id.tvPositionPL;
      TextView tvPositionPL = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionPL == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.llExpandContent;
      LinearLayout llExpandContent = ViewBindings.findChildViewById(rootView, id);
      if (llExpandContent == null) {
        break missingId;
      }

      id = R.id.llCashDetail;
      LinearLayout llCashDetail = ViewBindings.findChildViewById(rootView, id);
      if (llCashDetail == null) {
        break missingId;
      }

      // Lookups search the whole subtree, so a row's title or text view is found whichever
      // container it sits in within the layout.
      id = R.id.llCashDetailTitle;
      LinearLayout llCashDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (llCashDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvCash;
      TextView tvCash = ViewBindings.findChildViewById(rootView, id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.ivCashArrow;
      ImageView ivCashArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCashArrow == null) {
        break missingId;
      }

      id = R.id.tvDebtLabel;
      TextView tvDebtLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtLabel == null) {
        break missingId;
      }

      id = R.id.tvFrozenAmount;
      TextView tvFrozenAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFrozenAmount == null) {
        break missingId;
      }

      id = R.id.llRiskStatus;
      LinearLayout llRiskStatus = ViewBindings.findChildViewById(rootView, id);
      if (llRiskStatus == null) {
        break missingId;
      }

      // If two views in the layout share an id, the one under the earliest direct child is
      // returned.
      id = R.id.tvRiskStatus;
      TextView tvRiskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskStatus == null) {
        break missingId;
      }

      id = R.id.llInTransitFund;
      LinearLayout llInTransitFund = ViewBindings.findChildViewById(rootView, id);
      if (llInTransitFund == null) {
        break missingId;
      }

      id = R.id.tvInTransitFund;
      TextView tvInTransitFund = ViewBindings.findChildViewById(rootView, id);
      if (tvInTransitFund == null) {
        break missingId;
      }

      id = R.id.llMaxBuyPower;
      LinearLayout llMaxBuyPower = ViewBindings.findChildViewById(rootView, id);
      if (llMaxBuyPower == null) {
        break missingId;
      }

      id = R.id.tvMaxBuyPower;
      TextView tvMaxBuyPower = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBuyPower == null) {
        break missingId;
      }

      id = R.id.llCashCanWithdraw;
      LinearLayout llCashCanWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (llCashCanWithdraw == null) {
        break missingId;
      }

      id = R.id.tvCashCanWithdraw;
      TextView tvCashCanWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvCashCanWithdraw == null) {
        break missingId;
      }

      id = R.id.clAssetMovement;
      ConstraintLayout clAssetMovement = ViewBindings.findChildViewById(rootView, id);
      if (clAssetMovement == null) {
        break missingId;
      }

      id = R.id.tvBubbleTips;
      // The generic result is cast to BubbleAppCompatTextView at this assignment, which is where a
      // wrong widget class fails.
      BubbleAppCompatTextView tvBubbleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleTips == null) {
        break missingId;
      }

      id = R.id.ivAssetChangeClose;
      ImageView ivAssetChangeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAssetChangeClose == null) {
        break missingId;
      }

      // The last lookup; its failure is still reported by name through the same break.
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // Reached only when all thirty views were found; a ViewGroup root that is not a LinearLayout
      // fails here with ClassCastException.
      return new DeviceUtils((LinearLayout) rootView, llAssetLabel, tvAssetLabel, ivDesensitize, tvTotalAsset, llUpgradeMargin, llShare, tvTodayPL, tvTodayPLRatio, tvMarketValue, tvPositionPL, ivExpand, llExpandContent, llCashDetail, llCashDetailTitle, tvCash, ivCashArrow, tvDebtLabel, tvFrozenAmount, llRiskStatus, tvRiskStatus, llInTransitFund, tvInTransitFund, llMaxBuyPower, tvMaxBuyPower, llCashCanWithdraw, tvCashCanWithdraw, clAssetMovement, tvBubbleTips, ivAssetChangeClose, ivArrow);
    }
    // Example: if tvCash and tvRiskStatus are both absent, the block exits at the tvCash check,
    // which comes first, so getResourceName returns the full resource name of R.id.tvCash for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind, and so inflate, instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
