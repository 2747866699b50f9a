/*
 * Binds a layout whose root view is itself a SuperPlayerView, so the root and playerView refer to
 * one and the same object. inflate builds the layout without attaching it and optionally attaches
 * it; bind does no child lookups, only a null check and a cast.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.Objects;

/**
 * View Binding 绑定类（XML 对应的 ViewBinding）。
 *
 * 布局根节点本身即为播放器控件，rootView 与 playerView 指向同一对象。
 */
@Instrumented
public final class FragmentVideoFullPlayBinding implements ViewBinding {
  /**
   * 布局根节点，由 getRoot() 返回。
   */
  @NonNull
  private final SuperPlayerView rootView;

  @NonNull
  public final SuperPlayerView playerView;

  private FragmentVideoFullPlayBinding(@NonNull SuperPlayerView rootView,
      @NonNull SuperPlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public SuperPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoFullPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so root is the player view itself, not the parent; the
    // cast in bind depends on that.
    int layoutId = R.layout.fragment_video_full_play;
    View root;
    // 插桩后的加载方式：inflater 为空时走原生调用，否则经 Welvilio 加载
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoFullPlayBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check bind would return a binding whose fields
    // are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a SuperPlayerView fails here with ClassCastException.
    SuperPlayerView playerView = (SuperPlayerView) rootView;

    return new FragmentVideoFullPlayBinding(playerView, playerView);
  }
}
