/*
 * Binds the sc_fragment_trade layout: a ConstraintLayout root holding a LinearLayout container and
 * a user name TextView. inflate builds the tree, adds it to parent if asked, and calls bind. bind
 * resolves the two children in order, then either builds the binding or throws with the first
 * missing id's resource name.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;
import com.dordevo.real_trades.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class TradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView userNameText;

  /**
   * The constructor is private. Instances come only from bind, once both children are found.
   */
  private TradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_fragment_trade, parent, false);
    }else{
      // A non-null inflater goes through XMLParseInstrumentation.inflate with attaching false.
      // Attaching is left to the addView below.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_trade, parent, false);
    }
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If container_ll is absent, user_name_tv is never searched and id still holds container_ll
      // when the block is left.
      id = ViewIds.container_ll;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // user_name_tv is also used by DiscoverMoreItemBinding. Each bind searches only under its
      // own rootView, so the two lookups do not interfere.
      id = ViewIds.user_name_tv;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new TradeBinding((ConstraintLayout) rootView, containerLayout, userNameText);
    }
    // getResourceName turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
