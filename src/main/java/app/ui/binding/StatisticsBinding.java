/*
 * Wraps an already-inflated view whose root is a ConstraintLayout. It exposes a Guideline, four
 * AppCompatTextView fields tv1 to tv4, and four CustomTextView fields: tvAverageHoldingDays,
 * tvAveragePosition, tvMaxBackRatio and tvWinRatio. There is no inflate method, so callers obtain
 * the inflated view themselves and pass its root to bind. bind resolves all nine children in order
 * and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class StatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A layout guide rather than a drawn view. It is still required, so bind fails if the layout
   * lacks it.
   */
  @NonNull
  public final Guideline guideVerticalHalf;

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
   * Private; only bind constructs it, once all nine views are found.
   */
  private StatisticsBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideVerticalHalf,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tv3,
      @NonNull AppCompatTextView tv4, @NonNull CustomTextView tvAverageHoldingDays,
      @NonNull CustomTextView tvAveragePosition, @NonNull CustomTextView tvMaxBackRatio,
      @NonNull CustomTextView tvWinRatio) {
    this.rootView = rootView;
    this.guideVerticalHalf = guideVerticalHalf;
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
   * The view passed in must be the layout's top view. Lookups search beneath it, and it is cast to
   * ConstraintLayout only after they all succeed, throwing ClassCastException if it is another
   * type.
   */
  @NonNull
  public static StatisticsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block with id naming that view. Checks run in field order, so if
    // tv2 and tvWinRatio are both absent, the message names tv2.
    missingId: {
      id = R.id.guideVerticalHalf;
      Guideline guideVerticalHalf = ViewBindings.findChildViewById(rootView, id);
      if (guideVerticalHalf == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      AppCompatTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      AppCompatTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tvAverageHoldingDays;
      CustomTextView tvAverageHoldingDays = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageHoldingDays == null) {
        break missingId;
      }

      id = R.id.tvAveragePosition;
      CustomTextView tvAveragePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvAveragePosition == null) {
        break missingId;
      }

      id = R.id.tvMaxBackRatio;
      CustomTextView tvMaxBackRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBackRatio == null) {
        break missingId;
      }

      id = R.id.tvWinRatio;
      CustomTextView tvWinRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvWinRatio == null) {
        break missingId;
      }

      return new StatisticsBinding((ConstraintLayout) rootView, guideVerticalHalf, tv1, tv2, tv3,
          tv4, tvAverageHoldingDays, tvAveragePosition, tvMaxBackRatio, tvWinRatio);
    }
    // getResourceName turns the id into package:type/entry text, so a missing tv3 gives a message
    // ending in id/tv3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
