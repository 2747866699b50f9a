/*
 * Binds a list item layout with two text views, a holder's name and percent, to public final
 * fields of an immutable holder. inflate builds the view tree and then passes its root to bind,
 * the single place that resolves children. bind can also be used alone on a view inflated
 * elsewhere. The two children are looked up in a fixed order, and the first missing one makes bind
 * throw instead of returning a partly filled holder.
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
public final class IpoHolderItemBinding implements ViewBinding {
  /**
   * Root of the bound layout and the value getRoot returns; it is set only by the private
   * constructor that bind calls.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView holderItemName;

  @NonNull
  public final TextView holderItemPercent;

  private IpoHolderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView holderItemName, @NonNull TextView holderItemPercent) {
    this.rootView = rootView;
    this.holderItemName = holderItemName;
    this.holderItemPercent = holderItemPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoHolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the result is detached and the caller adds it
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoHolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent, if given, is used only for inflation, and
    // attaching is decided by the flag below.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ipo_issue_holder_item, parent, false) : XMLParseInstrumentation.inflate(inflater,R.layout.ipo_issue_holder_item, parent, false);
    // Calling with attachToParent true and a null parent fails at addView, so a parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoHolderItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.ViewIds.ipoHolderItemName;
      TextView holderItemName = ViewBindings.findChildViewById(rootView, id);
      if (holderItemName == null) {
        break missingId;
      }

      id = R.ViewIds.ipoHolderItemPercent;
      TextView holderItemPercent = ViewBindings.findChildViewById(rootView, id);
      if (holderItemPercent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type makes bind
      // throw ClassCastException.
      return new IpoHolderItemBinding((ConstraintLayout) rootView, holderItemName,
          holderItemPercent);
    }
    // The id left in place by the break names the failing view, e.g. ipoHolderItemPercent when
    // only the percent view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
