/*
 * Binds the trade_fragment_bond_interest_page layout, whose FrameLayout root holds a loading
 * status view, a recycler view and a SmartRefreshLayout. inflate creates the tree and defers to
 * bind. bind resolves the three children in a fixed order and builds the holder only when every
 * one is found. A binding therefore never carries a null field: a layout lacking any id fails at
 * bind time with the resource name in the message.
 */
package binding2;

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
import com.dordevo.trade.account.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class BondInterestPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private BondInterestPageBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingStatusView loadingStatusView, @NonNull HsRecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false in both branches, and the optional attach happens separately through
   * parent.addView. This means parent may be null only when attachToParent is false.
   */
  @NonNull
  public static BondInterestPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_bond_interest_page, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_bond_interest_page, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondInterestPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: loadingStatusView, recyclerView, refreshLayout. The first null breaks
    // out with id still set to that view's id. For example, a missing refreshLayout after two
    // successful lookups reports R.id.refreshLayout.
    missingId: {
      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout assumes the layout's top element is a FrameLayout; any
      // other type throws ClassCastException here.
      return new BondInterestPageBinding((FrameLayout) rootView, loadingStatusView, recyclerView,
          refreshLayout);
    }
    // The numeric id is turned into its full resource name so the exception text identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
