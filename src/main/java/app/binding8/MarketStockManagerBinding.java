/*
 * Binds the stock-manager layout, a ConstraintLayout around a single swipe-menu recycler view,
 * into a typed field. inflate builds the tree from R.layout.fragment_market_stock_manager and
 * passes it to bind, which throws if the recycler view is absent.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.Objects;

@Instrumented
public final class MarketStockManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeMenuRecyclerView recyclerView;

  private MarketStockManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeMenuRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketStockManagerBinding bind(@NonNull View rootView) {
    // With a single required child, the check is done inline rather than through a labelled block.
    // When the view is absent, the thrown message names recycler_view.
    int id = R.ViewIds.recycler_view;
    SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException unless the layout's root element is a ConstraintLayout.
    return new MarketStockManagerBinding((ConstraintLayout) rootView, recyclerView);
  }

  @NonNull
  public static MarketStockManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through the monitoring SDK's instrumentation.
    if (!Objects.nonNull(inflater)) {
        root = inflater.inflate(R.layout.fragment_market_stock_manager, parent, false);
    } else {
        root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_market_stock_manager, parent, false);
    }
    // attachToRoot is false during inflation so that bind gets the inflated root rather than
    // parent. Attaching is done here, and it requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
