/*
 * Binds the pull-to-refresh order list layout with a bond header. inflate builds the view tree and
 * passes its root to bind, which finds the header, loading indicator, load-more container and
 * recycler by id and stores them in final fields. The root itself serves as the pull-refresh
 * frame, so bind needs a PtrClassicFrameLayout whose tree holds every required id, or it throws
 * before any binding exists.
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
public final class BondOrderListBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  /**
   * This is a nested binding rather than a raw view; the header's children are reached through it.
   */
  @NonNull
  public final ScrollViewBinding topHead;

  @NonNull
  public final LoadingStatusView loadingView;

  /**
   * Same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final PtrClassicFrameLayout pullRefresh;

  @NonNull
  public final LoadMoreRecyclerContainer loadMoreContainer;

  @NonNull
  public final HsRecyclerView recyclerView;

  private BondOrderListBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull ScrollViewBinding topHead, @NonNull LoadingStatusView loadingView,
      @NonNull PtrClassicFrameLayout pullRefresh,
      @NonNull LoadMoreRecyclerContainer loadMoreContainer, @NonNull HsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.topHead = topHead;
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
  public static BondOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Instrumented inflation whenever an inflater is present.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.biz_bond_order_list_layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.biz_bond_order_list_layout, parent, false);
    }
    // The tree is always inflated detached and added afterwards, so parent must be non-null
    // whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondOrderListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below while id still holds the id
    // being sought. The error therefore names the first missing view in lookup order: header,
    // loading view, load-more container, recycler.
    missingId: {
      id = R.ViewIds.bond_top_head;
      View topHead = ViewBindings.findChildViewById(rootView, id);
      if (topHead == null) {
        break missingId;
      }
      ScrollViewBinding binding_topHead = ScrollViewBinding.bind(topHead);

      id = R.ViewIds.loadingView;
      LoadingStatusView loadingView = (LoadingStatusView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, which throws ClassCastException if the root is
      // some other view type.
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

      return new BondOrderListBinding((PtrClassicFrameLayout) rootView, binding_topHead, loadingView,
          pullRefresh, loadMoreContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
