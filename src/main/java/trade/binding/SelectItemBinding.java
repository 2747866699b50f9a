/*
 * Wraps an already inflated view with a ConstraintLayout root, exposing a divider, a selection
 * icon and two text views as fields. bind is the only factory: it finds each child by id, casts
 * the root and calls the private constructor. If a child is missing, it throws a
 * NullPointerException naming the first id not found.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class SelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget class at R.id.divider1 satisfies the lookup.
   */
  @NonNull
  public final View divider;

  /**
   * Filled from R.id.ivSelected.
   */
  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private SelectItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView selectedIcon, @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.divider = divider;
    this.selectedIcon = selectedIcon;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error can name the missing view.
    int id;
    // A failed lookup breaks to the shared error path with id still set to it. For example, if
    // tvDesc is absent, tvName is never looked up.
    missingId: {
      id = R.id.divider1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; another root class fails with a
      // ClassCastException.
      return new SelectItemBinding((ConstraintLayout) rootView, divider, selectedIcon, description,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
