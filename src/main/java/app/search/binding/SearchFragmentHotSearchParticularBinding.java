/*
 * Binds the search_fragment_hot_search_particular layout: a ConstraintLayout root containing a
 * coordinator and app bar, a tab strip with a ViewPager, and title and background views. inflate
 * builds the tree and passes its root to bind, which resolves fourteen required children by id.
 * bind then passes them, with the root, to the private constructor in a different order from the
 * lookups. Every field is final and non-null once built, and a missing child ends binding with a
 * NullPointerException naming its resource.
 */
package app.search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.search.R;
import com.draledor.controls.text.CustomTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Objects;

@Instrumented
public final class SearchFragmentHotSearchParticularBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.mAppBarLayout.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Bound from R.id.cl_coordinatorlayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * A RelativeLayout found under R.id.coordinator, separate from coordinatorLayout above.
   */
  @NonNull
  public final RelativeLayout coordinatorContainer;

  /**
   * Comes from R.id.v_qt_hot_title_bg.
   */
  @NonNull
  public final ConstraintLayout hotTitleBgLayout;

  /**
   * Comes from R.id.cl_hot_top_bg.
   */
  @NonNull
  public final ConstraintLayout hotTopBgLayout;

  /**
   * Resolved from R.id.iv_hot_indictor.
   */
  @NonNull
  public final ImageView hotIndicator;

  /**
   * Resolved from R.id.iv_hot_title_back.
   */
  @NonNull
  public final ImageView hotTitleBack;

  /**
   * Bound from R.id.tv_hot_pin_title, and the field below from R.id.tv_hot_pin_title_sub.
   */
  @NonNull
  public final TextView hotPinTitle;

  @NonNull
  public final TextView hotPinTitleSub;

  /**
   * Resolved from R.id.v_qt_market_top_bg.
   */
  @NonNull
  public final ImageView marketTopBg;

  /**
   * Found under R.id.smartTabLayout and typed as SmartTabLayout, not SmartTabLayout2.
   */
  @NonNull
  public final SmartTabLayout tabLayout;

  /**
   * Held as a plain View, so a view of any type under R.id.tab_line satisfies the lookup.
   */
  @NonNull
  public final View tabLine;

  /**
   * Bound from R.id.tv_title.
   */
  @NonNull
  public final CustomTextView title;

  /**
   * Found under R.id.viewPager.
   */
  @NonNull
  public final ViewPager viewPager;

  private SearchFragmentHotSearchParticularBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RelativeLayout coordinatorContainer,
      @NonNull ConstraintLayout hotTitleBgLayout, @NonNull ConstraintLayout hotTopBgLayout,
      @NonNull ImageView hotIndicator, @NonNull ImageView hotTitleBack,
      @NonNull TextView hotPinTitle, @NonNull TextView hotPinTitleSub,
      @NonNull ImageView marketTopBg, @NonNull SmartTabLayout tabLayout, @NonNull View tabLine,
      @NonNull CustomTextView title, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.coordinatorContainer = coordinatorContainer;
    this.hotTitleBgLayout = hotTitleBgLayout;
    this.hotTopBgLayout = hotTopBgLayout;
    this.hotIndicator = hotIndicator;
    this.hotTitleBack = hotTitleBack;
    this.hotPinTitle = hotPinTitle;
    this.hotPinTitleSub = hotPinTitleSub;
    this.marketTopBg = marketTopBg;
    this.tabLayout = tabLayout;
    this.tabLine = tabLine;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentHotSearchParticularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater, XMLParseInstrumentation.inflate builds the tree with attach false,
    // and attaching is left to the check below.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.search_fragment_hot_search_particular, parent, false) : inflater.inflate(R.layout.search_fragment_hot_search_particular, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentHotSearchParticularBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, from cl_coordinatorlayout through viewPager, not
      // field order. id is overwritten before each lookup, so if both tab_line and viewPager were
      // absent, binding stops at tab_line and the message ends with id/tab_line.
      id = R.id.cl_coordinatorlayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.cl_hot_top_bg;
      // Fetched second, although it is the constructor's sixth argument after the root.
      ConstraintLayout hotTopBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotTopBgLayout == null) {
        break missingId;
      }

      id = R.id.coordinator;
      RelativeLayout coordinatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorContainer == null) {
        break missingId;
      }

      id = R.id.iv_hot_indictor;
      ImageView hotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hotIndicator == null) {
        break missingId;
      }

      id = R.id.iv_hot_title_back;
      ImageView hotTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (hotTitleBack == null) {
        break missingId;
      }

      id = R.id.mAppBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.smartTabLayout;
      SmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_line;
      View tabLine = ViewBindings.findChildViewById(rootView, id);
      if (tabLine == null) {
        break missingId;
      }

      id = R.id.tv_hot_pin_title;
      TextView hotPinTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotPinTitle == null) {
        break missingId;
      }

      id = R.id.tv_hot_pin_title_sub;
      TextView hotPinTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (hotPinTitleSub == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_qt_hot_title_bg;
      ConstraintLayout hotTitleBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotTitleBgLayout == null) {
        break missingId;
      }

      id = R.id.v_qt_market_top_bg;
      ImageView marketTopBg = ViewBindings.findChildViewById(rootView, id);
      if (marketTopBg == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments are reordered into constructor order, and the root must be a ConstraintLayout
      // for the cast to hold.
      return new SearchFragmentHotSearchParticularBinding((ConstraintLayout) rootView, appBarLayout,
          coordinatorLayout, coordinatorContainer, hotTitleBgLayout, hotTopBgLayout, hotIndicator,
          hotTitleBack, hotPinTitle, hotPinTitleSub, marketTopBg, tabLayout, tabLine, title,
          viewPager);
    }
    // id now holds the first required child that was not found. getResourceName turns it into a
    // readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
