/*
 * Binds the sc_deep_share_positions_stats_item_empty_view layout, whose ConstraintLayout root must
 * contain one text view, tvEmpty. inflate creates the tree and passes its root to bind, which
 * either finds tvEmpty and returns the binding or throws an exception that names the missing id.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.community.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class DeepSharePositionsStatsItemEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEmpty;

  private DeepSharePositionsStatsItemEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
   * attached, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static DeepSharePositionsStatsItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeepSharePositionsStatsItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in both branches, so the value returned is the inflated root itself;
    // attaching, if requested, happens on the next lines.
    View root = ((!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.sc_deep_share_positions_stats_item_empty_view, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.sc_deep_share_positions_stats_item_empty_view, parent, false));
    // A true attachToParent needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only when tvEmpty is found under rootView and rootView is a ConstraintLayout.
   * Otherwise it throws NullPointerException with the resource name, or ClassCastException from
   * the cast.
   */
  @NonNull
  public static DeepSharePositionsStatsItemEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new DeepSharePositionsStatsItemEmptyBinding((ConstraintLayout) rootView, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
