/*
 * Binds the topic detail screen, whose CoordinatorLayout root contains an AppBarLayout, a
 * CollapsingToolbarLayout, a pull-to-refresh frame, a tab layout, a pager, and several image and
 * text views. bind resolves twelve child views by id in a fixed order. It also uses the root
 * itself as the content field, so content and getRoot() return one object. No inflate method
 * exists here, so the layout must be inflated elsewhere and its root passed to bind.
 */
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
import com.ogaclejapan.smarttablayout.SmartTabLayout2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

@Instrumented
public final class TopicDetailBinding implements ViewBinding {
  /**
   * Shares its instance with content, because both come from the same rootView passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Not found by id: bind casts the root to CoordinatorLayout and stores it here as well as in
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final PtrClassicFrameLayout layoutPtr;

  @NonNull
  public final LinearLayout llPostRoot;

  @NonNull
  public final SmartTabLayout2 tabLayout;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvPostIdea;

  @NonNull
  public final TextView tvPostLong;

  /**
   * The same TopicViewIds.tv_title id is bound as a CustomTextView in FocusTopicHeaderBinding.
   * Each layout must supply the class its binding expects, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Private; bind is its only caller and passes the root twice, once as rootView and once as
   * content.
   */
  private TopicDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout content, @NonNull ImageView ivBack,
      @NonNull ImageView ivBackground, @NonNull PtrClassicFrameLayout layoutPtr,
      @NonNull LinearLayout llPostRoot, @NonNull SmartTabLayout2 tabLayout,
      @NonNull RelativeLayout titleBar, @NonNull TextView tvPostIdea,
      @NonNull TextView tvPostLong, @NonNull TextView tvTitle, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.content = content;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.layoutPtr = layoutPtr;
    this.llPostRoot = llPostRoot;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvPostIdea = tvPostIdea;
    this.tvPostLong = tvPostLong;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends the block and is reported.
    int id;
    // On a break, id still holds the id whose lookup failed. For example, if app_bar_layout and
    // collapsing_toolbar are found but iv_back is not, the message is built from iv_back.
    missingId: {
      id = TopicViewIds.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = TopicViewIds.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // This cast comes after only two lookups. A missing app bar or toolbar is reported first,
      // but when the root is not a CoordinatorLayout, ClassCastException is thrown before any
      // later view is checked.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = TopicViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = TopicViewIds.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = TopicViewIds.layout_ptr;
      // As with every lookup, the view's class is fixed by the assignment, so a view with this id
      // but of another class throws ClassCastException rather than being treated as missing.
      PtrClassicFrameLayout layoutPtr = ViewBindings.findChildViewById(rootView, id);
      if (layoutPtr == null) {
        break missingId;
      }

      id = TopicViewIds.ll_post_root;
      LinearLayout llPostRoot = ViewBindings.findChildViewById(rootView, id);
      if (llPostRoot == null) {
        break missingId;
      }

      id = TopicViewIds.tab_layout;
      SmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = TopicViewIds.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TopicViewIds.tv_post_idea;
      TextView tvPostIdea = ViewBindings.findChildViewById(rootView, id);
      if (tvPostIdea == null) {
        break missingId;
      }

      id = TopicViewIds.tv_post_long;
      TextView tvPostLong = ViewBindings.findChildViewById(rootView, id);
      if (tvPostLong == null) {
        break missingId;
      }

      id = TopicViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = TopicViewIds.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the root is cast again for the
      // rootView parameter.
      return new TopicDetailBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, content, ivBack, ivBackground, layoutPtr, llPostRoot, tabLayout,
          titleBar, tvPostIdea, tvPostLong, tvTitle, viewPager);
    }
    // getResourceName turns the integer id into its name, so the message identifies which required
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
