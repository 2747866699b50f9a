/*
 * Collects typed references to the children of an inflated view whose root must be a
 * ConstraintLayout. The caller inflates the layout itself and passes the root to bind, since the
 * class only binds an existing view. bind looks up thirty-six children by id in a fixed order and
 * stops at the first one not found, throwing with its resource name; otherwise it builds the
 * binding through the private constructor. Every reference is final and set once. rootLayout is
 * the same object that getRoot returns, not a separate child.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.ResizeTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class HoldingItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; bind stores the same object here and in rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buyInButton;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final LinearLayout conditionButton;

  /**
   * Comes from the id btn_container, while the field container further down comes from the id
   * container, so these are two separate lookups despite the similar names.
   */
  @NonNull
  public final LinearLayout containerButton;

  @NonNull
  public final LinearLayout quotationButton;

  @NonNull
  public final LinearLayout visibilityToggleButton;

  @NonNull
  public final CustomTextView buyTodayPriceText;

  @NonNull
  public final CustomTextView buyTodayText;

  @NonNull
  public final CustomTextView ccyText;

  /**
   * Not looked up by id: bind fills it with the cast root view itself, so rootLayout and getRoot()
   * are one view, and changes made through either show through both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CustomTextView codeText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomTextView contractText;

  @NonNull
  public final CustomTextView costPriceText;

  @NonNull
  public final CustomTextView dayNetPriceText;

  @NonNull
  public final CustomTextView dayNetText;

  @NonNull
  public final CustomTextView holdingText;

  @NonNull
  public final SharedHorizontalScrollLayout horizontalScrollItem;

  @NonNull
  public final ImageView visibilityIcon;

  @NonNull
  public final CustomTextView lastPriceText;

  @NonNull
  public final LinearLayout buyLayout;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout sellLayout;

  @NonNull
  public final LinearLayout todayHoldLayout;

  @NonNull
  public final LinearLayout yesterdayHoldLayout;

  @NonNull
  public final ResizeTextView nameText;

  @NonNull
  public final CustomTextView prevCloseText;

  @NonNull
  public final CustomTextView prevPriceText;

  @NonNull
  public final CustomTextView prevText;

  @NonNull
  public final RiseFallTextView realizedHkdText;

  @NonNull
  public final RiseFallTextView realizedText;

  @NonNull
  public final CustomTextView sellTodayPriceText;

  @NonNull
  public final CustomTextView sellTodayText;

  @NonNull
  public final LinearLayout showOrdersLayout;

  @NonNull
  public final RiseFallTextView unRealizedHkdText;

  @NonNull
  public final RiseFallTextView unRealizedText;

  /**
   * Declared as plain View, so any view class under vBottomLine is accepted, unlike the other
   * fields, whose lookups require the declared class.
   */
  @NonNull
  public final View bottomLineView;

  /**
   * Private so instances come only from bind. Many parameters share a type (LinearLayout,
   * CustomTextView, RiseFallTextView), so an argument swapped in the call in bind would still
   * compile and silently wire a field to the wrong view; the order here and there must stay
   * aligned.
   */
  private HoldingItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buyInButton,
      @NonNull LinearLayout closeButton, @NonNull LinearLayout conditionButton,
      @NonNull LinearLayout containerButton, @NonNull LinearLayout quotationButton,
      @NonNull LinearLayout visibilityToggleButton, @NonNull CustomTextView buyTodayPriceText,
      @NonNull CustomTextView buyTodayText, @NonNull CustomTextView ccyText,
      @NonNull ConstraintLayout rootLayout, @NonNull CustomTextView codeText,
      @NonNull LinearLayout container, @NonNull CustomTextView contractText,
      @NonNull CustomTextView costPriceText, @NonNull CustomTextView dayNetPriceText,
      @NonNull CustomTextView dayNetText, @NonNull CustomTextView holdingText,
      @NonNull SharedHorizontalScrollLayout horizontalScrollItem, @NonNull ImageView visibilityIcon,
      @NonNull CustomTextView lastPriceText, @NonNull LinearLayout buyLayout,
      @NonNull LinearLayout priceLayout, @NonNull LinearLayout sellLayout,
      @NonNull LinearLayout todayHoldLayout, @NonNull LinearLayout yesterdayHoldLayout,
      @NonNull ResizeTextView nameText, @NonNull CustomTextView prevCloseText,
      @NonNull CustomTextView prevPriceText, @NonNull CustomTextView prevText,
      @NonNull RiseFallTextView realizedHkdText, @NonNull RiseFallTextView realizedText,
      @NonNull CustomTextView sellTodayPriceText, @NonNull CustomTextView sellTodayText,
      @NonNull LinearLayout showOrdersLayout, @NonNull RiseFallTextView unRealizedHkdText,
      @NonNull RiseFallTextView unRealizedText, @NonNull View bottomLineView) {
    this.rootView = rootView;
    this.buyInButton = buyInButton;
    this.closeButton = closeButton;
    this.conditionButton = conditionButton;
    this.containerButton = containerButton;
    this.quotationButton = quotationButton;
    this.visibilityToggleButton = visibilityToggleButton;
    this.buyTodayPriceText = buyTodayPriceText;
    this.buyTodayText = buyTodayText;
    this.ccyText = ccyText;
    this.rootLayout = rootLayout;
    this.codeText = codeText;
    this.container = container;
    this.contractText = contractText;
    this.costPriceText = costPriceText;
    this.dayNetPriceText = dayNetPriceText;
    this.dayNetText = dayNetText;
    this.holdingText = holdingText;
    this.horizontalScrollItem = horizontalScrollItem;
    this.visibilityIcon = visibilityIcon;
    this.lastPriceText = lastPriceText;
    this.buyLayout = buyLayout;
    this.priceLayout = priceLayout;
    this.sellLayout = sellLayout;
    this.todayHoldLayout = todayHoldLayout;
    this.yesterdayHoldLayout = yesterdayHoldLayout;
    this.nameText = nameText;
    this.prevCloseText = prevCloseText;
    this.prevPriceText = prevPriceText;
    this.prevText = prevText;
    this.realizedHkdText = realizedHkdText;
    this.realizedText = realizedText;
    this.sellTodayPriceText = sellTodayPriceText;
    this.sellTodayText = sellTodayText;
    this.showOrdersLayout = showOrdersLayout;
    this.unRealizedHkdText = unRealizedHkdText;
    this.unRealizedText = unRealizedText;
    this.bottomLineView = bottomLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding only if all thirty-six id lookups succeed. Because findChildViewById is
   * generic and its result is assigned to a typed local, a view of the wrong class under one of
   * these ids fails with ClassCastException at that assignment rather than with the missing-view
   * message.
   */
  @NonNull
  public static HoldingItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Every successful path ends in the return inside the block, so the two lines after it run
    // only when a lookup found nothing.
    missingId: {
      // Worked case: if btn_buyIn is found but btn_close is not, the break leaves id at the
      // btn_close value and the message reports that entry, without trying any later ids.
      id = com.dordevo.trade.account.R.id.btn_buyIn;
      LinearLayout buyInButton = ViewBindings.findChildViewById(rootView, id);
      if (buyInButton == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.btn_close;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.btn_condition;
      LinearLayout conditionButton = ViewBindings.findChildViewById(rootView, id);
      if (conditionButton == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.btn_container;
      LinearLayout containerButton = ViewBindings.findChildViewById(rootView, id);
      if (containerButton == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.btn_quotation;
      LinearLayout quotationButton = ViewBindings.findChildViewById(rootView, id);
      if (quotationButton == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.btnVisibilityToggle;
      LinearLayout visibilityToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (visibilityToggleButton == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.buyTodayPriceTV;
      CustomTextView buyTodayPriceText = ViewBindings.findChildViewById(rootView, id);
      if (buyTodayPriceText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.buyTodayTV;
      CustomTextView buyTodayText = ViewBindings.findChildViewById(rootView, id);
      if (buyTodayText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.ccyTV;
      CustomTextView ccyText = ViewBindings.findChildViewById(rootView, id);
      if (ccyText == null) {
        break missingId;
      }

      // The root cast happens only after the first nine lookups succeed. A root of another class
      // with btn_close missing therefore reports the missing btn_close, while a root of another
      // class with all nine present fails here with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups resume after the cast; id is reassigned before each one, so a break from here on
      // still reports the id that was just tried.
      id = com.dordevo.trade.account.R.id.code;
      CustomTextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      // Resolves the id container into the LinearLayout field container, which is separate from
      // containerButton bound from btn_container above.
      id = com.dordevo.trade.account.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.contractTV;
      CustomTextView contractText = ViewBindings.findChildViewById(rootView, id);
      if (contractText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.costPrice;
      CustomTextView costPriceText = ViewBindings.findChildViewById(rootView, id);
      if (costPriceText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.dayNetPriceTV;
      CustomTextView dayNetPriceText = ViewBindings.findChildViewById(rootView, id);
      if (dayNetPriceText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.dayNetTV;
      CustomTextView dayNetText = ViewBindings.findChildViewById(rootView, id);
      if (dayNetText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.holding;
      CustomTextView holdingText = ViewBindings.findChildViewById(rootView, id);
      if (holdingText == null) {
        break missingId;
      }

      // Bound as the declared scrolling layout class; a view of another class under hsv_item fails
      // this assignment with ClassCastException.
      id = com.dordevo.trade.account.R.id.hsv_item;
      SharedHorizontalScrollLayout horizontalScrollItem = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollItem == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.ivVisibility;
      ImageView visibilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (visibilityIcon == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.lastPrice;
      CustomTextView lastPriceText = ViewBindings.findChildViewById(rootView, id);
      if (lastPriceText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.llBuy;
      LinearLayout buyLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyLayout == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.llPrice;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.llSell;
      LinearLayout sellLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellLayout == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.llTodayHold;
      LinearLayout todayHoldLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayHoldLayout == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.llYesterdayHold;
      LinearLayout yesterdayHoldLayout = ViewBindings.findChildViewById(rootView, id);
      if (yesterdayHoldLayout == null) {
        break missingId;
      }

      // nameText is bound as ResizeTextView rather than CustomTextView, so a view of another class
      // under this id fails at this assignment, not in the missing-view check.
      id = com.dordevo.trade.account.R.id.name;
      ResizeTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.prevCloseTV;
      CustomTextView prevCloseText = ViewBindings.findChildViewById(rootView, id);
      if (prevCloseText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.prevPriceTV;
      CustomTextView prevPriceText = ViewBindings.findChildViewById(rootView, id);
      if (prevPriceText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.prevTV;
      CustomTextView prevText = ViewBindings.findChildViewById(rootView, id);
      if (prevText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.realizedHKDTV;
      RiseFallTextView realizedHkdText = ViewBindings.findChildViewById(rootView, id);
      if (realizedHkdText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.realizedTV;
      RiseFallTextView realizedText = ViewBindings.findChildViewById(rootView, id);
      if (realizedText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.sellTodayPriceTV;
      CustomTextView sellTodayPriceText = ViewBindings.findChildViewById(rootView, id);
      if (sellTodayPriceText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.sellTodayTV;
      CustomTextView sellTodayText = ViewBindings.findChildViewById(rootView, id);
      if (sellTodayText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.show_orders;
      LinearLayout showOrdersLayout = ViewBindings.findChildViewById(rootView, id);
      if (showOrdersLayout == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.unRealizedHKDTV;
      RiseFallTextView unRealizedHkdText = ViewBindings.findChildViewById(rootView, id);
      if (unRealizedHkdText == null) {
        break missingId;
      }

      id = com.dordevo.trade.account.R.id.unRealizedTV;
      RiseFallTextView unRealizedText = ViewBindings.findChildViewById(rootView, id);
      if (unRealizedText == null) {
        break missingId;
      }

      // Last lookup in the order, so a missing vBottomLine is reported only when every earlier id
      // was found.
      id = com.dordevo.trade.account.R.id.vBottomLine;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      // Reached only after all thirty-six lookups return non-null. rootView is cast again here; it
      // is the same object already stored in rootLayout, so the binding's root and rootLayout are
      // identical.
      return new HoldingItemBinding((ConstraintLayout) rootView, buyInButton, closeButton,
          conditionButton, containerButton, quotationButton, visibilityToggleButton,
          buyTodayPriceText, buyTodayText, ccyText, rootLayout, codeText, container, contractText,
          costPriceText, dayNetPriceText, dayNetText, holdingText, horizontalScrollItem,
          visibilityIcon, lastPriceText, buyLayout, priceLayout, sellLayout, todayHoldLayout,
          yesterdayHoldLayout, nameText, prevCloseText, prevPriceText, prevText, realizedHkdText,
          realizedText, sellTodayPriceText, sellTodayText, showOrdersLayout, unRealizedHkdText,
          unRealizedText, bottomLineView);
    }
    // The numeric id is turned into its full package:id/name form, so the message shows which
    // entry was missing instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout without a required child fail at bind time, rather than later
    // through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
