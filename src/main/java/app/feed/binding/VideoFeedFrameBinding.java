/*
 * Binds a FrameLayout that wraps a single VideoFeedView found under feed_video_view. bind returns
 * the holder, or throws naming that ID if the player is absent.
 */
package app.feed.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;
import com.dordevo.feed.view.video.VideoFeedView;

@Instrumented
public final class VideoFeedFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoFeedView feedVideoView;

  private VideoFeedFrameBinding(@NonNull FrameLayout rootView,
      @NonNull VideoFeedView feedVideoView) {
    this.rootView = rootView;
    this.feedVideoView = feedVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFeedFrameBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only mean feed_video_view was not found.
    missingId: {
      id = R.IdRes2.feed_video_view;
      VideoFeedView feedVideoView = ViewBindings.findChildViewById(rootView, id);
      if (feedVideoView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the player was found. A root of another type then
      // fails with ClassCastException.
      return new VideoFeedFrameBinding((FrameLayout) rootView, feedVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
