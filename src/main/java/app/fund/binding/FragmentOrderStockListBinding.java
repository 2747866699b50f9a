/*
 * Binds the fragment_order_stock_list layout: a ConstraintLayout root with three FrameLayout
 * header containers, a LoadingStatusView, a PtrClassicFrameLayout and a RecyclerView. inflate
 * creates the view tree from the layout and passes its root to bind. bind resolves each child by
 * id in the order fixedBottomHeaderContainer, loadingStatusView, ptrFrame, recyclerView,
 * stickyFinishedHeaderContainer, stickyHeaderContainer. It returns a binding only when all six are
 * found and otherwise throws with the name of the first missing id.
 */
package app.fund.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.order.R;
import com.dordevo.trade.order.R.ViewIds;
import com.draledor.controls.LoadingStatusView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class FragmentOrderStockListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fixedBottomHeaderContainer;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout stickyFinishedHeaderContainer;

  @NonNull
  public final FrameLayout stickyHeaderContainer;

  /**
   * Parameter order follows the lookup order in bind; since it is private, every instance holds
   * views that were all found.
   */
  private FragmentOrderStockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fixedBottomHeaderContainer, @NonNull LoadingStatusView loadingStatusView,
      @NonNull PtrClassicFrameLayout ptrFrame, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout stickyFinishedHeaderContainer,
      @NonNull FrameLayout stickyHeaderContainer) {
    this.rootView = rootView;
    this.fixedBottomHeaderContainer = fixedBottomHeaderContainer;
    this.loadingStatusView = loadingStatusView;
    this.ptrFrame = ptrFrame;
    this.recyclerView = recyclerView;
    this.stickyFinishedHeaderContainer = stickyFinishedHeaderContainer;
    this.stickyHeaderContainer = stickyHeaderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderStockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate; attach is passed as false
    // so that only the addView step below attaches the root.
    View root = !Objects.nonNull(inflater)? inflater.inflate(R.layout.fragment_order_stock_list, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.fragment_order_stock_list, parent, false);
    // attachToParent set to true requires a non-null parent, because the root is added to it with
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderStockListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit; id is updated before each
    // search, so at the exit it names the lookup that returned null.
    missingId: {
      id = ViewIds.fixedBottomHeaderContainer;
      FrameLayout fixedBottomHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (fixedBottomHeaderContainer == null) {
        break missingId;
      }

      id = ViewIds.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = ViewIds.ptrFrame;
      PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.stickyFinishedHeaderContainer;
      FrameLayout stickyFinishedHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyFinishedHeaderContainer == null) {
        break missingId;
      }

      id = ViewIds.stickyHeaderContainer;
      FrameLayout stickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderContainer == null) {
        break missingId;
      }

      // Reached after all six lookups succeed; a root that is not a ConstraintLayout makes this
      // cast throw ClassCastException.
      return new FragmentOrderStockListBinding((ConstraintLayout) rootView,
          fixedBottomHeaderContainer, loadingStatusView, ptrFrame, recyclerView,
          stickyFinishedHeaderContainer, stickyHeaderContainer);
    }
    // Example: if ptrFrame and stickyHeaderContainer are both missing, the search stops at
    // ptrFrame, so the exception message carries ptrFrame's resource name and
    // stickyHeaderContainer is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
