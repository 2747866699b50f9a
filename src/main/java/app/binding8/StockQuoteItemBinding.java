/*
 * Binds a stock quote row: a ConstraintLayout root with a divider, two CustomTextViews, two
 * RiseFallTextViews and an arrow ImageView. There is no inflate here; bind takes an existing root
 * and resolves the six children in a fixed order. It throws NullPointerException naming the first
 * absent ID.
 */
package app.binding8;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class StockQuoteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the center_back ID, not an ID named divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView highAndLow;

  /**
   * increaseText and lastPriceText come from the increaseTV and lastPriceTV IDs; because field
   * names and IDs differ, search by ID when editing the layout.
   */
  @NonNull
  public final RiseFallTextView increaseText;

  @NonNull
  public final ImageView indexArrow;

  @NonNull
  public final RiseFallTextView lastPriceText;

  @NonNull
  public final CustomTextView stockName;

  private StockQuoteItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull CustomTextView highAndLow, @NonNull RiseFallTextView increaseText,
      @NonNull ImageView indexArrow, @NonNull RiseFallTextView lastPriceText,
      @NonNull CustomTextView stockName) {
    this.rootView = rootView;
    this.divider = divider;
    this.highAndLow = highAndLow;
    this.increaseText = increaseText;
    this.indexArrow = indexArrow;
    this.lastPriceText = lastPriceText;
    this.stockName = stockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockQuoteItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before the lookup. If index_arrow is missing, id holds that ID when
    // the break lands below, and lastPriceTV and stock_name are never looked up.
    missingId: {
      id = R.ViewIds.center_back;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.highAndLow;
      CustomTextView highAndLow = ViewBindings.findChildViewById(rootView, id);
      if (highAndLow == null) {
        break missingId;
      }

      id = R.ViewIds.increaseTV;
      RiseFallTextView increaseText = ViewBindings.findChildViewById(rootView, id);
      if (increaseText == null) {
        break missingId;
      }

      id = R.ViewIds.index_arrow;
      ImageView indexArrow = ViewBindings.findChildViewById(rootView, id);
      if (indexArrow == null) {
        break missingId;
      }

      id = R.ViewIds.lastPriceTV;
      RiseFallTextView lastPriceText = ViewBindings.findChildViewById(rootView, id);
      if (lastPriceText == null) {
        break missingId;
      }

      id = R.ViewIds.stock_name;
      CustomTextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      // Only reached once all six views are non-null; the cast requires a ConstraintLayout root.
      return new StockQuoteItemBinding((ConstraintLayout) rootView, divider, highAndLow,
          increaseText, indexArrow, lastPriceText, stockName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
