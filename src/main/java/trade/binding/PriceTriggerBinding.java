/*
 * Binds the fifteen child views of ts_fragment_price_trigger, whose root must be a
 * ConstraintLayout, into public final fields. inflate creates the tree, optionally attaches it to
 * a parent and passes the root to bind. bind looks up each id in order and throws with the
 * resource name of the first one not found; otherwise it hands all views to the private
 * constructor. Several fields carry names unlike their ids and constructor parameters, so the
 * field-to-id pairing is set by the assignments, not by matching names.
 */
package trade.binding;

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

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText;

import java.util.Objects;

@Instrumented
public final class PriceTriggerBinding implements ViewBinding {
  /**
   * Stored after bind casts its argument to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from id addIV, received by the constructor as addButton.
   */
  @NonNull
  public final ImageView plusBtn;

  /**
   * Found under btn_condition_add and typed ConstraintLayout, so that id must name a
   * ConstraintLayout or subclass.
   */
  @NonNull
  public final ConstraintLayout conditionAddLayout;

  @NonNull
  public final ConstraintLayout conditionMinusLayout;

  @NonNull
  public final TextView conditionTipsText;

  @NonNull
  public final LinearLayout editLayout;

  /**
   * Holds the StockPriceEditText found under etTriggerPrice, received as triggerPriceInput.
   */
  @NonNull
  public final StockPriceEditText priceEditLayout;

  /**
   * Filled from id iv_unfold_arrow via the unfoldArrow parameter.
   */
  @NonNull
  public final ImageView conditionArrowIV;

  /**
   * Filled from id minusIV via minusIcon. It is a separate view from conditionMinusLayout, which
   * comes from btn_condition_minus.
   */
  @NonNull
  public final ImageView minusBtn;

  /**
   * Filled from id priceConditionTV via priceConditionText.
   */
  @NonNull
  public final TextView triggerTitleTV;

  @NonNull
  public final TextView spreadLevelAddText;

  @NonNull
  public final TextView spreadLevelMinusText;

  @NonNull
  public final TextView realCondPriceText;

  @NonNull
  public final TextView limitTipsTV;

  @NonNull
  public final TextView hkdUnitPriceTV;

  @NonNull
  public final TextView usdUnitPriceTV;

  /**
   * Private, so only bind builds instances, once all fifteen children are found.
   */
  private PriceTriggerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addButton,
      @NonNull ConstraintLayout conditionAddLayout,
      @NonNull ConstraintLayout conditionMinusLayout, @NonNull TextView conditionTipsText,
      @NonNull LinearLayout editLayout, @NonNull StockPriceEditText triggerPriceInput,
      @NonNull ImageView unfoldArrow, @NonNull ImageView minusIcon,
      @NonNull TextView priceConditionText, @NonNull TextView spreadLevelAddText,
      @NonNull TextView spreadLevelMinusText, @NonNull TextView realCondPriceText, @NonNull TextView limitTipsTV, @NonNull TextView hkdUnitPriceTV, @NonNull TextView usdUnitPriceTV) {
    this.rootView = rootView;
    // Here and on several lines below, the parameter name differs from the field. These
    // assignments, not the names, decide which view each field holds.
    this.plusBtn = addButton;
    this.conditionAddLayout = conditionAddLayout;
    this.conditionMinusLayout = conditionMinusLayout;
    this.conditionTipsText = conditionTipsText;
    this.editLayout = editLayout;
    this.priceEditLayout = triggerPriceInput;
    this.conditionArrowIV = unfoldArrow;
    this.minusBtn = minusIcon;
    this.triggerTitleTV = priceConditionText;
    this.spreadLevelAddText = spreadLevelAddText;
    this.spreadLevelMinusText = spreadLevelMinusText;
    this.realCondPriceText = realCondPriceText;
    this.limitTipsTV = limitTipsTV;
    this.hkdUnitPriceTV = hkdUnitPriceTV;
    this.usdUnitPriceTV = usdUnitPriceTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the result is the layout root, then adds it to parent only
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static PriceTriggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the Welvilio instrumentation when an inflater is given.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_price_trigger, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_price_trigger, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    // Dropping or retyping any of the fifteen ids in the layout makes this call throw.
    return bind(root);
  }

  /**
   * Lookup order matches the constructor's parameter order; the first absent id ends the search.
   */
  @NonNull
  public static PriceTriggerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Example: with addIV and btn_condition_add present but btn_condition_minus absent, the block
    // exits with id set to R.ViewIds.btn_condition_minus and the twelve later ids are not looked
    // up.
    missingId: {
      id = R.ViewIds.addIV;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.ViewIds.btn_condition_add;
      ConstraintLayout conditionAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (conditionAddLayout == null) {
        break missingId;
      }

      id = R.ViewIds.btn_condition_minus;
      ConstraintLayout conditionMinusLayout = ViewBindings.findChildViewById(rootView, id);
      if (conditionMinusLayout == null) {
        break missingId;
      }

      id = R.ViewIds.conditionTipsTV;
      TextView conditionTipsText = ViewBindings.findChildViewById(rootView, id);
      if (conditionTipsText == null) {
        break missingId;
      }

      id = R.ViewIds.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.ViewIds.etTriggerPrice;
      // The generic result is cast to StockPriceEditText on assignment, so another view class
      // under etTriggerPrice throws ClassCastException rather than reaching the null check.
      StockPriceEditText triggerPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (triggerPriceInput == null) {
        break missingId;
      }

      id = R.ViewIds.iv_unfold_arrow;
      ImageView unfoldArrow = ViewBindings.findChildViewById(rootView, id);
      if (unfoldArrow == null) {
        break missingId;
      }

      id = R.ViewIds.minusIV;
      ImageView minusIcon = ViewBindings.findChildViewById(rootView, id);
      if (minusIcon == null) {
        break missingId;
      }

      id = R.ViewIds.priceConditionTV;
      TextView priceConditionText = ViewBindings.findChildViewById(rootView, id);
      if (priceConditionText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition_addSpreadLevel;
      TextView spreadLevelAddText = ViewBindings.findChildViewById(rootView, id);
      if (spreadLevelAddText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition_minusSpreadLevel;
      TextView spreadLevelMinusText = ViewBindings.findChildViewById(rootView, id);
      if (spreadLevelMinusText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_realCondPrice;
      TextView realCondPriceText = ViewBindings.findChildViewById(rootView, id);
      if (realCondPriceText == null) {
        break missingId;
      }

      id = R.ViewIds.limitTipsTV;
      TextView limitTipsTV = ViewBindings.findChildViewById(rootView, id);
      if (limitTipsTV == null) {
        break missingId;
      }

      id = R.ViewIds.hkdUnitPriceTV;
      TextView hkdUnitPriceTV = ViewBindings.findChildViewById(rootView, id);
      if (hkdUnitPriceTV == null) {
        break missingId;
      }

      id = R.ViewIds.usdUnitPriceTV;
      TextView usdUnitPriceTV = ViewBindings.findChildViewById(rootView, id);
      if (usdUnitPriceTV == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. Many adjacent arguments share a type, so
      // reordering them would compile yet bind views to the wrong fields.
      return new PriceTriggerBinding((ConstraintLayout) rootView, addButton, conditionAddLayout,
          conditionMinusLayout, conditionTipsText, editLayout, triggerPriceInput, unfoldArrow,
          minusIcon, priceConditionText, spreadLevelAddText, spreadLevelMinusText,
          realCondPriceText, limitTipsTV, hkdUnitPriceTV, usdUnitPriceTV);
    }
    // Reached only by a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
