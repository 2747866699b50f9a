/*
 * Binds the draft list screen layout, rooted in a LinearLayout, to typed fields for the back
 * button, the title bar views, the RecyclerView of drafts and the empty-state icon, text and
 * container. The inflate overloads inflate the fixed layout, optionally attach it to a parent and
 * hand the inflated root to bind. bind can also be called directly on a view inflated elsewhere.
 * It checks all nine child ids in a fixed order and throws on the first one missing.
 */
package app.post.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.post.R;

import java.util.Objects;

/**
 * 文章草稿列表
 */
@Instrumented
public final class PostDraftListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * RecyclerView that shows the drafts; this class sets no adapter or layout manager, so callers
   * must set both.
   */
  @NonNull
  public final RecyclerView draftList;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final LinearLayout titleContentLayout;

  @NonNull
  public final TextView titleEdit;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final TextView emptyText;

  private PostDraftListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView emptyIcon, @NonNull LinearLayout emptyLayout,
      @NonNull RecyclerView draftList, @NonNull TextView titleContent,
      @NonNull LinearLayout titleContentLayout, @NonNull TextView titleEdit,
      @NonNull RelativeLayout topContainer, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.draftList = draftList;
    this.titleContent = titleContent;
    this.titleContentLayout = titleContentLayout;
    this.titleEdit = titleEdit;
    this.topContainer = topContainer;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes from the XML then produce no layout
   * params until the view is added to a container.
   */
  @NonNull
  public static PostDraftListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDraftListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed, and bind below expects exactly the ids this layout declares.
    int layout = R.layout.activity_weibo_post_draft_list_ui;
    View view;
    if (Objects.nonNull(inflater)) {
      // The attach flag is always false here, even when attachToParent is true. Attaching with
      // inflate would return the parent instead of the inflated root, and bind needs the root.
      view = XMLParseInstrumentation.inflate(inflater, layout, parent, false);
    } else {
      view = inflater.inflate(layout, parent, false);
    }
    // Because parent was passed to inflate, the view already carries layout params generated by
    // that parent, and addView keeps them.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind throws if the inflated layout lacks any required id, so a mismatch between the layout
    // and this class shows up at inflation time rather than on first use of a field.
    return bind(view);
  }

  @NonNull
  public static PostDraftListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of lookups only decides which id is reported when several are missing. For
    // example, if both back and tv_empty are absent, the message names back, because its check
    // runs first.
    missingId: {
      id = R.id.back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.post_draft_list_rv;
      RecyclerView draftList = ViewBindings.findChildViewById(rootView, id);
      if (draftList == null) {
        break missingId;
      }

      id = R.id.titleContent;
      TextView titleContent = ViewBindings.findChildViewById(rootView, id);
      if (titleContent == null) {
        break missingId;
      }

      id = R.id.titleContentLayout;
      LinearLayout titleContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleContentLayout == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      TextView titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.topContainer;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a LinearLayout, after
      // every child has been found.
      return new PostDraftListBinding((LinearLayout) rootView, backIcon, emptyIcon, emptyLayout,
          draftList, titleContent, titleContentLayout, titleEdit, topContainer, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
