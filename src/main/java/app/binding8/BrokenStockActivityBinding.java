/*
 * Binds the broken_stock_activity layout to typed view fields. inflate builds the view tree,
 * attaches it to a parent when asked, and hands it to bind. bind looks up each of the five
 * required children by id and either builds the binding or throws. The views are found once and
 * then held in final fields, so callers reach them without further lookups.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class BrokenStockActivityBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout, so a layout whose root has another
   * class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout advPlace;

  @NonNull
  public final LoadingStatusView emptyView;

  @NonNull
  public final LoadMoreRecyclerContainer loadMore;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final HsRecyclerView recyclerView;

  private BrokenStockActivityBinding(@NonNull LinearLayout root, @NonNull LinearLayout advPlace,
      @NonNull LoadingStatusView emptyView, @NonNull LoadMoreRecyclerContainer loadMore,
      @NonNull PtrClassicFrameLayout ptrFrame, @NonNull HsRecyclerView recyclerView) {
    this.root = root;
    this.advPlace = advPlace;
    this.emptyView = emptyView;
    this.loadMore = loadMore;
    this.ptrFrame = ptrFrame;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BrokenStockActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at the moment. Lookups run in declaration order and stop at the
    // first miss, so after a break this variable names the view that was not found.
    int id;
    missingId: {
      id = R.ViewIds.adv_place;
      LinearLayout advPlace = ViewBindings.findChildViewById(rootView, id);
      if (advPlace == null) {
        break missingId;
      }

      id = R.ViewIds.empty_view;
      LoadingStatusView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.ViewIds.load_more;
      LoadMoreRecyclerContainer loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.ViewIds.ptr_frame;
      PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = R.ViewIds.recycler_view;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new BrokenStockActivityBinding((LinearLayout) rootView, advPlace, emptyView, loadMore,
          ptrFrame, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws Resources.NotFoundException itself if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BrokenStockActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and its layout_ attributes are not
    // turned into layout params; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrokenStockActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the Welvilio monitoring agent when an inflater is present
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.broken_stock_activity, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.broken_stock_activity, parent,
          false);
    }
    // The inflater is always given false, so the returned view is the layout's own root, which
    // bind needs. Attaching happens here instead, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
