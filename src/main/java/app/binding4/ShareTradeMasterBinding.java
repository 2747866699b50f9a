/*
 * Binds the sc_fragment_share_trade_master layout, a NestedScrollView root wrapping a LinearLayout
 * content container. inflate produces the tree and sends it to bind. bind needs one child lookup
 * and takes the scroll view from the root itself.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
public final class ShareTradeMasterBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout masterContent;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * masterContent is the only field that comes from a child lookup. The other two arguments are
   * the same view.
   */
  private ShareTradeMasterBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout masterContent, @NonNull NestedScrollView scroll) {
    this.rootView = rootView;
    this.masterContent = masterContent;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareTradeMasterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached. Adding it to a container is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareTradeMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_fragment_share_trade_master, parent, false);
    }else{
      // XMLParseInstrumentation.inflate performs the inflation for a non-null inflater, with
      // attaching off.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_share_trade_master, parent, false);
    }
    // This step needs a non-null parent when attachToParent is true, since addView is called on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareTradeMasterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // shareTradeMasterContent is the only lookup that can fail, so it is the only id the
      // exception can ever name.
      id = ViewIds.shareTradeMasterContent;
      LinearLayout masterContent = ViewBindings.findChildViewById(rootView, id);
      if (masterContent == null) {
        break missingId;
      }

      // scroll is the root cast to NestedScrollView, not a child search. It cannot be missing, so
      // it has no null check, and scroll and getRoot() are the same object.
      NestedScrollView scroll = (NestedScrollView) rootView;

      return new ShareTradeMasterBinding((NestedScrollView) rootView, masterContent, scroll);
    }
    // getResourceName gives the package:type/entry name of shareTradeMasterContent, the one id
    // that can reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
