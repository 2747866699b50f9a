/*
 * Binds two CustomTextView children, stock_code and stock_name, from an existing LinearLayout.
 * There is no inflate method, so the view tree must already exist, as it does when a parent
 * binding binds an include. bind fails on the first child it cannot find.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class StockCodeNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView stockCode;

  @NonNull
  public final CustomTextView stockName;

  private StockCodeNameBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView stockCode,
      @NonNull CustomTextView stockName) {
    this.rootView = rootView;
    this.stockCode = stockCode;
    this.stockName = stockName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockCodeNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // stock_code is checked before stock_name, so if both are absent the error names stock_code.
    missingId: {
      id = R.ViewIds.stock_code;
      CustomTextView stockCode = ViewBindings.findChildViewById(rootView, id);
      if (stockCode == null) {
        break missingId;
      }

      id = R.ViewIds.stock_name;
      CustomTextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new StockCodeNameBinding((LinearLayout) rootView, stockCode, stockName);
    }
    // Resolves the id held at the break into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
