/*
 * Connects the views of the wb_compose_long_idea_layout_new layout to typed fields. Two included
 * sub-layouts are wrapped in their own binding objects. inflate builds the tree, can add it to a
 * parent, and hands the root to bind. bind looks up each child id in a fixed order and hands the
 * bottom bar and deep-share containers to EditToolbarBinding.bind and DeepShareBinding.bind. It
 * throws a NullPointerException naming the first id not found. Only a fully resolved set of views
 * reaches the private constructor, so every public field is assigned once with a non-null value.
 */
package app.post.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;
import com.dordevo.post.post.editor.RichTextEditorView;
import com.dordevo.post.widget.EmojiLayout;
import com.dordevo.post.widget.TopicView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.weibo.widget.longtext.StylePopupView;

import java.util.Objects;

/**
 * 编写长图文
 */
@Instrumented
public final class ComposeLongIdeaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSpecialColumn;

  @NonNull
  public final CheckBox cbSyncWeibo;

  @NonNull
  public final ConstraintLayout clBottomGroup;

  @NonNull
  public final EmojiLayout emojiLayout;

  @NonNull
  public final HsTitleBar hsTitleBar;

  /**
   * Holds the EditToolbarBinding built from the container found under layout_bottom_bar, not the
   * container view itself. Views inside the bottom bar are reached through this nested binding.
   */
  @NonNull
  public final EditToolbarBinding layoutBottomBar;

  /**
   * Holds the DeepShareBinding built from the container found under layout_deep_share_long, so
   * callers reach its children through that object.
   */
  @NonNull
  public final DeepShareBinding layoutDeepShareLong;

  @NonNull
  public final LinearLayout llSpecialColumn;

  @NonNull
  public final LinearLayout llSyncWeibo;

  @NonNull
  public final LinearLayout llTopic;

  @NonNull
  public final RecyclerView marketToolView;

  @NonNull
  public final RichTextEditorView richTextEditor;

  @NonNull
  public final StylePopupView scStylePopupView;

  /**
   * Declared as a plain View, like scView2 and viewBlankSpace, so the only check bind applies to
   * it is the null test.
   */
  @NonNull
  public final View scView1;

  @NonNull
  public final View scView2;

  @NonNull
  public final TopicView topicView;

  @NonNull
  public final View viewBlankSpace;

  /**
   * Private, so instances come only from bind. The two included layouts arrive already wrapped in
   * their bindings, and the remaining arguments are raw views stored as given.
   */
  private ComposeLongIdeaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbSpecialColumn, @NonNull CheckBox cbSyncWeibo,
      @NonNull ConstraintLayout clBottomGroup, @NonNull EmojiLayout emojiLayout,
      @NonNull HsTitleBar hsTitleBar, @NonNull EditToolbarBinding layoutBottomBar,
      @NonNull DeepShareBinding layoutDeepShareLong, @NonNull LinearLayout llSpecialColumn,
      @NonNull LinearLayout llSyncWeibo, @NonNull LinearLayout llTopic,
      @NonNull RecyclerView marketToolView, @NonNull RichTextEditorView richTextEditor,
      @NonNull StylePopupView scStylePopupView, @NonNull View scView1, @NonNull View scView2,
      @NonNull TopicView topicView, @NonNull View viewBlankSpace) {
    this.rootView = rootView;
    this.cbSpecialColumn = cbSpecialColumn;
    this.cbSyncWeibo = cbSyncWeibo;
    this.clBottomGroup = clBottomGroup;
    this.emojiLayout = emojiLayout;
    this.hsTitleBar = hsTitleBar;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutDeepShareLong = layoutDeepShareLong;
    this.llSpecialColumn = llSpecialColumn;
    this.llSyncWeibo = llSyncWeibo;
    this.llTopic = llTopic;
    this.marketToolView = marketToolView;
    this.richTextEditor = richTextEditor;
    this.scStylePopupView = scStylePopupView;
    this.scView1 = scView1;
    this.scView2 = scView2;
    this.topicView = topicView;
    this.viewBlankSpace = viewBlankSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the attach flag fixed to false, then adds the root to parent if asked, so bind
   * always receives the layout's own root. parent must be non-null when attachToParent is true,
   * because addView is called on it.
   */
  @NonNull
  public static ComposeLongIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
       root = inflater.inflate(R.layout.wb_compose_long_idea_layout_new, parent, false);
    } else {
       // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout,
       // parent and false arguments.
       root = XMLParseInstrumentation.inflate(inflater, R.layout.wb_compose_long_idea_layout_new, parent, false);
    }

    // Adding happens before bind, so if bind throws, the partly bound root is already a child of
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeLongIdeaBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // id is set before each lookup, so after a break it holds the id that failed. The first
    // missing id in this order wins: if cb_sync_weibo and topic_view are both absent, the message
    // names cb_sync_weibo.
    missingId: {
      id = R.IdRes2.cb_special_column;
      CheckBox cbSpecialColumn = ViewBindings.findChildViewById(rootView, id);
      if (cbSpecialColumn == null) {
        break missingId;
      }

      id = R.IdRes2.cb_sync_weibo;
      CheckBox cbSyncWeibo = ViewBindings.findChildViewById(rootView, id);
      if (cbSyncWeibo == null) {
        break missingId;
      }

      id = R.IdRes2.cl_bottom_group;
      ConstraintLayout clBottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (clBottomGroup == null) {
        break missingId;
      }

      id = R.IdRes2.emojiLayout;
      EmojiLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }

      id = R.IdRes2.hs_title_bar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = R.IdRes2.layout_bottom_bar;
      // Only the container is null-checked here. The views inside the included layout are left to
      // EditToolbarBinding.bind on the next step.
      View layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so this nested binding is built even when a later id
      // such as ll_special_column is missing and the method goes on to throw.
      EditToolbarBinding binding_layoutBottomBar = EditToolbarBinding.bind(layoutBottomBar);

      id = R.IdRes2.layout_deep_share_long;
      View layoutDeepShareLong = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeepShareLong == null) {
        break missingId;
      }
      // Wrapped as soon as the container is found, in the same way as the bottom bar, before the
      // lookups that follow.
      DeepShareBinding binding_layoutDeepShareLong = DeepShareBinding.bind(layoutDeepShareLong);

      id = R.IdRes2.ll_special_column;
      LinearLayout llSpecialColumn = ViewBindings.findChildViewById(rootView, id);
      if (llSpecialColumn == null) {
        break missingId;
      }

      id = R.IdRes2.ll_sync_weibo;
      LinearLayout llSyncWeibo = ViewBindings.findChildViewById(rootView, id);
      if (llSyncWeibo == null) {
        break missingId;
      }

      id = R.IdRes2.ll_topic;
      LinearLayout llTopic = ViewBindings.findChildViewById(rootView, id);
      if (llTopic == null) {
        break missingId;
      }

      id = R.IdRes2.marketToolView;
      RecyclerView marketToolView = ViewBindings.findChildViewById(rootView, id);
      if (marketToolView == null) {
        break missingId;
      }

      id = R.IdRes2.rich_text_editor;
      RichTextEditorView richTextEditor = ViewBindings.findChildViewById(rootView, id);
      if (richTextEditor == null) {
        break missingId;
      }

      id = R.IdRes2.sc_style_popup_view;
      StylePopupView scStylePopupView = ViewBindings.findChildViewById(rootView, id);
      if (scStylePopupView == null) {
        break missingId;
      }

      id = R.IdRes2.sc_view1;
      View scView1 = ViewBindings.findChildViewById(rootView, id);
      if (scView1 == null) {
        break missingId;
      }

      id = R.IdRes2.sc_view2;
      View scView2 = ViewBindings.findChildViewById(rootView, id);
      if (scView2 == null) {
        break missingId;
      }

      id = R.IdRes2.topic_view;
      TopicView topicView = ViewBindings.findChildViewById(rootView, id);
      if (topicView == null) {
        break missingId;
      }

      id = R.IdRes2.view_blank_space;
      View viewBlankSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewBlankSpace == null) {
        break missingId;
      }

      // Reached only when all 17 child lookups succeeded. The root is cast to ConstraintLayout
      // here, so a root of another type throws ClassCastException at this point.
      return new ComposeLongIdeaBinding((ConstraintLayout) rootView, cbSpecialColumn, cbSyncWeibo,
          clBottomGroup, emojiLayout, hsTitleBar, binding_layoutBottomBar,
          binding_layoutDeepShareLong, llSpecialColumn, llSyncWeibo, llTopic, marketToolView,
          richTextEditor, scStylePopupView, scView1, scView2, topicView, viewBlankSpace);
    }
    // Turns the failing int id into its resource name for the exception message; an id with no
    // name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
