/*
 * Binds the title-space bottom-sheet layout, which has one required child, the Space named
 * topSpace. inflate builds dt_dialog_bottom_sheet_title_space, may append it to parent and then
 * binds it. bind also works on its own for an already inflated tree whose root is a
 * ConstraintLayout.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;

import java.util.Objects;

@Instrumented
public final class DialogBottomSheetTitleSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space topSpace;

  private DialogBottomSheetTitleSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space topSpace) {
    this.rootView = rootView;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetTitleSpaceBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; one null check does the whole
    // validation.
    int id = R.id.topSpace;
    Space topSpace = ViewBindings.findChildViewById(rootView, id);
    if (topSpace == null) {
      // The id is resolved to its resource name only on failure, so the lookup costs nothing on
      // the normal path.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast here, after the child was found, so a wrong root type surfaces as a
    // ClassCastException only when topSpace exists.
    return new DialogBottomSheetTitleSpaceBinding((ConstraintLayout) rootView, topSpace);
  }

  @NonNull
  public static DialogBottomSheetTitleSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int id = R.layout.dt_dialog_bottom_sheet_title_space;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(id, parent, false);
    } else{
      // The root is inflated detached, with attachToRoot false.
      root=XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // Adding the root is a separate step, and it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
