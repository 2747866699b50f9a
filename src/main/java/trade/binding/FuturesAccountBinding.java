/*
 * Holds typed references to the views of the futures account layout, so callers can use fields
 * instead of repeated findViewById calls. inflate builds the view tree from
 * R.layout.ts_fragment_futures_account and passes its root to bind. bind looks up each required
 * child by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first id it could not find. The root must be a PtrClassicFrameLayout, and it is
 * exposed both through getRoot and through refreshLayout. Every field is final and set only by the
 * private constructor, so an instance never changes after bind returns it.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.text.TransHeaderTextView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatAppBarLayout;
import skin.support.widget.SkinCompatCoordinatorLayout;
import skin.support.widget.SkinCompatTextView;

@Instrumented
public final class FuturesAccountBinding implements ViewBinding {
  /**
   * The inflated layout root that getRoot returns; bind stores the same object in refreshLayout,
   * so both references point at one view.
   */
  @NonNull
  private final PtrClassicFrameLayout rootView;

  @NonNull
  public final SkinCompatAppBarLayout appbarLayout;

  @NonNull
  public final SkinCompatCoordinatorLayout coordinatorLayout;

  @NonNull
  public final Guideline guideLineV1;

  @NonNull
  public final Guideline guideLineV2;

  @NonNull
  public final AppCompatImageView ivArrowNext;

  @NonNull
  public final AppCompatImageView ivCurrencyArrow;

  @NonNull
  public final AppCompatImageView ivEye;

  @NonNull
  public final SkinCompatTextView label1;

  @NonNull
  public final SkinCompatTextView label2;

  @NonNull
  public final SkinCompatTextView label3;

  @NonNull
  public final SkinCompatTextView label4;

  @NonNull
  public final SkinCompatTextView label5;

  @NonNull
  public final SkinCompatTextView label6;

  @NonNull
  public final Layer layerAssets;

  @NonNull
  public final Layer layerGridInfo;

  @NonNull
  public final Layer layerItem6;

  @NonNull
  public final RecyclerView recyclerViewMenu;

  /**
   * Not found by id: bind fills this with the root view cast to PtrClassicFrameLayout, so it is
   * identical to getRoot().
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final AppCompatTextView tvAssetsTitle;

  @NonNull
  public final CustomTextView tvAssetsValue;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final CustomTextView value1;

  @NonNull
  public final CustomTextView value2;

  @NonNull
  public final CustomTextView value3;

  @NonNull
  public final CustomTextView value4;

  @NonNull
  public final CustomTextView value5;

  /**
   * Unlike value1 to value5, which are CustomTextView, this one is a TransHeaderTextView, so code
   * that treats the six values alike must allow for the different type.
   */
  @NonNull
  public final TransHeaderTextView value6;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Private so that bind is the only way to create an instance; it assigns the arguments without
   * checks and relies on bind having confirmed that each view is non-null.
   */
  private FuturesAccountBinding(@NonNull PtrClassicFrameLayout rootView,
      @NonNull SkinCompatAppBarLayout appbarLayout,
      @NonNull SkinCompatCoordinatorLayout coordinatorLayout, @NonNull Guideline guideLineV1,
      @NonNull Guideline guideLineV2, @NonNull AppCompatImageView ivArrowNext,
      @NonNull AppCompatImageView ivCurrencyArrow, @NonNull AppCompatImageView ivEye,
      @NonNull SkinCompatTextView label1, @NonNull SkinCompatTextView label2,
      @NonNull SkinCompatTextView label3, @NonNull SkinCompatTextView label4,
      @NonNull SkinCompatTextView label5, @NonNull SkinCompatTextView label6,
      @NonNull Layer layerAssets, @NonNull Layer layerGridInfo, @NonNull Layer layerItem6,
      @NonNull RecyclerView recyclerViewMenu, @NonNull PtrClassicFrameLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull SkinSmartTabLayout2 tabLayout,
      @NonNull AppCompatTextView tvAssetsTitle, @NonNull CustomTextView tvAssetsValue,
      @NonNull AppCompatTextView tvCurrency, @NonNull CustomTextView value1,
      @NonNull CustomTextView value2, @NonNull CustomTextView value3,
      @NonNull CustomTextView value4, @NonNull CustomTextView value5,
      @NonNull TransHeaderTextView value6, @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.guideLineV1 = guideLineV1;
    this.guideLineV2 = guideLineV2;
    this.ivArrowNext = ivArrowNext;
    this.ivCurrencyArrow = ivCurrencyArrow;
    this.ivEye = ivEye;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.layerAssets = layerAssets;
    this.layerGridInfo = layerGridInfo;
    this.layerItem6 = layerItem6;
    this.recyclerViewMenu = recyclerViewMenu;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.tvAssetsTitle = tvAssetsTitle;
    this.tvAssetsValue = tvAssetsValue;
    this.tvCurrency = tvCurrency;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
    this.value5 = value5;
    this.value6 = value6;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public PtrClassicFrameLayout getRoot() {
    // Returns the root of the view tree for the caller to attach or show; it is the same object as
    // refreshLayout.
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step; parent supplies layout params during inflation
   * even when attachToParent is false.
   */
  @NonNull
  public static FuturesAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int tmpResId = R.layout.ts_fragment_futures_account;
    // A non-null inflater is passed to XMLParseInstrumentation.inflate with the same arguments
    // LayoutInflater.inflate takes; attachToRoot is false here, so the call returns the layout's
    // own root rather than parent.
    if(!Objects.nonNull(inflater)) {
       root = inflater.inflate(tmpResId, parent, false);
    } else {
       root = XMLParseInstrumentation.inflate(inflater, tmpResId, parent, false);
    }
    // Attaching is done by hand instead of through the attachToRoot flag, so root stays the layout
    // root that bind needs; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view, such as the one inflate creates; rootView must be this
   * layout's PtrClassicFrameLayout root, otherwise the casts below throw ClassCastException.
   */
  @NonNull
  public static FuturesAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming exactly the view
    // that failed; the return at the end is reached only when every lookup succeeds.
    missingId: {
      id = R.id.appbarLayout;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when no view has the id; a view with the id but of the wrong class fails the
      // assignment with ClassCastException rather than a null.
      SkinCompatAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      // Lookups run in constructor-parameter order, so when several views are missing the first in
      // this order is the one reported; a layout lacking both coordinatorLayout and tabLayout
      // reports coordinatorLayout.
      id = R.id.coordinatorLayout;
      SkinCompatCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.guideLineV1;
      Guideline guideLineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guideLineV1 == null) {
        break missingId;
      }

      id = R.id.guideLineV2;
      Guideline guideLineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guideLineV2 == null) {
        break missingId;
      }

      id = R.id.ivArrowNext;
      AppCompatImageView ivArrowNext = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowNext == null) {
        break missingId;
      }

      id = R.id.ivCurrencyArrow;
      AppCompatImageView ivCurrencyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrencyArrow == null) {
        break missingId;
      }

      id = R.id.ivEye;
      AppCompatImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.label1;
      SkinCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      SkinCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      SkinCompatTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      SkinCompatTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      SkinCompatTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      SkinCompatTextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.layerAssets;
      Layer layerAssets = ViewBindings.findChildViewById(rootView, id);
      if (layerAssets == null) {
        break missingId;
      }

      id = R.id.layerGridInfo;
      Layer layerGridInfo = ViewBindings.findChildViewById(rootView, id);
      if (layerGridInfo == null) {
        break missingId;
      }

      id = R.id.layerItem6;
      Layer layerItem6 = ViewBindings.findChildViewById(rootView, id);
      if (layerItem6 == null) {
        break missingId;
      }

      id = R.id.recyclerViewMenu;
      RecyclerView recyclerViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMenu == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it is cast rather than searched for, since
      // findChildViewById only looks below rootView; id is not updated here, so this step is never
      // the one reported missing.
      PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) rootView;

      // The field scrollView maps to the resource id scroll_view, the one id in this method whose
      // name differs from its field.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvAssetsTitle;
      AppCompatTextView tvAssetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsTitle == null) {
        break missingId;
      }

      id = R.id.tvAssetsValue;
      CustomTextView tvAssetsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsValue == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.value1;
      CustomTextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.id.value2;
      CustomTextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      id = R.id.value3;
      CustomTextView value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }

      id = R.id.value4;
      CustomTextView value4 = ViewBindings.findChildViewById(rootView, id);
      if (value4 == null) {
        break missingId;
      }

      id = R.id.value5;
      CustomTextView value5 = ViewBindings.findChildViewById(rootView, id);
      if (value5 == null) {
        break missingId;
      }

      id = R.id.value6;
      TransHeaderTextView value6 = ViewBindings.findChildViewById(rootView, id);
      if (value6 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, so it and refreshLayout receive the
      // same object.
      return new FuturesAccountBinding((PtrClassicFrameLayout) rootView, appbarLayout,
          coordinatorLayout, guideLineV1, guideLineV2, ivArrowNext, ivCurrencyArrow, ivEye, label1,
          label2, label3, label4, label5, label6, layerAssets, layerGridInfo, layerItem6,
          recyclerViewMenu, refreshLayout, scrollView, tabLayout, tvAssetsTitle, tvAssetsValue,
          tvCurrency, value1, value2, value3, value4, value5, value6, viewPager);
    }
    // Reached only through a break: id still holds the failing id, and getResourceName turns it
    // into package:type/entry form, for example one ending in id/tabLayout when the tab layout is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces when bind is called instead of later as a null field, which keeps the
    // @NonNull fields true for every instance built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
