/*
 * Binds the trans_base_smart_refresh_fragment layout, whose root is a SmartRefreshLayout, to typed
 * fields. inflate builds the tree and calls bind, which looks up five child views by id, reuses
 * the root itself for refreshLayout, and passes them all to the private constructor. If any child
 * is missing, bind throws an exception naming that id instead of returning a partial binding.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.refreshlayout.AppRefreshFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

/**
 * View binding for the {@code trans_base_smart_refresh_fragment} layout.
 */
@Instrumented
public final class DropdownHeaderBinding implements ViewBinding {
  /**
   * The same object as refreshLayout; both are set from the single cast of rootView in bind.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  /**
   * Filled from the view with id no_data_view, so the field name and the layout id differ; a
   * lookup by the field name would not find it.
   */
  @NonNull
  public final AppRefreshFooter noDataFooter;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private DropdownHeaderBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull FrameLayout layoutTop,
      @NonNull LoadingStatusView loadingStatusView, @NonNull AppRefreshFooter noDataFooter,
      @NonNull HsRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.layoutTop = layoutTop;
    this.loadingStatusView = loadingStatusView;
    this.noDataFooter = noDataFooter;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates with attachToRoot false so the layout root itself is returned; a given root only
    // supplies the parent's layout params. A non-null inflater goes through
    // XMLParseInstrumentation.inflate.
    View root2 = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_base_smart_refresh_fragment, root, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_base_smart_refresh_fragment, root, false);
    // root must be non-null when attachToRoot is true, since addView is called on it before
    // binding.
    if (attachToRoot) {
      root.addView(root2);
    }
    return bind(root2);
  }

  @NonNull
  public static DropdownHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id always holds the last id tried, and that id is named in the error after a break.
    missingId: {
      id = R.ViewIds.containerView;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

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

      id = R.ViewIds.no_data_view;
      AppRefreshFooter noDataFooter = ViewBindings.findChildViewById(rootView, id);
      if (noDataFooter == null) {
        break missingId;
      }

      id = R.ViewIds.recycler_view;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is not looked up by id because findChildViewById searches only beneath rootView;
      // it is taken by a cast instead, which throws ClassCastException if the layout root is not a
      // SmartRefreshLayout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new DropdownHeaderBinding((SmartRefreshLayout) rootView, containerView, layoutTop,
          loadingStatusView, noDataFooter, recyclerView, refreshLayout);
    }
    // Resolves the failing numeric id to its resource name, so the message shows which of the five
    // lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
