/*
 * Gives typed access to the eleven required views of the trans_buy layout, whose root must be a
 * ConstraintLayout. inflate builds the layout and passes its root to bind. bind looks the views up
 * in a fixed order and returns a binding only if every one is found. The bizContent include is
 * bound through TradePlaceOrderBinding, and the constructor stores it as that nested binding
 * instead of as a plain view. A missing view ends the binding with a NullPointerException that
 * names the first id not found.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;

import java.util.Objects;

@Instrumented
public final class TransBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * Holds the nested binding made from the bizContent include, so the order form's views are
   * reached through it rather than through this class.
   */
  @NonNull
  public final TradePlaceOrderBinding bizContentBinding;

  @NonNull
  public final FrameLayout clStickyBuySell;

  @NonNull
  public final FrameLayout clStockSearchPage;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed only as View, since bind takes whatever view carries dividerLine without narrowing its
   * type.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final NestedScrollView svModifyOrderContent;

  @NonNull
  public final SkinSmartTabLayout2 tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private TransBuyBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull AppBarLayout appbarLayout, @NonNull TradePlaceOrderBinding bizContentBinding,
      @NonNull FrameLayout clStickyBuySell, @NonNull FrameLayout clStockSearchPage,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View dividerLine,
      @NonNull HsTitleBar hsTitleBar, @NonNull NestedScrollView svModifyOrderContent,
      @NonNull SkinSmartTabLayout2 tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.appbarLayout = appbarLayout;
    this.bizContentBinding = bizContentBinding;
    this.clStickyBuySell = clStickyBuySell;
    this.clStockSearchPage = clStockSearchPage;
    this.coordinatorLayout = coordinatorLayout;
    this.dividerLine = dividerLine;
    this.hsTitleBar = hsTitleBar;
    this.svModifyOrderContent = svModifyOrderContent;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation always passes false for attaching, so the returned view is the trans_buy root,
    // which bind then casts. A non-null inflater goes through the instrumentation wrapper.
    if(Objects.nonNull(inflater)){
			root = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.inflate(inflater, R.layout.trans_buy, parent, false);

		}else
			root = inflater.inflate(R.layout.trans_buy, parent, false);
    // Attaching is done here instead of during inflation. parent must then be non-null, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransBuyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, and each sets id first, so the break reports the earliest
    // absent view. For example, with adLayout and appbarLayout present but bizContent absent, id
    // holds R.ViewIds.bizContent and no later view is searched.
    missingId: {
      id = R.ViewIds.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.ViewIds.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.ViewIds.bizContent;
      View bizContent = ViewBindings.findChildViewById(rootView, id);
      if (bizContent == null) {
        break missingId;
      }
      // The include is bound before clStickyBuySell and the views after it are looked up, so any
      // failure raised inside TradePlaceOrderBinding.bind happens ahead of those checks.
      TradePlaceOrderBinding binding_bizContent = TradePlaceOrderBinding.bind(bizContent);

      id = R.ViewIds.clStickyBuySell;
      FrameLayout clStickyBuySell = ViewBindings.findChildViewById(rootView, id);
      if (clStickyBuySell == null) {
        break missingId;
      }

      id = R.ViewIds.clStockSearchPage;
      FrameLayout clStockSearchPage = ViewBindings.findChildViewById(rootView, id);
      if (clStockSearchPage == null) {
        break missingId;
      }

      id = R.ViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.ViewIds.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // The resource id is hs_title_bar, while the field is named hsTitleBar.
      id = R.ViewIds.hs_title_bar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = R.ViewIds.svModifyOrderContent;
      NestedScrollView svModifyOrderContent = ViewBindings.findChildViewById(rootView, id);
      if (svModifyOrderContent == null) {
        break missingId;
      }

      id = R.ViewIds.tabLayout;
      SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new TransBuyBinding((ConstraintLayout) rootView, adLayout, appbarLayout,
          binding_bizContent, clStickyBuySell, clStockSearchPage, coordinatorLayout, dividerLine,
          hsTitleBar, svModifyOrderContent, tabLayout, viewPager);
    }
    // Converts the id left at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
