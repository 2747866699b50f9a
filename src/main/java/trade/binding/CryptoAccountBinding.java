/*
 * Binds the crypto account fragment layout to typed view fields, with a SmartRefreshLayout as its
 * root. inflate creates the view tree and hands its root to bind. bind looks up each child by ID
 * in a fixed order and stops at the first one not found, reporting its resource name in a
 * NullPointerException. Every field is final and filled only through the private constructor, so a
 * returned binding has every view present. The refreshLayout field is not looked up: it is the
 * root view itself, so it and getRoot return the same object.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Guideline;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatAppBarLayout;
import skin.support.widget.SkinCompatCoordinatorLayout;
import skin.support.widget.SkinCompatTextView;

/**
 * A view binding for the layout file {@code ts_fragment_crypto_account.xml}.
 */
@Instrumented
public final class CryptoAccountBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind stores this same object in refreshLayout too.
   */
  @NonNull
  private final SmartRefreshLayout rootLayout;

  @NonNull
  public final SkinCompatAppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout containerPromote;

  @NonNull
  public final SkinCompatCoordinatorLayout coordinatorLayout;

  /**
   * Guidelines and Layers are ConstraintLayout helper objects rather than visible content, but
   * bind still requires each one to be present under its ID.
   */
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
  public final TextView labelTodayIncome;

  @NonNull
  public final Layer layerAssets;

  @NonNull
  public final Layer layerGridInfo;

  @NonNull
  public final Layer layerItem6;

  @NonNull
  public final RecyclerView recyclerViewMenu;

  /**
   * Not a child view: bind assigns the cast root here, so this is the same instance getRoot
   * returns.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final AppCompatTextView tvAssetsTitle;

  @NonNull
  public final CustomTextView tvAssetsValue;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final CustomTextView tvTodayIncome;

  @NonNull
  public final CustomTextView tvTodayIncomeRate;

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

  @NonNull
  public final TransHeaderTextView value6;

  @NonNull
  public final HsViewPager viewPager;

  /**
   * Private, so the only way to obtain a binding is through bind after every lookup has succeeded.
   * The argument order in bind must match this parameter list exactly.
   */
  private CryptoAccountBinding(@NonNull SmartRefreshLayout rootLayout,
      @NonNull SkinCompatAppBarLayout appBarLayout, @NonNull FrameLayout containerPromote,
      @NonNull SkinCompatCoordinatorLayout coordinatorLayout, @NonNull Guideline guideLineV1,
      @NonNull Guideline guideLineV2, @NonNull AppCompatImageView ivArrowNext,
      @NonNull AppCompatImageView ivCurrencyArrow, @NonNull AppCompatImageView ivEye,
      @NonNull SkinCompatTextView label1, @NonNull SkinCompatTextView label2,
      @NonNull SkinCompatTextView label3, @NonNull SkinCompatTextView label4,
      @NonNull SkinCompatTextView label5, @NonNull SkinCompatTextView label6,
      @NonNull TextView labelTodayIncome, @NonNull Layer layerAssets, @NonNull Layer layerGridInfo,
      @NonNull Layer layerItem6, @NonNull RecyclerView recyclerViewMenu,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView shareBtn,
      @NonNull SkinSmartTabLayout2 tabLayout, @NonNull AppCompatTextView tvAssetsTitle,
      @NonNull CustomTextView tvAssetsValue, @NonNull AppCompatTextView tvCurrency,
      @NonNull CustomTextView tvTodayIncome, @NonNull CustomTextView tvTodayIncomeRate,
      @NonNull CustomTextView value1, @NonNull CustomTextView value2,
      @NonNull CustomTextView value3, @NonNull CustomTextView value4,
      @NonNull CustomTextView value5, @NonNull TransHeaderTextView value6,
      @NonNull HsViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.containerPromote = containerPromote;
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
    this.labelTodayIncome = labelTodayIncome;
    this.layerAssets = layerAssets;
    this.layerGridInfo = layerGridInfo;
    this.layerItem6 = layerItem6;
    this.recyclerViewMenu = recyclerViewMenu;
    this.refreshLayout = refreshLayout;
    this.shareBtn = shareBtn;
    this.tabLayout = tabLayout;
    this.tvAssetsTitle = tvAssetsTitle;
    this.tvAssetsValue = tvAssetsValue;
    this.tvCurrency = tvCurrency;
    this.tvTodayIncome = tvTodayIncome;
    this.tvTodayIncomeRate = tvTodayIncomeRate;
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
  public SmartRefreshLayout getRoot() {
    // Returns the root passed to bind, the same instance as refreshLayout.
    return rootLayout;
  }

  /**
   * Only this three-argument inflate exists here, so callers always supply a parent and an attach
   * flag. With attachToParent true, parent must be non-null.
   */
  @NonNull
  public static CryptoAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate with attach false. The
    // result is therefore the layout's own root, which bind can cast to SmartRefreshLayout.
    root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fragment_crypto_account, parent, false) :XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_crypto_account, parent, false);
    if (attachToParent) {
      // Attaching here rather than in the inflate call keeps root pointing at the layout's root
      // view, which is what bind needs.
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required child is missing, the root has
    // already been added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static CryptoAccountBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID of the view that
    // was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it and skips the
    // constructor call. A successful run never falls off the end, because the block ends in a
    // return.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if both ivEye and
      // tabLayout are absent, only ivEye's resource name is reported.
      id = R.ViewIds.appbarLayout;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view of another class under this ID fails with ClassCastException rather than the
      // missing-view error.
      SkinCompatAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.ViewIds.container_promote;
      FrameLayout containerPromote = ViewBindings.findChildViewById(rootView, id);
      if (containerPromote == null) {
        break missingId;
      }

      id = R.ViewIds.coordinatorLayout;
      SkinCompatCoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.ViewIds.guideLineV1;
      Guideline guideLineV1 = ViewBindings.findChildViewById(rootView, id);
      if (guideLineV1 == null) {
        break missingId;
      }

      id = R.ViewIds.guideLineV2;
      Guideline guideLineV2 = ViewBindings.findChildViewById(rootView, id);
      if (guideLineV2 == null) {
        break missingId;
      }

      id = R.ViewIds.ivArrowNext;
      AppCompatImageView ivArrowNext = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowNext == null) {
        break missingId;
      }

      id = R.ViewIds.ivCurrencyArrow;
      AppCompatImageView ivCurrencyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrencyArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivEye;
      AppCompatImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.ViewIds.label1;
      SkinCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.ViewIds.label2;
      SkinCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.ViewIds.label3;
      SkinCompatTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.ViewIds.label4;
      SkinCompatTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.ViewIds.label5;
      SkinCompatTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.ViewIds.label6;
      SkinCompatTextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.ViewIds.labelTodayIncome;
      TextView labelTodayIncome = ViewBindings.findChildViewById(rootView, id);
      if (labelTodayIncome == null) {
        break missingId;
      }

      // The three Layer fields are looked up like ordinary children; a layout without any one of
      // them makes bind throw.
      id = R.ViewIds.layerAssets;
      Layer layerAssets = ViewBindings.findChildViewById(rootView, id);
      if (layerAssets == null) {
        break missingId;
      }

      id = R.ViewIds.layerGridInfo;
      Layer layerGridInfo = ViewBindings.findChildViewById(rootView, id);
      if (layerGridInfo == null) {
        break missingId;
      }

      id = R.ViewIds.layerItem6;
      Layer layerItem6 = ViewBindings.findChildViewById(rootView, id);
      if (layerItem6 == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerViewMenu;
      RecyclerView recyclerViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMenu == null) {
        break missingId;
      }

      // The root itself serves as refreshLayout, so there is no lookup or null check here, and id
      // still holds recyclerViewMenu's ID. The cast throws ClassCastException if the root is not a
      // SmartRefreshLayout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      // shareBtn is typed as a plain ImageView, unlike the AppCompatImageView icons above, so only
      // ImageView methods are available on it.
      id = R.ViewIds.shareBtn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.ViewIds.tabLayout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvAssetsTitle;
      AppCompatTextView tvAssetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvAssetsValue;
      CustomTextView tvAssetsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetsValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.tvTodayIncome;
      CustomTextView tvTodayIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncome == null) {
        break missingId;
      }

      id = R.ViewIds.tvTodayIncomeRate;
      CustomTextView tvTodayIncomeRate = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncomeRate == null) {
        break missingId;
      }

      id = R.ViewIds.value1;
      CustomTextView value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }

      id = R.ViewIds.value2;
      CustomTextView value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }

      id = R.ViewIds.value3;
      CustomTextView value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }

      id = R.ViewIds.value4;
      CustomTextView value4 = ViewBindings.findChildViewById(rootView, id);
      if (value4 == null) {
        break missingId;
      }

      id = R.ViewIds.value5;
      CustomTextView value5 = ViewBindings.findChildViewById(rootView, id);
      if (value5 == null) {
        break missingId;
      }

      // value6 is the one value field looked up as a TransHeaderTextView rather than a
      // CustomTextView.
      id = R.ViewIds.value6;
      TransHeaderTextView value6 = ViewBindings.findChildViewById(rootView, id);
      if (value6 == null) {
        break missingId;
      }

      // viewPager is the last lookup; reaching the return below means every required child was
      // found.
      id = R.ViewIds.viewPager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast rootView and refreshLayout
      // passed here are the same object.
      return new CryptoAccountBinding((SmartRefreshLayout) rootView, appBarLayout, containerPromote,
          coordinatorLayout, guideLineV1, guideLineV2, ivArrowNext, ivCurrencyArrow, ivEye, label1,
          label2, label3, label4, label5, label6, labelTodayIncome, layerAssets, layerGridInfo,
          layerItem6, recyclerViewMenu, refreshLayout, shareBtn, tabLayout, tvAssetsTitle,
          tvAssetsValue, tvCurrency, tvTodayIncome, tvTodayIncomeRate, value1, value2, value3,
          value4, value5, value6, viewPager);
    }
    // Only reached via a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so bind either returns
    // a complete binding or does not return at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
