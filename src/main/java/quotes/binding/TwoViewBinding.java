/*
 * Binds two plain child views, view1 and view2, under a ConstraintLayout root from the
 * qd_view_gex_main_bar layout. inflate builds the layout, attaches it to parent only when asked,
 * and passes the root to bind. bind looks up view1, then view2. It builds the binding only if both
 * exist; otherwise it throws naming the first missing ID.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;

import java.util.Objects;

@Instrumented
public final class TwoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private TwoViewBinding(@NonNull ConstraintLayout rootView, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater takes the XMLParseInstrumentation.inflate branch. Both branches pass
    // false for attachToRoot, leaving attachment to the addView step.
    View root = !Objects.nonNull(inflater)?inflater.inflate(R.layout.qd_view_gex_main_bar, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.qd_view_gex_main_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Both children are plain Views, so only the root cast can fail by class: a root that is not
      // a ConstraintLayout throws ClassCastException.
      return new TwoViewBinding((ConstraintLayout) rootView, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
