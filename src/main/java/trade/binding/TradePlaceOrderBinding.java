/*
 * Binds a place order layout whose root is a ConstraintLayout with twenty-four required children.
 * These are three fragment containers, four custom component views, a nested ConstraintLayout, six
 * FrameLayouts, a LinearLayout, a Space and eight text views. There is no inflate method, so
 * callers supply a tree that is already inflated and call bind. bind checks the ids in a fixed
 * order that differs from the constructor's parameter order at the start. It keeps the current id
 * so that the first absent view can be named in the thrown NullPointerException.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.buyingpower.TransAmountInfoLayout2;
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView;
import com.dordevo.trade.placeorder.component.entrustprice.TransPriceForBuyView;
import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class TradePlaceOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is one of three FragmentContainerView fields; the binding holds only the container view,
   * not any fragment inside it.
   */
  @NonNull
  public final FragmentContainerView binSelectFragment;

  /**
   * Bound from R.id.bidingTipsTV, the first id that bind checks, not from an id matching this
   * field's name.
   */
  @NonNull
  public final CustomTextView bracketCondRemind;

  @NonNull
  public final TransAmountInfoLayout2 buyingPowerLayout;

  /**
   * Bound from R.id.clBuySell and typed as FrameLayout, so the view at that id must be a
   * FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout buySellLayout;

  @NonNull
  public final TransCountLayout countLayout;

  @NonNull
  public final CouponEntranceView couponEntranceView;

  @NonNull
  public final FrameLayout flBracketCondRemind;

  @NonNull
  public final FrameLayout flBuySellDirection;

  @NonNull
  public final FrameLayout flDeadline;

  @NonNull
  public final FrameLayout flOrderType;

  /**
   * Typed as LinearLayout, unlike the other fl-prefixed fields, which are FrameLayouts; the view
   * at R.id.flQuote must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout flQuote;

  @NonNull
  public final FrameLayout flTradePeriod;

  @NonNull
  public final FragmentContainerView futuresPartFragment;

  /**
   * Bound from R.id.layout_price; priceLayout below is a separate ConstraintLayout bound from
   * R.id.priceLayout.
   */
  @NonNull
  public final TransPriceForBuyView layoutPrice;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final FragmentContainerView stockSearchFragment;

  @NonNull
  public final TextView tvEntrustAmount;

  @NonNull
  public final TextView tvPriceTips;

  @NonNull
  public final TextView tvTransDesc;

  /**
   * From tvEntrustAmount onward, the field order and bind's lookup order are the same, ending with
   * tvQtyBubble.
   */
  @NonNull
  public final TextView initialMarginText;

  @NonNull
  public final TextView limitationWarning;

  @NonNull
  public final TextView tvPriceBubble;

  @NonNull
  public final TextView tvQtyBubble;

  /**
   * Parameters follow the field order, with binSelectFragment before bracketCondRemind, while bind
   * looks those two up the other way round. Many parameters share a type, such as FrameLayout or
   * TextView, so swapping two arguments of the same type still compiles; edits must keep each
   * argument in step with its parameter position.
   */
  private TradePlaceOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView binSelectFragment,
      @NonNull CustomTextView bracketCondRemind,
      @NonNull TransAmountInfoLayout2 buyingPowerLayout, @NonNull FrameLayout buySellLayout,
      @NonNull TransCountLayout countLayout, @NonNull CouponEntranceView couponEntranceView,
      @NonNull FrameLayout flBracketCondRemind, @NonNull FrameLayout flBuySellDirection,
      @NonNull FrameLayout flDeadline, @NonNull FrameLayout flOrderType,
      @NonNull LinearLayout flQuote, @NonNull FrameLayout flTradePeriod,
      @NonNull FragmentContainerView futuresPartFragment, @NonNull TransPriceForBuyView layoutPrice,
      @NonNull ConstraintLayout priceLayout, @NonNull Space space,
      @NonNull FragmentContainerView stockSearchFragment, @NonNull TextView tvEntrustAmount,
      @NonNull TextView tvPriceTips, @NonNull TextView tvTransDesc,
      @NonNull TextView initialMarginText, @NonNull TextView limitationWarning,
      @NonNull TextView tvPriceBubble, @NonNull TextView tvQtyBubble) {
    this.rootView = rootView;
    this.binSelectFragment = binSelectFragment;
    this.bracketCondRemind = bracketCondRemind;
    this.buyingPowerLayout = buyingPowerLayout;
    this.buySellLayout = buySellLayout;
    this.countLayout = countLayout;
    this.couponEntranceView = couponEntranceView;
    this.flBracketCondRemind = flBracketCondRemind;
    this.flBuySellDirection = flBuySellDirection;
    this.flDeadline = flDeadline;
    this.flOrderType = flOrderType;
    this.flQuote = flQuote;
    this.flTradePeriod = flTradePeriod;
    this.futuresPartFragment = futuresPartFragment;
    this.layoutPrice = layoutPrice;
    this.priceLayout = priceLayout;
    this.space = space;
    this.stockSearchFragment = stockSearchFragment;
    this.tvEntrustAmount = tvEntrustAmount;
    this.tvPriceTips = tvPriceTips;
    this.tvTransDesc = tvTransDesc;
    this.initialMarginText = initialMarginText;
    this.limitationWarning = limitationWarning;
    this.tvPriceBubble = tvPriceBubble;
    this.tvQtyBubble = tvQtyBubble;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradePlaceOrderBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If R.id.flDeadline is missing, the eight views before it
    // have already been found, flDeadline is stored here, the break skips the constructor, and the
    // message names that id.
    int id;
    missingId: {
      // bidingTipsTV is checked before binSelectFragment, so when both are absent the error names
      // bidingTipsTV.
      id = R.id.bidingTipsTV;
      CustomTextView bracketCondRemind = ViewBindings.findChildViewById(rootView, id);
      if (bracketCondRemind == null) {
        break missingId;
      }

      id = R.id.binSelectFragment;
      FragmentContainerView binSelectFragment = ViewBindings.findChildViewById(rootView, id);
      if (binSelectFragment == null) {
        break missingId;
      }

      id = R.id.buyingPowerLayout;
      TransAmountInfoLayout2 buyingPowerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyingPowerLayout == null) {
        break missingId;
      }

      id = R.id.clBuySell;
      FrameLayout buySellLayout = ViewBindings.findChildViewById(rootView, id);
      if (buySellLayout == null) {
        break missingId;
      }

      id = R.id.countLayout;
      TransCountLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.couponEntranceView;
      CouponEntranceView couponEntranceView = ViewBindings.findChildViewById(rootView, id);
      if (couponEntranceView == null) {
        break missingId;
      }

      id = R.id.flBracketCondRemind;
      FrameLayout flBracketCondRemind = ViewBindings.findChildViewById(rootView, id);
      if (flBracketCondRemind == null) {
        break missingId;
      }

      id = R.id.flBuySellDirection;
      FrameLayout flBuySellDirection = ViewBindings.findChildViewById(rootView, id);
      if (flBuySellDirection == null) {
        break missingId;
      }

      id = R.id.flDeadline;
      FrameLayout flDeadline = ViewBindings.findChildViewById(rootView, id);
      if (flDeadline == null) {
        break missingId;
      }

      id = R.id.flOrderType;
      FrameLayout flOrderType = ViewBindings.findChildViewById(rootView, id);
      if (flOrderType == null) {
        break missingId;
      }

      // A view at flQuote that is not a LinearLayout fails here with ClassCastException on the
      // assignment, not with the missing-view exception.
      id = R.id.flQuote;
      LinearLayout flQuote = ViewBindings.findChildViewById(rootView, id);
      if (flQuote == null) {
        break missingId;
      }

      id = R.id.flTradePeriod;
      FrameLayout flTradePeriod = ViewBindings.findChildViewById(rootView, id);
      if (flTradePeriod == null) {
        break missingId;
      }

      // Each FragmentContainerView must already be in the tree; bind neither creates nor attaches
      // any fragment.
      id = R.id.futuresPartFragment;
      FragmentContainerView futuresPartFragment = ViewBindings.findChildViewById(rootView, id);
      if (futuresPartFragment == null) {
        break missingId;
      }

      id = R.id.layout_price;
      TransPriceForBuyView layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      // The Space is required too, so removing it from the layout makes binding fail just as
      // removing any other child would.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stockSearchFragment;
      FragmentContainerView stockSearchFragment = ViewBindings.findChildViewById(rootView, id);
      if (stockSearchFragment == null) {
        break missingId;
      }

      id = R.id.tv_entrustAmount;
      TextView tvEntrustAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustAmount == null) {
        break missingId;
      }

      id = R.id.tv_price_tips;
      TextView tvPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTips == null) {
        break missingId;
      }

      id = R.id.tv_transDesc;
      TextView tvTransDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTransDesc == null) {
        break missingId;
      }

      id = R.id.initialMarginText;
      TextView initialMarginText = ViewBindings.findChildViewById(rootView, id);
      if (initialMarginText == null) {
        break missingId;
      }

      id = R.id.limitationWarning;
      TextView limitationWarning = ViewBindings.findChildViewById(rootView, id);
      if (limitationWarning == null) {
        break missingId;
      }

      id = R.id.tvPriceBubble;
      TextView tvPriceBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceBubble == null) {
        break missingId;
      }

      // This is the final lookup; once tvQtyBubble resolves, all twenty-four children are
      // non-null.
      id = R.id.tvQtyBubble;
      TextView tvQtyBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyBubble == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root type shows up as
      // ClassCastException only in a tree where every child is present.
      return new TradePlaceOrderBinding((ConstraintLayout) rootView, binSelectFragment,
          bracketCondRemind, buyingPowerLayout, buySellLayout, countLayout, couponEntranceView,
          flBracketCondRemind, flBuySellDirection, flDeadline, flOrderType, flQuote, flTradePeriod,
          futuresPartFragment, layoutPrice, priceLayout, space, stockSearchFragment, tvEntrustAmount,
          tvPriceTips, tvTransDesc, initialMarginText, limitationWarning, tvPriceBubble, tvQtyBubble);
    }
    // This is reached only by a break; getResourceName turns the stored id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
