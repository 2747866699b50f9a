/*
 * Wraps the host-card dialog's inflated content so its views can be reached through fields. bind
 * casts the content root, and the constructor looks up each view by id once. The fields cover the
 * avatar and user-type icon, the follow button, the name and certificate text, the follower and
 * friend counts, the introduction, and the comment and message buttons. The dialog fills and wires
 * these views through the fields.
 */
package app.live.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dordevo.live.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;

/**
 * View binding for sc_window_bottom_user_info, the live room's host card (HostInfoBottomDialog):
 * avatar, name, follow button, certificate, counts, intro and the comment/message buttons.
 */
public final class DialogUserInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView avatarIv;
  @NonNull
  public final ImageView userTypeIconIv;
  @NonNull
  public final AttentionImageView attentionIv;
  @NonNull
  public final TextView nameTv;
  @NonNull
  public final TextView certificateInfoTv;
  @NonNull
  public final TextView followersCountTv;
  @NonNull
  public final TextView friendsCountTv;
  @NonNull
  public final TextView descriptionTv;
  @NonNull
  public final TextView commentBtn;
  @NonNull
  public final TextView messageBtn;

  /**
   * Each view is looked up by id under the root only once; the fields keep those same views for
   * the life of the binding.
   */
  private DialogUserInfoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.avatarIv = rootView.findViewById(R.id.avatar_iv);
    this.userTypeIconIv = rootView.findViewById(R.id.user_type_icon_iv);
    this.attentionIv = rootView.findViewById(R.id.attention_iv);
    this.nameTv = rootView.findViewById(R.id.name_tv);
    this.certificateInfoTv = rootView.findViewById(R.id.certificate_info_tv);
    this.followersCountTv = rootView.findViewById(R.id.followers_count_tv);
    this.friendsCountTv = rootView.findViewById(R.id.friends_count_tv);
    this.descriptionTv = rootView.findViewById(R.id.description_tv);
    this.commentBtn = rootView.findViewById(R.id.comment_btn);
    this.messageBtn = rootView.findViewById(R.id.message_btn);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** The dialog's content view; its root must be the layout's FrameLayout. */
  @NonNull
  public static DialogUserInfoBinding bind(@NonNull View rootView) {
    // A root of any other view type throws ClassCastException here.
    return new DialogUserInfoBinding((FrameLayout) rootView);
  }
}
