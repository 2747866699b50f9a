/*
 * Binds the two-button horizontal dialog layout, whose root is a ConstraintLayout, to typed start
 * and end button fields. inflate creates a new root and adds it to parent only when asked. bind
 * looks up both buttons by ID, then casts the root to ConstraintLayout. If a button is missing, it
 * throws with that button's resource name.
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
public final class DialogTextHorizontal2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DTBaseButtonComponent btnEnd;

  @NonNull
  public final DTBaseButtonComponent btnStart;

  private DialogTextHorizontal2Binding(@NonNull ConstraintLayout rootView,
      @NonNull DTBaseButtonComponent btnEnd, @NonNull DTBaseButtonComponent btnStart) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.btnStart = btnStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it;
   * otherwise parent may be null.
   */
  @NonNull
  public static DialogTextHorizontal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int dt_dialog_text_horizontal2 = R.layout.dt_dialog_text_horizontal2;
    // attachToRoot is false, so the returned view is the layout root itself, and attaching is left
    // to the explicit addView below.
    if (!Objects.nonNull(inflater)) root = inflater.inflate(dt_dialog_text_horizontal2, parent, false);
    else  root = XMLParseInstrumentation.inflate(inflater,dt_dialog_text_horizontal2,parent,false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextHorizontal2Binding bind(@NonNull View rootView) {
    // Stops at the first missing child; its ID is reported below.
    int id;
    missingId: {
      // btnEnd is looked up before btnStart. If btnEnd is missing, id stays R.ViewIds.btnEnd and
      // btnStart is never searched for.
      id = R.ViewIds.btnEnd;
      DTBaseButtonComponent btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.ViewIds.btnStart;
      DTBaseButtonComponent btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      // The root is cast only after both buttons are found; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new DialogTextHorizontal2Binding((ConstraintLayout) rootView, btnEnd, btnStart);
    }
    // getResourceName gives the resource name of whichever ID caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
