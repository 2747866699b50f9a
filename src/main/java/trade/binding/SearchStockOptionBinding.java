/*
 * Binds the grid back-test stock option search layout, a ConstraintLayout holding a loading status
 * view and a recycler list, to typed fields. inflate builds the tree, and bind resolves both
 * children, throwing a NullPointerException that names whichever id is missing first.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

@Instrumented
public final class SearchStockOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public  final HsRecyclerView recyclerView;

  private SearchStockOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingStatusView loadingStatusView, @NonNull HsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchStockOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final int layoutResId = R.layout.fragment_grid_back_test_search_stock_option;
    // With a non-null inflater the layout goes through XMLParseInstrumentation.inflate; the root
    // is created detached, and only the check below adds it to parent, which must then be
    // non-null.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResId, parent, false) :
        XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchStockOptionBinding bind(@NonNull View rootView) {
    int id;
    // loading_status_view is checked before recycler_view, so if both are missing the message
    // names loading_status_view.
    missingId: {
      id = R.ViewIds.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.recycler_view;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new SearchStockOptionBinding((ConstraintLayout) rootView, loadingStatusView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
