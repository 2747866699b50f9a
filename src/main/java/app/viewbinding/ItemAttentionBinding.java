/*
 * Binds a list item layout from a view that is already inflated. bind finds the attention icon,
 * the avatar, the status icon, the description and the name by id, in that order, and throws
 * naming the first one missing. There is no inflate method here, so callers supply the root. The
 * root is kept as a plain View with no cast, so any root type is accepted.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.app_core.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.stock.ui.widget.CircleImageView;

@Instrumented
public final class ItemAttentionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AttentionImageView attentionIcon;

  @NonNull
  public final CircleImageView avatarIcon;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView nameText;

  private ItemAttentionBinding(@NonNull View rootView,
      @NonNull AttentionImageView attentionIcon, @NonNull CircleImageView avatarIcon,
      @NonNull ImageView statusIcon, @NonNull TextView descText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.attentionIcon = attentionIcon;
    this.avatarIcon = avatarIcon;
    this.statusIcon = statusIcon;
    this.descText = descText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttentionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // If attentionIv is present but ivIcon is missing, binding stops with id at R.id.ivIcon, and
      // ivStatus and the two texts are never searched.
      id = R.id.attentionIv;
      AttentionImageView attentionIcon = ViewBindings.findChildViewById(rootView, id);
      if (attentionIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      // The assignment casts the found view to CircleImageView, so another view type under ivIcon
      // throws ClassCastException here.
      CircleImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemAttentionBinding(rootView, attentionIcon, avatarIcon, statusIcon, descText,
          nameText);
    }
    // id holds the failed lookup's id, and its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
