/*
 * Binds the grid stock pool fragment layout, whose root is a CoordinatorLayout. inflate builds the
 * tree without attaching it, adds it to the parent on request and passes the root to bind. bind
 * resolves fourteen child views by id in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. contentLayout is not looked up but taken from the root itself,
 * so contentLayout and rootView are the same object in every binding this class creates.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

import skin.support.widget.third.SkinSmartTabLayout;

@Instrumented
public final class GridStockPoolFragmentBinding implements ViewBinding {
  /**
   * Also exposed as contentLayout, because bind passes the same cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout appBarChildOne;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final SkinSmartTabLayout tabLayout;

  /**
   * Typed ImageView, so the view found under the textView3 id must be an ImageView, or the
   * assignment in bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ImageView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final View view;

  @NonNull
  public final HsViewPager viewPager;

  private GridStockPoolFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout appBarChildOne, @NonNull CoordinatorLayout contentLayout,
      @NonNull ImageView ivBack, @NonNull ImageView ivHelp, @NonNull SkinSmartTabLayout tabLayout,
      @NonNull ImageView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull ConstraintLayout titleBar, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateTime, @NonNull View view, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.appBarChildOne = appBarChildOne;
    this.contentLayout = contentLayout;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.tabLayout = tabLayout;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
    this.view = view;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridStockPoolFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_grid_stock_pool, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_stock_pool, parent, false);
    }

    // The root is added after inflation so bind works on the layout root. Inflating with attach
    // set to true would have returned parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridStockPoolFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that failed. For
    // example, a missing tab_layout means ad_container through iv_hlep were all found, and the
    // message names tab_layout.
    missingId: {
      id = R.ViewIds.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.ViewIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.ViewIds.app_bar_child_one;
      LinearLayout appBarChildOne = ViewBindings.findChildViewById(rootView, id);
      if (appBarChildOne == null) {
        break missingId;
      }

      // The root itself is cast, which throws ClassCastException for a root that is not a
      // CoordinatorLayout. The cast happens after the first three lookups, so a missing view among
      // those is reported before a wrong root type is.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_hlep;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      SkinSmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.textView3;
      ImageView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.ViewIds.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.ViewIds.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.ViewIds.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_update_time;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.ViewIds.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.ViewIds.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as rootView and once as the contentLayout field.
      return new GridStockPoolFragmentBinding(contentLayout, adContainer, appBar,
          appBarChildOne, contentLayout, ivBack, ivHelp, tabLayout, textView3, textView4, textView5,
          titleBar, tvTitle, tvUpdateTime, view, viewPager);
    }
    // Reached only through a break. The failing id is turned into its package:type/entry resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
