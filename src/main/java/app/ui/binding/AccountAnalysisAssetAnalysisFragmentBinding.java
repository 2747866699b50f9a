/*
 * Holds typed references to the views of the account_analysis_asset_analysis_fragment layout, so
 * callers can reach them without repeated lookups. inflate expands the layout, optionally adds it
 * to a parent, and hands the result to bind. bind finds each required child by ID and builds the
 * binding only when every one is present. The root must be a PtrClassicFrameLayout, and getRoot
 * and refreshLayout both expose that same object. Instances come only from bind, since the
 * constructor is private, and every view field is final once set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.dordevo.analysis.R.ViewIds;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class AccountAnalysisAssetAnalysisFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; bind stores the same
   * PtrClassicFrameLayout here and in refreshLayout.
   */
  @NonNull
  private final PtrClassicFrameLayout rootLayout;

  @NonNull
  public final Layer layerProfitLoss;

  @NonNull
  public final FrameLayout layoutAdvertisement;

  @NonNull
  public final FrameLayout layoutAssetCharts;

  @NonNull
  public final FrameLayout layoutAssetOverview;

  @NonNull
  public final FrameLayout layoutAssetPLCalendar;

  @NonNull
  public final FrameLayout layoutAssetProfitLoss;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbOneMonthNearly;

  @NonNull
  public final RadioButton rbSixMonthNearly;

  @NonNull
  public final RadioButton rbThreeMonthNearly;

  @NonNull
  public final RadioButton rbYTD;

  /**
   * Not looked up by ID: bind casts the root view itself, so this is the same object as
   * rootLayout.
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final RadioGroup rgDateFilter;

  @NonNull
  public final View vDateDivider1;

  @NonNull
  public final View vDateDivider2;

  @NonNull
  public final View vDateDivider3;

  @NonNull
  public final View vDateDivider4;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLinePLCalendarModuleTop;

  private AccountAnalysisAssetAnalysisFragmentBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull Layer layerProfitLoss, @NonNull FrameLayout layoutAdvertisement,
      @NonNull FrameLayout layoutAssetCharts, @NonNull FrameLayout layoutAssetOverview,
      @NonNull FrameLayout layoutAssetPLCalendar, @NonNull FrameLayout layoutAssetProfitLoss,
      @NonNull NestedScrollView nestedScrollview, @NonNull RadioButton rbAll,
      @NonNull RadioButton rbOneMonthNearly, @NonNull RadioButton rbSixMonthNearly,
      @NonNull RadioButton rbThreeMonthNearly, @NonNull RadioButton rbYTD,
      @NonNull PtrClassicFrameLayout refreshLayout, @NonNull RadioGroup rgDateFilter,
      @NonNull View vDateDivider1, @NonNull View vDateDivider2, @NonNull View vDateDivider3,
      @NonNull View vDateDivider4, @NonNull View vLine, @NonNull View vLinePLCalendarModuleTop) {
    this.rootLayout = rootView;
    this.layerProfitLoss = layerProfitLoss;
    this.layoutAdvertisement = layoutAdvertisement;
    this.layoutAssetCharts = layoutAssetCharts;
    this.layoutAssetOverview = layoutAssetOverview;
    this.layoutAssetPLCalendar = layoutAssetPLCalendar;
    this.layoutAssetProfitLoss = layoutAssetProfitLoss;
    this.nestedScrollview = nestedScrollview;
    this.rbAll = rbAll;
    this.rbOneMonthNearly = rbOneMonthNearly;
    this.rbSixMonthNearly = rbSixMonthNearly;
    this.rbThreeMonthNearly = rbThreeMonthNearly;
    this.rbYTD = rbYTD;
    this.refreshLayout = refreshLayout;
    this.rgDateFilter = rgDateFilter;
    this.vDateDivider1 = vDateDivider1;
    this.vDateDivider2 = vDateDivider2;
    this.vDateDivider3 = vDateDivider3;
    this.vDateDivider4 = vDateDivider4;
    this.vLine = vLine;
    this.vLinePLCalendarModuleTop = vLinePLCalendarModuleTop;
  }

  /**
   * Returns the PtrClassicFrameLayout type, narrower than the View declared by ViewBinding, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates the layout without attaching it, adds it to parent only when attachToParent is true,
   * then binds the result. parent may be null only when attachToParent is false, because addView
   * is called on it otherwise.
   */
  @NonNull
  public static AccountAnalysisAssetAnalysisFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate. Passing false for attach
    // means inflation returns the layout root itself rather than the parent, so bind receives the
    // right view and the addView below is the only attach step.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.account_analysis_asset_analysis_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_asset_analysis_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and returns a binding that holds
   * them all. The first missing ID stops the search and throws NullPointerException naming that
   * ID's resource. Example: if layoutAssetCharts is absent, the two earlier lookups succeed, id
   * holds ViewIds.layoutAssetCharts when the break runs, and the message ends with that resource
   * name.
   */
  @NonNull
  public static AccountAnalysisAssetAnalysisFragmentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still identifies the view that was
    // not found.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the error
    // path below; a full pass returns from inside it instead.
    missingId: {
      id = ViewIds.layerProfitLoss;
      Layer layerProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (layerProfitLoss == null) {
        break missingId;
      }

      id = ViewIds.layoutAdvertisement;
      FrameLayout layoutAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertisement == null) {
        break missingId;
      }

      id = ViewIds.layoutAssetCharts;
      FrameLayout layoutAssetCharts = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetCharts == null) {
        break missingId;
      }

      id = ViewIds.layoutAssetOverview;
      FrameLayout layoutAssetOverview = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetOverview == null) {
        break missingId;
      }

      id = ViewIds.layoutAssetPLCalendar;
      FrameLayout layoutAssetPLCalendar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetPLCalendar == null) {
        break missingId;
      }

      id = ViewIds.layoutAssetProfitLoss;
      FrameLayout layoutAssetProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetProfitLoss == null) {
        break missingId;
      }

      id = ViewIds.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = ViewIds.rbAll;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = ViewIds.rbOneMonthNearly;
      RadioButton rbOneMonthNearly = ViewBindings.findChildViewById(rootView, id);
      if (rbOneMonthNearly == null) {
        break missingId;
      }

      id = ViewIds.rbSixMonthNearly;
      RadioButton rbSixMonthNearly = ViewBindings.findChildViewById(rootView, id);
      if (rbSixMonthNearly == null) {
        break missingId;
      }

      id = ViewIds.rbThreeMonthNearly;
      RadioButton rbThreeMonthNearly = ViewBindings.findChildViewById(rootView, id);
      if (rbThreeMonthNearly == null) {
        break missingId;
      }

      id = ViewIds.rbYTD;
      RadioButton rbYTD = ViewBindings.findChildViewById(rootView, id);
      if (rbYTD == null) {
        break missingId;
      }

      // The refresh layout is not searched for, because it is the root view itself. The cast
      // throws ClassCastException if the layout's root is another type, and that failure comes
      // only after the twelve lookups above it succeed.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) rootView;

      id = ViewIds.rgDateFilter;
      RadioGroup rgDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (rgDateFilter == null) {
        break missingId;
      }

      id = ViewIds.vDateDivider1;
      View vDateDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider1 == null) {
        break missingId;
      }

      id = ViewIds.vDateDivider2;
      View vDateDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider2 == null) {
        break missingId;
      }

      id = ViewIds.vDateDivider3;
      View vDateDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider3 == null) {
        break missingId;
      }

      id = ViewIds.vDateDivider4;
      View vDateDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider4 == null) {
        break missingId;
      }

      id = ViewIds.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = ViewIds.vLinePLCalendarModuleTop;
      View vLinePLCalendarModuleTop = ViewBindings.findChildViewById(rootView, id);
      if (vLinePLCalendarModuleTop == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast again for rootLayout, so rootLayout and
      // refreshLayout end up as the same instance.
      return new AccountAnalysisAssetAnalysisFragmentBinding((PtrClassicFrameLayout) rootView,
          layerProfitLoss, layoutAdvertisement, layoutAssetCharts, layoutAssetOverview,
          layoutAssetPLCalendar, layoutAssetProfitLoss, nestedScrollview, rbAll, rbOneMonthNearly,
          rbSixMonthNearly, rbThreeMonthNearly, rbYTD, refreshLayout, rgDateFilter, vDateDivider1,
          vDateDivider2, vDateDivider3, vDateDivider4, vLine, vLinePLCalendarModuleTop);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name so
    // the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
