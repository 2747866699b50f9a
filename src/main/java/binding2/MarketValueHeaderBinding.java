/*
 * Binds the trade_view_market_value_header layout, whose root is a RecyclerView and which exposes
 * no child views. inflate creates the view and calls bind, which null-checks the root and wraps
 * it. getRoot is the only accessor.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class MarketValueHeaderBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private MarketValueHeaderBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false in both branches. When attachToParent is true, parent must be non-null
   * so the root can be added explicitly.
   */
  @NonNull
  public static MarketValueHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_view_market_value_header, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_view_market_value_header, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketValueHeaderBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, rather than inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top element must be a RecyclerView, or this cast throws ClassCastException.
    return new MarketValueHeaderBinding((RecyclerView) rootView);
  }
}
