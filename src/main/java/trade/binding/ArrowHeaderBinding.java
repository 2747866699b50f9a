/*
 * Holds typed references to a FrameLayout root and three children found by id inside it, so
 * callers reach them without repeated lookups. Instances come only from bind, which checks that
 * each child exists before building the object. There is no inflate method here, so the caller
 * must pass a view that is already inflated.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class ArrowHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the given root to FrameLayout and passes it in for both
   * fields.
   */
  @NonNull
  public final FrameLayout arrowHeaderContainer;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView textView2;

  private ArrowHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout arrowHeaderContainer, @NonNull ImageView imageView1,
      @NonNull ImageView ivArrow, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.arrowHeaderContainer = arrowHeaderContainer;
    this.imageView1 = imageView1;
    this.ivArrow = ivArrow;
    this.textView2 = textView2;
  }

  /**
   * Returns the object also held in arrowHeaderContainer.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrowHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even when every child is present.
      FrameLayout arrowHeaderContainer = (FrameLayout) rootView;

      id = R.ViewIds.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.ViewIds.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.ViewIds.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ArrowHeaderBinding((FrameLayout) rootView, arrowHeaderContainer, imageView1,
          ivArrow, textView2);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
