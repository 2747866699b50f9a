/*
 * Binds an already inflated search-screen layout, whose root is a pull-to-refresh frame, to typed
 * references for its toolbar, app bar, search field, tag list and loading status views. Callers
 * pass the root to bind. bind looks up each required child by resource id in a fixed order, then
 * either returns a binding that holds every view or throws an exception naming the first id it
 * could not find. The root is stored twice, as rootView and as refreshLayout, so getRoot and
 * refreshLayout return the same object.
 */
package app.topic.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dordevo.topic.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

@Instrumented
public final class ActivityTopicSearchBinding implements ViewBinding {
  /**
   * The view given to bind. It stays private and is exposed only through getRoot, typed as the
   * pull-to-refresh frame.
   */
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView topicText;

  @NonNull
  public final ImageView topicTextLine;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final LoadingStatusView loadingStatus;

  /**
   * This is not a looked-up child. bind stores the root view itself here, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final CustomTextView cancelText;

  /**
   * Private, so instances come only from bind, which has already checked every child lookup for
   * null.
   */
  private ActivityTopicSearchBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull ImageView backButton, @NonNull FrameLayout contentLayout,
      @NonNull TextView topicText, @NonNull ImageView topicTextLine, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ClearEditText searchEdit,
      @NonNull FrameLayout searchContainer, @NonNull LoadingStatusView loadingStatus,
      @NonNull PtrClassicFrameLayout refreshLayout, @NonNull RelativeLayout searchLayout,
      @NonNull RecyclerView tagRecycler, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull CustomTextView cancelText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.topicText = topicText;
    this.topicTextLine = topicTextLine;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.searchEdit = searchEdit;
    this.searchContainer = searchContainer;
    this.loadingStatus = loadingStatus;
    this.refreshLayout = refreshLayout;
    this.searchLayout = searchLayout;
    this.tagRecycler = tagRecycler;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a PtrClassicFrameLayout, because it is cast both for refreshLayout and for
   * the constructor. Children are found with ViewBindings.findChildViewById, which searches below
   * the root rather than matching the root itself.
   */
  @NonNull
  public static ActivityTopicSearchBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // Each failed check breaks out of this block and skips the return. If editSearch is absent,
    // for example, the seven lookups before it succeed, id is left at R.id.editSearch, and the
    // exception below names that id. Only the first missing view is reported.
    missingId: {
      id = R.id.allTopicBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.allTopicContent;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.allTopicText;
      TextView topicText = ViewBindings.findChildViewById(rootView, id);
      if (topicText == null) {
        break missingId;
      }

      id = R.id.allTopicTextLine;
      ImageView topicTextLine = ViewBindings.findChildViewById(rootView, id);
      if (topicTextLine == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.editSearch;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.fl_search_container;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.loadingStatusView;
      LoadingStatusView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      // A cast, not a lookup. If the root is not a PtrClassicFrameLayout, this throws
      // ClassCastException before the remaining ids are checked.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) rootView;

      id = R.id.rlSearch;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tagRecycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      CustomTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      return new ActivityTopicSearchBinding((PtrClassicFrameLayout) rootView, backButton,
          contentLayout, topicText, topicTextLine, appBar, collapsingToolbar, searchEdit,
          searchContainer, loadingStatus, refreshLayout, searchLayout, tagRecycler, toolbar,
          toolbarTitle, cancelText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // "package:type/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind declares no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
