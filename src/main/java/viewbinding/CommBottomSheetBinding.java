/*
 * Binds the bottom-sheet dialog layout, whose root is a DTConstraintLayout, to typed fields for
 * its button, content, title, drag slider and top layout views. Here inflate creates a new root
 * view instead of filling the parent, attaches it to the parent only on request, and passes that
 * new view to bind. bind requires all five children by ID. It then casts the root so getRoot can
 * return the DTConstraintLayout type.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.DTConstraintLayout;
import com.dordevo.hs_design_token.widget.uibase.DTImageView;

import java.util.Objects;

@Instrumented
public final class CommBottomSheetBinding implements ViewBinding {
  /**
   * Declared as DTConstraintLayout so getRoot can return that type without a cast by callers; bind
   * performs the single cast.
   */
  @NonNull
  private final DTConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutButton;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutTitle;

  @NonNull
  public final DTImageView topDragSlider;

  @NonNull
  public final DTConstraintLayout topLayout;

  private CommBottomSheetBinding(@NonNull DTConstraintLayout rootView,
      @NonNull FrameLayout layoutButton, @NonNull LinearLayout layoutContent,
      @NonNull FrameLayout layoutTitle, @NonNull DTImageView topDragSlider,
      @NonNull DTConstraintLayout topLayout) {
    this.rootView = rootView;
    this.layoutButton = layoutButton;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
    this.topDragSlider = topDragSlider;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public DTConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null when attachToParent is false; with attachToParent true it must be non-null,
   * since addView is called on it.
   */
  @NonNull
  public static CommBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int dt_dialog_comm_bottom_sheet = R.layout.dt_dialog_comm_bottom_sheet;
    // Passing false keeps LayoutInflater from attaching the view; a non-null parent still supplies
    // the layout parameters for the new root.
    if (!Objects.nonNull(inflater)) root = inflater.inflate(dt_dialog_comm_bottom_sheet, parent, false);
    else  root = XMLParseInstrumentation.inflate(inflater,dt_dialog_comm_bottom_sheet,parent,false);
    // Attaching after inflation means the same root is returned and bound whether or not it was
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its ID is reported below.
    int id;
    missingId: {
      // The lookup order is fixed and id is set before each one. If layoutButton and layoutContent
      // exist but layoutTitle does not, id is R.ViewIds.layoutTitle at the break, and
      // topDragSlider and topLayout are not checked.
      id = R.ViewIds.layoutButton;
      FrameLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.ViewIds.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.ViewIds.layoutTitle;
      FrameLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.ViewIds.topDragSlider;
      DTImageView topDragSlider = ViewBindings.findChildViewById(rootView, id);
      if (topDragSlider == null) {
        break missingId;
      }

      id = R.ViewIds.topLayout;
      DTConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast comes after all five children are found. A root of any other type therefore fails
      // with ClassCastException rather than the missing-view message.
      return new CommBottomSheetBinding((DTConstraintLayout) rootView, layoutButton, layoutContent,
          layoutTitle, topDragSlider, topLayout);
    }
    // The missing ID is resolved to its resource name through rootView's Resources before it is
    // put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
