/*
 * Binds the views of a live-stream cover: cover image, play icon, status indicator, status text
 * and topic. bind checks six child IDs in order, takes the root as liveRoot, and either returns a
 * holder whose fields are all non-null or throws naming the first missing ID.
 */
package app.feed.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;

@Instrumented
public final class LiveCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLiveCoverImage;

  @NonNull
  public final ImageView videoPlay;

  @NonNull
  public final ImageView livePoint;

  @NonNull
  public final LinearLayout liveRoot;

  @NonNull
  public final LinearLayout llLiveStatus;

  @NonNull
  public final TextView tvLiveCoverTopic;

  @NonNull
  public final TextView tvLiveStatus;

  private LiveCoverBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLiveCoverImage,
      @NonNull ImageView videoPlay, @NonNull ImageView livePoint, @NonNull LinearLayout liveRoot,
      @NonNull LinearLayout llLiveStatus, @NonNull TextView tvLiveCoverTopic,
      @NonNull TextView tvLiveStatus) {
    this.rootView = rootView;
    this.ivLiveCoverImage = ivLiveCoverImage;
    this.videoPlay = videoPlay;
    this.livePoint = livePoint;
    this.liveRoot = liveRoot;
    this.llLiveStatus = llLiveStatus;
    this.tvLiveCoverTopic = tvLiveCoverTopic;
    this.tvLiveStatus = tvLiveStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCoverBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still holding the ID just searched for, and the
    // message is built from that ID.
    missingId: {
      id = R.IdRes2.iv_live_cover_image;
      ImageView ivLiveCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveCoverImage == null) {
        break missingId;
      }

      // The videoPlay field comes from the iv_video_play ID, so the field name does not mirror the
      // ID here.
      id = R.IdRes2.iv_video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.IdRes2.livePoint;
      ImageView livePoint = ViewBindings.findChildViewById(rootView, id);
      if (livePoint == null) {
        break missingId;
      }

      // liveRoot is the bound root itself rather than a child, so it has no ID check. A root that
      // is not a LinearLayout fails here with ClassCastException after only the first three
      // lookups.
      LinearLayout liveRoot = (LinearLayout) rootView;

      id = R.IdRes2.ll_live_status;
      LinearLayout llLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (llLiveStatus == null) {
        break missingId;
      }

      id = R.IdRes2.tv_live_cover_topic;
      TextView tvLiveCoverTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveCoverTopic == null) {
        break missingId;
      }

      id = R.IdRes2.tv_live_status;
      TextView tvLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStatus == null) {
        break missingId;
      }

      // The root appears twice in the arguments, so getRoot() and liveRoot return the same view.
      return new LiveCoverBinding((LinearLayout) rootView, ivLiveCoverImage, videoPlay, livePoint,
          liveRoot, llLiveStatus, tvLiveCoverTopic, tvLiveStatus);
    }
    // Only the ID of the first missing view is reported, even if views looked up after it would
    // also be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
