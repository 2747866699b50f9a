/*
 * Inflates or binds the live-preview fragment layout and exposes its ConstraintLayout root plus
 * three required child views. inflate builds the view tree without attaching it, optionally adds
 * it to the parent, then hands the root to bind. bind looks up each child by id and either builds
 * the binding or throws an exception naming the first missing id.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;

import java.util.Objects;

/**
 * View Binding 绑定类（XML 对应的 ViewBinding）。
 *
 * 该类持有布局根 View 和布局内关键控件的引用。
 */
@Instrumented
public final class FragmentLivePreviewBinding implements ViewBinding {
  /**
   * 布局根节点，由 getRoot() 返回。
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLivePreviewRoot;

  @NonNull
  public final LinearLayout llMoreLive;

  @NonNull
  public final TextView tvLivePreview;

  /**
   * Private, so an instance exists only after bind has found every child non-null.
   */
  private FragmentLivePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLivePreviewRoot, @NonNull LinearLayout llMoreLive,
      @NonNull TextView tvLivePreview) {
    this.rootView = rootView;
    this.llLivePreviewRoot = llLivePreviewRoot;
    this.llMoreLive = llMoreLive;
    this.tvLivePreview = tvLivePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand below, so root is the
    // layout's own top view rather than the parent, which is the view bind expects.
    int layoutId = R.layout.fragment_live_preview;
    View root;
    // 插桩后的加载方式：inflater 为空时走原生调用，否则经 Welvilio 加载
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so after a null result breaks out of the block,
    // id still names the missing view. For example, if llLivePreviewRoot and llMoreLive are found
    // but tvLivePreview is absent, the message ends in "id/tvLivePreview".
    missingId: {
      id = R.id.llLivePreviewRoot;
      LinearLayout llLivePreviewRoot = ViewBindings.findChildViewById(rootView, id);
      if (llLivePreviewRoot == null) {
        break missingId;
      }

      id = R.id.llMoreLive;
      LinearLayout llMoreLive = ViewBindings.findChildViewById(rootView, id);
      if (llMoreLive == null) {
        break missingId;
      }

      id = R.id.tvLivePreview;
      TextView tvLivePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePreview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentLivePreviewBinding((ConstraintLayout) rootView, llLivePreviewRoot,
          llMoreLive, tvLivePreview);
    }
    // getResourceName gives the full "package:type/entry" name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
