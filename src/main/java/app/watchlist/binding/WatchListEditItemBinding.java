/*
 * Binds an already inflated watchlist edit item to its check box, edit container and
 * StockBaseInfoView, under a ConstraintLayout root. This class has no inflate method, so the
 * caller must inflate the layout and pass the root to bind. bind throws, naming the missing id, if
 * any of the three views is absent.
 */
package app.watchlist.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.watchlist.R;
import com.draledor.stock.ui.widget.StockBaseInfoView;

/**
 * Instances only come from bind, since the constructor is private.
 */
@Instrumented
public final class WatchListEditItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final LinearLayout editContainer;

  @NonNull
  public final StockBaseInfoView stockBaseInfo;

  private WatchListEditItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox editCheckbox, @NonNull LinearLayout editContainer,
      @NonNull StockBaseInfoView stockBaseInfo) {
    this.rootView = rootView;
    this.editCheckbox = editCheckbox;
    this.editContainer = editContainer;
    this.stockBaseInfo = stockBaseInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchListEditItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step writes its id before searching, so a break leaves id naming the view that was not
    // found. The order is edit_checkbox, edit_container, stock_base.
    missingId: {
      id = R.ViewIds.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.ViewIds.edit_container;
      LinearLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.ViewIds.stock_base;
      StockBaseInfoView stockBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (stockBaseInfo == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new WatchListEditItemBinding((ConstraintLayout) rootView, editCheckbox, editContainer,
          stockBaseInfo);
    }
    // Example: if both edit views are found but stock_base is not, id holds R.ViewIds.stock_base
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
