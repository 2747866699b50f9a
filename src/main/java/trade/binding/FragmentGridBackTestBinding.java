/*
 * Holds typed references to the views of the grid back-test fragment layout, so callers use fields
 * instead of repeated lookups. inflate parses the layout resource, optionally adds the result to a
 * parent, and hands the root to bind; bind can also be called on its own with a view that was
 * already inflated. bind resolves twenty-two required child views in a fixed order and stops at
 * the first one that is absent, naming its resource in a NullPointerException. Every view field is
 * final and set only by the private constructor, which only bind calls, so a binding never changes
 * after it is built.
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
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

import skin.support.widget.third.SkinSmartTabLayout;

@Instrumented
public final class FragmentGridBackTestBinding implements ViewBinding {
  /**
   * Private root of the hierarchy, exposed only through getRoot, which narrows ViewBinding's View
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout appBarChildOne;

  @NonNull
  public final ConstraintLayout clStockSearch;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout flBottomBtn;

  @NonNull
  public final FrameLayout flGoStrategyList;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final SkinSmartTabLayout tabLayout;

  /**
   * Bound to the ID textView3, which bind looks up as an ImageView whatever the name suggests; a
   * different widget type at that ID fails the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ImageView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvChangeStock;

  @NonNull
  public final TextView tvGoStockPool;

  @NonNull
  public final TextView tvSelectStockCode;

  @NonNull
  public final TextView tvSelectStockName;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any widget type at the ID named view is accepted.
   */
  @NonNull
  public final View view;

  @NonNull
  public final HsViewPager viewPager;

  private FragmentGridBackTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout appBarChildOne,
      @NonNull ConstraintLayout clStockSearch, @NonNull CoordinatorLayout coordinator,
      @NonNull FrameLayout flBottomBtn, @NonNull FrameLayout flGoStrategyList,
      @NonNull ImageView ivBack, @NonNull ImageView ivHelp, @NonNull LoadingStatusView loadingStatusView,
      @NonNull SkinSmartTabLayout tabLayout, @NonNull ImageView textView3,
      @NonNull TextView textView4, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvChangeStock, @NonNull TextView tvGoStockPool,
      @NonNull TextView tvSelectStockCode, @NonNull TextView tvSelectStockName,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName, @NonNull TextView tvTitle,
      @NonNull View view, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarChildOne = appBarChildOne;
    this.clStockSearch = clStockSearch;
    this.coordinator = coordinator;
    this.flBottomBtn = flBottomBtn;
    this.flGoStrategyList = flGoStrategyList;
    this.ivBack = ivBack;
    this.ivHelp = ivHelp;
    this.loadingStatusView = loadingStatusView;
    this.tabLayout = tabLayout;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.titleBar = titleBar;
    this.tvChangeStock = tvChangeStock;
    this.tvGoStockPool = tvGoStockPool;
    this.tvSelectStockCode = tvSelectStockCode;
    this.tvSelectStockName = tvSelectStockName;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvTitle = tvTitle;
    this.view = view;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachment forced off and adds the root itself afterwards, so bind always
   * receives the layout root rather than the parent. Passing parent still lets the root's layout
   * parameters be built for that parent type. With attachToParent true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentGridBackTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResId = R.layout.fragment_grid_back_test;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutResId, parent, false);
    } else {
      // Routes inflation through the instrumentation helper with the same resource, parent and
      // attach arguments.
      root = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches under rootView, and the labelled block lets any failed lookup jump
   * straight to the error path with id still holding the ID that failed. For example, if the
   * layout lacks tab_layout, the nine earlier lookups succeed, id is left at R.ViewIds.tab_layout,
   * and the exception names that resource. Reordering lookups changes which ID is reported when
   * several are missing, not whether bind fails.
   */
  @NonNull
  public static FragmentGridBackTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.ViewIds.cl_stock_search;
      ConstraintLayout clStockSearch = ViewBindings.findChildViewById(rootView, id);
      if (clStockSearch == null) {
        break missingId;
      }

      id = R.ViewIds.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.ViewIds.fl_bottom_btn;
      FrameLayout flBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (flBottomBtn == null) {
        break missingId;
      }

      id = R.ViewIds.fl_go_strategy_list;
      FrameLayout flGoStrategyList = ViewBindings.findChildViewById(rootView, id);
      if (flGoStrategyList == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.ViewIds.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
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

      id = R.ViewIds.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.ViewIds.tv_change_stock;
      TextView tvChangeStock = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeStock == null) {
        break missingId;
      }

      id = R.ViewIds.tv_go_stock_pool;
      TextView tvGoStockPool = ViewBindings.findChildViewById(rootView, id);
      if (tvGoStockPool == null) {
        break missingId;
      }

      id = R.ViewIds.tv_select_stock_code;
      TextView tvSelectStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectStockCode == null) {
        break missingId;
      }

      id = R.ViewIds.tv_select_stock_name;
      TextView tvSelectStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectStockName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_code;
      TextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Checked last, so a missing pager is reported only when every other ID resolved.
      id = R.ViewIds.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new FragmentGridBackTestBinding((ConstraintLayout) rootView, appBar, appBarChildOne,
          clStockSearch, coordinator, flBottomBtn, flGoStrategyList, ivBack, ivHelp,
          loadingStatusView, tabLayout, textView3, textView4, titleBar, tvChangeStock, tvGoStockPool,
          tvSelectStockCode, tvSelectStockName, tvStockCode, tvStockName, tvTitle, view, viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message, and throws Resources.NotFoundException instead if these resources do
    // not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
