/*
 * Binds the five child views of the ts_fragment_recycler layout, whose root is a ConstraintLayout,
 * to typed fields. inflate builds the layout, optionally attaches it to parent, and then calls
 * bind; bind can also be called directly on an existing tree. Lookups run in a fixed order, and
 * the first missing ID ends them with an exception naming it.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class TsFragmentRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final NestedScrollView nestedScrollview;

  /**
   * Bound from R.id.sticky_recycler_view, so the layout ID is spelled differently from this field.
   * Searching the layout for stickyRecyclerView will not find it.
   */
  @NonNull
  public final RecyclerView stickyRecyclerView;

  @NonNull
  public final NestedScrollView svHeader;

  private TsFragmentRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutHeader, @NonNull LoadingStatusView loadingStatusView,
      @NonNull NestedScrollView nestedScrollview, @NonNull RecyclerView stickyRecyclerView,
      @NonNull NestedScrollView svHeader) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.loadingStatusView = loadingStatusView;
    this.nestedScrollview = nestedScrollview;
    this.stickyRecyclerView = stickyRecyclerView;
    this.svHeader = svHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsFragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. When inflater is
    // non-null, the inflation is routed through XMLParseInstrumentation.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_recycler, parent, false):inflater.inflate(R.layout.ts_fragment_recycler, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return TsFragmentRecyclerBinding.bind(root);
  }

  @NonNull
  public static TsFragmentRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks to the throw below, with id still set to that lookup's
    // resource ID. For example, a layout lacking svHeader passes the first four checks and is
    // reported as missing R.id.svHeader.
    missingId: {
      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.sticky_recycler_view;
      RecyclerView stickyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stickyRecyclerView == null) {
        break missingId;
      }

      id = R.id.svHeader;
      NestedScrollView svHeader = ViewBindings.findChildViewById(rootView, id);
      if (svHeader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Otherwise ClassCastException is
      // thrown, after every lookup has passed.
      return new TsFragmentRecyclerBinding((ConstraintLayout) rootView, layoutHeader,
          loadingStatusView, nestedScrollview, stickyRecyclerView, svHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
