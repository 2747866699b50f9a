/*
 * Binds the live-streaming fragment layout, whose root is a LinearLayout, to seventeen required
 * child views, among them a SuperPlayerView, two ConstraintLayout Group widgets and a nested
 * ConstraintLayout. inflate builds the view tree without attaching it, optionally attaches it, and
 * passes it to bind. bind resolves the children one by one in a fixed order. It builds the binding
 * only when all of them are present; otherwise it throws with the resource name of the first
 * missing id. The binding holds view references and keeps no other state.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.HorizontalRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.AutoPollRecyclerView;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.Objects;

/**
 * View Binding 绑定类（XML 对应的 ViewBinding）。
 *
 * 该类持有布局根 View 和布局内关键控件的引用。
 */
@Instrumented
public final class FragmentLiveStreamingBinding implements ViewBinding {
  /**
   * 布局根节点，由 getRoot() 返回。
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoPollRecyclerView autoRecyclerLive;

  /**
   * Looked up by R.id.bottom_group. Several fields are camel-case forms of underscore ids:
   * hotGroup, hotRc, hotRecommond, liveBottomBg and topCl map to hot_group, hot_rc, hot_recommond,
   * live_bottom_bg and top_cl.
   */
  @NonNull
  public final Group bottomGroup;

  /**
   * Declared as a plain View, so callers need a cast for any widget-specific method.
   */
  @NonNull
  public final View clickView;

  @NonNull
  public final Group hotGroup;

  @NonNull
  public final HorizontalRecyclerView hotRc;

  @NonNull
  public final CustomTextView hotRecommond;

  @NonNull
  public final ImageView ivIconPlay;

  @NonNull
  public final ImageView liveBottomBg;

  @NonNull
  public final LinearLayout llLiveStreamingRoot;

  @NonNull
  public final LinearLayout llMoreLive;

  /**
   * Found by id like any other child; bind only stores the reference and does not configure the
   * player.
   */
  @NonNull
  public final SuperPlayerView spViewStreaming;

  /**
   * A ConstraintLayout nested under the LinearLayout root, found by R.id.top_cl; it is a child,
   * not the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout topCl;

  @NonNull
  public final TextView tvCategoryName;

  @NonNull
  public final TextView tvDescStreaming;

  @NonNull
  public final TextView tvHotSpotStreaming;

  @NonNull
  public final TextView tvSubLive;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind. The parameters follow the alphabetical field order,
   * the same order in which bind resolves the ids, and a new child must be added to the fields,
   * this list, the assignments and the bind lookups together.
   */
  private FragmentLiveStreamingBinding(@NonNull LinearLayout rootView,
      @NonNull AutoPollRecyclerView autoRecyclerLive, @NonNull Group bottomGroup,
      @NonNull View clickView, @NonNull Group hotGroup, @NonNull HorizontalRecyclerView hotRc,
      @NonNull CustomTextView hotRecommond, @NonNull ImageView ivIconPlay,
      @NonNull ImageView liveBottomBg, @NonNull LinearLayout llLiveStreamingRoot,
      @NonNull LinearLayout llMoreLive, @NonNull SuperPlayerView spViewStreaming,
      @NonNull ConstraintLayout topCl, @NonNull TextView tvCategoryName,
      @NonNull TextView tvDescStreaming, @NonNull TextView tvHotSpotStreaming,
      @NonNull TextView tvSubLive, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.autoRecyclerLive = autoRecyclerLive;
    this.bottomGroup = bottomGroup;
    this.clickView = clickView;
    this.hotGroup = hotGroup;
    this.hotRc = hotRc;
    this.hotRecommond = hotRecommond;
    this.ivIconPlay = ivIconPlay;
    this.liveBottomBg = liveBottomBg;
    this.llLiveStreamingRoot = llLiveStreamingRoot;
    this.llMoreLive = llMoreLive;
    this.spViewStreaming = spViewStreaming;
    this.topCl = topCl;
    this.tvCategoryName = tvCategoryName;
    this.tvDescStreaming = tvDescStreaming;
    this.tvHotSpotStreaming = tvHotSpotStreaming;
    this.tvSubLive = tvSubLive;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own LinearLayout. Passing true
    // would make LayoutInflater return the parent, and bind would then look up children in the
    // wrong tree.
    int layoutId = R.layout.fragment_live_streaming;
    View root;
    // 插桩后的加载方式：inflater 为空时走原生调用，否则经 Welvilio 加载
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // Attaching calls addView on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the id that failed. For example, if autoRecyclerLive through hotGroup are found but
    // hot_rc is absent, the loop stops there, the later ids are never checked, and the message
    // ends in "id/hot_rc".
    missingId: {
      id = R.id.autoRecyclerLive;
      AutoPollRecyclerView autoRecyclerLive = ViewBindings.findChildViewById(rootView, id);
      if (autoRecyclerLive == null) {
        break missingId;
      }

      id = R.id.bottom_group;
      Group bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.clickView;
      View clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.hot_group;
      Group hotGroup = ViewBindings.findChildViewById(rootView, id);
      if (hotGroup == null) {
        break missingId;
      }

      id = R.id.hot_rc;
      HorizontalRecyclerView hotRc = ViewBindings.findChildViewById(rootView, id);
      if (hotRc == null) {
        break missingId;
      }

      id = R.id.hot_recommond;
      CustomTextView hotRecommond = ViewBindings.findChildViewById(rootView, id);
      if (hotRecommond == null) {
        break missingId;
      }

      id = R.id.ivIconPlay;
      ImageView ivIconPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivIconPlay == null) {
        break missingId;
      }

      id = R.id.live_bottom_bg;
      ImageView liveBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (liveBottomBg == null) {
        break missingId;
      }

      // This LinearLayout is a child found by id, separate from the LinearLayout root held in
      // rootView.
      id = R.id.llLiveStreamingRoot;
      LinearLayout llLiveStreamingRoot = ViewBindings.findChildViewById(rootView, id);
      if (llLiveStreamingRoot == null) {
        break missingId;
      }

      id = R.id.llMoreLive;
      LinearLayout llMoreLive = ViewBindings.findChildViewById(rootView, id);
      if (llMoreLive == null) {
        break missingId;
      }

      id = R.id.spViewStreaming;
      SuperPlayerView spViewStreaming = ViewBindings.findChildViewById(rootView, id);
      if (spViewStreaming == null) {
        break missingId;
      }

      id = R.id.top_cl;
      ConstraintLayout topCl = ViewBindings.findChildViewById(rootView, id);
      if (topCl == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tvDescStreaming;
      TextView tvDescStreaming = ViewBindings.findChildViewById(rootView, id);
      if (tvDescStreaming == null) {
        break missingId;
      }

      id = R.id.tvHotSpotStreaming;
      TextView tvHotSpotStreaming = ViewBindings.findChildViewById(rootView, id);
      if (tvHotSpotStreaming == null) {
        break missingId;
      }

      id = R.id.tvSubLive;
      TextView tvSubLive = ViewBindings.findChildViewById(rootView, id);
      if (tvSubLive == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise it throws
      // ClassCastException even though every child was found.
      return new FragmentLiveStreamingBinding((LinearLayout) rootView, autoRecyclerLive, bottomGroup,
          clickView, hotGroup, hotRc, hotRecommond, ivIconPlay, liveBottomBg, llLiveStreamingRoot,
          llMoreLive, spViewStreaming, topCl, tvCategoryName, tvDescStreaming, tvHotSpotStreaming,
          tvSubLive, tvTime);
    }
    // getResourceName turns the int id into its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
