/*
 * Binds a ConstraintLayout-rooted editable stock row: top, bottom and drag images, a checkbox
 * inside an edit container, and a stock info view. Only bind is offered. It looks up the six
 * children by id in a fixed order, returns a binding only when all are found, and otherwise throws
 * naming the first one missing.
 */
package app.watchlist.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.watchlist.R;
import com.draledor.stock.ui.widget.StockBaseInfoView;

@Instrumented
public final class StockEditItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final LinearLayout editContainer;

  @NonNull
  public final StockBaseInfoView stockBaseInfo;

  @NonNull
  public final ImageView topImage;

  private StockEditItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomImage, @NonNull ImageView dragImage,
      @NonNull CheckBox editCheckbox, @NonNull LinearLayout editContainer,
      @NonNull StockBaseInfoView stockBaseInfo, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.dragImage = dragImage;
    this.editCheckbox = editCheckbox;
    this.editContainer = editContainer;
    this.stockBaseInfo = stockBaseInfo;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockEditItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.bottom, R.id.drag, R.id.stock_base and R.id.top are the same ids looked up by the
      // other stock item bindings, so one layout change can break several of them.
      id = R.id.bottom;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.drag;
      ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      // For example, if bottom and drag resolve but edit_checkbox does not, the break leaves id as
      // R.id.edit_checkbox, and the remaining three lookups are skipped.
      id = R.id.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.id.edit_container;
      LinearLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.stock_base;
      StockBaseInfoView stockBaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (stockBaseInfo == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // The root is cast, so it must be a ConstraintLayout or this throws ClassCastException.
      return new StockEditItemBinding((ConstraintLayout) rootView, bottomImage, dragImage,
          editCheckbox, editContainer, stockBaseInfo, topImage);
    }
    // id names the first missing view; getResourceName turns it into text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
