/*
 * Holds typed references to the seven child views of fragment_stock_pool_list. inflate parses the
 * layout, optionally attaches it to parent and passes it to bind. bind resolves each child by id
 * in declaration order, then either returns the holder or throws naming the first id it could not
 * resolve. The layout ids use underscore names such as cl_title while the fields use camel case. A
 * renamed id therefore has to be changed in bind, not only in the field.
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
import com.draledor.controls.text.OrderIconTextView;

import java.util.Objects;

@Instrumented
public final class FragmentStockPoolListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  /**
   * The element with id recycler_view must be an HsRecyclerView or a subclass, not just any
   * RecyclerView, for bind to succeed.
   */
  @NonNull
  public final HsRecyclerView recyclerView;

  /**
   * tvAmplitude, tvBestYield and tvLastPrice share the OrderIconTextView type, but each is looked
   * up separately, so any one being absent stops the binding.
   */
  @NonNull
  public final OrderIconTextView tvAmplitude;

  @NonNull
  public final OrderIconTextView tvBestYield;

  @NonNull
  public final OrderIconTextView tvLastPrice;

  @NonNull
  public final TextView tvStockName;

  private FragmentStockPoolListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull LoadingStatusView loadingStatusView,
      @NonNull HsRecyclerView recyclerView, @NonNull OrderIconTextView tvAmplitude,
      @NonNull OrderIconTextView tvBestYield, @NonNull OrderIconTextView tvLastPrice,
      @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.tvAmplitude = tvAmplitude;
    this.tvBestYield = tvBestYield;
    this.tvLastPrice = tvLastPrice;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentStockPoolListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_stock_pool_list, parent, false);
    } else {
      // With a non-null inflater, this instrumented call parses the layout. false keeps attaching
      // under the explicit addView below.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_stock_pool_list, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockPoolListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // A null lookup breaks out here with id left at the failing lookup. For example, if
    // tv_best_yield is missing, the four lookups before it succeeded and the exception reports
    // tv_best_yield.
    missingId: {
      id = R.ViewIds.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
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
      OrderIconTextView tvAmplitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAmplitude == null) {
        break missingId;
      }

      id = R.ViewIds.tv_best_yield;
      OrderIconTextView tvBestYield = ViewBindings.findChildViewById(rootView, id);
      if (tvBestYield == null) {
        break missingId;
      }

      id = R.ViewIds.tv_last_price;
      OrderIconTextView tvLastPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast is made only after all seven children were
      // found.
      return new FragmentStockPoolListBinding((ConstraintLayout) rootView, clTitle, loadingStatusView,
          recyclerView, tvAmplitude, tvBestYield, tvLastPrice, tvStockName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
