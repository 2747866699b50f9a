/*
 * Inflates retweet_view_card and resolves six views into final fields. The one-argument inflate
 * forwards with no parent and no attachment to the three-argument form, which builds the binding
 * through the private constructor.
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

/**
 * Binding for retweet_view_card, the card RetweetView shows for a shared article, live, video or column: a logo with a play icon, the author, title, column tag and text.
 */
public final class RetweetViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRetweetLogo;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView specialTag;

  @NonNull
  public final TextView contentText;

  private RetweetViewBinding(@NonNull View rootView) {
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) rootView;
    // iv_retweet_logo and retweet_title_text are also used by retweet_view_topic; each binding
    // searches only its own inflated tree, so the shared ids do not collide.
    this.ivRetweetLogo = rootView.findViewById(R.id.iv_retweet_logo);
    this.playIcon = rootView.findViewById(R.id.retweet_play_icon);
    this.userName = rootView.findViewById(R.id.retweet_user_name);
    this.titleText = rootView.findViewById(R.id.retweet_title_text);
    this.specialTag = rootView.findViewById(R.id.retweet_special_tag);
    this.contentText = rootView.findViewById(R.id.retweet_content_text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetweetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from its attributes until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RetweetViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.retweet_view_card, parent, false);
    if (attachToParent) {
      // Runs only with attachToParent true, so a null parent would throw NullPointerException
      // here.
      parent.addView(root);
    }
    return new RetweetViewBinding(root);
  }
}
