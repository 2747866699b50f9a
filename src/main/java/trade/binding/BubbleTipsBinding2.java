/*
 * Wraps an already inflated view hierarchy whose root is a ConstraintLayout and holds typed
 * references to its two image views and its bubble text view. Only bind creates instances. It
 * looks each child up by id in a fixed order, stops at the first one that is missing and throws
 * with that id's resource name, and otherwise passes the found views to the private constructor.
 * The root doubles as bubbleTipsLayout, so getRoot and that field return the same object.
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
public final class BubbleTipsBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout bubbleTipsLayout;

  @NonNull
  public final BubbleAppCompatTextView tvBubbleTips;

  private BubbleTipsBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivArrow, @NonNull AppCompatImageView ivClose,
      @NonNull ConstraintLayout bubbleTipsLayout, @NonNull BubbleAppCompatTextView tvBubbleTips) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.bubbleTipsLayout = bubbleTipsLayout;
    this.tvBubbleTips = tvBubbleTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleTipsBinding2 bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // This cast runs between lookups. A root that is not a ConstraintLayout therefore fails here
      // with ClassCastException when both images were found, but fails with the missing-view
      // exception when one image is absent.
      ConstraintLayout bubbleTipsLayout = (ConstraintLayout) rootView;

      id = R.id.tvBubbleTips;
      BubbleAppCompatTextView tvBubbleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleTips == null) {
        break missingId;
      }

      return new BubbleTipsBinding2((ConstraintLayout) rootView, ivArrow, ivClose, bubbleTipsLayout,
          tvBubbleTips);
    }
    // id still holds the last id tried, which is the one whose lookup returned null. For example,
    // with tvBubbleTips absent the message ends in ":id/tvBubbleTips".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
