/*
 * Binds a layout whose root is a ConstraintLayout holding a Space and three text views, exposing
 * them as final fields. Only bind is offered, so the caller inflates the view itself and passes
 * its root; bind resolves all four children before creating the instance.
 */
package trade.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class SubTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Non-null like the other fields: bind throws rather than leaving it null when tvOptional is
   * absent.
   */
  @NonNull
  public final TextView optionalText;

  @NonNull
  public final AppCompatTextView subTitleText;

  private SubTitleItemBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
      @NonNull AppCompatTextView nameText, @NonNull TextView optionalText,
      @NonNull AppCompatTextView subTitleText) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.nameText = nameText;
    this.optionalText = optionalText;
    this.subTitleText = subTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubTitleItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the first missing child; for
    // example, a missing tvName leaves id at R.ViewIds.tvName and skips the tvOptional and
    // tvSubTitle lookups.
    int id;
    missingId: {
      id = R.ViewIds.space;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.ViewIds.tvName;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.ViewIds.tvOptional;
      TextView optionalText = ViewBindings.findChildViewById(rootView, id);
      if (optionalText == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubTitle;
      AppCompatTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      // Throws ClassCastException when the passed root is not a ConstraintLayout.
      return new SubTitleItemBinding((ConstraintLayout) rootView, spacer, nameText, optionalText,
          subTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
