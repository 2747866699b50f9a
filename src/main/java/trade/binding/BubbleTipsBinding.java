/*
 * Wraps an already inflated bubble-tip layout whose root is a ConstraintLayout, exposing its close
 * icon and tip text as typed fields. The static bind method looks up each child by id, reuses the
 * root for both rootView and layoutFundDividends, and throws a NullPointerException naming the
 * first id it cannot find.
 */
package trade.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.bubble.BubbleAppCompatTextView;

@Instrumented
public final class BubbleTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout layoutFundDividends;

  @NonNull
  public final BubbleAppCompatTextView tvTips;

  private BubbleTipsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivClose,
      @NonNull ConstraintLayout layoutFundDividends, @NonNull BubbleAppCompatTextView tvTips) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutFundDividends = layoutFundDividends;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleTipsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break straight to the error path with id still
    // holding the id that failed; for example, if ivClose is found but tvBubbleTips is not, the
    // message names tvBubbleTips.
    missingId: {
      id = R.ViewIds.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root doubles as layoutFundDividends, so rootView must really be a ConstraintLayout or
      // this cast throws ClassCastException.
      ConstraintLayout layoutFundDividends = (ConstraintLayout) rootView;

      id = R.ViewIds.tvBubbleTips;
      BubbleAppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new BubbleTipsBinding((ConstraintLayout) rootView, ivClose, layoutFundDividends,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
