/*
 * Binds the views of ts_fragment_cond_detail_entrust_order: a header section, a loading status
 * view, a list and a scroll view. inflate parses and optionally attaches the layout, then calls
 * bind. bind resolves the children by id in order. For the header it also builds a nested
 * OrderInfoBinding from the found view, so the header's inner views are reached through header
 * rather than through fields of this class.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

@Instrumented
public final class TsCondDetailEntrustOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding built by OrderInfoBinding.bind from the view with id layoutHeader,
   * not a view itself.
   */
  @NonNull
  public final OrderInfoBinding header;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  private TsCondDetailEntrustOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrderInfoBinding header, @NonNull LoadingStatusView loadingStatusView,
      @NonNull HsRecyclerView recyclerView, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.header = header;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsCondDetailEntrustOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_cond_detail_entrust_order, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_cond_detail_entrust_order, parent, false);
    }
    // parent is required when attachToParent is true, because addView is called on it without a
    // null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsCondDetailEntrustOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.ViewIds.layoutHeader;
      // Only the presence of layoutHeader is checked here; its inner views are handled by
      // OrderInfoBinding.bind in the next step.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This runs before loading_status_view is looked up. So anything thrown by
      // OrderInfoBinding.bind surfaces before any later missing id in this layout is checked.
      OrderInfoBinding headerBinding = OrderInfoBinding.bind(header);

      id = R.ViewIds.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerView;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The header argument is the nested binding, not the raw header view.
      return new TsCondDetailEntrustOrderBinding((ConstraintLayout) rootView, headerBinding,
          loadingStatusView, recyclerView, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
