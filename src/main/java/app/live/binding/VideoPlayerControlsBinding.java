/*
 * Binds a player control layout to nine child views: background, fullscreen and play images, the
 * bottom bar, a Lottie loading view, a point seek bar, current and total duration texts, and a
 * progress layout. bind looks each one up by id in a fixed order and stops at the first one that
 * is not found, reporting it by resource name. Otherwise it builds the binding, whose getRoot
 * returns the root view unchanged.
 */
package app.live.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.live.R;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;
import com.tencent.liteav.demo.play.view.TCVideoProgressLayout;

@Instrumented
public final class VideoPlayerControlsBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind does not cast it and a root of any type can be bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView fullscreenImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TCPointSeekBar progressSeekBar;

  @NonNull
  public final TextView currentDurationText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TCVideoProgressLayout videoProgressLayout;

  /**
   * Private, so only bind calls it, after every child was found, and all fields end up non-null.
   */
  private VideoPlayerControlsBinding(@NonNull View rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView fullscreenImage, @NonNull ImageView playImage,
      @NonNull ConstraintLayout bottomLayout, @NonNull LottieAnimationView loadingView,
      @NonNull TCPointSeekBar progressSeekBar, @NonNull TextView currentDurationText,
      @NonNull TextView durationText, @NonNull TCVideoProgressLayout videoProgressLayout) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.fullscreenImage = fullscreenImage;
    this.playImage = playImage;
    this.bottomLayout = bottomLayout;
    this.loadingView = loadingView;
    this.progressSeekBar = progressSeekBar;
    this.currentDurationText = currentDurationText;
    this.durationText = durationText;
    this.videoProgressLayout = videoProgressLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerControlsBinding bind(@NonNull View rootView) {
    // Tracks the id of the view being searched, and the failure path reads it after the labeled
    // block is left.
    int id;
    // break missingId skips the constructor and goes to the error path, so reaching the return
    // means all nine lookups succeeded.
    missingId: {
      id = R.id.ivBackground;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.ivFullscreen;
      ImageView fullscreenImage = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenImage == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The seek bar and progress layout come from the player library, and the generic lookup
      // returns each one typed by the variable it is assigned to.
      id = R.id.seekbarProgress;
      TCPointSeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentDuration;
      TextView currentDurationText = ViewBindings.findChildViewById(rootView, id);
      if (currentDurationText == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.videoProgressLayout;
      TCVideoProgressLayout videoProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressLayout == null) {
        break missingId;
      }

      return new VideoPlayerControlsBinding(rootView, backgroundImage, fullscreenImage, playImage,
          bottomLayout, loadingView, progressSeekBar, currentDurationText, durationText,
          videoProgressLayout);
    }
    // For example, if ivPlay is absent, id still holds R.id.ivPlay, the message names that
    // resource, and the views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
