/*
 * Binds the stock detail trade section, a LinearLayout with a tab strip, a view pager and two line
 * views around them. inflate creates the tree, may attach it to a parent, and then calls bind.
 * bind resolves all four children by id in turn, returning a complete binding or throwing a
 * NullPointerException that names the first missing id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.SelfAdaptingHeightViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class StockDetailTradeBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the inflated root to LinearLayout, so the layout must
   * start with one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final SmartTabLayout2 smartTabLayout;

  @NonNull
  public final View topLine;

  @NonNull
  public final SelfAdaptingHeightViewPager viewPager;

  private StockDetailTradeBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull SmartTabLayout2 smartTabLayout, @NonNull View topLine,
      @NonNull SelfAdaptingHeightViewPager viewPager) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.smartTabLayout = smartTabLayout;
    this.topLine = topLine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockDetailTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
       root = inflater.inflate(R.layout.trans_fragment_stock_detail_trade, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_fragment_stock_detail_trade, parent, false);
    }

    // The tree is always inflated detached, making root the section itself; attaching afterwards
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockDetailTradeBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its id.
    int id;
    // Lookups run bottomLine, smartTabLayout, topLine, viewPager; with only topLine missing, the
    // first two succeed and id is left at R.ViewIds.topLine for the message below.
    missingId: {
      id = R.ViewIds.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.ViewIds.smartTabLayout;
      // The declared type drives the generic cast, so a view with this id that is not a
      // SmartTabLayout2 throws ClassCastException instead of being reported as missing.
      SmartTabLayout2 smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.ViewIds.viewPager;
      SelfAdaptingHeightViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached when all four children were found.
      return new StockDetailTradeBinding((LinearLayout) rootView, bottomLine, smartTabLayout,
          topLine, viewPager);
    }
    // Converts the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
