/*
 * Inflates retweet_view_topic and resolves four views into final fields. The one-argument inflate
 * forwards to the three-argument form with no parent and no attachment, so both entry points share
 * one construction route through the private constructor.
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
 * Binding for retweet_view_topic, the card RetweetView shows for a shared topic: its image, #title#, views and active count.
 */
public final class LocaleCompatHelper implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRetweetLogo;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView browsesText;

  @NonNull
  public final TextView activeCountText;

  private LocaleCompatHelper(@NonNull View rootView) {
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) rootView;
    this.ivRetweetLogo = rootView.findViewById(R.id.iv_retweet_logo);
    this.titleText = rootView.findViewById(R.id.retweet_title_text);
    this.browsesText = rootView.findViewById(R.id.retweet_browses_text);
    this.activeCountText = rootView.findViewById(R.id.retweet_active_count_text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocaleCompatHelper inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes produce no layout params until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocaleCompatHelper inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.retweet_view_topic, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, so parent must be non-null on that path.
      parent.addView(root);
    }
    return new LocaleCompatHelper(root);
  }
}
