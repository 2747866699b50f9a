/*
 * Wraps the back-test stock search grid layout so callers reach its header, loading status, list
 * and two text views through typed fields instead of repeated lookups. inflate builds the view
 * tree, attaches it to a parent if asked, then hands the root to bind. bind resolves every child
 * by id and either returns a fully populated binding or throws, naming the first view it could not
 * find. Fields are final, so a binding never changes after it is built.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public final class BackTestSearchStockGridBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final TextView amplitudeView;

  @NonNull
  public final TextView stockNameView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private BackTestSearchStockGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull LoadingStatusView loadingStatusView,
      @NonNull HsRecyclerView recyclerView, @NonNull TextView tvAmplitude,
      @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.headerLayout = clHeader;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.amplitudeView = tvAmplitude;
    this.stockNameView = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackTestSearchStockGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_grid_back_test_search_stock_grid, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_back_test_search_stock_grid, parent, false);
    }

    // Inflation above always passes false, so root is the layout's own top view rather than the
    // parent; attachment happens here instead, and parent must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackTestSearchStockGridBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its id.
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the view that failed;
    // with cl_header and loading_status_view present but recycler_view absent, id equals
    // R.ViewIds.recycler_view when control reaches the throw.
    missingId: {
      id = R.ViewIds.cl_header;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and yields null when nothing matches.
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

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

      id = R.ViewIds.tv_amplitude;
      TextView tvAmplitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAmplitude == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      return new BackTestSearchStockGridBinding((ConstraintLayout) rootView, clHeader,
          loadingStatusView, recyclerView, tvAmplitude, tvStockName);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
