/*
 * Binds the views of the pure time condition layout to typed final fields. inflate builds the tree
 * from R.layout.ts_fragment_pure_time_cond, and bind looks up each required child in order,
 * throwing on the first one missing. contentLayout is the one field that is not searched for: it
 * is the root itself, so contentLayout and getRoot return the same ConstraintLayout. The root must
 * therefore be a ConstraintLayout, and bind enforces this by casting.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.submitbutton.BuySellShortButton;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Final, with a private constructor, so instances are built only through inflate or bind.
 */
@Instrumented
public final class PureTimeCondBinding implements ViewBinding {
  /**
   * The same object as contentLayout; both are set from the single view bind receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  /**
   * Typed as BuySellShortButton, so the view under btnExchange must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BuySellShortButton exchangeButton;

  @NonNull
  public final Button saveButton;

  /**
   * Bound from btnUnlock but typed only as TextView, so the layout may declare a TextView or any
   * subclass of it under that ID.
   */
  @NonNull
  public final TextView unlockText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView conditionTipsText;

  @NonNull
  public final ImageView exclamationPointIcon;

  @NonNull
  public final TextView isUsText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView closeIcon;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references. Which views
   * those are is set in the layout, not in this class.
   */
  @NonNull
  public final Group preMarketWarnGroup;

  @NonNull
  public final TextView preMarketWarnText;

  @NonNull
  public final TextView priceConditionText;

  @NonNull
  public final ConstraintLayout timeChooseLayout;

  @NonNull
  public final CustomTextView timeText;

  @NonNull
  public final TextView condNameText;

  @NonNull
  public final TextView tradeMarketText;

  @NonNull
  public final TextView triggerTitleText;

  /**
   * Bound from view2 as a plain View, so any view type is accepted under that ID.
   */
  @NonNull
  public final View dividerView;

  /**
   * Called only from bind once all lookups pass. Many neighbouring parameters are TextView or
   * ImageView, so reordering arguments at the call site compiles but binds views to the wrong
   * fields.
   */
  private PureTimeCondBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull BuySellShortButton exchangeButton,
      @NonNull Button saveButton, @NonNull TextView unlockText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView conditionTipsText,
      @NonNull ImageView exclamationPointIcon, @NonNull TextView isUsText,
      @NonNull ImageView backIcon, @NonNull ImageView closeIcon, @NonNull Group preMarketWarnGroup,
      @NonNull TextView preMarketWarnText, @NonNull TextView priceConditionText,
      @NonNull ConstraintLayout timeChooseLayout, @NonNull CustomTextView timeText,
      @NonNull TextView condNameText, @NonNull TextView tradeMarketText,
      @NonNull TextView triggerTitleText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.exchangeButton = exchangeButton;
    this.saveButton = saveButton;
    this.unlockText = unlockText;
    this.contentLayout = contentLayout;
    this.conditionTipsText = conditionTipsText;
    this.exclamationPointIcon = exclamationPointIcon;
    this.isUsText = isUsText;
    this.backIcon = backIcon;
    this.closeIcon = closeIcon;
    this.preMarketWarnGroup = preMarketWarnGroup;
    this.preMarketWarnText = preMarketWarnText;
    this.priceConditionText = priceConditionText;
    this.timeChooseLayout = timeChooseLayout;
    this.timeText = timeText;
    this.condNameText = condNameText;
    this.tradeMarketText = tradeMarketText;
    this.triggerTitleText = triggerTitleText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater always gets false, so it returns the layout root rather than the parent. The root
   * is added to parent here only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static PureTimeCondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.ts_fragment_pure_time_cond, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_pure_time_cond, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the ID being looked up, so the shared error path after the labeled block can name
   * it. The 18 child lookups run in order, and the first one that is missing is the one reported.
   */
  @NonNull
  public static PureTimeCondBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.ViewIds.btnExchange;
      BuySellShortButton exchangeButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeButton == null) {
        break missingId;
      }

      id = R.ViewIds.btnSave;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.ViewIds.btnUnlock;
      TextView unlockText = ViewBindings.findChildViewById(rootView, id);
      if (unlockText == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only beneath the view it is
      // given and would not match the root itself. id is not updated before this cast, so a
      // wrongly typed root raises ClassCastException, not the missing-ID message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.ViewIds.conditionTipsTV;
      TextView conditionTipsText = ViewBindings.findChildViewById(rootView, id);
      if (conditionTipsText == null) {
        break missingId;
      }

      id = R.ViewIds.exclamationPointIV;
      ImageView exclamationPointIcon = ViewBindings.findChildViewById(rootView, id);
      if (exclamationPointIcon == null) {
        break missingId;
      }

      id = R.ViewIds.isUSTv;
      TextView isUsText = ViewBindings.findChildViewById(rootView, id);
      if (isUsText == null) {
        break missingId;
      }

      id = R.ViewIds.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.preMkWarnGroup;
      Group preMarketWarnGroup = ViewBindings.findChildViewById(rootView, id);
      if (preMarketWarnGroup == null) {
        break missingId;
      }

      id = R.ViewIds.preMkWarnTV;
      TextView preMarketWarnText = ViewBindings.findChildViewById(rootView, id);
      if (preMarketWarnText == null) {
        break missingId;
      }

      id = R.ViewIds.priceConditionTV;
      TextView priceConditionText = ViewBindings.findChildViewById(rootView, id);
      if (priceConditionText == null) {
        break missingId;
      }

      id = R.ViewIds.timeChooseLayout;
      ConstraintLayout timeChooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeChooseLayout == null) {
        break missingId;
      }

      id = R.ViewIds.timeTV;
      CustomTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.ViewIds.tvCondName;
      TextView condNameText = ViewBindings.findChildViewById(rootView, id);
      if (condNameText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTradeMarket;
      TextView tradeMarketText = ViewBindings.findChildViewById(rootView, id);
      if (tradeMarketText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTriggerTitle;
      TextView triggerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (triggerTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.view2;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only after all 18 lookups succeed. rootView is cast again here with the same
      // result as contentLayout.
      return new PureTimeCondBinding((ConstraintLayout) rootView, bottomLayout, exchangeButton, saveButton, unlockText, contentLayout, conditionTipsText, exclamationPointIcon, isUsText, backIcon, closeIcon, preMarketWarnGroup, preMarketWarnText, priceConditionText, timeChooseLayout, timeText, condNameText, tradeMarketText, triggerTitleText, dividerView);
    }
    // Converts the failed numeric ID into its resource name for the message. For example, a
    // missing timeTV yields a message ending in id/timeTV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
