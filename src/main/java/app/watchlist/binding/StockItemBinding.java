/*
 * Binds a ConstraintLayout-rooted stock row with top, bottom and drag images around a stock info
 * view. Only bind is offered: it takes an inflated view, resolves the four children by id in a
 * fixed order, and throws naming the first one missing.
 */
package app.watchlist.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.watchlist.R;
import com.draledor.stock.ui.widget.StockBaseInfoView;

@Instrumented
public final class StockItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final StockBaseInfoView stockBaseInfo;

  @NonNull
  public final ImageView topImage;

  private StockItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bottomImage,
      @NonNull ImageView dragImage, @NonNull StockBaseInfoView stockBaseInfo,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.dragImage = dragImage;
    this.stockBaseInfo = stockBaseInfo;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id on the failing view. For example, a
      // missing stock_base gives R.id.stock_base, and top is never searched.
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

      // The root is taken by cast, not lookup, so it must itself be a ConstraintLayout.
      return new StockItemBinding((ConstraintLayout) rootView, bottomImage, dragImage, stockBaseInfo,
          topImage);
    }
    // A missing child is reported as a NullPointerException with the resource name, so bind never
    // returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
