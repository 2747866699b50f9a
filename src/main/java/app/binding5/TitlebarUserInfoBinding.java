/*
 * Binds a title-bar user block under a LinearLayout root: an avatar, a name, a follow control and
 * a Space. inflate creates the layout, attaches it on request and delegates to bind. bind resolves
 * the four children by id and throws NullPointerException naming the first one missing.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;

import java.util.Objects;

@Instrumented
public final class TitlebarUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AttentionImageView btnFollow;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * A Space draws nothing, yet it is still a required child, so a layout without it makes bind
   * throw.
   */
  @NonNull
  public final Space spaceBtnClose;

  @NonNull
  public final TextView tvName;

  private TitlebarUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AttentionImageView btnFollow, @NonNull ImageView ivAvatar,
      @NonNull Space spaceBtnClose, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
    this.spaceBtnClose = spaceBtnClose;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attach set to false so that the returned view is the layout root
   * itself. Attaching is done by hand afterwards when requested.
   */
  @NonNull
  public static TitlebarUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.wb_titlebar_userinfo, parent, false):inflater.inflate(R.layout.wb_titlebar_userinfo, parent, false);
    if (attachToParent) {
      // The view is added to parent before binding, so the caller receives a binding whose root is
      // already in the parent.
      parent.addView(root);
    }

    return TitlebarUserInfoBinding.bind(root);
  }

  @NonNull
  public static TitlebarUserInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.ViewIds.btnFollow;
      // The result is assigned as AttentionImageView, so a view of another class under btnFollow
      // throws ClassCastException.
      AttentionImageView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.ViewIds.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.space_btnClose;
      Space spaceBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (spaceBtnClose == null) {
        break missingId;
      }

      id = R.ViewIds.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; any other root type fails here after all lookups
      // succeeded.
      return new TitlebarUserInfoBinding((LinearLayout) rootView, btnFollow, ivAvatar,
          spaceBtnClose, tvName);
    }
    // Reached only through a break. The message uses the resource name of the first missing view's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
