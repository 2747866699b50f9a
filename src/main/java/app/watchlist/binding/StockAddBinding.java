/*
 * Binds a ConstraintLayout-rooted row made of a stock info view and a text view. There is no
 * inflate here: bind takes an existing view, finds stock_add and then stock_base, and throws
 * naming the first one missing.
 */
package app.watchlist.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.watchlist.R;
import com.draledor.stock.ui.widget.StockBaseInfoView;

@Instrumented
public final class StockAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stockAdd;

  @NonNull
  public final StockBaseInfoView stockBaseInfo;

  private StockAddBinding(@NonNull ConstraintLayout rootView, @NonNull TextView stockAdd,
      @NonNull StockBaseInfoView stockBaseInfo) {
    this.rootView = rootView;
    this.stockAdd = stockAdd;
    this.stockBaseInfo = stockBaseInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If stock_add is missing, the break leaves id as R.id.stock_add and stock_base is not
      // searched.
      id = R.id.stock_add;
      TextView stockAdd = ViewBindings.findChildViewById(rootView, id);
      if (stockAdd == null) {
        break missingId;
      }

      id = R.id.stock_base;
      StockBaseInfoView stockBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (stockBaseInfo == null) {
        break missingId;
      }

      // The passed view itself must be a ConstraintLayout, since it is cast rather than looked up.
      return new StockAddBinding((ConstraintLayout) rootView, stockAdd, stockBaseInfo);
    }
    // The resource name of the missing id goes into a NullPointerException instead of a null
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
