/*
 * Binds the trade_fragment_trade_container_gray layout, whose FrameLayout root is itself the
 * container exposed to callers. inflate creates the view and calls bind, which does no child
 * lookups and only checks the root for null. container and getRoot therefore return the same
 * object.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class GrayTradeContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private GrayTradeContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrayTradeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_trade_container_gray, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_trade_container_gray, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrayTradeContainerBinding bind(@NonNull View rootView) {
    // This explicit check gives a null root a NullPointerException with the message rootView,
    // before the cast would be reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findChildViewById call is made: the container is the root view itself, so any non-null
    // FrameLayout root produces a binding.
    FrameLayout container = (FrameLayout) rootView;

    return new GrayTradeContainerBinding((FrameLayout) rootView, container);
  }
}
