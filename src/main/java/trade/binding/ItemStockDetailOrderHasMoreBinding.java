/*
 * Binds a list-item layout whose FrameLayout root holds one required TextView, exposed as
 * orderMore. inflate builds the view and passes it to bind, which throws a NullPointerException
 * naming the ID if that child is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class ItemStockDetailOrderHasMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field name differs from its ID: bind looks it up as stock_detail_order_more.
   */
  @NonNull
  public final TextView orderMore;

  private ItemStockDetailOrderHasMoreBinding(@NonNull FrameLayout rootView,
      @NonNull TextView orderMore) {
    this.rootView = rootView;
    this.orderMore = orderMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches directly; addView runs afterwards only when attachToParent is true,
   * and then needs a non-null parent.
   */
  @NonNull
  public static ItemStockDetailOrderHasMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResId = R.layout.item_stock_detail_order_has_more;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutResId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStockDetailOrderHasMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.stock_detail_order_more;
      TextView orderMore = ViewBindings.findChildViewById(rootView, id);
      if (orderMore == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new ItemStockDetailOrderHasMoreBinding((FrameLayout) rootView, orderMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
