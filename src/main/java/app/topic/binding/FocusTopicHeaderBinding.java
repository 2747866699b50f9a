package app.topic.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.topic.R.TopicViewIds;
import com.dordevo.topic.focustopic.FocusTopicConfigView;
import com.dordevo.topic.focustopic.FocusTopicScrollView;
import com.dordevo.topic.widget.ShowAllTextView;
import com.draledor.controls.text.CustomTextView;

/**
 * Binds the focus topic header, whose root is a FocusTopicScrollView. Every field is non-null
 * after bind returns.
 */
@Instrumented
public final class FocusTopicHeaderBinding implements ViewBinding {
  @NonNull
  private final FocusTopicScrollView rootView;

  @NonNull
  public final FocusTopicConfigView config_view;

  @NonNull
  public final View config_view_divider;

  @NonNull
  public final FrameLayout fl_invitation;

  @NonNull
  public final LinearLayout ll_tab;

  /**
   * This is the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final FocusTopicScrollView root;

  @NonNull
  public final TextView tv_discuss;

  @NonNull
  public final TextView tv_read;

  @NonNull
  public final ShowAllTextView tv_sub_title;

  @NonNull
  public final TextView tv_tab_hot;

  @NonNull
  public final TextView tv_tab_new;

  @NonNull
  public final CustomTextView tv_title;

  private FocusTopicHeaderBinding(@NonNull FocusTopicScrollView rootView,
      @NonNull FocusTopicConfigView config_view, @NonNull View config_view_divider,
      @NonNull FrameLayout fl_invitation, @NonNull LinearLayout ll_tab,
      @NonNull FocusTopicScrollView root, @NonNull TextView tv_discuss, @NonNull TextView tv_read,
      @NonNull ShowAllTextView tv_sub_title, @NonNull TextView tv_tab_hot,
      @NonNull TextView tv_tab_new, @NonNull CustomTextView tv_title) {
    this.rootView = rootView;
    this.config_view = config_view;
    this.config_view_divider = config_view_divider;
    this.fl_invitation = fl_invitation;
    this.ll_tab = ll_tab;
    this.root = root;
    this.tv_discuss = tv_discuss;
    this.tv_read = tv_read;
    this.tv_sub_title = tv_sub_title;
    this.tv_tab_hot = tv_tab_hot;
    this.tv_tab_new = tv_tab_new;
    this.tv_title = tv_title;
  }

  @Override
  @NonNull
  public FocusTopicScrollView getRoot() {
    return rootView;
  }

  /**
   * Checks IDs from config_view through tv_title in this order, and the first missing one is
   * reported. A child or root of an unexpected type throws ClassCastException instead of the
   * missing-ID exception.
   */
  @NonNull
  public static FocusTopicHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = TopicViewIds.config_view;
      FocusTopicConfigView config_view = ViewBindings.findChildViewById(rootView, id);
      if (config_view == null) {
        break missingId;
      }

      id = TopicViewIds.config_view_divider;
      // The divider is typed as plain View, so a view of any class with this ID satisfies the
      // lookup.
      View config_view_divider = ViewBindings.findChildViewById(rootView, id);
      if (config_view_divider == null) {
        break missingId;
      }

      id = TopicViewIds.fl_invitation;
      FrameLayout fl_invitation = ViewBindings.findChildViewById(rootView, id);
      if (fl_invitation == null) {
        break missingId;
      }

      id = TopicViewIds.ll_tab;
      LinearLayout ll_tab = ViewBindings.findChildViewById(rootView, id);
      if (ll_tab == null) {
        break missingId;
      }

      // The root is cast before tv_discuss is looked up. A root of another type fails here, before
      // the remaining IDs are checked.
      FocusTopicScrollView root = (FocusTopicScrollView) rootView;

      id = TopicViewIds.tv_discuss;
      TextView tv_discuss = ViewBindings.findChildViewById(rootView, id);
      if (tv_discuss == null) {
        break missingId;
      }

      id = TopicViewIds.tv_read;
      TextView tv_read = ViewBindings.findChildViewById(rootView, id);
      if (tv_read == null) {
        break missingId;
      }

      id = TopicViewIds.tv_sub_title;
      ShowAllTextView tv_sub_title = ViewBindings.findChildViewById(rootView, id);
      if (tv_sub_title == null) {
        break missingId;
      }

      id = TopicViewIds.tv_tab_hot;
      TextView tv_tab_hot = ViewBindings.findChildViewById(rootView, id);
      if (tv_tab_hot == null) {
        break missingId;
      }

      id = TopicViewIds.tv_tab_new;
      TextView tv_tab_new = ViewBindings.findChildViewById(rootView, id);
      if (tv_tab_new == null) {
        break missingId;
      }

      id = TopicViewIds.tv_title;
      CustomTextView tv_title = ViewBindings.findChildViewById(rootView, id);
      if (tv_title == null) {
        break missingId;
      }

      return new FocusTopicHeaderBinding((FocusTopicScrollView) rootView, config_view,
          config_view_divider, fl_invitation, ll_tab, root, tv_discuss, tv_read, tv_sub_title,
          tv_tab_hot, tv_tab_new, tv_title);
    }
    // id holds the last identifier assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
