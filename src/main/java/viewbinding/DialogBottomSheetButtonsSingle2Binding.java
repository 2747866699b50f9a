/*
 * Binds the inflated dt_dialog_bottom_sheet_buttons_single2 layout, a ConstraintLayout root
 * holding one DTBaseButtonComponent, into a typed holder. inflate creates the tree detached,
 * optionally adds it to parent, then hands it to bind. bind looks the button up by id and either
 * builds the holder or throws naming the absent id.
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
import com.dordevo.hs_design_token.widget.btn.DTBaseButtonComponent;

import java.util.Objects;

@Instrumented
public final class DialogBottomSheetButtonsSingle2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found by R.id.btnEnd beneath the root; bind never leaves it null.
   */
  @NonNull
  public final DTBaseButtonComponent btnEnd;

  private DialogBottomSheetButtonsSingle2Binding(@NonNull ConstraintLayout root,
      @NonNull DTBaseButtonComponent btnEnd) {
    this.root = root;
    this.btnEnd = btnEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBottomSheetButtonsSingle2Binding bind(@NonNull View view) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnEnd;
      // findChildViewById searches below view, so the root's own id does not count here; a view
      // found under this id but of another type fails the cast with ClassCastException.
      DTBaseButtonComponent btnEnd = (DTBaseButtonComponent) ViewBindings.findChildViewById(view, id);
      if (btnEnd == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout.
      return new DialogBottomSheetButtonsSingle2Binding((ConstraintLayout) view, btnEnd);
    }
    // Only reached after the break, when id still holds R.id.btnEnd, so the message carries its
    // full package:id/entry resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogBottomSheetButtonsSingle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int xmlId = R.layout.dt_dialog_bottom_sheet_buttons_single2;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
    // arguments.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(xmlId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, xmlId, parent, false);
    }

    // Inflating with attach false and adding afterward lets parent supply layout params while the
    // caller still decides whether to attach.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
