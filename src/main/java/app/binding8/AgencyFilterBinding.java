/*
 * Holds typed references to twelve views found beneath a ConstraintLayout root, so callers reach
 * them through fields instead of repeated id lookups. The static bind is the only factory. It
 * looks each required id up in a fixed order, stops at the first one it cannot find and throws
 * with that id's resource name. When all twelve are found it passes them to the private
 * constructor. The caller must already own the view tree, and getRoot returns the same root object
 * that was bound.
 */
package app.binding8;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.controls.viewPager.HsViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

@Instrumented
public final class AgencyFilterBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; typed as ConstraintLayout because bind casts the
   * passed root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout agencyFilterLayout;

  @NonNull
  public final LinearLayout changeQuestion;

  @NonNull
  public final TextView filterAll;

  /**
   * A ConstraintLayout Barrier helper is bound like any other view, so the layout must give it the
   * filter_barrier id or bind fails.
   */
  @NonNull
  public final Barrier filterBarrier;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final TextView filterStock;

  @NonNull
  public final TextView filterStockAgency;

  @NonNull
  public final TextView filterTypeTv;

  @NonNull
  public final SmartTabLayout smartTabLayout;

  @NonNull
  public final LinearLayout stockSegmentControl;

  @NonNull
  public final TextView tabAll;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Private, so only bind creates instances, and every field is non-null whenever an instance
   * exists.
   */
  private AgencyFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout agencyFilterLayout, @NonNull LinearLayout changeQuestion,
      @NonNull TextView filterAll, @NonNull Barrier filterBarrier,
      @NonNull LinearLayout filterLayout, @NonNull TextView filterStock,
      @NonNull TextView filterStockAgency, @NonNull TextView filterTypeTv,
      @NonNull SmartTabLayout smartTabLayout, @NonNull LinearLayout stockSegmentControl,
      @NonNull TextView tabAll, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.agencyFilterLayout = agencyFilterLayout;
    this.changeQuestion = changeQuestion;
    this.filterAll = filterAll;
    this.filterBarrier = filterBarrier;
    this.filterLayout = filterLayout;
    this.filterStock = filterStock;
    this.filterStockAgency = filterStockAgency;
    this.filterTypeTv = filterTypeTv;
    this.smartTabLayout = smartTabLayout;
    this.stockSegmentControl = stockSegmentControl;
    this.tabAll = tabAll;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgencyFilterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id that failed,
    // which the error message after the block needs.
    int id;
    // Each step sets id first and then leaves the missingId block on null; reaching the return
    // means all twelve views were found. Example: if filter_all is absent, the first two lookups
    // succeed, id ends at R.ViewIds.filter_all, and the exception names that resource.
    missingId: {
      id = R.ViewIds.agency_filter_layout;
      LinearLayout agencyFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (agencyFilterLayout == null) {
        break missingId;
      }

      id = R.ViewIds.change_question;
      LinearLayout changeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (changeQuestion == null) {
        break missingId;
      }

      id = R.ViewIds.filter_all;
      TextView filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.ViewIds.filter_barrier;
      Barrier filterBarrier = ViewBindings.findChildViewById(rootView, id);
      if (filterBarrier == null) {
        break missingId;
      }

      id = R.ViewIds.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.ViewIds.filter_stock;
      TextView filterStock = ViewBindings.findChildViewById(rootView, id);
      if (filterStock == null) {
        break missingId;
      }

      id = R.ViewIds.filter_stock_agency;
      TextView filterStockAgency = ViewBindings.findChildViewById(rootView, id);
      if (filterStockAgency == null) {
        break missingId;
      }

      id = R.ViewIds.filter_type_tv;
      TextView filterTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (filterTypeTv == null) {
        break missingId;
      }

      id = R.ViewIds.smartTabLayout;
      SmartTabLayout smartTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartTabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.stock_segment_control;
      LinearLayout stockSegmentControl = ViewBindings.findChildViewById(rootView, id);
      if (stockSegmentControl == null) {
        break missingId;
      }

      id = R.ViewIds.tab_all;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.ViewIds.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout; any other root type
      // fails here with ClassCastException even after every child was found.
      return new AgencyFilterBinding((ConstraintLayout) rootView, agencyFilterLayout,
          changeQuestion, filterAll, filterBarrier, filterLayout, filterStock, filterStockAgency,
          filterTypeTv, smartTabLayout, stockSegmentControl, tabAll, viewPager);
    }
    // Only reached through a break, so id is the first missing one; getResourceName turns it into
    // a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
