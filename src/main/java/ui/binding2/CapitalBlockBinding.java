/*
 * View binding for a layout rooted in a FrameLayout that holds a loading status view and a tree
 * map view. inflate inflates the layout detached, adds the root to the parent only when asked,
 * then passes it to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first id it cannot find. The cast in bind requires the root to
 * be a FrameLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.garlalin.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.widget.treemap.layout.MapLayoutView;

import java.util.Objects;

@Instrumented
public final class CapitalBlockBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final LoadingStatusView loadingStatusView;

  @NonNull public final MapLayoutView treeMapView;

  private CapitalBlockBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingStatusView loadingStatusView, @NonNull MapLayoutView treeMapView) {
    this.rootView = rootView;
    this.loadingStatusView = loadingStatusView;
    this.treeMapView = treeMapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CapitalBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      // Inflation always passes false for attaching, so the parent only supplies layout params
      // here.
      root = inflater.inflate(R.layout.qt_new_block_capital, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_new_block_capital, parent, false);
    }
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CapitalBlockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message
    int id;
    missingId: {
      id = R.ViewIds.loading;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.tree_map_view;
      MapLayoutView treeMapView = ViewBindings.findChildViewById(rootView, id);
      if (treeMapView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new CapitalBlockBinding((FrameLayout) rootView, loadingStatusView, treeMapView);
    }
    // getResourceName gives the full package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
