/*
 * Binds a special video card: a VideoFeedView player with title and content text under a
 * LinearLayout root, which is also exposed as llVideoLayout. bind checks feed_video_view,
 * special_content and special_title in that order and either returns the holder or throws naming
 * the first missing ID.
 */
package app.feed.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;
import com.dordevo.feed.view.video.VideoFeedView;

@Instrumented
public final class VideoFeedSpecialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoFeedView feedVideoView;

  @NonNull
  public final LinearLayout llVideoLayout;

  @NonNull
  public final TextView specialContent;

  @NonNull
  public final TextView specialTitle;

  private VideoFeedSpecialBinding(@NonNull LinearLayout rootView,
      @NonNull VideoFeedView feedVideoView, @NonNull LinearLayout llVideoLayout,
      @NonNull TextView specialContent, @NonNull TextView specialTitle) {
    this.rootView = rootView;
    this.feedVideoView = feedVideoView;
    this.llVideoLayout = llVideoLayout;
    this.specialContent = specialContent;
    this.specialTitle = specialTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFeedSpecialBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks here with id still set to that view's ID, and later IDs are not
    // searched.
    missingId: {
      id = R.IdRes2.feed_video_view;
      VideoFeedView feedVideoView = ViewBindings.findChildViewById(rootView, id);
      if (feedVideoView == null) {
        break missingId;
      }

      // The root itself fills llVideoLayout without any lookup. The cast throws ClassCastException
      // here if the root is not a LinearLayout, before either text view is checked.
      LinearLayout llVideoLayout = (LinearLayout) rootView;

      id = R.IdRes2.special_content;
      TextView specialContent = ViewBindings.findChildViewById(rootView, id);
      if (specialContent == null) {
        break missingId;
      }

      id = R.IdRes2.special_title;
      TextView specialTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialTitle == null) {
        break missingId;
      }

      // All four public fields are non-null here, and llVideoLayout and getRoot() share one
      // object.
      return new VideoFeedSpecialBinding((LinearLayout) rootView, feedVideoView, llVideoLayout,
          specialContent, specialTitle);
    }
    // Turns the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
