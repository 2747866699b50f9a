/*
 * Inflates or binds a layout with a LinearLayout root holding a GridView, two TextViews, a plain
 * marker View and an included sub-layout. The included sub-layout is wrapped in its own
 * FolderSelectBinding. inflate builds the tree unattached, optionally attaches it and calls bind.
 * bind resolves the children in order, delegates the included view to FolderSelectBinding.bind,
 * and throws with the first missing id's name if any lookup fails.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
public final class WbComposePicLayoutBinding implements ViewBinding {
  /**
   * 布局根节点，由 getRoot() 返回。
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final TextView originpic;

  @NonNull
  public final TextView preview;

  /**
   * Holds a nested binding rather than a view; its root is the view found by R.id.toolbar_layout.
   */
  @NonNull
  public final FolderSelectBinding toolbarLayout;

  /**
   * A plain View found by R.id.view_target_35; no widget type is assumed.
   */
  @NonNull
  public final View viewTarget35;

  private WbComposePicLayoutBinding(@NonNull LinearLayout rootView, @NonNull GridView gridview,
      @NonNull TextView originpic, @NonNull TextView preview,
      @NonNull FolderSelectBinding toolbarLayout, @NonNull View viewTarget35) {
    this.rootView = rootView;
    this.gridview = gridview;
    this.originpic = originpic;
    this.preview = preview;
    this.toolbarLayout = toolbarLayout;
    this.viewTarget35 = viewTarget35;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbComposePicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attachment; the caller is responsible for adding the root
    // to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbComposePicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so root is the layout's LinearLayout; attaching, if asked,
    // happens separately.
    int layoutId = R.layout.wb_compose_pic_layout;
    View root;
    // 插桩后的加载方式：inflater 为空时走原生调用，否则经 Welvilio 加载
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // Attaching calls addView on parent, so parent must not be null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbComposePicLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, a null result breaks out with id naming the
    // missing view. For example, a layout lacking originpic reports "id/originpic", and the later
    // ids are not looked up.
    missingId: {
      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.originpic;
      TextView originpic = ViewBindings.findChildViewById(rootView, id);
      if (originpic == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included view is bound on its own here. This runs before the view_target_35 lookup, so
      // an exception from FolderSelectBinding.bind is raised before that view is checked.
      FolderSelectBinding binding_toolbarLayout = FolderSelectBinding.bind(toolbarLayout);

      id = R.id.view_target_35;
      View viewTarget35 = ViewBindings.findChildViewById(rootView, id);
      if (viewTarget35 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new WbComposePicLayoutBinding((LinearLayout) rootView, gridview, originpic, preview,
          binding_toolbarLayout, viewTarget35);
    }
    // getResourceName gives the "package:type/entry" name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
