/*
 * Gives typed access to the five child views of the deadline component layout. inflate parses the
 * layout, attaches it to a parent only when asked, and then calls bind. bind finds each required
 * view by id and throws with the resource name of the first missing one.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class ComponentDeadlineBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the id guideAnchorView, not guideAnchor.
   */
  @NonNull
  public final View guideAnchor;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final CustomTextView tvType;

  private ComponentDeadlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull View guideAnchor, @NonNull ImageView ivQuestion, @NonNull ImageView ivType,
      @NonNull TextView tvLabel, @NonNull CustomTextView tvType) {
    this.rootView = rootView;
    this.guideAnchor = guideAnchor;
    this.ivQuestion = ivQuestion;
    this.ivType = ivType;
    this.tvLabel = tvLabel;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent is used only for layout params. With a non-null inflater
    // the call goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fragment_component_deadline, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_component_deadline, parent, false);
    // A true attachToParent needs a non-null parent. The returned binding wraps the layout root,
    // not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDeadlineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order of the lookups decides which id is reported when several views are missing. For
    // example, a layout lacking both ivType and tvLabel reports ivType.
    missingId: {
      id = R.id.guideAnchorView;
      View guideAnchor = ViewBindings.findChildViewById(rootView, id);
      if (guideAnchor == null) {
        break missingId;
      }

      id = R.id.ivQuestion;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.ivType;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvType;
      CustomTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Built only after all five views are found. The root must be a ConstraintLayout for the
      // cast to succeed.
      return new ComponentDeadlineBinding((ConstraintLayout) rootView, guideAnchor, ivQuestion,
          ivType, tvLabel, tvType);
    }
    // id holds the last id assigned before the break, which is the missing view's. It is resolved
    // to its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
