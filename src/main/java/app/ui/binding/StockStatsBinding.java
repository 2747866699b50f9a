/*
 * Binds eight text views of a statistics panel whose root is a ConstraintLayout. bind finds each
 * child by id in a fixed order and either passes them all with the cast root to the private
 * constructor or throws a NullPointerException naming the first missing id. No inflate method
 * exists here, so the caller supplies a view that already holds this layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class StockStatsBinding implements ViewBinding {
  /**
   * Root given to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * tv1 to tv4 are AppCompatTextView and the four fields after them are CustomTextView; the view
   * behind each id must be of its field's type, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final CustomTextView tvAverageHoldingDays;

  @NonNull
  public final CustomTextView tvAveragePosition;

  @NonNull
  public final CustomTextView tvMaxBackRatio;

  @NonNull
  public final CustomTextView tvWinRatio;

  /**
   * Private; bind calls it only once all eight children are non-null.
   */
  private StockStatsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tv3,
      @NonNull AppCompatTextView tv4, @NonNull CustomTextView tvAverageHoldingDays,
      @NonNull CustomTextView tvAveragePosition, @NonNull CustomTextView tvMaxBackRatio,
      @NonNull CustomTextView tvWinRatio) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvAverageHoldingDays = tvAverageHoldingDays;
    this.tvAveragePosition = tvAveragePosition;
    this.tvMaxBackRatio = tvMaxBackRatio;
    this.tvWinRatio = tvWinRatio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup stores its id before searching, so a failed check breaks out with that id still
   * held. Example: if tv1 through tv4 and tvAverageHoldingDays exist but tvAveragePosition does
   * not, the sixth check breaks, tvMaxBackRatio and tvWinRatio are never searched, and the message
   * names tvAveragePosition.
   */
  @NonNull
  public static StockStatsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = ViewIds.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = ViewIds.tv3;
      AppCompatTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = ViewIds.tv4;
      AppCompatTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = ViewIds.tvAverageHoldingDays;
      CustomTextView tvAverageHoldingDays = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageHoldingDays == null) {
        break missingId;
      }

      id = ViewIds.tvAveragePosition;
      CustomTextView tvAveragePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvAveragePosition == null) {
        break missingId;
      }

      id = ViewIds.tvMaxBackRatio;
      CustomTextView tvMaxBackRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBackRatio == null) {
        break missingId;
      }

      id = ViewIds.tvWinRatio;
      CustomTextView tvWinRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvWinRatio == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new StockStatsBinding((ConstraintLayout) rootView, tv1, tv2, tv3, tv4,
          tvAverageHoldingDays, tvAveragePosition, tvMaxBackRatio, tvWinRatio);
    }
    // Turns the failed int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
