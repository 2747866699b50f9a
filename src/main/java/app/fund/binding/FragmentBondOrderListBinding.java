/*
 * Gives typed access to the views of the fragment_bond_order_list layout, whose root is a
 * ConstraintLayout holding three FrameLayout containers, a LoadingStatusView, a
 * PtrClassicFrameLayout and a RecyclerView. inflate builds the view tree and then passes its root
 * to bind. bind looks up each required child by id and either returns a binding holding all of
 * them or throws naming the first id it could not find. Instances can only come from bind, because
 * the constructor is private.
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
public final class FragmentBondOrderListBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fixedBottomContainer;

  @NonNull
  public final FrameLayout stickyFinishedContainer;

  @NonNull
  public final FrameLayout stickyTopContainer;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so that every instance has passed the null checks in bind; it stores the views it is
   * given without checking them again.
   */
  private FragmentBondOrderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fixedBottomContainer, @NonNull FrameLayout stickyFinishedContainer,
      @NonNull FrameLayout stickyTopContainer, @NonNull LoadingStatusView loadingStatusView,
      @NonNull PtrClassicFrameLayout ptrFrame, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fixedBottomContainer = fixedBottomContainer;
    this.stickyFinishedContainer = stickyFinishedContainer;
    this.stickyTopContainer = stickyTopContainer;
    this.loadingStatusView = loadingStatusView;
    this.ptrFrame = ptrFrame;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBondOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is routed through XMLParseInstrumentation.inflate, and attach is always
    // false here so that the addView step below alone decides attachment.
    View root = !Objects.nonNull(inflater)? inflater.inflate(R.layout.fragment_bond_order_list, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.fragment_bond_order_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBondOrderListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the error path; id is assigned before
    // each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = ViewIds.containerFixedBottom;
      FrameLayout fixedBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (fixedBottomContainer == null) {
        break missingId;
      }

      id = ViewIds.containerStickyFinished;
      FrameLayout stickyFinishedContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyFinishedContainer == null) {
        break missingId;
      }

      id = ViewIds.containerStickyTop;
      FrameLayout stickyTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyTopContainer == null) {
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

      // Reached only when all six lookups succeed; rootView must itself be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new FragmentBondOrderListBinding((ConstraintLayout) rootView, fixedBottomContainer,
          stickyFinishedContainer, stickyTopContainer, loadingStatusView, ptrFrame, recyclerView);
    }
    // Lookups run in field order, so the first missing view is the one reported: with
    // containerFixedBottom present but containerStickyFinished absent, id ends as
    // containerStickyFinished and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
