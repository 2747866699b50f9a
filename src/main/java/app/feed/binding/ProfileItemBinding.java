/*
 * Binds the views of a profile item layout to typed fields, so each view is looked up once rather
 * than on every use. bind looks up the required child IDs in a fixed order. At the first view that
 * is absent, it jumps out of a labelled block and throws with that ID's resource name. The root
 * view must be a LinearLayout, and it is exposed through both getRoot and the container field. All
 * fields are final and set only by the private constructor, so instances come only from bind.
 */
package app.feed.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.CircleView;

@Instrumented
public final class ProfileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AttentionImageView attentionView;

  @NonNull
  public final CircleView circleView;

  @NonNull
  public final ImageView vipStatusIcon;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final ImageView popoverArrow;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final CustomTextView profileName;

  @NonNull
  public final TextView profileSource;

  @NonNull
  public final TextView statusTop;

  @NonNull
  public final TextView profileTime;

  @NonNull
  public final TextView statusTopText;

  @NonNull
  public final RelativeLayout profileNameLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView vipImage;

  /**
   * Private, so the null checks in bind are the only way to get an instance, and every argument
   * has already been confirmed non-null.
   */
  private ProfileItemBinding(@NonNull LinearLayout rootView,
      @NonNull AttentionImageView attentionView, @NonNull CircleView circleView,
      @NonNull ImageView vipStatusIcon, @NonNull LinearLayout timeLayout,
      @NonNull ImageView popoverArrow, @NonNull ImageView profileImage,
      @NonNull CustomTextView profileName, @NonNull TextView profileSource,
      @NonNull TextView statusTop, @NonNull TextView profileTime, @NonNull TextView statusTopText,
      @NonNull RelativeLayout profileNameLayout, @NonNull LinearLayout container,
      @NonNull ImageView vipImage) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.circleView = circleView;
    this.vipStatusIcon = vipStatusIcon;
    this.timeLayout = timeLayout;
    this.popoverArrow = popoverArrow;
    this.profileImage = profileImage;
    this.profileName = profileName;
    this.profileSource = profileSource;
    this.statusTop = statusTop;
    this.profileTime = profileTime;
    this.statusTopText = statusTopText;
    this.profileNameLayout = profileNameLayout;
    this.container = container;
    this.vipImage = vipImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failure path after the block reports exactly the view that
    // was missing.
    int id;
    // The labelled block lets each failed check break to one shared error path instead of
    // repeating the throw, and a full success returns from inside the block.
    missingId: {
      id = R.IdRes2.attention_iv;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the ID.
      AttentionImageView attentionView = ViewBindings.findChildViewById(rootView, id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.IdRes2.circleView;
      CircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.IdRes2.icon_vip_status;
      ImageView vipStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipStatusIcon == null) {
        break missingId;
      }

      id = R.IdRes2.ll_profile_time;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.IdRes2.popover_arrow;
      ImageView popoverArrow = ViewBindings.findChildViewById(rootView, id);
      if (popoverArrow == null) {
        break missingId;
      }

      id = R.IdRes2.profile_img;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.IdRes2.profile_name;
      CustomTextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.IdRes2.profile_source;
      TextView profileSource = ViewBindings.findChildViewById(rootView, id);
      if (profileSource == null) {
        break missingId;
      }

      id = R.IdRes2.profile_status_top;
      TextView statusTop = ViewBindings.findChildViewById(rootView, id);
      if (statusTop == null) {
        break missingId;
      }

      id = R.IdRes2.profile_time;
      TextView profileTime = ViewBindings.findChildViewById(rootView, id);
      if (profileTime == null) {
        break missingId;
      }

      id = R.IdRes2.profile_tv_status_top;
      TextView statusTopText = ViewBindings.findChildViewById(rootView, id);
      if (statusTopText == null) {
        break missingId;
      }

      id = R.IdRes2.rl_profile_name;
      RelativeLayout profileNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileNameLayout == null) {
        break missingId;
      }

      // No lookup here: container is the root view cast to LinearLayout, so it needs no ID check
      // and is the same object as rootView. A root of another type fails with ClassCastException
      // instead of the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.IdRes2.vipImg;
      ImageView vipImage = ViewBindings.findChildViewById(rootView, id);
      if (vipImage == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several share a type, so a swap
      // would still compile but bind the wrong view.
      return new ProfileItemBinding((LinearLayout) rootView, attentionView, circleView,
          vipStatusIcon, timeLayout, popoverArrow, profileImage, profileName, profileSource,
          statusTop, profileTime, statusTopText, profileNameLayout, container, vipImage);
    }
    // getResourceName gives the full "package:id/name" form of the ID that failed, and it throws
    // NotFoundException if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
