/*
 * Binds the pull-to-refresh today-order list. inflate builds the tree and passes its root to bind,
 * which finds the loading indicator, load-more container, recycler and a name-direction header by
 * id. The header is wrapped in an OrderNameDirectionBinding and the root doubles as the
 * pull-refresh frame; the binding is returned only when every lookup succeeds.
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
public final class TodayOrderListBinding implements ViewBinding {
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final LoadingStatusView loadingView;

  /**
   * Same object as rootView, exposed publicly.
   */
  @NonNull
  public final PtrClassicFrameLayout pullRefresh;

  @NonNull
  public final LoadMoreRecyclerContainer loadMoreContainer;

  @NonNull
  public final HsRecyclerView recyclerView;

  /**
   * Nested header binding, declared after the list views to match the last lookup in bind.
   */
  @NonNull
  public final OrderNameDirectionBinding topHead;

  private TodayOrderListBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull LoadingStatusView loadingView, @NonNull PtrClassicFrameLayout pullRefresh,
      @NonNull LoadMoreRecyclerContainer loadMoreContainer, @NonNull HsRecyclerView recyclerView,
      @NonNull OrderNameDirectionBinding topHead) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.pullRefresh = pullRefresh;
    this.loadMoreContainer = loadMoreContainer;
    this.recyclerView = recyclerView;
    this.topHead = topHead;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodayOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Instrumented inflation whenever an inflater is present.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.biz_today_order_list_layout, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.biz_today_order_list_layout, parent, false);
    }
    // Attachment happens only here, after detached inflation, so a null parent fails at addView
    // when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodayOrderListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id tried. The message then names the
    // first missing view in the order loading view, load-more container, recycler, header.
    missingId: {
      id = R.ViewIds.loadingView;
      LoadingStatusView loadingView = (LoadingStatusView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // No lookup: the root is cast directly and throws ClassCastException if it is not a
      // PtrClassicFrameLayout.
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

      // The header is sought last, so a missing header is reported only when the three list views
      // are all present.
      id = R.ViewIds.top_head;
      View topHead = ViewBindings.findChildViewById(rootView, id);
      if (topHead == null) {
        break missingId;
      }
      OrderNameDirectionBinding binding_topHead = OrderNameDirectionBinding.bind(topHead);

      return new TodayOrderListBinding((PtrClassicFrameLayout) rootView, loadingView, pullRefresh,
          loadMoreContainer, recyclerView, binding_topHead);
    }
    // getResourceName yields the failed id's package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
