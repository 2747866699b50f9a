/*
 * Binds an already inflated video-feed view. bind looks up all ten child views by id, fails at
 * once with the missing view's resource name if any is absent, and passes them to the private
 * constructor in a fixed order. The origin fields cover the inline player with its play and delete
 * buttons. The third fields cover a cover image with its play and delete buttons and its name and
 * source texts.
 */
package app.feed.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevo.feed.R;
import com.tencent.liteav.demo.play.FeedPlayerView;

/**
 * Binding for layout_feed_video_view, which VideoFeedView inflates into itself: the inline player
 * part (origin_*) and the third-party cover part (third_*).
 */
public final class FeedVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout originLayout;

  @NonNull
  public final FeedPlayerView playerView;

  @NonNull
  public final ImageView originPlayButton;

  @NonNull
  public final ImageView originDeleteButton;

  @NonNull
  public final FrameLayout thirdLayout;

  @NonNull
  public final ImageView thirdCover;

  @NonNull
  public final ImageView thirdPlayButton;

  @NonNull
  public final ImageView thirdDeleteButton;

  @NonNull
  public final TextView thirdNameText;

  @NonNull
  public final TextView thirdSourceText;

  private FeedVideoBinding(@NonNull View rootView, @NonNull FrameLayout originLayout,
      @NonNull FeedPlayerView playerView, @NonNull ImageView originPlayButton,
      @NonNull ImageView originDeleteButton, @NonNull FrameLayout thirdLayout,
      @NonNull ImageView thirdCover, @NonNull ImageView thirdPlayButton,
      @NonNull ImageView thirdDeleteButton, @NonNull TextView thirdNameText,
      @NonNull TextView thirdSourceText) {
    this.rootView = rootView;
    this.originLayout = originLayout;
    this.playerView = playerView;
    this.originPlayButton = originPlayButton;
    this.originDeleteButton = originDeleteButton;
    this.thirdLayout = thirdLayout;
    this.thirdCover = thirdCover;
    this.thirdPlayButton = thirdPlayButton;
    this.thirdDeleteButton = thirdDeleteButton;
    this.thirdNameText = thirdNameText;
    this.thirdSourceText = thirdSourceText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedVideoBinding bind(@NonNull View rootView) {
    // The order of these ids is the order of the casts below; moving one without the other casts
    // the wrong view.
    int[] ids = {R.id.origin_layout, R.id.player_view, R.id.origin_play_button,
        R.id.origin_delete_button, R.id.third_layout, R.id.third_cover, R.id.third_play_button,
        R.id.third_delete_button, R.id.third_name_text, R.id.third_source_text};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Searches among the root's descendants, not the root view itself.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The resource name, in package:type/name form, points to the exact id to look for in the
        // layout.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast assumes the view under that id has the type its field declares; a different type
    // in the layout throws ClassCastException here.
    return new FeedVideoBinding(rootView, (FrameLayout) views[0], (FeedPlayerView) views[1],
        (ImageView) views[2], (ImageView) views[3], (FrameLayout) views[4], (ImageView) views[5],
        (ImageView) views[6], (ImageView) views[7], (TextView) views[8], (TextView) views[9]);
  }
}
