/*
 * Inflates the user card layout on its own, with no parent, and fills twelve public fields through
 * id lookups made in the constructor. Nothing checks these lookups, so a view missing from the
 * layout leaves its field null, and the problem shows only when that field is first used.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dordevo.live.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;

/**
 * View binding for user_right_popup, the live room's side card of a viewer (UserRightPopUpWindow):
 * avatar, name, badges, follow button, counts, intro and the comment/message actions.
 */
public final class UserRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView avatar;
  @NonNull
  public final ImageView userTypeIcon;
  /**
   * A project widget type: the layout must place an AttentionImageView at attention_view, or the
   * assignment in the constructor fails with ClassCastException.
   */
  @NonNull
  public final AttentionImageView attentionView;
  @NonNull
  public final TextView screenNameView;
  @NonNull
  public final ImageView vipBadgeIcon;
  @NonNull
  public final TextView vipBadgeText;
  @NonNull
  public final TextView authInfoView;
  @NonNull
  public final TextView followersView;
  @NonNull
  public final TextView friendsView;
  @NonNull
  public final TextView descriptionView;
  @NonNull
  public final TextView commentView;
  @NonNull
  public final TextView messageView;

  private UserRightBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // View.findViewById also matches the root itself and searches every descendant, so how the
    // views are nested in the layout does not matter.
    this.avatar = rootView.findViewById(R.id.avatar);
    this.userTypeIcon = rootView.findViewById(R.id.user_type_icon);
    this.attentionView = rootView.findViewById(R.id.attention_view);
    this.screenNameView = rootView.findViewById(R.id.screen_name_view);
    this.vipBadgeIcon = rootView.findViewById(R.id.vip_badge_icon);
    this.vipBadgeText = rootView.findViewById(R.id.vip_badge_text);
    this.authInfoView = rootView.findViewById(R.id.auth_info_view);
    this.followersView = rootView.findViewById(R.id.followers_view);
    this.friendsView = rootView.findViewById(R.id.friends_view);
    this.descriptionView = rootView.findViewById(R.id.description_view);
    this.commentView = rootView.findViewById(R.id.comment_view);
    this.messageView = rootView.findViewById(R.id.message_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater generates no LayoutParams for the root, so the root's XML
    // size attributes are not applied here.
    View root = inflater.inflate(R.layout.user_right_popup, null, false);
    // Throws ClassCastException if the layout's root element is not a LinearLayout.
    return new UserRightBinding((LinearLayout) root);
  }
}
