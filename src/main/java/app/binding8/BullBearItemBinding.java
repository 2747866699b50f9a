/*
 * Wraps an already-inflated layout whose root is a LinearLayout and exposes fourteen of its
 * descendants as typed, non-null fields. These are two matching groups of five text views, one
 * prefixed bull and one bear, plus two add icons and two ConstraintLayout containers. The only way
 * to build an instance is the static bind method, which looks each child up by resource id and
 * passes all of them to the private constructor, so a returned binding never holds a null field.
 * Callers inflate the layout themselves and hand over its root.
 */
package app.binding8;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class BullBearItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is the same object bind received, narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five bear views here and the five bull views below are parallel sets with matching
   * suffixes, and bind fills each from the id of the same snake_case name.
   */
  @NonNull
  public final CustomTextView bearAmount;

  @NonNull
  public final CustomTextView bearCode;

  @NonNull
  public final CustomTextView bearIcon;

  @NonNull
  public final CustomTextView bearLimit;

  @NonNull
  public final CustomTextView bearName;

  @NonNull
  public final CustomTextView bullAmount;

  @NonNull
  public final CustomTextView bullCode;

  @NonNull
  public final CustomTextView bullIcon;

  @NonNull
  public final CustomTextView bullLimit;

  @NonNull
  public final CustomTextView bullName;

  /**
   * Declared as ImageView, so a view with this id that is not an ImageView makes bind throw
   * ClassCastException at the assignment, not later.
   */
  @NonNull
  public final ImageView iconAddBear;

  @NonNull
  public final ImageView iconAddBull;

  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final ConstraintLayout rightView;

  /**
   * Only reached from bind after every lookup succeeded; it stores the references as given,
   * without checking them.
   */
  private BullBearItemBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView bearAmount,
      @NonNull CustomTextView bearCode, @NonNull CustomTextView bearIcon,
      @NonNull CustomTextView bearLimit, @NonNull CustomTextView bearName,
      @NonNull CustomTextView bullAmount, @NonNull CustomTextView bullCode,
      @NonNull CustomTextView bullIcon, @NonNull CustomTextView bullLimit,
      @NonNull CustomTextView bullName, @NonNull ImageView iconAddBear,
      @NonNull ImageView iconAddBull, @NonNull ConstraintLayout leftView,
      @NonNull ConstraintLayout rightView) {
    this.rootView = rootView;
    this.bearAmount = bearAmount;
    this.bearCode = bearCode;
    this.bearIcon = bearIcon;
    this.bearLimit = bearLimit;
    this.bearName = bearName;
    this.bullAmount = bullAmount;
    this.bullCode = bullCode;
    this.bullIcon = bullIcon;
    this.bullLimit = bullLimit;
    this.bullName = bullName;
    this.iconAddBear = iconAddBear;
    this.iconAddBull = iconAddBull;
    this.leftView = leftView;
    this.rightView = rightView;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException rather than returning null when any required view is absent. It
   * throws ClassCastException if rootView is not a LinearLayout, and that cast happens only after
   * all fourteen lookups pass.
   */
  @NonNull
  public static BullBearItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup jumps past the constructor call to the error path while id still holds
    // the failing id. For example, if bear_amount is found but bear_code is not, id stays
    // R.ViewIds.bear_code and the twelve later lookups never run.
    missingId: {
      id = R.ViewIds.bear_amount;
      CustomTextView bearAmount = ViewBindings.findChildViewById(rootView, id);
      if (bearAmount == null) {
        break missingId;
      }

      id = R.ViewIds.bear_code;
      CustomTextView bearCode = ViewBindings.findChildViewById(rootView, id);
      if (bearCode == null) {
        break missingId;
      }

      id = R.ViewIds.bear_icon;
      CustomTextView bearIcon = ViewBindings.findChildViewById(rootView, id);
      if (bearIcon == null) {
        break missingId;
      }

      id = R.ViewIds.bear_limit;
      CustomTextView bearLimit = ViewBindings.findChildViewById(rootView, id);
      if (bearLimit == null) {
        break missingId;
      }

      id = R.ViewIds.bear_name;
      CustomTextView bearName = ViewBindings.findChildViewById(rootView, id);
      if (bearName == null) {
        break missingId;
      }

      id = R.ViewIds.bull_amount;
      CustomTextView bullAmount = ViewBindings.findChildViewById(rootView, id);
      if (bullAmount == null) {
        break missingId;
      }

      id = R.ViewIds.bull_code;
      CustomTextView bullCode = ViewBindings.findChildViewById(rootView, id);
      if (bullCode == null) {
        break missingId;
      }

      id = R.ViewIds.bull_icon;
      CustomTextView bullIcon = ViewBindings.findChildViewById(rootView, id);
      if (bullIcon == null) {
        break missingId;
      }

      id = R.ViewIds.bull_limit;
      CustomTextView bullLimit = ViewBindings.findChildViewById(rootView, id);
      if (bullLimit == null) {
        break missingId;
      }

      id = R.ViewIds.bull_name;
      CustomTextView bullName = ViewBindings.findChildViewById(rootView, id);
      if (bullName == null) {
        break missingId;
      }

      id = R.ViewIds.icon_add_bear;
      ImageView iconAddBear = ViewBindings.findChildViewById(rootView, id);
      if (iconAddBear == null) {
        break missingId;
      }

      id = R.ViewIds.icon_add_bull;
      ImageView iconAddBull = ViewBindings.findChildViewById(rootView, id);
      if (iconAddBull == null) {
        break missingId;
      }

      id = R.ViewIds.left_view;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.ViewIds.right_view;
      ConstraintLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      return new BullBearItemBinding((LinearLayout) rootView, bearAmount, bearCode, bearIcon,
          bearLimit, bearName, bullAmount, bullCode, bullIcon, bullLimit, bullName, iconAddBear,
          iconAddBull, leftView, rightView);
    }
    // Turns the numeric id into its resource name so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
