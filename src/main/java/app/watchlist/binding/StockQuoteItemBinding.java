/*
 * Binds a ConstraintLayout-rooted quote row: a checkbox, a rise/fall text view, a plain code text
 * view and a custom name text view. Only bind is offered. It takes an inflated view, resolves the
 * four children by id in a fixed order, and throws naming the first one missing.
 */
package app.watchlist.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class StockQuoteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final RiseFallTextView highAndLowLimit;

  @NonNull
  public final TextView stockCode;

  @NonNull
  public final CustomTextView stockName;

  private StockQuoteItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox editCheckbox, @NonNull RiseFallTextView highAndLowLimit,
      @NonNull TextView stockCode, @NonNull CustomTextView stockName) {
    this.rootView = rootView;
    this.editCheckbox = editCheckbox;
    this.highAndLowLimit = highAndLowLimit;
    this.stockCode = stockCode;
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
    missingId: {
      // R.id.edit_checkbox is the same id that StockEditItemBinding looks up, since both use the
      // same R class.
      id = R.id.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      // Lookups stop at the first miss. For example, if edit_checkbox resolves but
      // high_and_low_limit does not, the break leaves id as R.id.high_and_low_limit and the code
      // and name views are skipped.
      id = R.id.high_and_low_limit;
      RiseFallTextView highAndLowLimit = ViewBindings.findChildViewById(rootView, id);
      if (highAndLowLimit == null) {
        break missingId;
      }

      id = R.id.stock_code;
      TextView stockCode = ViewBindings.findChildViewById(rootView, id);
      if (stockCode == null) {
        break missingId;
      }

      id = R.id.stock_name;
      CustomTextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      // The passed root must itself be a ConstraintLayout; the cast throws ClassCastException
      // otherwise.
      return new StockQuoteItemBinding((ConstraintLayout) rootView, editCheckbox, highAndLowLimit,
          stockCode, stockName);
    }
    // The message uses the resource name of the id left by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
