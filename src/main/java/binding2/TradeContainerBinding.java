/*
 * Binds the trade_fragment_trade_container layout: a ConstraintLayout root holding an account
 * FrameLayout and a LoadingStatusView. inflate produces the tree and hands the root to bind. bind
 * looks up both children and constructs the holder only when both are found, so its public fields
 * are never null. A layout lacking either id causes an exception naming that id.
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

import java.util.Objects;

@Instrumented
public final class TradeContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerAccount;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  private TradeContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerAccount, @NonNull LoadingStatusView loadingStatusView) {
    this.rootView = rootView;
    this.containerAccount = containerAccount;
    this.loadingStatusView = loadingStatusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Neither branch attaches during inflation. When attachToParent is true, the root is added to
   * parent, which then must be non-null, before bind is called.
   */
  @NonNull
  public static TradeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_trade_container, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_trade_container, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeContainerBinding bind(@NonNull View rootView) {
    int id;
    // containerAccount is checked before loadingStatusView. If containerAccount is missing, id
    // stays at R.id.containerAccount, the second lookup is skipped, and that name appears in the
    // error.
    missingId: {
      id = R.id.containerAccount;
      FrameLayout containerAccount = ViewBindings.findChildViewById(rootView, id);
      if (containerAccount == null) {
        break missingId;
      }

      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw after the
      // lookups succeed.
      return new TradeContainerBinding((ConstraintLayout) rootView, containerAccount,
          loadingStatusView);
    }
    // Only reached via a break, so id identifies the first required child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
