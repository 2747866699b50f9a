/*
 * Binds a LinearLayout root that holds four text views and exposes them as non-null public fields.
 * bind looks the views up in a fixed order and builds the binding only when all four are found.
 * Otherwise it throws with the resource name of the first one that is absent.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class OrderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvNameDirection;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * Private: only bind creates instances, and only after each of the four views has been found.
   */
  private OrderInfoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvNameDirection, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.tvCount = tvCount;
    this.tvNameDirection = tvNameDirection;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, or the cast in the constructor call throws
   * ClassCastException; that cast happens only after all four lookups succeed.
   */
  @NonNull
  public static OrderInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before every lookup, so after a break it holds the ID that failed. For
    // example, with tvPrice absent, id equals R.ViewIds.tvPrice at the throw, and tvTime is never
    // searched.
    missingId: {
      id = R.ViewIds.tvCount;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.ViewIds.tvNameDirection;
      AppCompatTextView tvNameDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDirection == null) {
        break missingId;
      }

      id = R.ViewIds.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new OrderInfoBinding((LinearLayout) rootView, tvCount, tvNameDirection, tvPrice,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
