/*
 * Inflates or binds a layout with a LinearLayout root and seven required children: two FrameLayout
 * containers, a search bar LinearLayout holding a ClearEditText and a cancel TextView, a
 * RecyclerView and a HeaderWidget. The one-argument inflate delegates to the three-argument form,
 * which builds the tree, optionally attaches it and passes the root to bind. bind resolves each id
 * in turn and either returns the binding or throws on the first id it cannot find.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.title.HeaderWidget;

import java.util.Objects;

/**
 * View Binding 绑定类（XML 对应的 ViewBinding）。
 *
 * 该类持有布局根 View 和布局内关键控件的引用。
 */
@Instrumented
public final class WbActivityIntroVipUiBinding implements ViewBinding {
  /**
   * 布局根节点，由 getRoot() 返回。
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.all_list_container; the compose-mention binding uses a differently spelled id
   * for its field of the same name.
   */
  @NonNull
  public final FrameLayout allListContainer;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ClearEditText editSearch;

  @NonNull
  public final LinearLayout layoutSearchBar;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final HeaderWidget tittle;

  /**
   * Private, so a binding exists only once bind has found all seven children.
   */
  private WbActivityIntroVipUiBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout allListContainer, @NonNull TextView btnCancel,
      @NonNull ClearEditText editSearch, @NonNull LinearLayout layoutSearchBar,
      @NonNull FrameLayout searchContainer, @NonNull RecyclerView tagRecycler,
      @NonNull HeaderWidget tittle) {
    this.rootView = rootView;
    this.allListContainer = allListContainer;
    this.btnCancel = btnCancel;
    this.editSearch = editSearch;
    this.layoutSearchBar = layoutSearchBar;
    this.searchContainer = searchContainer;
    this.tagRecycler = tagRecycler;
    this.tittle = tittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. Under LayoutInflater rules, the root's XML layout
   * params are then not applied, and the caller must place the view itself.
   */
  @NonNull
  public static WbActivityIntroVipUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbActivityIntroVipUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here, so root stays the layout's LinearLayout rather than the
    // parent; attaching is done separately below.
    int layoutId = R.layout.wb_activity_intro_vip_ui;
    View root;
    // 插桩后的加载方式：inflater 为空时走原生调用，否则经 Welvilio 加载
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbActivityIntroVipUiBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a null result breaks out with id naming that view. For
    // example, if all_list_container and btn_cancel are found but edit_search is not, the
    // exception message ends in "id/edit_search", and layout_searchBar, searchContainer,
    // tag_recycler and tittle are never looked up.
    missingId: {
      id = R.id.all_list_container;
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

      // The id mixes underscore and camel case; the field name layoutSearchBar is derived from it.
      id = R.id.layout_searchBar;
      LinearLayout layoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.tag_recycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = R.id.tittle;
      HeaderWidget tittle = ViewBindings.findChildViewById(rootView, id);
      if (tittle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new WbActivityIntroVipUiBinding((LinearLayout) rootView, allListContainer, btnCancel,
          editSearch, layoutSearchBar, searchContainer, tagRecycler, tittle);
    }
    // getResourceName produces the "package:type/entry" string appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
