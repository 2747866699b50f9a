/*
 * Binds an already-inflated row whose root is a ConstraintLayout, giving callers typed fields for
 * its child views instead of repeated lookups. bind is the only way to build an instance. It looks
 * up each required child by id in a fixed order and throws, naming the first id it cannot find.
 * rootLayout is not looked up but is the root view itself, so it and getRoot return the same
 * object.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ConditionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView bsTV;

  @NonNull
  public final TextView condTypeTV;

  @NonNull
  public final ImageView iconIV;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView toArrowIV;

  @NonNull
  public final TextView toStockCodeTV;

  @NonNull
  public final CustomTextView toTitleCodeTV;

  /**
   * Private, so every instance comes from bind, which has already found each argument; rootView
   * and rootLayout receive the same object.
   */
  private ConditionItemBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView bsTV,
      @NonNull TextView condTypeTV, @NonNull ImageView iconIV,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView toArrowIV,
      @NonNull TextView toStockCodeTV, @NonNull CustomTextView toTitleCodeTV) {
    this.rootView = rootView;
    this.bsTV = bsTV;
    this.condTypeTV = condTypeTV;
    this.iconIV = iconIV;
    this.rootLayout = rootLayout;
    this.toArrowIV = toArrowIV;
    this.toStockCodeTV = toStockCodeTV;
    this.toTitleCodeTV = toTitleCodeTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.bsTV;
      CustomTextView bsTV = ViewBindings.findChildViewById(rootView, id);
      if (bsTV == null) {
        break missingId;
      }

      id = ViewIds.condTypeTV;
      TextView condTypeTV = ViewBindings.findChildViewById(rootView, id);
      if (condTypeTV == null) {
        break missingId;
      }

      id = ViewIds.iconIV;
      ImageView iconIV = ViewBindings.findChildViewById(rootView, id);
      if (iconIV == null) {
        break missingId;
      }

      // The root itself serves as rootLayout. The cast runs after the first three lookups, so a
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // This field is filled from the view with id ivArrow, and the next two from noOrderListTipTV
      // and stockCodeTV, so field names and ids differ here.
      id = ViewIds.ivArrow;
      ImageView toArrowIV = ViewBindings.findChildViewById(rootView, id);
      if (toArrowIV == null) {
        break missingId;
      }

      id = ViewIds.noOrderListTipTV;
      TextView toStockCodeTV = ViewBindings.findChildViewById(rootView, id);
      if (toStockCodeTV == null) {
        break missingId;
      }

      id = ViewIds.stockCodeTV;
      CustomTextView toTitleCodeTV = ViewBindings.findChildViewById(rootView, id);
      if (toTitleCodeTV == null) {
        break missingId;
      }

      return new ConditionItemBinding((ConstraintLayout) rootView, bsTV, condTypeTV, iconIV,
          rootLayout, toArrowIV, toStockCodeTV, toTitleCodeTV);
    }
    // Reached only through break, while id still holds the id whose lookup returned null; for
    // example, if iconIV is absent, the message ends with the resource name of ViewIds.iconIV.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
