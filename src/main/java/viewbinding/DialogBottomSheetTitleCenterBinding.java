/*
 * Binds the centred bottom-sheet title layout: inflate builds dt_dialog_bottom_sheet_title_center,
 * optionally attaches it, and bind collects the spacer view and the title text into a holder. The
 * lookups run in a fixed order, spacer first and then title. If both are missing, the error names
 * only the spacer. The holder exposes the ConstraintLayout root through getRoot and the two
 * children as public final fields.
 */
package viewbinding;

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
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class DialogBottomSheetTitleCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View titleBottomSpace;

  @NonNull
  public final HSDTTextView tvTitle;

  private DialogBottomSheetTitleCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View titleBottomSpace, @NonNull HSDTTextView tvTitle) {
    this.rootView = rootView;
    this.titleBottomSpace = titleBottomSpace;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetTitleCenterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.title_bottom_space;
      // The spacer is looked up as a plain View, so it can be any view type in the layout; only
      // its presence is checked.
      View titleBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (titleBottomSpace == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      HSDTTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means bind only accepts trees whose top view is a
      // ConstraintLayout or a subclass of it.
      return new DialogBottomSheetTitleCenterBinding((ConstraintLayout) rootView, titleBottomSpace,
          tvTitle);
    }
    // Runs only after a break, so id still holds whichever lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogBottomSheetTitleCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int id = R.layout.dt_dialog_bottom_sheet_title_center;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(id, parent, false);
    }else{
      // The inflated root is built without being attached; the attachToParent branch below decides
      // whether it joins parent.
      root=XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // addView appends the root as the last child of parent, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
