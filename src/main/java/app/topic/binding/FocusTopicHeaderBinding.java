/*
 * Holds typed references to the header views of a focus-topic screen, built from an already
 * inflated view tree by the static bind method. bind resolves ten child views by id, casts the
 * root itself to the scroll view type, and passes everything to the private constructor. Each
 * field is therefore set once and is never null afterwards. No inflate method is offered, so the
 * layout must be inflated elsewhere and its root handed to bind.
 */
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

@Instrumented
public final class FocusTopicHeaderBinding implements ViewBinding {
  /**
   * The same object as scrollView, because bind passes the cast root for both, so getRoot() and
   * scrollView return one instance.
   */
  @NonNull
  private final FocusTopicScrollView rootView;

  @NonNull
  public final FocusTopicConfigView focusTopicConfigView;

  @NonNull
  public final View configViewDivider;

  @NonNull
  public final FrameLayout flInvitation;

  @NonNull
  public final LinearLayout llTab;

  /**
   * Not looked up by id: this is the root view itself, cast in bind.
   */
  @NonNull
  public final FocusTopicScrollView scrollView;

  @NonNull
  public final TextView tvDiscuss;

  @NonNull
  public final TextView tvRead;

  @NonNull
  public final ShowAllTextView tvSubTitle;

  @NonNull
  public final TextView tvTabHot;

  @NonNull
  public final TextView tvTabNew;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Reached only through bind, which has already checked every argument against null; the
   * constructor itself does no checks.
   */
  private FocusTopicHeaderBinding(@NonNull FocusTopicScrollView rootView,
      @NonNull FocusTopicConfigView focusTopicConfigView, @NonNull View configViewDivider,
      @NonNull FrameLayout flInvitation, @NonNull LinearLayout llTab,
      @NonNull FocusTopicScrollView scrollView, @NonNull TextView tvDiscuss, @NonNull TextView tvRead,
      @NonNull ShowAllTextView tvSubTitle, @NonNull TextView tvTabHot,
      @NonNull TextView tvTabNew, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.focusTopicConfigView = focusTopicConfigView;
    this.configViewDivider = configViewDivider;
    this.flInvitation = flInvitation;
    this.llTab = llTab;
    this.scrollView = scrollView;
    this.tvDiscuss = tvDiscuss;
    this.tvRead = tvRead;
    this.tvSubTitle = tvSubTitle;
    this.tvTabHot = tvTabHot;
    this.tvTabNew = tvTabNew;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FocusTopicScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FocusTopicHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the block and is reported.
    int id;
    // id is written before each lookup, so after a break it still holds the id that failed, and
    // the code after the block reads it to build the error text.
    missingId: {
      id = TopicViewIds.config_view;
      // findChildViewById returns null when no child with this id exists. The target type comes
      // from the assignment, so a view of another class throws ClassCastException here rather than
      // being reported as missing.
      FocusTopicConfigView focusTopicConfigView = ViewBindings.findChildViewById(rootView, id);
      if (focusTopicConfigView == null) {
        break missingId;
      }

      id = TopicViewIds.config_view_divider;
      View configViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (configViewDivider == null) {
        break missingId;
      }

      id = TopicViewIds.fl_invitation;
      FrameLayout flInvitation = ViewBindings.findChildViewById(rootView, id);
      if (flInvitation == null) {
        break missingId;
      }

      id = TopicViewIds.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      // This cast comes after the four lookups above, so a missing view among them is reported
      // first. If the root is not a FocusTopicScrollView, this throws ClassCastException instead
      // of the missing-view error.
      FocusTopicScrollView scrollView = (FocusTopicScrollView) rootView;

      id = TopicViewIds.tv_discuss;
      TextView tvDiscuss = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscuss == null) {
        break missingId;
      }

      id = TopicViewIds.tv_read;
      TextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      id = TopicViewIds.tv_sub_title;
      ShowAllTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = TopicViewIds.tv_tab_hot;
      TextView tvTabHot = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHot == null) {
        break missingId;
      }

      id = TopicViewIds.tv_tab_new;
      TextView tvTabNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTabNew == null) {
        break missingId;
      }

      id = TopicViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast a second time for the
      // rootView field.
      return new FocusTopicHeaderBinding((FocusTopicScrollView) rootView, focusTopicConfigView,
          configViewDivider, flInvitation, llTab, scrollView, tvDiscuss, tvRead, tvSubTitle,
          tvTabHot, tvTabNew, tvTitle);
    }
    // Turns the failing numeric id into its resource name, e.g. a missing tv_title gives a message
    // ending in something like "package:id/tv_title" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here ends bind itself, so no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
