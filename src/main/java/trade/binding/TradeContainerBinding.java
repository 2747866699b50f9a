/*
 * Binds the ts_fragment_trade_container layout. inflate builds it and bind finds its two required
 * children, an account FrameLayout and a LoadingStatusView, under a ConstraintLayout root. If
 * either child is absent, bind throws with that view's resource name instead of returning.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class TradeContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id container_account, whose word order differs from the field name.
   */
  @NonNull
  public final FrameLayout accountContainer;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  private TradeContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout accountContainer, @NonNull LoadingStatusView loadingStatusView) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.loadingStatusView = loadingStatusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is passed as false so bind receives this layout's root rather than the parent;
   * when attachToParent is true, the root is added to a parent that must be non-null.
   */
  @NonNull
  public static TradeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(R.layout.ts_fragment_trade_container, parent, false);
    }else {
      // A non-null inflater is routed through XMLParseInstrumentation.inflate.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_trade_container, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeContainerBinding bind(@NonNull View rootView) {
    int id;
    // If container_account is missing, the break comes before loadingStatusView is looked up, so
    // only container_account is reported.
    missingId: {
      id = R.ViewIds.container_account;
      FrameLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.ViewIds.loadingStatusView;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new TradeContainerBinding((ConstraintLayout) rootView, accountContainer,
          loadingStatusView);
    }
    // The id left by the failed step becomes its resource name in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
