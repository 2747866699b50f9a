/*
 * Binds the trade_fragment_stock_positions layout: a ConstraintLayout root, a top frame, a loading
 * status view, a market value header and an HsRecyclerView. inflate builds the layout and passes
 * it to bind. bind casts the root, then looks up the four children in a fixed order. A missing
 * child ends in a NullPointerException naming the first absent id, and no partial binding is
 * returned.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.security.asset.positions.MarketValueHeaderView;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

/**
 * View Binding for R.layout.trade_fragment_stock_positions
 */
@Instrumented
public final class StockPositionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object that getRoot returns, because bind assigns the root itself to it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  /**
   * Typed MarketValueHeaderView, so a view with this id of another class fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final MarketValueHeaderView marketValueHeader;

  @NonNull
  public final HsRecyclerView recyclerView;

  /**
   * Private, so instances only come from bind after all four lookups succeeded.
   */
  private StockPositionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout layoutTop,
      @NonNull LoadingStatusView loadingStatusView,
      @NonNull MarketValueHeaderView marketValueHeader, @NonNull HsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.layoutTop = layoutTop;
    this.loadingStatusView = loadingStatusView;
    this.marketValueHeader = marketValueHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockPositionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the returned view is the layout root. With a non-null
    // inflater, inflation goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_fragment_stock_positions, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_stock_positions, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockPositionsFragmentBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so its value after a break names the failed lookup.
    int id;
    missingId: {
      // The root view doubles as the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Because the container cast comes first, a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked. The resource entries layout_top and
      // loading_status_view are spelled differently from their fields.
      id = R.ViewIds.layout_top;
      FrameLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.ViewIds.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.marketValueHeader;
      MarketValueHeaderView marketValueHeader = ViewBindings.findChildViewById(rootView, id);
      if (marketValueHeader == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerView;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container, so both refer to the
      // same view.
      return new StockPositionsFragmentBinding((ConstraintLayout) rootView, container, layoutTop,
          loadingStatusView, marketValueHeader, recyclerView);
    }
    // The failed id is converted to its resource name so the message shows which of the four
    // children was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
