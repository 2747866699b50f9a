package app.topic.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dordevo.topic.R.TopicViewIds;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Holds typed references to the views of the topic detail screen. Every field is non-null once
 * bind returns, so callers need no null checks.
 */
@Instrumented
public final class TopicDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout app_bar_layout;

  @NonNull
  public final CollapsingToolbarLayout collapsing_toolbar;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final ImageView iv_back;

  @NonNull
  public final ImageView iv_background;

  @NonNull
  public final PtrClassicFrameLayout layout_ptr;

  @NonNull
  public final LinearLayout ll_post_root;

  @NonNull
  public final SmartTabLayout tab_layout;

  @NonNull
  public final RelativeLayout title_bar;

  @NonNull
  public final TextView tv_post_idea;

  @NonNull
  public final TextView tv_post_long;

  @NonNull
  public final TextView tv_title;

  @NonNull
  public final HsViewPager view_pager;

  private TopicDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout app_bar_layout,
      @NonNull CollapsingToolbarLayout collapsing_toolbar,
      @NonNull CoordinatorLayout content, @NonNull ImageView iv_back,
      @NonNull ImageView iv_background, @NonNull PtrClassicFrameLayout layout_ptr,
      @NonNull LinearLayout ll_post_root, @NonNull SmartTabLayout tab_layout,
      @NonNull RelativeLayout title_bar, @NonNull TextView tv_post_idea,
      @NonNull TextView tv_post_long, @NonNull TextView tv_title, @NonNull HsViewPager view_pager) {
    this.rootView = rootView;
    this.app_bar_layout = app_bar_layout;
    this.collapsing_toolbar = collapsing_toolbar;
    this.content = content;
    this.iv_back = iv_back;
    this.iv_background = iv_background;
    this.layout_ptr = layout_ptr;
    this.ll_post_root = ll_post_root;
    this.tab_layout = tab_layout;
    this.title_bar = title_bar;
    this.tv_post_idea = tv_post_idea;
    this.tv_post_long = tv_post_long;
    this.tv_title = tv_title;
    this.view_pager = view_pager;
  }

  /**
   * Returns the same object that was passed to bind, cast to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Binds an already inflated view tree. The lookup order decides which ID is reported when
   * several are missing. A child of an unexpected type throws ClassCastException at its
   * assignment, and so does a root that is not a CoordinatorLayout.
   */
  @NonNull
  public static TopicDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the block and is reported.
    int id;
    missingId: {
      id = TopicViewIds.app_bar_layout;
      AppBarLayout app_bar_layout = ViewBindings.findChildViewById(rootView, id);
      if (app_bar_layout == null) {
        break missingId;
      }

      id = TopicViewIds.collapsing_toolbar;
      CollapsingToolbarLayout collapsing_toolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsing_toolbar == null) {
        break missingId;
      }

      // content is the root itself, not a child lookup. It is the same object getRoot returns. A
      // root of another type fails here, before iv_back and the later IDs are checked.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = TopicViewIds.iv_back;
      ImageView iv_back = ViewBindings.findChildViewById(rootView, id);
      if (iv_back == null) {
        break missingId;
      }

      id = TopicViewIds.iv_background;
      ImageView iv_background = ViewBindings.findChildViewById(rootView, id);
      if (iv_background == null) {
        break missingId;
      }

      id = TopicViewIds.layout_ptr;
      PtrClassicFrameLayout layout_ptr = ViewBindings.findChildViewById(rootView, id);
      if (layout_ptr == null) {
        break missingId;
      }

      id = TopicViewIds.ll_post_root;
      LinearLayout ll_post_root = ViewBindings.findChildViewById(rootView, id);
      if (ll_post_root == null) {
        break missingId;
      }

      id = TopicViewIds.tab_layout;
      SmartTabLayout tab_layout = ViewBindings.findChildViewById(rootView, id);
      if (tab_layout == null) {
        break missingId;
      }

      id = TopicViewIds.title_bar;
      RelativeLayout title_bar = ViewBindings.findChildViewById(rootView, id);
      if (title_bar == null) {
        break missingId;
      }

      id = TopicViewIds.tv_post_idea;
      TextView tv_post_idea = ViewBindings.findChildViewById(rootView, id);
      if (tv_post_idea == null) {
        break missingId;
      }

      id = TopicViewIds.tv_post_long;
      TextView tv_post_long = ViewBindings.findChildViewById(rootView, id);
      if (tv_post_long == null) {
        break missingId;
      }

      id = TopicViewIds.tv_title;
      TextView tv_title = ViewBindings.findChildViewById(rootView, id);
      if (tv_title == null) {
        break missingId;
      }

      id = TopicViewIds.view_pager;
      HsViewPager view_pager = ViewBindings.findChildViewById(rootView, id);
      if (view_pager == null) {
        break missingId;
      }

      // This casts the root a second time; it yields the same instance as content.
      return new TopicDetailBinding((CoordinatorLayout) rootView, app_bar_layout,
          collapsing_toolbar, content, iv_back, iv_background, layout_ptr, ll_post_root, tab_layout,
          title_bar, tv_post_idea, tv_post_long, tv_title, view_pager);
    }
    // Reached only through a break, so id still holds the identifier that failed. The message
    // reads like "Missing required view with ID: <package>:id/iv_back".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
