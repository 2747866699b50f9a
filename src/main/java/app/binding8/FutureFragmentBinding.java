/*
 * Binds the hs_future_fragment layout, whose root is itself an XStateController containing a
 * sticky HsRecyclerView. inflate builds the view tree and passes it to bind. bind looks up the
 * single required child and either wraps both views or throws.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;

import java.util.Objects;

@Instrumented
public final class FutureFragmentBinding implements ViewBinding {
  @NonNull
  private final XStateController rootView;

  @NonNull
  public final HsRecyclerView stickyRecyclerView;

  @NonNull
  public final XStateController stateController;

  private FutureFragmentBinding(@NonNull XStateController rootView,
      @NonNull HsRecyclerView stickyRecyclerView, @NonNull XStateController stateController) {
    this.rootView = rootView;
    this.stickyRecyclerView = stickyRecyclerView;
    this.stateController = stateController;
  }

  @Override
  @NonNull
  public XStateController getRoot() {
    return rootView;
  }

  @NonNull
  public static FutureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the call return the layout root rather than the parent. A non-null
    // inflater goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.hs_future_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.hs_future_fragment, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FutureFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sticky_recycler_view;
      HsRecyclerView stickyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stickyRecyclerView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so any other root type throws ClassCastException. The
      // same object fills both rootView and stateController.
      XStateController stateController = (XStateController) rootView;

      return new FutureFragmentBinding(stateController, stickyRecyclerView, stateController);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
