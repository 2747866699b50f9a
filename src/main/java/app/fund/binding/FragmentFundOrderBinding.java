/*
 * Binds the fragment_fund_order layout: a ConstraintLayout root with fixed-bottom, sticky-finished
 * and sticky-top FrameLayouts, a LoadingStatusView, a PtrClassicFrameLayout and a RecyclerView.
 * inflate creates the tree, optionally attaches it, and delegates to bind. bind resolves every
 * child by id in a fixed order and fails fast on the first one that is absent, so a returned
 * binding never holds a null view.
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
public final class FragmentFundOrderBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot as a ConstraintLayout.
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
   * Only bind calls this, after each argument has been found non-null.
   */
  private FragmentFundOrderBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentFundOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For a non-null inflater the XMLParseInstrumentation.inflate wrapper does the inflation, with
    // attach fixed to false; attaching is left to the addView call below.
    View root = !Objects.nonNull(inflater)? inflater.inflate(R.layout.fragment_fund_order, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.fragment_fund_order, parent, false);
    // Passing true here needs a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFundOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to look up into id before searching, so a break out of
    // this block leaves id pointing at the view that was missing.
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

      // All six views were found; the root is cast to ConstraintLayout, and a root of any other
      // type makes this cast throw ClassCastException.
      return new FragmentFundOrderBinding((ConstraintLayout) rootView, fixedBottomContainer,
          stickyFinishedContainer, stickyTopContainer, loadingStatusView, ptrFrame, recyclerView);
    }
    // If, say, containerStickyTop and recyclerView are both absent, containerStickyTop is checked
    // first, so its resource name is the one reported in the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
