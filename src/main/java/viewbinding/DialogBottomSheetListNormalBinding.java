/*
 * Wraps dt_dialog_bottom_sheet_list_normal, a LinearLayout root holding one RecyclerView, in a
 * typed holder. inflate creates the tree detached, attaches it to parent if asked, and calls bind.
 * bind finds the RecyclerView by id and builds the holder, or throws naming that id when it is
 * absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;

import java.util.Objects;

@Instrumented
public final class DialogBottomSheetListNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Looked up by R.id.dtDialogRecyclerView beneath the root; never null once bind returns.
   */
  @NonNull
  public final RecyclerView dtDialogRecyclerView;

  private DialogBottomSheetListNormalBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView dtDialogRecyclerView) {
    this.root = root;
    this.dtDialogRecyclerView = dtDialogRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBottomSheetListNormalBinding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dtDialogRecyclerView;
      // The search covers descendants only, and a view with this id of a non-RecyclerView type
      // fails the cast.
      RecyclerView dtDialogRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (dtDialogRecyclerView == null) {
        break missingId;
      }

      // Requires the root view to be a LinearLayout; any other root class throws
      // ClassCastException.
      return new DialogBottomSheetListNormalBinding((LinearLayout) view, dtDialogRecyclerView);
    }
    // With one id checked, the message always names R.id.dtDialogRecyclerView in package:id/entry
    // form.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogBottomSheetListNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int xmlId = R.layout.dt_dialog_bottom_sheet_list_normal;
    // A non-null inflater is passed on to XMLParseInstrumentation.inflate with the same arguments.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(xmlId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, xmlId, parent, false);
    }

    // Adding after a detached inflate keeps parent-derived layout params on the root while leaving
    // attachment optional.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
