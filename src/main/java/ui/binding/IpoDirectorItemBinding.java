/*
 * Binds a list item layout with two text views, name and position, to fields of an immutable
 * holder. Callers can call inflate, which inflates the layout, adds it to a parent if asked and
 * then binds it. They can also call bind on a view they already have. bind looks up the two
 * children in a fixed order and throws, naming the first one that is absent, so any holder it
 * returns has both fields set.
 */
package ui.binding;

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
import com.dordevo.ipos.R;

import java.util.Objects;

@Instrumented
public final class IpoDirectorItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it by casting the view it is
   * given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView position;

  private IpoDirectorItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView position) {
    this.rootView = rootView;
    this.name = name;
    this.position = position;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoDirectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoDirectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater the layout is inflated through XMLParseInstrumentation, with attach
    // false in both branches, so adding to the parent happens only in the step below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_issue_manager_item, parent, false) : XMLParseInstrumentation.inflate(inflater,R.layout.ipo_issue_manager_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoDirectorItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.ViewIds.ipoDirectorItemName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.ipoDirectorItemPosition;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // Both lookups succeeded; rootView must be a ConstraintLayout here or the cast throws
      // ClassCastException.
      return new IpoDirectorItemBinding((ConstraintLayout) rootView, name, position);
    }
    // Reached only through a break, so id still holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
