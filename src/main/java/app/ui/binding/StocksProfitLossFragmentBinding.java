/*
 * Binds the views of a stock profit-and-loss screen whose root is a PtrClassicFrameLayout, and can
 * inflate that screen from its layout resource. inflate creates the tree unattached, adds it to
 * the parent only on request, and then calls bind. bind looks up the children by id in a fixed
 * order, binds one child as a nested FilterBarBinding, and reuses the root itself as the refresh
 * layout. The first id it cannot find ends the lookup with a NullPointerException that names it,
 * so a returned binding holds no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.dordevo.analysis.R.ViewIds;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.CoordinatRecyclerView;
import com.draledor.controls.text.CustomTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatAppBarLayout;
import skin.support.widget.SkinCompatCoordinatorLayout;
import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class StocksProfitLossFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree; refreshLayout refers to this same object.
   */
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final SkinCompatAppBarLayout appbarLayout;

  @NonNull
  public final SkinCompatCoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppCompatImageView ivEye;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final Layer layerStocksPL;

  @NonNull
  public final FrameLayout layoutAdvertisement;

  @NonNull
  public final LoadingStatusView loadingLayout;

  @NonNull
  public final SkinCompatNestedScrollView loadingScrollView;

  @NonNull
  public final CoordinatRecyclerView mainRecyclerView;

  /**
   * Not looked up by id: bind assigns the cast root here, so for every instance refreshLayout and
   * getRoot() are the same view.
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  /**
   * A nested binding, not a view; it is built by FilterBarBinding.bind from the child with id
   * stickyLayout, and its views are reached through that binding's own members.
   */
  @NonNull
  public final FilterBarBinding stickyLayout;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvDataUpdateTime;

  @NonNull
  public final AppCompatTextView tvStatisticalSecurities;

  @NonNull
  public final AppCompatTextView tvTotalLossTitle;

  @NonNull
  public final CustomTextView tvTotalLossValue;

  @NonNull
  public final AppCompatTextView tvTotalProfitTitle;

  @NonNull
  public final CustomTextView tvTotalProfitValue;

  @NonNull
  public final CustomTextView tvTotalStockReturn;

  @NonNull
  public final AppCompatTextView tvTotalStockReturnTitle;

  /**
   * Though only a Space, it is still a required lookup, so a layout without this spacer fails bind
   * like any other missing child.
   */
  @NonNull
  public final Space valueSpace;

  /**
   * Private, so bind is the only caller; it passes the same object as both rootView and
   * refreshLayout.
   */
  private StocksProfitLossFragmentBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull SkinCompatAppBarLayout appbarLayout,
      @NonNull SkinCompatCoordinatorLayout coordinatorLayout, @NonNull AppCompatImageView ivEye,
      @NonNull AppCompatImageView ivShare, @NonNull Layer layerStocksPL,
      @NonNull FrameLayout layoutAdvertisement, @NonNull LoadingStatusView loadingLayout,
      @NonNull SkinCompatNestedScrollView loadingScrollView,
      @NonNull CoordinatRecyclerView mainRecyclerView, @NonNull PtrClassicFrameLayout refreshLayout,
      @NonNull FilterBarBinding stickyLayout, @NonNull AppCompatTextView tvCurrency,
      @NonNull AppCompatTextView tvDataUpdateTime,
      @NonNull AppCompatTextView tvStatisticalSecurities,
      @NonNull AppCompatTextView tvTotalLossTitle, @NonNull CustomTextView tvTotalLossValue,
      @NonNull AppCompatTextView tvTotalProfitTitle, @NonNull CustomTextView tvTotalProfitValue,
      @NonNull CustomTextView tvTotalStockReturn,
      @NonNull AppCompatTextView tvTotalStockReturnTitle, @NonNull Space valueSpace) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.ivEye = ivEye;
    this.ivShare = ivShare;
    this.layerStocksPL = layerStocksPL;
    this.layoutAdvertisement = layoutAdvertisement;
    this.loadingLayout = loadingLayout;
    this.loadingScrollView = loadingScrollView;
    this.mainRecyclerView = mainRecyclerView;
    this.refreshLayout = refreshLayout;
    this.stickyLayout = stickyLayout;
    this.tvCurrency = tvCurrency;
    this.tvDataUpdateTime = tvDataUpdateTime;
    this.tvStatisticalSecurities = tvStatisticalSecurities;
    this.tvTotalLossTitle = tvTotalLossTitle;
    this.tvTotalLossValue = tvTotalLossValue;
    this.tvTotalProfitTitle = tvTotalProfitTitle;
    this.tvTotalProfitValue = tvTotalProfitValue;
    this.tvTotalStockReturn = tvTotalStockReturn;
    this.tvTotalStockReturnTitle = tvTotalStockReturnTitle;
    this.valueSpace = valueSpace;
  }

  /**
   * Typed as PtrClassicFrameLayout, so callers reach the refresh container without a cast.
   */
  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup stores its id before searching, so a failed null check breaks out with the failing
   * id still held. Example: if every view up to mainRecyclerView is present but the stickyLayout
   * child is absent, the check after its lookup breaks with id set to stickyLayout,
   * FilterBarBinding.bind is never called, and none of the text views after it are searched.
   */
  @NonNull
  public static StocksProfitLossFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.appbarLayout;
      SkinCompatAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = ViewIds.coordinatorLayout;
      SkinCompatCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = ViewIds.ivEye;
      AppCompatImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = ViewIds.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = ViewIds.layerStocksPL;
      Layer layerStocksPL = ViewBindings.findChildViewById(rootView, id);
      if (layerStocksPL == null) {
        break missingId;
      }

      id = ViewIds.layoutAdvertisement;
      FrameLayout layoutAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertisement == null) {
        break missingId;
      }

      id = ViewIds.loadingLayout;
      LoadingStatusView loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingScrollView;
      SkinCompatNestedScrollView loadingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (loadingScrollView == null) {
        break missingId;
      }

      id = ViewIds.mainRecyclerView;
      CoordinatRecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast directly instead of searched for by
      // id. Because this cast sits mid-sequence, a missing view earlier in the order is reported
      // first, while a root of another type throws ClassCastException here before any later id is
      // checked.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) rootView;

      // Searched as a plain View because it is only handed on to FilterBarBinding.bind, not
      // stored.
      id = ViewIds.stickyLayout;
      View stickyLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyLayout == null) {
        break missingId;
      }
      // Called only after the null check above; if FilterBarBinding.bind throws, that exception
      // leaves this method directly, not through the missing-id message below, and the ids after
      // this point are never searched.
      FilterBarBinding binding_stickyLayout = FilterBarBinding.bind(stickyLayout);

      id = ViewIds.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = ViewIds.tvDataUpdateTime;
      AppCompatTextView tvDataUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDataUpdateTime == null) {
        break missingId;
      }

      id = ViewIds.tvStatisticalSecurities;
      AppCompatTextView tvStatisticalSecurities = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticalSecurities == null) {
        break missingId;
      }

      id = ViewIds.tvTotalLossTitle;
      AppCompatTextView tvTotalLossTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLossTitle == null) {
        break missingId;
      }

      id = ViewIds.tvTotalLossValue;
      CustomTextView tvTotalLossValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLossValue == null) {
        break missingId;
      }

      id = ViewIds.tvTotalProfitTitle;
      AppCompatTextView tvTotalProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProfitTitle == null) {
        break missingId;
      }

      id = ViewIds.tvTotalProfitValue;
      CustomTextView tvTotalProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProfitValue == null) {
        break missingId;
      }

      id = ViewIds.tvTotalStockReturn;
      CustomTextView tvTotalStockReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStockReturn == null) {
        break missingId;
      }

      id = ViewIds.tvTotalStockReturnTitle;
      AppCompatTextView tvTotalStockReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStockReturnTitle == null) {
        break missingId;
      }

      // Last lookup in the order, so reaching the return means all children and the nested binding
      // were found.
      id = ViewIds.valueSpace;
      Space valueSpace = ViewBindings.findChildViewById(rootView, id);
      if (valueSpace == null) {
        break missingId;
      }

      // The cast root goes in twice, once as rootView and once through refreshLayout, and
      // binding_stickyLayout fills the FilterBarBinding slot.
      return new StocksProfitLossFragmentBinding((PtrClassicFrameLayout) rootView, appbarLayout,
          coordinatorLayout, ivEye, ivShare, layerStocksPL, layoutAdvertisement, loadingLayout,
          loadingScrollView, mainRecyclerView, refreshLayout, binding_stickyLayout, tvCurrency,
          tvDataUpdateTime, tvStatisticalSecurities, tvTotalLossTitle, tvTotalLossValue,
          tvTotalProfitTitle, tvTotalProfitValue, tvTotalStockReturn, tvTotalStockReturnTitle,
          valueSpace);
    }
    // Reached only through a break; getResourceName gives the failed id's package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Both branches inflate with attachToRoot false, so the returned view is the inflated root
   * itself; parent is still passed so the root's layout params are resolved against it, and
   * attaching is left to the addView below.
   */
  @NonNull
  public static StocksProfitLossFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = null;
    if(!Objects.nonNull(inflater)){
      view = inflater.inflate(R.layout.account_analysis_stocks_profit_loss_fragment, parent, false);
    }else{
      view = XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_stocks_profit_loss_fragment, parent, false);
    }
    // With attachToParent true, parent must be non-null for addView; with false, parent only
    // supplies layout params.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after any attach, so a layout missing a required id throws after the view has
    // already been added to parent.
    return bind(view);
  }
}
