/*
 * Binds seven views under a LinearLayout root into public final fields, three of them
 * RiseFallTextView instances. The static bind looks up highAndLow, highAndLowLimited, index, last,
 * status, time and yan in that order. It stops at the first id it cannot find and throws with its
 * resource name, and otherwise builds the instance through the private constructor, which is the
 * only way instances are created.
 */
package app.binding8;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class IndexQuoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * highAndLow, highAndLowLimited and last are assigned from the generic findChildViewById result,
   * so a view carrying one of these ids but of another class raises ClassCastException in bind.
   */
  @NonNull
  public final RiseFallTextView highAndLow;

  @NonNull
  public final RiseFallTextView highAndLowLimited;

  @NonNull
  public final TextView index;

  @NonNull
  public final RiseFallTextView last;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView yan;

  /**
   * Private, so an instance always holds all seven views and never a null field.
   */
  private IndexQuoteBinding(@NonNull LinearLayout rootView,
      @NonNull RiseFallTextView highAndLow, @NonNull RiseFallTextView highAndLowLimited,
      @NonNull TextView index, @NonNull RiseFallTextView last, @NonNull TextView status,
      @NonNull TextView time, @NonNull ImageView yan) {
    this.rootView = rootView;
    this.highAndLow = highAndLow;
    this.highAndLowLimited = highAndLowLimited;
    this.index = index;
    this.last = last;
    this.status = status;
    this.time = time;
    this.yan = yan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexQuoteBinding bind(@NonNull View rootView) {
    // id keeps the most recent lookup. Example: if status is missing, highAndLow,
    // highAndLowLimited, index and last were found, and the exception below names status.
    int id;
    missingId: {
      id = R.ViewIds.highAndLow;
      RiseFallTextView highAndLow = ViewBindings.findChildViewById(rootView, id);
      if (highAndLow == null) {
        break missingId;
      }

      id = R.ViewIds.highAndLowLimited;
      RiseFallTextView highAndLowLimited = ViewBindings.findChildViewById(rootView, id);
      if (highAndLowLimited == null) {
        break missingId;
      }

      id = R.ViewIds.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.ViewIds.last;
      RiseFallTextView last = ViewBindings.findChildViewById(rootView, id);
      if (last == null) {
        break missingId;
      }

      id = R.ViewIds.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.ViewIds.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.ViewIds.yan;
      ImageView yan = ViewBindings.findChildViewById(rootView, id);
      if (yan == null) {
        break missingId;
      }

      // The bound root itself must be a LinearLayout, or this cast throws even though every child
      // was found.
      return new IndexQuoteBinding((LinearLayout) rootView, highAndLow, highAndLowLimited, index,
          last, status, time, yan);
    }
    // Converts the failing id into its resource name so the message identifies the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
