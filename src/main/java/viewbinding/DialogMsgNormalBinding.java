/*
 * Binds the normal message dialog layout: a DTConstraintLayout root holding one HSDTTextView for
 * the message. inflate creates a fresh root view and optionally adds it to the parent. bind
 * requires the message view and casts the root so that getRoot returns the DTConstraintLayout
 * type.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.DTConstraintLayout;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class DialogMsgNormalBinding implements ViewBinding {
  @NonNull
  private final DTConstraintLayout rootView;

  @NonNull
  public final HSDTTextView tvMessage;

  private DialogMsgNormalBinding(@NonNull DTConstraintLayout rootView,
      @NonNull HSDTTextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public DTConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is optional, but attachToParent set to true with a null parent fails at addView.
   */
  @NonNull
  public static DialogMsgNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int dt_dialog_msg_normal = R.layout.dt_dialog_msg_normal;
    // Inflating with attachToRoot false returns the layout's own root view, which is what gets
    // bound; parent, if given, only supplies layout parameters.
    if (!Objects.nonNull(inflater)) root = inflater.inflate(dt_dialog_msg_normal, parent, false);
    else  root = XMLParseInstrumentation.inflate(inflater,dt_dialog_msg_normal,parent,false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMsgNormalBinding bind(@NonNull View rootView) {
    // Stops at the first missing child; its ID is reported below.
    int id;
    missingId: {
      // There is a single required child, so a missing tvMessage goes straight to the error path
      // with id still holding its ID.
      id = R.ViewIds.tvMessage;
      HSDTTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Casting here means a root of another type throws ClassCastException even though tvMessage
      // was found.
      return new DialogMsgNormalBinding((DTConstraintLayout) rootView, tvMessage);
    }
    // The message names the resource for id, resolved through rootView's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
