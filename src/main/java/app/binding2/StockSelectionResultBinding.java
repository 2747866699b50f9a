/*
 * Inflates or binds the stock selection result layout, rooted at a RelativeLayout, and keeps
 * nineteen required child views in final fields, among them app bar and coordinator containers, a
 * PtrClassicFrameLayout, scroll and recycler views, buttons, text and custom views. Either inflate
 * overload ends in bind, which searches every id in declaration order and throws on the first
 * absent one, so any returned binding is complete. Several ids, such as arrow_img, bottomLayout,
 * howMuchStockTV, lineView and stockLyaout, are also used by the index binding in this package,
 * but here bottomLayout is typed as a FrameLayout rather than a LinearLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.quotes.common.exchange.SwitchView;
import com.dordevo.screener.R;
import com.dordevo.screener.customview.CoordinatorLoadingScrollView;
import com.dordevo.screener.customview.DetailIndexView;
import com.dordevo.screener.customview.NamedEditView;
import com.dordevo.screener.customview.SelectionResultTopView;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.CoordinatRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

/**
 * Holds no state beyond the root and these view references, all set once by the private
 * constructor that only bind calls.
 */
@Instrumented
public final class StockSelectionResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addstockLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrowImg;

  /**
   * Declared as FrameLayout; the lookup in bind casts to this type, so a layout whose bottomLayout
   * is another view type fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final Button cancalBtn;

  @NonNull
  public final Button comfirmBtn;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DetailIndexView detailIndexView;

  @NonNull
  public final NamedEditView headerNamedEditView;

  @NonNull
  public final TextView howMuchStockTV;

  @NonNull
  public final View lineView;

  @NonNull
  public final CoordinatorLoadingScrollView nestedScrollview;

  @NonNull
  public final PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final LoadingStatusView stickyEmptyView;

  @NonNull
  public final CoordinatRecyclerView stickyRecyclerView;

  @NonNull
  public final LinearLayout stockLyaout;

  @NonNull
  public final SwitchView switchBtn;

  @NonNull
  public final SelectionResultTopView topview;

  @NonNull
  public final Button updateBtn;

  /**
   * Argument order must match the call in bind; several parameters share a type, so swapping two
   * Buttons or two LinearLayouts would compile and yet bind the wrong views.
   */
  private StockSelectionResultBinding(@NonNull RelativeLayout rootView,
                                      @NonNull LinearLayout addstockLayout,
                                      @NonNull AppBarLayout appBar, @NonNull ImageView arrowImg,
                                      @NonNull FrameLayout bottomLayout, @NonNull Button cancalBtn,
                                      @NonNull Button comfirmBtn,
                                      @NonNull CoordinatorLayout coordinatorLayout,
                                      @NonNull DetailIndexView detailIndexView,
                                      @NonNull NamedEditView headerNamedEditView,
                                      @NonNull TextView howMuchStockTV, @NonNull View lineView,
                                      @NonNull CoordinatorLoadingScrollView nestedScrollview,
                                      @NonNull PtrClassicFrameLayout ptrFrame,
                                      @NonNull LoadingStatusView stickyEmptyView,
                                      @NonNull CoordinatRecyclerView stickyRecyclerView,
                                      @NonNull LinearLayout stockLyaout,
                                      @NonNull SwitchView switchBtn,
                                      @NonNull SelectionResultTopView topview,
                                      @NonNull Button updateBtn) {
    this.rootView = rootView;
    this.addstockLayout = addstockLayout;
    this.appBar = appBar;
    this.arrowImg = arrowImg;
    this.bottomLayout = bottomLayout;
    this.cancalBtn = cancalBtn;
    this.comfirmBtn = comfirmBtn;
    this.coordinatorLayout = coordinatorLayout;
    this.detailIndexView = detailIndexView;
    this.headerNamedEditView = headerNamedEditView;
    this.howMuchStockTV = howMuchStockTV;
    this.lineView = lineView;
    this.nestedScrollview = nestedScrollview;
    this.ptrFrame = ptrFrame;
    this.stickyEmptyView = stickyEmptyView;
    this.stickyRecyclerView = stickyRecyclerView;
    this.stockLyaout = stockLyaout;
    this.switchBtn = switchBtn;
    this.topview = topview;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * id is assigned just before each lookup so that, after a break, it names the view that was not
   * found. Example: if addstockLayout through cancalBtn are found but comfirmBtn is not, id holds
   * R.id.comfirmBtn, the remaining thirteen ids are never searched, and the message carries that
   * id's resource name.
   */
  @NonNull
  public static StockSelectionResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.addstockLayout;
      LinearLayout addstockLayout = ViewBindings.findChildViewById(rootView, id);
      if (addstockLayout == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow_img;
      ImageView arrowImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancalBtn;
      Button cancalBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancalBtn == null) {
        break missingId;
      }

      id = R.id.comfirmBtn;
      Button comfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (comfirmBtn == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.detail_index_view;
      DetailIndexView detailIndexView = ViewBindings.findChildViewById(rootView, id);
      if (detailIndexView == null) {
        break missingId;
      }

      id = R.id.header_namedEditView;
      NamedEditView headerNamedEditView = ViewBindings.findChildViewById(rootView, id);
      if (headerNamedEditView == null) {
        break missingId;
      }

      id = R.id.howMuchStockTV;
      TextView howMuchStockTV = ViewBindings.findChildViewById(rootView, id);
      if (howMuchStockTV == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // This and the sticky views below are searched from the same root, so they may sit at any
      // depth under it and need not be direct children.
      id = R.id.nested_scrollview;
      CoordinatorLoadingScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.ptr_frame;
      PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
      if (ptrFrame == null) {
        break missingId;
      }

      id = R.id.sticky_empty_view;
      LoadingStatusView stickyEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (stickyEmptyView == null) {
        break missingId;
      }

      id = R.id.sticky_recycler_view;
      CoordinatRecyclerView stickyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stickyRecyclerView == null) {
        break missingId;
      }

      id = R.id.stockLyaout;
      LinearLayout stockLyaout = ViewBindings.findChildViewById(rootView, id);
      if (stockLyaout == null) {
        break missingId;
      }

      id = R.id.switchBtn;
      SwitchView switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.topview;
      SelectionResultTopView topview = ViewBindings.findChildViewById(rootView, id);
      if (topview == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      Button updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the RelativeLayout cast on the root
      // happens here, after the children are checked.
      return new StockSelectionResultBinding((RelativeLayout) rootView, addstockLayout, appBar,
          arrowImg, bottomLayout, cancalBtn, comfirmBtn, coordinatorLayout, detailIndexView,
          headerNamedEditView, howMuchStockTV, lineView, nestedScrollview, ptrFrame,
          stickyEmptyView, stickyRecyclerView, stockLyaout, switchBtn, topview, updateBtn);
    }
    // The message joins a fixed prefix with the full resource name, in package:type/entry form, of
    // the id left by the last assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StockSelectionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is built without parent layout
    // params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockSelectionResultBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    {
      final int layoutResId = R.layout.activity_stockselection_result_ui;
      // attachToRoot is always false here, so inflate returns the new root instead of parent; a
      // non-null inflater is routed through XMLParseInstrumentation.inflate.
      root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResId, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    }
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      {
        parent.addView(root);
      }
    }
    // bind runs after the optional attach, so if a child is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }
}
