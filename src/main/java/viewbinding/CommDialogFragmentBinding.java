/*
 * Holds typed references to a dialog layout's root DTLinearLayout and its button, content and
 * title containers. inflate builds the dt_comm_dialog_fragment tree, can add it to a parent, and
 * passes the root to bind. bind looks up each required child by ID and builds the binding only
 * when all three are found. Otherwise it throws a NullPointerException naming the missing
 * resource, so a caller gets either a fully populated binding or an exception.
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
import com.dordevo.hs_design_token.widget.DTLinearLayout;

import java.util.Objects;

@Instrumented
public final class CommDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final DTLinearLayout rootView;

  @NonNull
  public final FrameLayout layoutButton;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutTitle;

  private CommDialogFragmentBinding(@NonNull DTLinearLayout rootView,
      @NonNull FrameLayout layoutButton, @NonNull LinearLayout layoutContent,
      @NonNull FrameLayout layoutTitle) {
    this.rootView = rootView;
    this.layoutButton = layoutButton;
    this.layoutContent = layoutContent;
    this.layoutTitle = layoutTitle;
  }

  @Override
  @NonNull
  public DTLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The inflater is always called with attachToParent false, so parent only supplies layout
    // parameters and the returned view is the layout's own root.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.dt_comm_dialog_fragment, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.dt_comm_dialog_fragment, parent, false);
    }
    // Attaching here, after inflation, keeps root pointing at the inflated view. parent must be
    // non-null whenever attachToParent is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the first
    // missing view's ID. For example, a layout without layoutContent breaks after the second
    // lookup, and the message names layoutContent.
    missingId: {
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

      // The cast requires the layout root to be a DTLinearLayout; any other root type raises
      // ClassCastException.
      return new CommDialogFragmentBinding((DTLinearLayout) rootView, layoutButton, layoutContent,
          layoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
