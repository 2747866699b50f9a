/*
 * Binds the bottom-sheet message layout to typed fields. inflate builds the tree from
 * dt_dialog_bottom_sheet_msg_normal and may add it to a parent, then hands the root to bind. bind
 * looks up the scroll container and the message text by id and wraps them, with the root, in an
 * immutable holder. bind can also be used alone on a tree inflated elsewhere, as long as its root
 * is a DTConstraintLayout. The constructor is private and only reached after every lookup
 * succeeded, so a holder never has an unset field.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.DTConstraintLayout;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class DialogBottomSheetMsgBinding implements ViewBinding {
  @NonNull
  private final DTConstraintLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final HSDTTextView tvMessage;

  private DialogBottomSheetMsgBinding(@NonNull DTConstraintLayout rootView,
      @NonNull NestedScrollView nestedScrollView, @NonNull HSDTTextView tvMessage) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public DTConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetMsgBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      HSDTTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a DTConstraintLayout; any other root type fails here
      // with a ClassCastException, not with the missing-view message.
      return new DialogBottomSheetMsgBinding((DTConstraintLayout) rootView, nestedScrollView,
          tvMessage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the error names
    // the view entry, such as tvMessage, instead of printing a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogBottomSheetMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int id = R.layout.dt_dialog_bottom_sheet_msg_normal;
if (!Objects.nonNull(inflater)){
      root = inflater.inflate(id, parent, false);
    } else{
      // Inflation passes attachToRoot false, so the new tree is not yet a child of parent;
      // attaching is left to the explicit addView below.
      root=XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // When attachToParent is true, parent has to be non-null despite its @Nullable mark, or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
