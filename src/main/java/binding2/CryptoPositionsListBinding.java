/*
 * Binds the crypto positions list layout, a ConstraintLayout root holding a top FrameLayout, a
 * LoadingStatusView and an HsRecyclerView. inflate builds the view tree and passes it to bind.
 * bind resolves the three children in order and constructs the binding only when all are found.
 * The root is exposed twice, through getRoot and as layoutRoot.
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
import com.dordevo.trade.account.R.ViewIds;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

@Instrumented
public final class CryptoPositionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind assigns the cast root here rather than looking up a child, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final FrameLayout layoutTop;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final HsRecyclerView recyclerView;

  private CryptoPositionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutRoot, @NonNull FrameLayout layoutTop,
      @NonNull LoadingStatusView loadingStatusView, @NonNull HsRecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.layoutTop = layoutTop;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses detached inflation followed by an explicit addView, so attachToParent true requires a
   * non-null parent. A non-null inflater is routed through XMLParseInstrumentation.inflate.
   */
  @NonNull
  public static CryptoPositionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    var flater = inflater;
    final var idLayout = R.layout.trade_fragment_crypto_positions_list;
    final var view = Objects.nonNull(flater) ? XMLParseInstrumentation.inflate(flater, idLayout, parent, false)
        : inflater.inflate(R.layout.trade_fragment_crypto_positions_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CryptoPositionsListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root cast happens first, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child lookup.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = ViewIds.layoutTop;
      FrameLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = ViewIds.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CryptoPositionsListBinding((ConstraintLayout) rootView, layoutRoot, layoutTop,
          loadingStatusView, recyclerView);
    }
    // Only the three child ids can reach here. For example, a layout without loadingStatusView
    // reports that name and leaves recyclerView unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
