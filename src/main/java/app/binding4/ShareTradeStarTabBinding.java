/*
 * Binds the sc_fragment_share_trade_star_tab layout, whose root is a NestedScrollView. The layout
 * holds a FrameLayout container and three order TextViews. inflate creates the tree, adds it to a
 * parent if asked, and calls bind. bind checks the children in a fixed order, reuses the root as
 * the scroll field, and either returns the binding or throws, naming the first child it could not
 * find.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;
import com.dordevo.real_trades.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class ShareTradeStarTabBinding implements ViewBinding {
  /**
   * rootView and scroll point to the same NestedScrollView, exposed once through getRoot and once
   * as a public field.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout shareTradeStar;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView tvOrderBack;

  @NonNull
  public final TextView tvOrderRatio;

  @NonNull
  public final TextView tvOrderSub;

  /**
   * The constructor is private. It is called only from bind, after every lookup has succeeded.
   */
  private ShareTradeStarTabBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout shareTradeStar, @NonNull NestedScrollView scroll,
      @NonNull TextView tvOrderBack, @NonNull TextView tvOrderRatio, @NonNull TextView tvOrderSub) {
    this.rootView = rootView;
    this.shareTradeStar = shareTradeStar;
    this.scroll = scroll;
    this.tvOrderBack = tvOrderBack;
    this.tvOrderRatio = tvOrderRatio;
    this.tvOrderSub = tvOrderSub;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareTradeStarTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates into no parent and does not attach. The caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareTradeStarTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_fragment_share_trade_star_tab, parent, false);
    }else{
      // XMLParseInstrumentation.inflate does the inflation for a non-null inflater, with attaching
      // always false.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_share_trade_star_tab, parent, false);
    }
    // Attaching is a separate step here. It requires a non-null parent when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareTradeStarTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order: shareTradeStar, tvOrderBack, tvOrderRatio, tvOrderSub. id is
      // updated before each one, so the first absent view is the one named, and views after it are
      // not searched.
      id = ViewIds.shareTradeStar;
      FrameLayout shareTradeStar = ViewBindings.findChildViewById(rootView, id);
      if (shareTradeStar == null) {
        break missingId;
      }

      // scroll comes from casting the root, not from a lookup, so no id is assigned and no null
      // check is needed. The cast throws ClassCastException if the root is not a NestedScrollView.
      NestedScrollView scroll = (NestedScrollView) rootView;

      id = ViewIds.tvOrderBack;
      TextView tvOrderBack = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderBack == null) {
        break missingId;
      }

      id = ViewIds.tvOrderRatio;
      TextView tvOrderRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderRatio == null) {
        break missingId;
      }

      // For example, if tvOrderBack and tvOrderRatio are found but tvOrderSub is not, id holds
      // tvOrderSub when the block is left.
      id = ViewIds.tvOrderSub;
      TextView tvOrderSub = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSub == null) {
        break missingId;
      }

      return new ShareTradeStarTabBinding((NestedScrollView) rootView, shareTradeStar, scroll,
          tvOrderBack, tvOrderRatio, tvOrderSub);
    }
    // getResourceName gives the full resource name of the id that caused the break, which goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
