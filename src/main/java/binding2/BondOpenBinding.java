/*
 * Binds the trade_fragment_bond_open layout, rooted in a NestedScrollView, exposing an open button
 * text, a logo image and a description text. inflate produces the tree and calls bind. bind finds
 * each child by id, stopping at the first one missing. A successful bind yields three non-null
 * view fields, and getRoot returns the scroll view itself.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class BondOpenBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnOpen;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvOpenDesc;

  private BondOpenBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnOpen,
      @NonNull ImageView ivLogo, @NonNull TextView tvOpenDesc) {
    this.rootView = rootView;
    this.btnOpen = btnOpen;
    this.ivLogo = ivLogo;
    this.tvOpenDesc = tvOpenDesc;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is always false here, so attachment, when requested, goes through the explicit
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static BondOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_fragment_bond_open, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_bond_open, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BondOpenBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress: btnOpen, then ivLogo, then tvOpenDesc. If ivLogo is
    // missing, control leaves the block with id equal to R.id.ivLogo, and tvOpenDesc is not
    // searched.
    missingId: {
      id = R.id.btnOpen;
      TextView btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvOpenDesc;
      TextView tvOpenDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenDesc == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView; a layout with a different top element throws
      // ClassCastException.
      return new BondOpenBinding((NestedScrollView) rootView, btnOpen, ivLogo, tvOpenDesc);
    }
    // Reached only through a break, so id names exactly the first required view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
