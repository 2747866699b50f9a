/*
 * Gives typed access to the views of the account_analysis_stocks_profit_loss_fragment_gray layout.
 * Its root is a PtrClassicFrameLayout, and its children include an app bar, a coordinator layout,
 * totals text views, a recycler list, loading views and an advertisement frame. inflate builds the
 * tree and passes it to bind, which resolves twenty-one required children by id in a fixed order
 * and throws on the first absent one with its resource name. Two fields differ from plain lookups:
 * pullView is the root itself rather than a child, and stickyLayout is an included layout wrapped
 * in its own StockFilterBarBinding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.CoordinatRecyclerView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.SkinLayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatAppBarLayout;
import skin.support.widget.SkinCompatCoordinatorLayout;
import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class ProfitLossFragmentBinding implements ViewBinding {
  /**
   * The same object as pullView, because bind casts the one root view to PtrClassicFrameLayout for
   * both fields.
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
  public final SkinLayer layerStocksPL;

  @NonNull
  public final FrameLayout layoutAdvertisement;

  @NonNull
  public final LoadingStatusView loadingLayout;

  @NonNull
  public final SkinCompatNestedScrollView loadingScrollView;

  @NonNull
  public final CoordinatRecyclerView mainRecyclerView;

  /**
   * Not a looked-up child: it holds the root view itself, identical to what getRoot returns.
   */
  @NonNull
  public final PtrClassicFrameLayout pullView;

  /**
   * A binding rather than a view. It wraps the included filter-bar layout, whose inner views are
   * reached through it rather than as fields of this class.
   */
  @NonNull
  public final StockFilterBarBinding stickyLayout;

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
   * Found under the resource id v_placeholder, so the field name differs from the id; search the
   * layout for v_placeholder, not vPlaceholder.
   */
  @NonNull
  public final View vPlaceholder;

  @NonNull
  public final Space valueSpace;

  /**
   * Private, and called only from bind after every child lookup has succeeded. It receives the
   * root twice, once as rootView and once as pullView.
   */
  private ProfitLossFragmentBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull SkinCompatAppBarLayout appbarLayout,
      @NonNull SkinCompatCoordinatorLayout coordinatorLayout, @NonNull AppCompatImageView ivEye,
      @NonNull AppCompatImageView ivShare, @NonNull SkinLayer layerStocksPL,
      @NonNull FrameLayout layoutAdvertisement, @NonNull LoadingStatusView loadingLayout,
      @NonNull SkinCompatNestedScrollView loadingScrollView,
      @NonNull CoordinatRecyclerView mainRecyclerView,
      @NonNull PtrClassicFrameLayout pullView, @NonNull StockFilterBarBinding stickyLayout,
      @NonNull AppCompatTextView tvCurrency, @NonNull AppCompatTextView tvDataUpdateTime,
      @NonNull AppCompatTextView tvStatisticalSecurities,
      @NonNull AppCompatTextView tvTotalLossTitle,
      @NonNull CustomTextView tvTotalLossValue, @NonNull AppCompatTextView tvTotalProfitTitle,
      @NonNull CustomTextView tvTotalProfitValue, @NonNull CustomTextView tvTotalStockReturn,
      @NonNull AppCompatTextView tvTotalStockReturnTitle, @NonNull View vPlaceholder,
      @NonNull Space valueSpace) {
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
    this.pullView = pullView;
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
    this.vPlaceholder = vPlaceholder;
    this.valueSpace = valueSpace;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfitLossFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // attachToRoot is always false during inflation, so root is the layout's own top view, which
    // bind later casts to PtrClassicFrameLayout. If attaching is asked for, it happens through
    // addView afterwards, and then parent must be non-null.
    int layout=R.layout.account_analysis_stocks_profit_loss_fragment_gray;
    if(!Objects.nonNull(inflater)){
      root=inflater.inflate(layout,parent,false);
    }else{
      // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout and
      // parent.
      root=XMLParseInstrumentation.inflate(inflater,layout, parent, false);
     }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfitLossFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id set to the view that
    // failed. Lookups run in field order, so if ivEye and tvCurrency are both absent, the message
    // names ivEye.
    missingId: {
      id = R.id.appbarLayout;
      SkinCompatAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      SkinCompatCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.ivEye;
      AppCompatImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layerStocksPL;
      SkinLayer layerStocksPL = ViewBindings.findChildViewById(rootView, id);
      if (layerStocksPL == null) {
        break missingId;
      }

      id = R.id.layoutAdvertisement;
      FrameLayout layoutAdvertisement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdvertisement == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingStatusView loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingScrollView;
      SkinCompatNestedScrollView loadingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (loadingScrollView == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      CoordinatRecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      // The root is used directly with no id lookup or null check, since findChildViewById
      // searches only beneath rootView and never matches rootView itself. The cast throws
      // ClassCastException if the inflated root is another type. Because it comes before the
      // remaining lookups, such a root fails here rather than with a missing-id message.
      PtrClassicFrameLayout pullView = (PtrClassicFrameLayout) rootView;

      id = R.id.stickyLayout;
      // Looked up as a plain View because it is the top of an included layout. Only its presence
      // is checked here; StockFilterBarBinding.bind then resolves the views inside it.
      View stickyLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyLayout == null) {
        break missingId;
      }
      // An exception thrown by this nested bind propagates out of this method unchanged instead of
      // reaching the missing-id throw below, since id is not updated for the included layout's
      // children.
      StockFilterBarBinding binding_stickyLayout = StockFilterBarBinding.bind(stickyLayout);

      id = R.id.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvDataUpdateTime;
      AppCompatTextView tvDataUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDataUpdateTime == null) {
        break missingId;
      }

      id = R.id.tvStatisticalSecurities;
      AppCompatTextView tvStatisticalSecurities = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticalSecurities == null) {
        break missingId;
      }

      id = R.id.tvTotalLossTitle;
      AppCompatTextView tvTotalLossTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLossTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalLossValue;
      CustomTextView tvTotalLossValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLossValue == null) {
        break missingId;
      }

      id = R.id.tvTotalProfitTitle;
      AppCompatTextView tvTotalProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProfitTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalProfitValue;
      CustomTextView tvTotalProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProfitValue == null) {
        break missingId;
      }

      id = R.id.tvTotalStockReturn;
      CustomTextView tvTotalStockReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStockReturn == null) {
        break missingId;
      }

      id = R.id.tvTotalStockReturnTitle;
      AppCompatTextView tvTotalStockReturnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStockReturnTitle == null) {
        break missingId;
      }

      id = R.id.v_placeholder;
      View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceholder == null) {
        break missingId;
      }

      id = R.id.valueSpace;
      Space valueSpace = ViewBindings.findChildViewById(rootView, id);
      if (valueSpace == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. rootView is cast again here for the
      // rootView field, alongside the pullView cast above.
      return new ProfitLossFragmentBinding((PtrClassicFrameLayout) rootView, appbarLayout,
          coordinatorLayout, ivEye, ivShare, layerStocksPL, layoutAdvertisement, loadingLayout,
          loadingScrollView, mainRecyclerView, pullView, binding_stickyLayout, tvCurrency,
          tvDataUpdateTime, tvStatisticalSecurities, tvTotalLossTitle, tvTotalLossValue,
          tvTotalProfitTitle, tvTotalProfitValue, tvTotalStockReturn, tvTotalStockReturnTitle,
          vPlaceholder, valueSpace);
    }
    // getResourceName gives the failed id in package:type/entry form. For example, if vPlaceholder
    // is missing, the message ends in id/v_placeholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
