/*
 * Binds a LinearLayout-rooted row with two ConstraintLayout halves, leftView and rightView, and a
 * matching set of bear and bull views: name, code, amount, limit and icon CustomTextViews plus an
 * add ImageView for each side. There is no inflate method, so the caller supplies the root and
 * bind resolves all fourteen children by id, returning an instance only when every one is present.
 * The first missing id, in lookup order, becomes a NullPointerException that names its resource.
 */
package app.option.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.bravodex.quotes.option.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class OptionBearBull implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView bearAmount;

  @NonNull
  public final CustomTextView bearCode;

  /**
   * bearIcon and bullIcon are CustomTextView, not ImageView; the add icons are the ImageView
   * fields.
   */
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

  @NonNull
  public final ImageView iconAddBear;

  @NonNull
  public final ImageView iconAddBull;

  /**
   * leftView and rightView are bound as independent fields; bind does not check which views sit
   * inside them.
   */
  @NonNull
  public final ConstraintLayout leftView;

  @NonNull
  public final ConstraintLayout rightView;

  /**
   * Only bind calls this constructor, passing the fourteen children in the same order as the
   * fields are declared.
   */
  private OptionBearBull(@NonNull LinearLayout rootView, @NonNull CustomTextView bearAmount,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionBearBull bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    // Bear ids are checked before bull ids, then the two add icons, then left_view and right_view;
    // a row lacking both bull_code and right_view reports bull_code, because its check comes
    // first.
    missingId: {
      id = R.id.bear_amount;
      CustomTextView bearAmount = ViewBindings.findChildViewById(rootView, id);
      if (bearAmount == null) {
        break missingId;
      }

      id = R.id.bear_code;
      CustomTextView bearCode = ViewBindings.findChildViewById(rootView, id);
      if (bearCode == null) {
        break missingId;
      }

      id = R.id.bear_icon;
      CustomTextView bearIcon = ViewBindings.findChildViewById(rootView, id);
      if (bearIcon == null) {
        break missingId;
      }

      id = R.id.bear_limit;
      CustomTextView bearLimit = ViewBindings.findChildViewById(rootView, id);
      if (bearLimit == null) {
        break missingId;
      }

      id = R.id.bear_name;
      CustomTextView bearName = ViewBindings.findChildViewById(rootView, id);
      if (bearName == null) {
        break missingId;
      }

      id = R.id.bull_amount;
      CustomTextView bullAmount = ViewBindings.findChildViewById(rootView, id);
      if (bullAmount == null) {
        break missingId;
      }

      id = R.id.bull_code;
      CustomTextView bullCode = ViewBindings.findChildViewById(rootView, id);
      if (bullCode == null) {
        break missingId;
      }

      id = R.id.bull_icon;
      CustomTextView bullIcon = ViewBindings.findChildViewById(rootView, id);
      if (bullIcon == null) {
        break missingId;
      }

      id = R.id.bull_limit;
      CustomTextView bullLimit = ViewBindings.findChildViewById(rootView, id);
      if (bullLimit == null) {
        break missingId;
      }

      id = R.id.bull_name;
      CustomTextView bullName = ViewBindings.findChildViewById(rootView, id);
      if (bullName == null) {
        break missingId;
      }

      // The add icons are typed as ImageView; a view with id icon_add_bear of another type throws
      // ClassCastException at this assignment instead of the missing-view error.
      id = R.id.icon_add_bear;
      ImageView iconAddBear = ViewBindings.findChildViewById(rootView, id);
      if (iconAddBear == null) {
        break missingId;
      }

      id = R.id.icon_add_bull;
      ImageView iconAddBull = ViewBindings.findChildViewById(rootView, id);
      if (iconAddBull == null) {
        break missingId;
      }

      id = R.id.left_view;
      ConstraintLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      ConstraintLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens after all fourteen lookups, so a wrong root type is
      // reported only once every child exists.
      return new OptionBearBull((LinearLayout) rootView, bearAmount, bearCode, bearIcon, bearLimit,
          bearName, bullAmount, bullCode, bullIcon, bullLimit, bullName, iconAddBear, iconAddBull,
          leftView, rightView);
    }
    // getResourceName turns the stored int id into its full resource name for the message; this
    // runs only on the break path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
