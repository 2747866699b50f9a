/*
 * Wraps an already-inflated view tree whose root is a ConstraintLayout, holding final, typed
 * references to six child views found by id. Only the static bind method creates instances: it
 * looks up each child in turn and then calls the private constructor. There is no inflate method,
 * so callers inflate the layout themselves and pass its root in. Once built, the references never
 * change.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionView;

@Instrumented
public final class AttentionItemBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttentionView attentionView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvName;

  private AttentionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttentionView attentionView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivStatus, @NonNull TextView tvDesc, @NonNull TextView tvFans,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.ivIcon = ivIcon;
    this.ivStatus = ivStatus;
    this.tvDesc = tvDesc;
    this.tvFans = tvFans;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttentionItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // A break leaves this labeled block with id still set to the child that was not found, and
    // control falls through to the name lookup after the block. Reaching the return means all six
    // children were present.
    missingId: {
      id = R.id.attentionView;
      // findChildViewById searches the descendants of rootView, including nested ones, but not
      // rootView itself.
      AttentionView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvFans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A root of any other type throws
      // ClassCastException rather than the missing-view error.
      return new AttentionItemBinding((ConstraintLayout) rootView, attentionView, ivIcon, ivStatus,
          tvDesc, tvFans, tvName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
