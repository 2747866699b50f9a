/*
 * Binds the fragment_new_function layout. inflate builds the view tree and hands its root to bind,
 * which looks up four required CustomTextView children by id and returns a binding holding them
 * with the ConstraintLayout root. The binding keeps only final references set once in the private
 * constructor, so every instance comes from bind. A missing child stops binding with a
 * NullPointerException naming that child's resource.
 */
package app.search.binding;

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
import com.dordevo.search.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class FragmentNewFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView btnGo;

  @NonNull
  public final CustomTextView tvTag;

  @NonNull
  public final CustomTextView tvTag1;

  @NonNull
  public final CustomTextView tvTitle;

  private FragmentNewFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnGo, @NonNull CustomTextView tvTag,
      @NonNull CustomTextView tvTag1, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.tvTag = tvTag;
    this.tvTag1 = tvTag1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater, the layout goes through XMLParseInstrumentation.inflate. parent is
    // passed but attach is false, so the root is added below only when attachToParent asks for it.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_new_function, parent, false) : inflater.inflate(R.layout.fragment_new_function, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFunctionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // Lookups run btn_go, tv_tag, tv_tag1, tv_title, and id always holds the one last tried. For
      // example, if tv_tag1 is absent, the exception message ends with id/tv_tag1.
      id = R.id.btn_go;
      CustomTextView btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      CustomTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      CustomTextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast requires the layout root to be a ConstraintLayout.
      return new FragmentNewFunctionBinding((ConstraintLayout) rootView, btnGo, tvTag, tvTag1,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
