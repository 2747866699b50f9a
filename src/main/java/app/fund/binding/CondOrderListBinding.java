/*
 * Binds the pull-to-refresh order list layout that has no header. inflate builds the tree and
 * passes its root to bind, which finds the loading indicator, load-more container and recycler by
 * id. The root doubles as the pull-refresh frame, and the binding is returned only when all three
 * lookups succeed; otherwise a NullPointerException names the missing id.
 */
package app.fund.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.order.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class CondOrderListBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final LoadingStatusView loadingView;

  /**
   * Refers to the root view itself, not to a child found by id.
   */
  @NonNull
  public final PtrClassicFrameLayout pullRefresh;

  @NonNull
  public final LoadMoreRecyclerContainer loadMoreContainer;

  @NonNull
  public final HsRecyclerView recyclerView;

  private CondOrderListBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull LoadingStatusView loadingView, @NonNull PtrClassicFrameLayout pullRefresh,
      @NonNull LoadMoreRecyclerContainer loadMoreContainer, @NonNull HsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.pullRefresh = pullRefresh;
    this.loadMoreContainer = loadMoreContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CondOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Instrumented inflation whenever an inflater is present.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.biz_cond_order_list_layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.biz_cond_order_list_layout, parent, false);
    }
    // Inflation never attaches; attaching happens here, so parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CondOrderListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the id just tried. The message below then
    // names the first absent view in the order loading view, load-more container, recycler.
    missingId: {
      id = R.ViewIds.loadingView;
      LoadingStatusView loadingView = (LoadingStatusView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // This casts the root rather than looking up a child; a root of another type fails here with
      // ClassCastException.
      PtrClassicFrameLayout pullRefresh = (PtrClassicFrameLayout) rootView;

      id = R.ViewIds.ptr_loadMore;
      LoadMoreRecyclerContainer loadMoreContainer = (LoadMoreRecyclerContainer) ViewBindings.findChildViewById(rootView, id);
      if (loadMoreContainer == null) {
        break missingId;
      }

      id = R.ViewIds.recycle;
      HsRecyclerView recyclerView = (HsRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CondOrderListBinding((PtrClassicFrameLayout) rootView, loadingView, pullRefresh,
          loadMoreContainer, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
