/*
 * Binds a detail-screen layout to typed view fields so callers can reach its views without looking
 * them up by id. The inflate method builds the view tree from the qt_star_agency_detail layout,
 * optionally adds it to a parent, and always hands the result to bind. bind looks up 18 required
 * child views by id in a fixed order and builds the object only if every one is found. Otherwise
 * it throws a NullPointerException naming the first missing id. The root must be a
 * CoordinatorLayout, and all fields are set once in the private constructor and never changed.
 */
package app.agency.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dordevo.stock.staragency.R;

import java.util.Objects;

@Instrumented
public final class AgencyDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout agencyDaily;

  @NonNull
  public final FrameLayout agencyEtf;

  @NonNull
  public final FrameLayout agencyHold;

  @NonNull
  public final FrameLayout agencyPerformance;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Found under the id collapsed, not under a name matching this field.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView detailBg;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconShare;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * Found under the id line1; the field name does not follow the id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleText;

  /**
   * Private, so every instance comes from bind, which has already checked each argument; the
   * constructor only stores references and checks nothing itself.
   */
  private AgencyDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout agencyDaily, @NonNull FrameLayout agencyEtf,
      @NonNull FrameLayout agencyHold, @NonNull FrameLayout agencyPerformance,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView detailBg, @NonNull ImageView iconBack, @NonNull ImageView iconShare,
      @NonNull ImageView ivRefresh, @NonNull Guideline guideline,
      @NonNull NestedScrollView nestedScrollView, @NonNull FrameLayout titleLayout,
      @NonNull Toolbar toolbar, @NonNull View topView, @NonNull TextView tvInfo,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleText) {
    this.rootView = rootView;
    this.agencyDaily = agencyDaily;
    this.agencyEtf = agencyEtf;
    this.agencyHold = agencyHold;
    this.agencyPerformance = agencyPerformance;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.detailBg = detailBg;
    this.iconBack = iconBack;
    this.iconShare = iconShare;
    this.ivRefresh = ivRefresh;
    this.guideline = guideline;
    this.nestedScrollView = nestedScrollView;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
    this.topView = topView;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
    this.tvTitleText = tvTitleText;
  }

  /**
   * Returns the view given to bind, typed as CoordinatorLayout because bind casts it to that type
   * before construction.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgencyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.qt_star_agency_detail;
    View view;
    // With a non-null inflater, inflation goes through XMLParseInstrumentation.inflate using the
    // same layout, parent and a false attach flag.
    if(Objects.nonNull(inflater)){
      view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }else{
      view = inflater.inflate(layoutId, parent, false);
    }

    // Inflation always passes false, and the view is added here instead. With true, LayoutInflater
    // would return the parent rather than the layout's root, and bind would then search and cast
    // the wrong view. The parent still supplies layout params during inflation.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AgencyDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // The lookups run in a fixed order, so when several views are absent only the earliest is
    // reported. For example, with both agency_etf and tv_info missing, id holds agency_etf when
    // the block is left.
    missingId: {
      id = R.ViewIds.agency_daily;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing matches. The local's declared type drives an implicit cast, so a
      // view of another class under this id throws ClassCastException rather than taking the
      // missing-view path.
      FrameLayout agencyDaily = ViewBindings.findChildViewById(rootView, id);
      if (agencyDaily == null) {
        break missingId;
      }

      id = R.ViewIds.agency_etf;
      FrameLayout agencyEtf = ViewBindings.findChildViewById(rootView, id);
      if (agencyEtf == null) {
        break missingId;
      }

      id = R.ViewIds.agency_hold;
      FrameLayout agencyHold = ViewBindings.findChildViewById(rootView, id);
      if (agencyHold == null) {
        break missingId;
      }

      id = R.ViewIds.agency_performance;
      FrameLayout agencyPerformance = ViewBindings.findChildViewById(rootView, id);
      if (agencyPerformance == null) {
        break missingId;
      }

      id = R.ViewIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.ViewIds.collapsed;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.ViewIds.detail_bg;
      ImageView detailBg = ViewBindings.findChildViewById(rootView, id);
      if (detailBg == null) {
        break missingId;
      }

      id = R.ViewIds.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.ViewIds.icon_share;
      ImageView iconShare = ViewBindings.findChildViewById(rootView, id);
      if (iconShare == null) {
        break missingId;
      }

      id = R.ViewIds.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.ViewIds.line1;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.ViewIds.nested_scrollview;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.ViewIds.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.ViewIds.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.ViewIds.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title_text;
      TextView tvTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleText == null) {
        break missingId;
      }

      // The cast runs only after all 18 lookups succeed. A root of another type throws
      // ClassCastException here instead of the missing-view exception.
      return new AgencyDetailBinding((CoordinatorLayout) rootView, agencyDaily, agencyEtf,
          agencyHold, agencyPerformance, appBar, collapsingToolbar, detailBg, iconBack, iconShare,
          ivRefresh, guideline, nestedScrollView, titleLayout, toolbar, topView, tvInfo, tvTitle,
          tvTitleText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it, and a
    // layout lacking any required view fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
