/*
 * Wraps an already inflated view: a LinearLayout root holding a SuperPlayerView and a
 * RecyclerView. There is no inflate method, so callers inflate the layout themselves and pass its
 * root to bind, which resolves both children or throws with the missing id's name.
 */
package app.binding5;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * View Binding 绑定类（XML 对应的 ViewBinding）。
 *
 * 该类持有布局根 View 和布局内关键控件的引用。
 */
@Instrumented
public final class VideoListBinding implements ViewBinding {
  /**
   * 布局根节点，由 getRoot() 返回。
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperPlayerView playerView;

  @NonNull
  public final RecyclerView rvVideoList;

  private VideoListBinding(@NonNull LinearLayout rootView, @NonNull SuperPlayerView playerView,
      @NonNull RecyclerView rvVideoList) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.rvVideoList = rvVideoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the error path reports the first id that returned null. If
    // player_view is found but rv_video_list is absent, the message ends in "id/rv_video_list".
    int id;
    missingId: {
      id = R.id.player_view;
      SuperPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rv_video_list;
      RecyclerView rvVideoList = ViewBindings.findChildViewById(rootView, id);
      if (rvVideoList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new VideoListBinding((LinearLayout) rootView, playerView, rvVideoList);
    }
    // getResourceName gives the "package:type/entry" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
