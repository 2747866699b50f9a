/*
 * Binds four TextViews under a ConstraintLayout root and serves as the nested header inside
 * DsRelatedFragmentBinding, whose bind passes the header view here. Only bind is provided. An
 * absent child aborts with a NullPointerException naming its resource, and that exception
 * propagates out of the enclosing binding's bind.
 */
package app.post.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R.ViewIds;

@Instrumented
public final class StockSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvRatio;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTodayIncome;

  /**
   * Private and positional, with four TextView parameters, so swapping two of them at the call in
   * bind (say tvAmount and tvRatio) would compile and cross-wire the fields.
   */
  private StockSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAmount,
      @NonNull TextView tvRatio, @NonNull TextView tvStockName,
      @NonNull TextView tvTodayIncome) {
    this.rootView = rootView;
    this.tvAmount = tvAmount;
    this.tvRatio = tvRatio;
    this.tvStockName = tvStockName;
    this.tvTodayIncome = tvTodayIncome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockSummaryBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for, so after a break it names the first of the four views that
    // was not found.
    int id;
    missingId: {
      id = ViewIds.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = ViewIds.tvRatio;
      TextView tvRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvRatio == null) {
        break missingId;
      }

      id = ViewIds.tvStockName;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = ViewIds.tvTodayIncome;
      TextView tvTodayIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncome == null) {
        break missingId;
      }

      // When called from DsRelatedFragmentBinding, the header view found there must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new StockSummaryBinding((ConstraintLayout) rootView, tvAmount, tvRatio, tvStockName,
          tvTodayIncome);
    }
    // getResourceName turns the failing numeric ID into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
