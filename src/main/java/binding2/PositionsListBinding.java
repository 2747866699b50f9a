/*
 * Binds the futures positions list layout, a ConstraintLayout root holding a top frame, a loading
 * status view and a list. inflate builds trade_fragment_futures_positions_list and hands it to
 * bind. bind takes contentLayout from the root itself and looks up the other three children by id,
 * throwing on the first absent one.
 */
package binding2;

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
import com.dordevo.trade.account.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

/**
 * 布局 trade_fragment_futures_positions_list 的视图绑定，所有字段均非空。
 */
@Instrumented
public final class PositionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; both refer to the layout root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final HsRecyclerView recyclerView;

  private PositionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout topLayout,
      @NonNull LoadingStatusView loadingStatusView, @NonNull HsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.topLayout = topLayout;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate; attachToRoot is false
    // in both branches, so the returned view is the list layout's root rather than the parent.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_futures_positions_list, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_futures_positions_list, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionsListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Taken before any lookup, so a root of the wrong type fails here with ClassCastException
      // before any child id is checked, and this step never reaches the missing-id error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.ViewIds.layoutTop;
      FrameLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.ViewIds.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      // The field is typed HsRecyclerView, so a plain RecyclerView under this id makes the
      // assignment throw ClassCastException rather than break out.
      id = R.ViewIds.recyclerView;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new PositionsListBinding((ConstraintLayout) rootView, contentLayout, topLayout,
          loadingStatusView, recyclerView);
    }
    // The message names only the first missing child; later ids are never checked once the block
    // breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
