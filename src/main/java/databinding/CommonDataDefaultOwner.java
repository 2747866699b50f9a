/*
 * View binding for the retweet_view_user layout. The static inflate methods build the view tree,
 * and the private constructor then looks up the seven child views by id. It keeps them in final
 * public fields for callers to read. getRoot hands back the root LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dordevo.feed.R;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;

/**
 * Binding for retweet_view_user, the card RetweetView shows for a shared user: avatar, VIP and type icons, name, type, description and the follow button.
 */
public final class CommonDataDefaultOwner implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView userTypeIconImage;

  @NonNull
  public final TextView screenName;

  @NonNull
  public final TextView userTypeName;

  @NonNull
  public final TextView description;

  @NonNull
  public final AttentionImageView attentionView;

  /**
   * The layout's root must be a LinearLayout, or this cast throws ClassCastException.
   */
  private CommonDataDefaultOwner(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.avatarImage = rootView.findViewById(R.id.retweet_avatar_image);
    this.vipIcon = rootView.findViewById(R.id.retweet_vip_icon);
    this.userTypeIconImage = rootView.findViewById(R.id.retweet_user_type_icon);
    this.screenName = rootView.findViewById(R.id.retweet_screen_name);
    this.userTypeName = rootView.findViewById(R.id.retweet_user_type_name);
    this.description = rootView.findViewById(R.id.retweet_description);
    this.attentionView = rootView.findViewById(R.id.retweet_attention_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDataDefaultOwner inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDataDefaultOwner inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so the root, not the parent, comes
    // back. The parent still supplies layout params, and the root is attached by hand below only
    // when asked.
    View root = inflater.inflate(R.layout.retweet_view_user, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return new CommonDataDefaultOwner(root);
  }
}
