/*
 * Wraps the hot-search ranking layout, whose root is a NestedScrollView, in one object with a
 * typed field for each required child. Callers either use inflate, which builds the layout and
 * passes it to bind, or call bind on a view they already have. bind looks up each child by id in a
 * fixed order and throws on the first id it cannot find, so a binding is only created when every
 * child exists. getRoot returns the scroll view so the caller can attach or show it.
 */
package app.search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.search.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

@Instrumented
public final class HotSearchRankingBinding implements ViewBinding {

  /**
   * Root passed to bind, kept as a NestedScrollView after the cast in bind, and returned by
   * getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Group titleGroup;

  @NonNull
  public final ImageView hotIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final LoadingStatusView loadingProgress;

  @NonNull
  public final TextView allText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View viewMore;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so each field
   * is set once and is never null.
   */
  private HotSearchRankingBinding(@NonNull NestedScrollView rootView,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull Group titleGroup, @NonNull ImageView hotIcon, @NonNull ImageView moreIcon,
      @NonNull LinearLayout listContainer, @NonNull LoadingStatusView loadingProgress,
      @NonNull TextView allText, @NonNull TextView titleText, @NonNull View bottomDivider,
      @NonNull View topDivider, @NonNull View viewMore) {
    this.rootView = rootView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.titleGroup = titleGroup;
    this.hotIcon = hotIcon;
    this.moreIcon = moreIcon;
    this.listContainer = listContainer;
    this.loadingProgress = loadingProgress;
    this.allText = allText;
    this.titleText = titleText;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
    this.viewMore = viewMore;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HotSearchRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the inflater is non-null, inflation goes through XMLParseInstrumentation.inflate
    // instead of the inflater directly. The attach flag passed here is false, so the returned view
    // is the layout's own root rather than the parent.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.search_fragment_hot_search_ranking, parent, false):inflater.inflate(R.layout.search_fragment_hot_search_ranking, parent, false);
    // Attaching by hand after inflating keeps root pointing at the layout, so bind receives the
    // scroll view it casts to.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotSearchRankingBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the block is left early it still holds the id of the
    // first child that was missing.
    int id;
    // Each null lookup breaks out of this labelled block to the error path; reaching the return
    // means all twelve children were found.
    missingId: {
      id = R.id.gl_left;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.gl_right;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.group_title;
      Group titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.iv_hot;
      ImageView hotIcon = ViewBindings.findChildViewById(rootView, id);
      if (hotIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.ll_list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      LoadingStatusView loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView allText = ViewBindings.findChildViewById(rootView, id);
      if (allText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.v_top;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.view_more;
      View viewMore = ViewBindings.findChildViewById(rootView, id);
      if (viewMore == null) {
        break missingId;
      }

      // The cast requires the given view to be a NestedScrollView; any other type throws
      // ClassCastException here, after all child lookups have passed.
      return new HotSearchRankingBinding((NestedScrollView) rootView, leftGuideline, rightGuideline,
          titleGroup, hotIcon, moreIcon, listContainer, loadingProgress, allText, titleText,
          bottomDivider, topDivider, viewMore);
    }
    // Turns the int id into its package:type/entry resource name, so the message says which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
