/*
 * Binds a row layout with a LinearLayout root and four text views for name, number, percent and
 * status. bind looks each one up by ID and throws, naming the first missing ID; otherwise it
 * returns a binding whose fields are all non-null. The private constructor leaves bind as the only
 * way to create one.
 */
package app.binding9;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ark.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class StockRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final CustomTextView tvNumber;

  @NonNull
  public final CustomTextView tvPercent;

  @NonNull
  public final CustomTextView tvStatus;

  private StockRowBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvName,
      @NonNull CustomTextView tvNumber, @NonNull CustomTextView tvPercent,
      @NonNull CustomTextView tvStatus) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvPercent = tvPercent;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.mTvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.mTvNumber;
      CustomTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.ViewIds.mTvPercent;
      CustomTextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      // The tvStatus field comes from the mTvStatue ID, so renaming that ID in the layout requires
      // changing this lookup too.
      id = R.ViewIds.mTvStatue;
      CustomTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type throws ClassCastException once all
      // four children are found.
      return new StockRowBinding((LinearLayout) rootView, tvName, tvNumber, tvPercent, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
