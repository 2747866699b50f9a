/*
 * Wraps an already-inflated item view whose root is a ConstraintLayout and exposes four of its
 * descendants as final fields. Callers inflate the layout themselves and pass its root to bind.
 * bind looks up each view by id in a fixed order and builds the binding only when all four are
 * found; otherwise it throws an exception naming the first id it could not find.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.account.R;

@Instrumented
public final class BadgeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvBadgeText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBadgeDot;

  private BadgeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvBadgeText, @NonNull TextView tvTitle, @NonNull View vBadgeDot) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvBadgeText = tvBadgeText;
    this.tvTitle = tvTitle;
    this.vBadgeDot = vBadgeDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was not found.
    // For example, if ivIcon and tvBadgeText are found but tvTitle is not, id ends as
    // R.ViewIds.tvTitle and vBadgeDot is never looked up.
    missingId: {
      id = R.ViewIds.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.ViewIds.tvBadgeText;
      TextView tvBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.vBadgeDot;
      View vBadgeDot = ViewBindings.findChildViewById(rootView, id);
      if (vBadgeDot == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a ConstraintLayout, even if all
      // four children were found.
      return new BadgeItemBinding((ConstraintLayout) rootView, ivIcon, tvBadgeText, tvTitle,
          vBadgeDot);
    }
    // This is reached only through a break; getResourceName turns the recorded numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
