/*
 * Wraps an inflated row whose root must be a ConstraintLayout and exposes fifteen required child
 * views as public final fields. Instances are built only through bind. bind searches for the
 * children in declaration order and stops at the first absent one, throwing with that view's
 * resource name. The class offers no inflate helper, so callers inflate the layout themselves and
 * pass its root to bind.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ConditionOrderRowBinding implements ViewBinding {
  /**
   * Kept private; outside code reaches it through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final ImageView ivDelete;

  /**
   * A LottieAnimationView despite the iv prefix; lookups cast to the declared type, so the
   * layout's view with this id must be of that class.
   */
  @NonNull
  public final LottieAnimationView ivStatus;

  /**
   * ivWayOne and ivWayTwo are TextViews despite their prefix, and are looked up as such.
   */
  @NonNull
  public final TextView ivWayOne;

  @NonNull
  public final TextView ivWayTwo;

  @NonNull
  public final LinearLayout llStockName;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final AppCompatTextView tvCondName;

  @NonNull
  public final CustomTextView tvEntrust;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTrigger;

  /**
   * Private: bind is the only caller, and it passes a view that was actually found for every
   * parameter.
   */
  private ConditionOrderRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull View dividerLine, @NonNull FrameLayout emptyLayout, @NonNull ImageView ivDelete,
      @NonNull LottieAnimationView ivStatus, @NonNull TextView ivWayOne, @NonNull TextView ivWayTwo,
      @NonNull LinearLayout llStockName, @NonNull AppCompatTextView tvAdd,
      @NonNull AppCompatTextView tvCondName, @NonNull CustomTextView tvEntrust,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName, @NonNull TextView tvTrigger) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.contentLayout = contentLayout;
    this.dividerLine = dividerLine;
    this.emptyLayout = emptyLayout;
    this.ivDelete = ivDelete;
    this.ivStatus = ivStatus;
    this.ivWayOne = ivWayOne;
    this.ivWayTwo = ivWayTwo;
    this.llStockName = llStockName;
    this.tvAdd = tvAdd;
    this.tvCondName = tvCondName;
    this.tvEntrust = tvEntrust;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvTrigger = tvTrigger;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionOrderRowBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still identifies the view that
    // was missing.
    int id;
    // Labeled block: each failed lookup breaks out past the return to the throw below, while a
    // full pass returns from inside and never reaches it.
    missingId: {
      id = ViewIds.addLayout;
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = ViewIds.emptyLayout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ViewIds.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = ViewIds.ivStatus;
      // The generic lookup casts its result to the local's type, so a view with this id but of
      // another class fails with ClassCastException rather than returning null.
      LottieAnimationView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = ViewIds.ivWayOne;
      TextView ivWayOne = ViewBindings.findChildViewById(rootView, id);
      if (ivWayOne == null) {
        break missingId;
      }

      id = ViewIds.ivWayTwo;
      TextView ivWayTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivWayTwo == null) {
        break missingId;
      }

      id = ViewIds.llStockName;
      LinearLayout llStockName = ViewBindings.findChildViewById(rootView, id);
      if (llStockName == null) {
        break missingId;
      }

      id = ViewIds.tvAdd;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = ViewIds.tvCondName;
      AppCompatTextView tvCondName = ViewBindings.findChildViewById(rootView, id);
      if (tvCondName == null) {
        break missingId;
      }

      id = ViewIds.tvEntrust;
      CustomTextView tvEntrust = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrust == null) {
        break missingId;
      }

      id = ViewIds.tvStockCode;
      TextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = ViewIds.tvStockName;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = ViewIds.tvTrigger;
      TextView tvTrigger = ViewBindings.findChildViewById(rootView, id);
      if (tvTrigger == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout surfaces after all
      // fifteen lookups have already succeeded.
      return new ConditionOrderRowBinding((ConstraintLayout) rootView, addLayout, contentLayout,
          dividerLine, emptyLayout, ivDelete, ivStatus, ivWayOne, ivWayTwo, llStockName, tvAdd,
          tvCondName, tvEntrust, tvStockCode, tvStockName, tvTrigger);
    }
    // Example: if the layout lacks tvEntrust but has every view before it, id equals
    // ViewIds.tvEntrust and the message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
