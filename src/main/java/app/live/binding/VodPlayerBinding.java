/*
 * Holds typed references to the controls of an on-demand video player layout. The static bind
 * method is the only way to create an instance. It looks up twenty-nine child ids beneath a root
 * in a fixed order and hands them all to the private constructor, or throws at the first one it
 * cannot find. The flow matches the live player binding, with added controls: lock, snapshot,
 * rate, quality, a more view and a view stub. The root must be a RelativeLayout, and getRoot
 * returns that same object.
 */
package app.live.binding;

import android.view.View;
import android.view.ViewStub;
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
import com.tencent.liteav.demo.play.view.TCVodMoreView;
import com.tencent.liteav.demo.play.view.TCVodQualityView;
import com.tencent.liteav.demo.play.view.TCVodRateView;
import com.tencent.liteav.demo.play.view.TCVolumeBrightnessProgressLayout;

@Instrumented
public final class VodPlayerBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the view passed to bind, narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView btnStocks;

  @NonNull
  public final TCVolumeBrightnessProgressLayout gestureProgress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDanmuku;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final ImageView ivSnapshot;

  @NonNull
  public final ImageView largeIvWaterMark;

  @NonNull
  public final TextView largeTvVttText;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutReplay;

  /**
   * Typed as RelativeLayout here, whereas the live player binding types its layout_top as
   * LinearLayout. Each binding must match the class its own layout declares for this id, or bind
   * fails with ClassCastException when assigning the looked-up view.
   */
  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final ProgressBar pbLive;

  @NonNull
  public final TCPointSeekBar seekbarProgress;

  /**
   * Holds the ViewStub object itself, not what it inflates into. When a ViewStub inflates, it
   * removes itself from its parent, so after that this reference no longer points into the visible
   * hierarchy. The inflated content has to be reached through what inflate returns or through its
   * own id.
   */
  @NonNull
  public final ViewStub stubRelatedStocks;

  @NonNull
  public final TextView tvBackToLive;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TCVideoProgressLayout videoProgressLayout;

  @NonNull
  public final TCVodMoreView vodMoreView;

  @NonNull
  public final TCVodQualityView vodQualityView;

  @NonNull
  public final TCVodRateView vodRateView;

  /**
   * Private, so bind is the only entry. It stores the thirty arguments without checks, relying on
   * bind to have rejected nulls. Ten parameters are ImageViews and seven are TextViews, so the
   * argument order in bind must match this parameter order exactly: swapping two of the same type
   * would compile and attach a field to the wrong control.
   */
  private VodPlayerBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView btnStocks,
      @NonNull TCVolumeBrightnessProgressLayout gestureProgress, @NonNull ImageView ivBack,
      @NonNull ImageView ivDanmuku, @NonNull ImageView ivLock, @NonNull ImageView ivMore,
      @NonNull ImageView ivPause, @NonNull ImageView ivRefresh, @NonNull ImageView ivReplay,
      @NonNull ImageView ivSnapshot, @NonNull ImageView largeIvWaterMark,
      @NonNull TextView largeTvVttText, @NonNull LinearLayout layoutBottom,
      @NonNull RelativeLayout layoutProgress, @NonNull LinearLayout layoutReplay,
      @NonNull RelativeLayout layoutTop, @NonNull ProgressBar pbLive,
      @NonNull TCPointSeekBar seekbarProgress, @NonNull ViewStub stubRelatedStocks,
      @NonNull TextView tvBackToLive, @NonNull TextView tvCurrent, @NonNull TextView tvDuration,
      @NonNull TextView tvQuality, @NonNull TextView tvRate, @NonNull TextView tvTitle,
      @NonNull TCVideoProgressLayout videoProgressLayout, @NonNull TCVodMoreView vodMoreView,
      @NonNull TCVodQualityView vodQualityView, @NonNull TCVodRateView vodRateView) {
    this.rootLayout = rootLayout;
    this.btnStocks = btnStocks;
    this.gestureProgress = gestureProgress;
    this.ivBack = ivBack;
    this.ivDanmuku = ivDanmuku;
    this.ivLock = ivLock;
    this.ivMore = ivMore;
    this.ivPause = ivPause;
    this.ivRefresh = ivRefresh;
    this.ivReplay = ivReplay;
    this.ivSnapshot = ivSnapshot;
    this.largeIvWaterMark = largeIvWaterMark;
    this.largeTvVttText = largeTvVttText;
    this.layoutBottom = layoutBottom;
    this.layoutProgress = layoutProgress;
    this.layoutReplay = layoutReplay;
    this.layoutTop = layoutTop;
    this.pbLive = pbLive;
    this.seekbarProgress = seekbarProgress;
    this.stubRelatedStocks = stubRelatedStocks;
    this.tvBackToLive = tvBackToLive;
    this.tvCurrent = tvCurrent;
    this.tvDuration = tvDuration;
    this.tvQuality = tvQuality;
    this.tvRate = tvRate;
    this.tvTitle = tvTitle;
    this.videoProgressLayout = videoProgressLayout;
    this.vodMoreView = vodMoreView;
    this.vodQualityView = vodQualityView;
    this.vodRateView = vodRateView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VodPlayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block to the error path after it. The only
    // normal exit is the return at the block's end, so code after the block runs only when a
    // lookup returned null and id holds that lookup's id.
    missingId: {
      id = R.id.btnStocks;
      // findChildViewById searches beneath rootView and yields null when no view there carries the
      // id, which is what each following null check catches.
      ImageView btnStocks = ViewBindings.findChildViewById(rootView, id);
      if (btnStocks == null) {
        break missingId;
      }

      id = R.id.gesture_progress;
      TCVolumeBrightnessProgressLayout gestureProgress = ViewBindings.findChildViewById(rootView, id);
      if (gestureProgress == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_danmuku;
      ImageView ivDanmuku = ViewBindings.findChildViewById(rootView, id);
      if (ivDanmuku == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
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

      id = R.id.iv_snapshot;
      ImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      id = R.id.large_iv_water_mark;
      ImageView largeIvWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (largeIvWaterMark == null) {
        break missingId;
      }

      id = R.id.large_tv_vtt_text;
      TextView largeTvVttText = ViewBindings.findChildViewById(rootView, id);
      if (largeTvVttText == null) {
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
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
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

      // Succeeds only while the stub is still in the tree. Binding a root whose stub has already
      // been inflated finds nothing here unless some other view now carries this id, and then bind
      // throws naming stubRelatedStocks.
      id = R.id.stubRelatedStocks;
      ViewStub stubRelatedStocks = ViewBindings.findChildViewById(rootView, id);
      if (stubRelatedStocks == null) {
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

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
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

      id = R.id.vodMoreView;
      TCVodMoreView vodMoreView = ViewBindings.findChildViewById(rootView, id);
      if (vodMoreView == null) {
        break missingId;
      }

      id = R.id.vodQualityView;
      TCVodQualityView vodQualityView = ViewBindings.findChildViewById(rootView, id);
      if (vodQualityView == null) {
        break missingId;
      }

      id = R.id.vodRateView;
      TCVodRateView vodRateView = ViewBindings.findChildViewById(rootView, id);
      if (vodRateView == null) {
        break missingId;
      }

      // Reached only after all twenty-nine lookups succeed. The cast then needs the root itself to
      // be a RelativeLayout; otherwise it throws ClassCastException, which the missing-view path
      // never reports.
      return new VodPlayerBinding((RelativeLayout) rootView, btnStocks, gestureProgress, ivBack,
          ivDanmuku, ivLock, ivMore, ivPause, ivRefresh, ivReplay, ivSnapshot, largeIvWaterMark,
          largeTvVttText, layoutBottom, layoutProgress, layoutReplay, layoutTop, pbLive,
          seekbarProgress, stubRelatedStocks, tvBackToLive, tvCurrent, tvDuration, tvQuality, tvRate,
          tvTitle, videoProgressLayout, vodMoreView, vodQualityView, vodRateView);
    }
    // getResourceName turns the stored integer into the qualified package:type/entry form, for
    // example one ending in id/iv_danmuku, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a single id per call; any further absent views surface only on later binds once the
    // earlier ones are found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
