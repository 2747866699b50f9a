/*
 * Binds a ConstraintLayout-rooted layout that holds an arrow image, two CustomTextViews and a
 * month text view. bind finds the four children by id, reuses the root itself as flowRoot, and
 * throws a NullPointerException naming the first missing id. No inflate method is defined, so
 * callers inflate the layout themselves and pass its root to bind.
 */
package trade.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class MonthFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow;

  /**
   * The same object as getRoot(); bind takes it from the cast root, not by id.
   */
  @NonNull
  public final ConstraintLayout flowRoot;

  @NonNull
  public final CustomTextView tvFlowIn;

  @NonNull
  public final CustomTextView tvFlowOut;

  @NonNull
  public final AppCompatTextView tvMonth;

  private MonthFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull ConstraintLayout flowRoot,
      @NonNull CustomTextView tvFlowIn, @NonNull CustomTextView tvFlowOut,
      @NonNull AppCompatTextView tvMonth) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.flowRoot = flowRoot;
    this.tvFlowIn = tvFlowIn;
    this.tvFlowOut = tvFlowOut;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthFlowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because findChildViewById only looks below
      // rootView; no break follows, so this step is never reported missing.
      ConstraintLayout flowRoot = (ConstraintLayout) rootView;

      id = R.id.tvFlowIn;
      CustomTextView tvFlowIn = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowIn == null) {
        break missingId;
      }

      id = R.id.tvFlowOut;
      CustomTextView tvFlowOut = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowOut == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      AppCompatTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      return new MonthFlowBinding((ConstraintLayout) rootView, ivArrow, flowRoot, tvFlowIn,
          tvFlowOut, tvMonth);
    }
    // id holds the id of the lookup that broke out, for example R.id.tvFlowOut when that view is
    // missing, and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
