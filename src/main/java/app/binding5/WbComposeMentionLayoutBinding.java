/*
 * Inflates or binds a layout with a RelativeLayout root and six required children: two FrameLayout
 * containers, a search bar LinearLayout with a ClearEditText and a cancel TextView, and a
 * LabelTextRow. The one-argument inflate forwards to the three-argument form. That form builds the
 * tree unattached, optionally adds it to the parent and calls bind, which resolves each id in a
 * fixed order and fails on the first one missing.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.LabelTextRow;

import java.util.Objects;

/**
 * View Binding 绑定类（XML 对应的 ViewBinding）。
 *
 * 该类持有布局根 View 和布局内关键控件的引用。
 */
@Instrumented
public final class WbComposeMentionLayoutBinding implements ViewBinding {
  /**
   * 布局根节点，由 getRoot() 返回。
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by R.id.allListContainer, a camel-case id, unlike searchContainer's neighbours
   * btn_cancel and edit_search, which use underscores.
   */
  @NonNull
  public final FrameLayout allListContainer;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ClearEditText editSearch;

  @NonNull
  public final LinearLayout layoutSearchBar;

  /**
   * A LabelTextRow found by R.id.row_friends; it is the only child this layout has that the
   * intro-VIP layout lacks.
   */
  @NonNull
  public final LabelTextRow rowFriends;

  @NonNull
  public final FrameLayout searchContainer;

  /**
   * Private; the only caller is bind, after every lookup has returned non-null.
   */
  private WbComposeMentionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout allListContainer, @NonNull TextView btnCancel,
      @NonNull ClearEditText editSearch, @NonNull LinearLayout layoutSearchBar,
      @NonNull LabelTextRow rowFriends, @NonNull FrameLayout searchContainer) {
    this.rootView = rootView;
    this.allListContainer = allListContainer;
    this.btnCancel = btnCancel;
    this.editSearch = editSearch;
    this.layoutSearchBar = layoutSearchBar;
    this.rowFriends = rowFriends;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbComposeMentionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbComposeMentionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that root is the RelativeLayout itself; with true,
    // LayoutInflater would return the parent instead.
    int layoutId = R.layout.wb_compose_mention_layout;
    View root;
    // 插桩后的加载方式：inflater 为空时走原生调用，否则经 Welvilio 加载
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // addView is called directly on parent, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbComposeMentionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits on the first null lookup, leaving id set to that view's id. For
    // example, if everything up to layout_searchBar is present but row_friends is missing, the
    // message ends in "id/row_friends", and searchContainer is not checked.
    missingId: {
      id = R.id.allListContainer;
      FrameLayout allListContainer = ViewBindings.findChildViewById(rootView, id);
      if (allListContainer == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.edit_search;
      ClearEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.layout_searchBar;
      LinearLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = R.id.row_friends;
      LabelTextRow rowFriends = ViewBindings.findChildViewById(rootView, id);
      if (rowFriends == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException.
      return new WbComposeMentionLayoutBinding((RelativeLayout) rootView, allListContainer,
          btnCancel, editSearch, layoutSearchBar, rowFriends, searchContainer);
    }
    // getResourceName converts the failing id into its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
