/*
 * Binds an inflated layout to its cloud video view and player controller view. bind looks each
 * child up by id and builds the binding only when both are found, and the binding keeps the root
 * for getRoot.
 */
package app.live.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.live.R;
import com.tencent.liteav.demo.play.FeedPlayerControllerView;
import com.tencent.rtmp.ui.TXCloudVideoView;

@Instrumented
public final class CloudVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TXCloudVideoView cloudVideoView;

  @NonNull
  public final FeedPlayerControllerView controllerView;

  private CloudVideoBinding(@NonNull View rootView, @NonNull TXCloudVideoView cloudVideoView,
      @NonNull FeedPlayerControllerView controllerView) {
    this.rootView = rootView;
    this.cloudVideoView = cloudVideoView;
    this.controllerView = controllerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a child is missing the break leaves id at the
    // failing view, whose resource name goes into the NullPointerException message. The controller
    // is searched only once the video view is found.
    missingId: {
      id = R.id.cloudVideoView;
      TXCloudVideoView cloudVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cloudVideoView == null) {
        break missingId;
      }

      id = R.id.controllerView;
      FeedPlayerControllerView controllerView = ViewBindings.findChildViewById(rootView, id);
      if (controllerView == null) {
        break missingId;
      }

      return new CloudVideoBinding(rootView, cloudVideoView, controllerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
