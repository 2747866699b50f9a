/*
 * Wraps an inflated ConstraintLayout row with name, price, limit, deal and watch-list texts, a
 * label image, a SkinCompatLineView, a plain View, and an error/default image and text alongside a
 * Group. There is only bind, so the caller inflates the row and passes its root. bind looks up
 * eleven children in a fixed order and either constructs the binding or throws naming the id it
 * could not find.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;

@Instrumented
public final class StockItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the id groupErrorDefault, so the field name and the id differ. Search the layout
   * for the id, not the field name.
   */
  @NonNull
  public final Group errorDefaultGroup;

  @NonNull
  public final ImageView ivErrorDefault;

  @NonNull
  public final ImageView ivLabel;

  /**
   * Typed as a plain View, so a view of any class carrying this id satisfies bind.
   */
  @NonNull
  public final View lineClickView;

  @NonNull
  public final SkinCompatLineView lineView;

  @NonNull
  public final TextView tvDeal;

  @NonNull
  public final CustomTextView tvErrorDefault;

  @NonNull
  public final CustomTextView tvLimited;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final CustomTextView tvPrice;

  @NonNull
  public final TextView tvWatchList;

  private StockItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group errorDefaultGroup, @NonNull ImageView ivErrorDefault,
      @NonNull ImageView ivLabel, @NonNull View lineClickView,
      @NonNull SkinCompatLineView lineView, @NonNull TextView tvDeal,
      @NonNull CustomTextView tvErrorDefault, @NonNull CustomTextView tvLimited,
      @NonNull TextView tvName, @NonNull CustomTextView tvPrice,
      @NonNull TextView tvWatchList) {
    this.rootView = rootView;
    this.errorDefaultGroup = errorDefaultGroup;
    this.ivErrorDefault = ivErrorDefault;
    this.ivLabel = ivLabel;
    this.lineClickView = lineClickView;
    this.lineView = lineView;
    this.tvDeal = tvDeal;
    this.tvErrorDefault = tvErrorDefault;
    this.tvLimited = tvLimited;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvWatchList = tvWatchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // id is overwritten before each lookup so that, after a break, it names the failed child. For
    // example, if tvErrorDefault is missing, the six checks before it have passed and tvLimited
    // onward are never looked up.
    missingId: {
      id = R.id.groupErrorDefault;
      // Group is a ConstraintLayout helper that controls the visibility of the views it
      // references. bind checks only that it exists.
      Group errorDefaultGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorDefaultGroup == null) {
        break missingId;
      }

      id = R.id.ivErrorDefault;
      ImageView ivErrorDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorDefault == null) {
        break missingId;
      }

      id = R.id.ivLabel;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.lineClickView;
      View lineClickView = ViewBindings.findChildViewById(rootView, id);
      if (lineClickView == null) {
        break missingId;
      }

      id = R.id.lineView;
      // The generic lookup casts on assignment, so a view with this id that is not a
      // SkinCompatLineView throws ClassCastException, not the missing-view error.
      SkinCompatLineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tvDeal;
      TextView tvDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeal == null) {
        break missingId;
      }

      id = R.id.tvErrorDefault;
      CustomTextView tvErrorDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDefault == null) {
        break missingId;
      }

      id = R.id.tvLimited;
      CustomTextView tvLimited = ViewBindings.findChildViewById(rootView, id);
      if (tvLimited == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      CustomTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvWatchList;
      TextView tvWatchList = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchList == null) {
        break missingId;
      }

      // Twelve arguments go in constructor order. Several share a type (TextView, CustomTextView,
      // ImageView), so a swap would compile but bind the wrong field. The root must be a
      // ConstraintLayout.
      return new StockItemBinding((ConstraintLayout) rootView, errorDefaultGroup, ivErrorDefault,
          ivLabel, lineClickView, lineView, tvDeal, tvErrorDefault, tvLimited, tvName, tvPrice,
          tvWatchList);
    }
    // Only a break reaches here, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
