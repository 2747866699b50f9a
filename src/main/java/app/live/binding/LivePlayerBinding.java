/*
 * Holds typed references to the controls of a live-stream player layout, so callers reach each
 * view through a field rather than repeated lookups. The static bind method is the only way to
 * build an instance. It searches beneath a given root for twenty child ids in a fixed order. If
 * all are found it passes them to the private constructor; at the first absent one it stops and
 * throws. The root must be a RelativeLayout, and getRoot hands back that same object.
 */
package app.live.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.live.R;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;
import com.tencent.liteav.demo.play.view.TCVideoProgressLayout;
import com.tencent.liteav.demo.play.view.TCVolumeBrightnessProgressLayout;

@Instrumented
public final class LivePlayerBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, and reachable only through getRoot; it is the very view that
   * was passed to bind, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TCVolumeBrightnessProgressLayout gestureProgress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutReplay;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ProgressBar pbLive;

  @NonNull
  public final TCPointSeekBar seekbarProgress;

  @NonNull
  public final ImageView smallIvBackground;

  @NonNull
  public final ImageView smallIvWaterMark;

  @NonNull
  public final CheckBox subtitleCb;

  @NonNull
  public final TextView tvBackToLive;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TCVideoProgressLayout videoProgressLayout;

  /**
   * Private, so bind is the only way in. It stores its arguments as given and checks nothing,
   * relying on bind to have rejected every null first. Several parameters share a type (five
   * ImageViews, four TextViews), so the argument order in bind must match this parameter order
   * exactly: a swap would compile and silently wire the wrong view to a field.
   */
  private LivePlayerBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TCVolumeBrightnessProgressLayout gestureProgress, @NonNull ImageView ivBack,
      @NonNull ImageView ivFullscreen, @NonNull ImageView ivPause, @NonNull ImageView ivRefresh,
      @NonNull ImageView ivReplay, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout layoutProgress, @NonNull LinearLayout layoutReplay,
      @NonNull LinearLayout layoutTop, @NonNull ProgressBar pbLive,
      @NonNull TCPointSeekBar seekbarProgress, @NonNull ImageView smallIvBackground,
      @NonNull ImageView smallIvWaterMark, @NonNull CheckBox subtitleCb,
      @NonNull TextView tvBackToLive, @NonNull TextView tvCurrent, @NonNull TextView tvDuration,
      @NonNull TextView tvTitle, @NonNull TCVideoProgressLayout videoProgressLayout) {
    this.rootLayout = rootLayout;
    this.gestureProgress = gestureProgress;
    this.ivBack = ivBack;
    this.ivFullscreen = ivFullscreen;
    this.ivPause = ivPause;
    this.ivRefresh = ivRefresh;
    this.ivReplay = ivReplay;
    this.layoutBottom = layoutBottom;
    this.layoutProgress = layoutProgress;
    this.layoutReplay = layoutReplay;
    this.layoutTop = layoutTop;
    this.pbLive = pbLive;
    this.seekbarProgress = seekbarProgress;
    this.smallIvBackground = smallIvBackground;
    this.smallIvWaterMark = smallIvWaterMark;
    this.subtitleCb = subtitleCb;
    this.tvBackToLive = tvBackToLive;
    this.tvCurrent = tvCurrent;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
    this.videoProgressLayout = videoProgressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LivePlayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The labelled block turns every failed lookup into a jump to the error path below. Its only
    // normal exit is the return at its end, so any statement after the block runs only when some
    // lookup returned null.
    missingId: {
      id = R.id.gesture_progress;
      // findChildViewById searches beneath rootView and returns null when no view there carries
      // the id, which is the case each following check handles.
      TCVolumeBrightnessProgressLayout gestureProgress = ViewBindings.findChildViewById(rootView, id);
      if (gestureProgress == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_replay;
      ImageView ivReplay = ViewBindings.findChildViewById(rootView, id);
      if (ivReplay == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      RelativeLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_replay;
      LinearLayout layoutReplay = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplay == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.pb_live;
      ProgressBar pbLive = ViewBindings.findChildViewById(rootView, id);
      if (pbLive == null) {
        break missingId;
      }

      id = R.id.seekbar_progress;
      TCPointSeekBar seekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekbarProgress == null) {
        break missingId;
      }

      id = R.id.small_iv_background;
      ImageView smallIvBackground = ViewBindings.findChildViewById(rootView, id);
      if (smallIvBackground == null) {
        break missingId;
      }

      id = R.id.small_iv_water_mark;
      ImageView smallIvWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (smallIvWaterMark == null) {
        break missingId;
      }

      id = R.id.subtitle_cb;
      CheckBox subtitleCb = ViewBindings.findChildViewById(rootView, id);
      if (subtitleCb == null) {
        break missingId;
      }

      id = R.id.tv_backToLive;
      TextView tvBackToLive = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToLive == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_progress_layout;
      TCVideoProgressLayout videoProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressLayout == null) {
        break missingId;
      }

      // The cast runs only after all twenty lookups succeed. A root that is not a RelativeLayout
      // therefore passes every lookup and fails here with ClassCastException, not with the
      // missing-view message.
      return new LivePlayerBinding((RelativeLayout) rootView, gestureProgress, ivBack, ivFullscreen,
          ivPause, ivRefresh, ivReplay, layoutBottom, layoutProgress, layoutReplay, layoutTop,
          pbLive, seekbarProgress, smallIvBackground, smallIvWaterMark, subtitleCb, tvBackToLive,
          tvCurrent, tvDuration, tvTitle, videoProgressLayout);
    }
    // getResourceName gives the qualified form package:type/entry, for example one ending in
    // id/iv_back, so the message names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Carries only the first absent id, because later ids are never checked in the same call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
