/*
 * Binds the views of the trans_condition_trailing_stop layout to typed fields, among them a
 * TransPriceLayout, a KeyboardEditText and two buttons. inflate builds the tree and passes its
 * root to bind. bind finds each required descendant by id in declaration order and builds one
 * instance from them. If any id is absent, bind throws an exception naming the first one it could
 * not find. The root must be a ConstraintLayout, and getRoot returns it unchanged.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.keyboard.widget.KeyboardEditText;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.entrustprice.TransPriceLayout;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class TransConditionTrailingStopBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed ConstraintLayout because bind casts the given root
   * to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TransPriceLayout basePriceLayout;

  @NonNull
  public final Button changeConditionTypeBtn;

  @NonNull
  public final TextView conditionTipsTV;

  @NonNull
  public final Button customEditBtn;

  @NonNull
  public final RelativeLayout customLayout;

  @NonNull
  public final TextView customTitleTV;

  /**
   * Typed CustomTextView and filled from et_condition_percent.
   */
  @NonNull
  public final CustomTextView etConditionPercent;

  /**
   * Filled from et_condition_price. The view there must be a KeyboardEditText or a subclass, or
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final KeyboardEditText etConditionPrice;

  /**
   * firstLayout and secondLayout are filled from the ids layout1 and layout2, so their names do
   * not match their ids.
   */
  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final TextView priceTrailingTV;

  @NonNull
  public final FrameLayout realCondPriceLayout;

  @NonNull
  public final TextView tvRealCondPrice;

  @NonNull
  public final CustomTextView updateAfterOpeningTV;

  /**
   * Private, so only bind creates instances, after confirming that each of the 15 child views
   * exists.
   */
  private TransConditionTrailingStopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TransPriceLayout basePriceLayout, @NonNull Button changeConditionTypeBtn,
      @NonNull TextView conditionTipsTV, @NonNull Button customEditBtn,
      @NonNull RelativeLayout customLayout, @NonNull TextView customTitleTV,
      @NonNull CustomTextView etConditionPercent, @NonNull KeyboardEditText etConditionPrice,
      @NonNull RelativeLayout firstLayout, @NonNull RelativeLayout secondLayout,
      @NonNull LinearLayout priceLayout, @NonNull TextView priceTrailingTV,
      @NonNull FrameLayout realCondPriceLayout, @NonNull TextView tvRealCondPrice,
      @NonNull CustomTextView updateAfterOpeningTV) {
    this.rootView = rootView;
    this.basePriceLayout = basePriceLayout;
    this.changeConditionTypeBtn = changeConditionTypeBtn;
    this.conditionTipsTV = conditionTipsTV;
    this.customEditBtn = customEditBtn;
    this.customLayout = customLayout;
    this.customTitleTV = customTitleTV;
    this.etConditionPercent = etConditionPercent;
    this.etConditionPrice = etConditionPrice;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.priceLayout = priceLayout;
    this.priceTrailingTV = priceTrailingTV;
    this.realCondPriceLayout = realCondPriceLayout;
    this.tvRealCondPrice = tvRealCondPrice;
    this.updateAfterOpeningTV = updateAfterOpeningTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the inflated root is the layout's own root, then calls addView
   * itself when attachToParent is true. In that case parent must not be null.
   */
  @NonNull
  public static TransConditionTrailingStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate with the layout id, parent
    // and a false attach flag.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_condition_trailing_stop, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_condition_trailing_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static TransConditionTrailingStopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so breaking out leaves the id of the first missing view. For
    // example, with customLayout absent, four lookups succeed, id holds R.ViewIds.customLayout,
    // and the later views are never checked.
    missingId: {
      id = R.ViewIds.basePriceLayout;
      TransPriceLayout basePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (basePriceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.changeConditionTypeBtn;
      Button changeConditionTypeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeConditionTypeBtn == null) {
        break missingId;
      }

      id = R.ViewIds.conditionTipsTV;
      TextView conditionTipsTV = ViewBindings.findChildViewById(rootView, id);
      if (conditionTipsTV == null) {
        break missingId;
      }

      id = R.ViewIds.customEditBtn;
      Button customEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (customEditBtn == null) {
        break missingId;
      }

      id = R.ViewIds.customLayout;
      RelativeLayout customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      id = R.ViewIds.customTitleTV;
      TextView customTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (customTitleTV == null) {
        break missingId;
      }

      id = R.ViewIds.et_condition_percent;
      CustomTextView etConditionPercent = ViewBindings.findChildViewById(rootView, id);
      if (etConditionPercent == null) {
        break missingId;
      }

      id = R.ViewIds.et_condition_price;
      KeyboardEditText etConditionPrice = ViewBindings.findChildViewById(rootView, id);
      if (etConditionPrice == null) {
        break missingId;
      }

      // Looks up layout1 for the field firstLayout. The next lookup, layout2, fills secondLayout.
      id = R.ViewIds.layout1;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.ViewIds.layout2;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.ViewIds.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.priceTrailingTV;
      TextView priceTrailingTV = ViewBindings.findChildViewById(rootView, id);
      if (priceTrailingTV == null) {
        break missingId;
      }

      id = R.ViewIds.realCondPriceLayout;
      FrameLayout realCondPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (realCondPriceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvRealCondPrice;
      TextView tvRealCondPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRealCondPrice == null) {
        break missingId;
      }

      id = R.ViewIds.updateAfterOpeningTV;
      CustomTextView updateAfterOpeningTV = ViewBindings.findChildViewById(rootView, id);
      if (updateAfterOpeningTV == null) {
        break missingId;
      }

      // Reached only if all 15 lookups succeeded. The cast fails with ClassCastException when the
      // root is not a ConstraintLayout.
      return new TransConditionTrailingStopBinding((ConstraintLayout) rootView, basePriceLayout,
          changeConditionTypeBtn, conditionTipsTV, customEditBtn, customLayout, customTitleTV,
          etConditionPercent, etConditionPrice, firstLayout, secondLayout, priceLayout,
          priceTrailingTV, realCondPriceLayout, tvRealCondPrice, updateAfterOpeningTV);
    }
    // Resolves the saved numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with that name rather than build a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
