/*
 * Inflates and binds a task row, made up of a title, a fraction text, a go label and a
 * LinearLayout, under a ConstraintLayout root. inflate produces the view tree, attaches it only
 * when asked, and delegates to bind. bind checks four child IDs in order and either returns a
 * holder whose fields are all non-null or throws naming the first missing ID.
 */
package app.feed.binding;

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
import com.dordevo.feed.R;

import java.util.Objects;

/**
 * Binding for sc_view_novice_item
 */
@Instrumented
public final class TaskItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvTaskFraction;

  @NonNull
  public final TextView tvTaskTitle;

  private TaskItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout ll1,
      @NonNull TextView tvGo, @NonNull TextView tvTaskFraction, @NonNull TextView tvTaskTitle) {
    this.rootView = rootView;
    this.ll1 = ll1;
    this.tvGo = tvGo;
    this.tvTaskFraction = tvTaskFraction;
    this.tvTaskTitle = tvTaskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Non-null inflaters go through the APM instrumentation wrapper
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_view_novice_item, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.sc_view_novice_item, parent, false);
    }
    // The inflater is always told not to attach, so this is the only place the row joins its
    // parent. A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's root is the inflated view, whether or not it was added to the parent.
    return bind(root);
  }

  @NonNull
  public static TaskItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as ll1, tv_go, tv_task_fraction, then tv_task_title. The first null result
    // breaks out with id still set to that ID.
    missingId: {
      id = R.IdRes2.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.IdRes2.tv_go;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.IdRes2.tv_task_fraction;
      TextView tvTaskFraction = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskFraction == null) {
        break missingId;
      }

      id = R.IdRes2.tv_task_title;
      TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      // The root is not stored as any public field here. The ConstraintLayout cast happens only
      // after all four lookups have passed.
      return new TaskItemBinding((ConstraintLayout) rootView, ll1, tvGo, tvTaskFraction,
          tvTaskTitle);
    }
    // Builds the message from the name of the ID whose lookup failed, then throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
