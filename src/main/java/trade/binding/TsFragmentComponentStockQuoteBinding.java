/*
 * Binds the ts_fragment_component_stock_quote layout, a LinearLayout root with a single
 * FrameLayout, quoteBarBuySellStall. inflate builds the layout detached, optionally adds it to
 * parent, and passes the root to bind.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class TsFragmentComponentStockQuoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout quoteBarBuySellStall;

  private TsFragmentComponentStockQuoteBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout quoteBarBuySellStall) {
    this.rootView = rootView;
    this.quoteBarBuySellStall = quoteBarBuySellStall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsFragmentComponentStockQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false, so the returned view is the layout root that bind casts; a true
    // attachToParent requires a non-null parent.
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_component_stock_quote, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_component_stock_quote, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsFragmentComponentStockQuoteBinding bind(@NonNull View rootView) {
    // With only one view to find, bind checks it directly instead of using a labeled block; a
    // missing view throws a NullPointerException carrying its resource name.
    int id = R.ViewIds.quoteBarBuySellStall;
    FrameLayout quoteBarBuySellStall = ViewBindings.findChildViewById(rootView, id);
    if (quoteBarBuySellStall == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    return new TsFragmentComponentStockQuoteBinding((LinearLayout) rootView, quoteBarBuySellStall);
  }
}
