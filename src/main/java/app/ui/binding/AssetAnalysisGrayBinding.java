/*
 * Holds typed references to the views of the gray asset analysis fragment layout, whose root is a
 * pull-to-refresh PtrClassicFrameLayout. inflate builds the view tree from
 * R.layout.account_analysis_asset_analysis_gray_fragment, can add it to a parent, and hands the
 * new root to bind. bind resolves every required child id under that root. It then returns a
 * binding with all fields filled, or throws an exception naming the first id it could not find.
 * The fields are final and set once in the private constructor, so a binding never changes after
 * bind returns.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

/**
 * Instances come only from bind, since the constructor is private; inflate also ends in a call to
 * bind.
 */
@Instrumented
public final class AssetAnalysisGrayBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts the view it is given to PtrClassicFrameLayout, so
   * a root of any other class fails with ClassCastException once the child lookups have passed.
   */
  @NonNull
  private final PtrClassicFrameLayout root;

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

  /**
   * The date-range buttons are exposed as individual fields as well as through rgDateFilter. bind
   * checks each of their ids separately, so all five must be present.
   */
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
   * Same object as root: bind assigns the root view itself here instead of looking up a child, so
   * callers may use either name for it.
   */
  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final RadioGroup rgDateFilter;

  @NonNull
  public final AppCompatTextView tvTrendAnalysis;

  /**
   * The four divider views are required like every other field; a layout that lacks any one of
   * them makes bind throw.
   */
  @NonNull
  public final View vDateDivider1;

  @NonNull
  public final View vDateDivider2;

  @NonNull
  public final View vDateDivider3;

  @NonNull
  public final View vDateDivider4;

  @NonNull
  public final View vLinePLCalendarModuleTop;

  private AssetAnalysisGrayBinding(@NonNull PtrClassicFrameLayout root,
      @NonNull Layer layerProfitLoss, @NonNull FrameLayout layoutAdvertisement,
      @NonNull FrameLayout layoutAssetCharts, @NonNull FrameLayout layoutAssetOverview,
      @NonNull FrameLayout layoutAssetPLCalendar, @NonNull FrameLayout layoutAssetProfitLoss,
      @NonNull NestedScrollView nestedScrollview, @NonNull RadioButton rbAll,
      @NonNull RadioButton rbOneMonthNearly, @NonNull RadioButton rbSixMonthNearly,
      @NonNull RadioButton rbThreeMonthNearly, @NonNull RadioButton rbYTD,
      @NonNull PtrClassicFrameLayout ptrFrame, @NonNull RadioGroup rgDateFilter,
      @NonNull AppCompatTextView tvTrendAnalysis, @NonNull View vDateDivider1,
      @NonNull View vDateDivider2, @NonNull View vDateDivider3, @NonNull View vDateDivider4,
      @NonNull View vLinePLCalendarModuleTop) {
    this.root = root;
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
    this.ptrFrame = ptrFrame;
    this.rgDateFilter = rgDateFilter;
    this.tvTrendAnalysis = tvTrendAnalysis;
    this.vDateDivider1 = vDateDivider1;
    this.vDateDivider2 = vDateDivider2;
    this.vDateDivider3 = vDateDivider3;
    this.vDateDivider4 = vDateDivider4;
    this.vLinePLCalendarModuleTop = vLinePLCalendarModuleTop;
  }

  /**
   * Returns the narrower PtrClassicFrameLayout type instead of View, so callers can reach
   * pull-to-refresh methods on the root without a cast.
   */
  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return root;
  }

  /**
   * Always inflates with attachToRoot false, whatever attachToParent says. That way the returned
   * view is the layout's own root and not the parent, and that root is what bind must receive.
   * When a parent is given, the inflater still uses it to build the root's layout params.
   */
  @NonNull
  public static AssetAnalysisGrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.account_analysis_asset_analysis_gray_fragment;
    View view;
    if (!Objects.nonNull(inflater)) {
      view = inflater.inflate(layoutId, parent, false);
    } else {
      view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }

    // Attaching happens only after inflation, by addView. Passing true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Works on any view inflated from this layout, not only on one built by inflate. A missing child
   * raises NullPointerException instead of leaving a null field. Lookups run in field order, so if
   * both layerProfitLoss and rbYTD are absent, the message names layerProfitLoss.
   */
  @NonNull
  public static AssetAnalysisGrayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.layerProfitLoss;
      Layer layerProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (layerProfitLoss == null) {
        break missingId;
      }

      id = R.id.layoutAdvertisement;
      FrameLayout layoutAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertisement == null) {
        break missingId;
      }

      id = R.id.layoutAssetCharts;
      FrameLayout layoutAssetCharts = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetCharts == null) {
        break missingId;
      }

      id = R.id.layoutAssetOverview;
      FrameLayout layoutAssetOverview = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetOverview == null) {
        break missingId;
      }

      id = R.id.layoutAssetPLCalendar;
      FrameLayout layoutAssetPLCalendar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetPLCalendar == null) {
        break missingId;
      }

      id = R.id.layoutAssetProfitLoss;
      FrameLayout layoutAssetProfitLoss = ViewBindings.findChildViewById(rootView, id);
      if (layoutAssetProfitLoss == null) {
        break missingId;
      }

      id = R.id.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.rbAll;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rbOneMonthNearly;
      RadioButton rbOneMonthNearly = ViewBindings.findChildViewById(rootView, id);
      if (rbOneMonthNearly == null) {
        break missingId;
      }

      id = R.id.rbSixMonthNearly;
      RadioButton rbSixMonthNearly = ViewBindings.findChildViewById(rootView, id);
      if (rbSixMonthNearly == null) {
        break missingId;
      }

      id = R.id.rbThreeMonthNearly;
      RadioButton rbThreeMonthNearly = ViewBindings.findChildViewById(rootView, id);
      if (rbThreeMonthNearly == null) {
        break missingId;
      }

      id = R.id.rbYTD;
      RadioButton rbYTD = ViewBindings.findChildViewById(rootView, id);
      if (rbYTD == null) {
        break missingId;
      }

      // The root is not looked up: it is cast directly and reused as ptrFrame, so this step can
      // never break to missingId. A root of another class throws ClassCastException here instead.
      PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) rootView;

      id = R.id.rgDateFilter;
      RadioGroup rgDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (rgDateFilter == null) {
        break missingId;
      }

      id = R.id.tvTrendAnalysis;
      AppCompatTextView tvTrendAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendAnalysis == null) {
        break missingId;
      }

      id = R.id.vDateDivider1;
      View vDateDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider1 == null) {
        break missingId;
      }

      id = R.id.vDateDivider2;
      View vDateDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider2 == null) {
        break missingId;
      }

      id = R.id.vDateDivider3;
      View vDateDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider3 == null) {
        break missingId;
      }

      id = R.id.vDateDivider4;
      View vDateDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (vDateDivider4 == null) {
        break missingId;
      }

      id = R.id.vLinePLCalendarModuleTop;
      View vLinePLCalendarModuleTop = ViewBindings.findChildViewById(rootView, id);
      if (vLinePLCalendarModuleTop == null) {
        break missingId;
      }

      // The root is cast again for the root field; this cast yields the same reference as
      // ptrFrame.
      return new AssetAnalysisGrayBinding((PtrClassicFrameLayout) rootView, layerProfitLoss,
          layoutAdvertisement, layoutAssetCharts, layoutAssetOverview, layoutAssetPLCalendar,
          layoutAssetProfitLoss, nestedScrollview, rbAll, rbOneMonthNearly, rbSixMonthNearly,
          rbThreeMonthNearly, rbYTD, ptrFrame, rgDateFilter, tvTrendAnalysis, vDateDivider1,
          vDateDivider2, vDateDivider3, vDateDivider4, vLinePLCalendarModuleTop);
    }
    // Reached only through a break, with id still holding the id that failed. getResourceName
    // turns it into its package:type/entry form for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
