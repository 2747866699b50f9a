/*
 * Binds the grid back-test stock search screen: a search field, a FrameLayout container, a tab
 * strip and a pager. inflate creates fragment_grid_back_test_search_stock, attaches it only when
 * asked, and hands the root to bind. bind resolves the four views in a fixed order and throws with
 * the first missing id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.girdextension.widget.SearchStockEditText;
import com.draledor.controls.viewPager.HsViewPager;

import java.util.Objects;

import skin.support.widget.third.SkinSmartTabLayout;

@Instrumented
public final class GridBackTestSearchStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SearchStockEditText searchEditText;

  @NonNull
  public final FrameLayout searchStockContainer;

  /**
   * Uses SkinSmartTabLayout from skin.support, a different type from the SkinSmartTabLayout2 that
   * FundAccountTabBinding binds under the same tab_layout name.
   */
  @NonNull
  public final SkinSmartTabLayout tabLayout;

  @NonNull
  public final HsViewPager viewPager;

  private GridBackTestSearchStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchStockEditText searchEditText,
      @NonNull FrameLayout searchStockContainer, @NonNull SkinSmartTabLayout tabLayout,
      @NonNull HsViewPager viewPager) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.searchStockContainer = searchStockContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true with a null parent fails at addView, so a null parent is valid only with
   * false.
   */
  @NonNull
  public static GridBackTestSearchStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = ((Objects.nonNull(inflater)) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_grid_back_test_search_stock, parent, false)
        : inflater.inflate(R.layout.fragment_grid_back_test_search_stock, parent, false));
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order et_search, fl_search_stock_container, tab_layout, view_pager, and the
   * first null stops the search.
   */
  @NonNull
  public static GridBackTestSearchStockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.ViewIds.et_search;
      // The result is assigned to SearchStockEditText, so a view with this id of another type
      // fails with ClassCastException rather than returning null.
      SearchStockEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.ViewIds.fl_search_stock_container;
      FrameLayout searchStockContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchStockContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      SkinSmartTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.view_pager;
      HsViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new GridBackTestSearchStockBinding((ConstraintLayout) rootView, searchEditText,
          searchStockContainer, tabLayout, viewPager);
    }
    // Resolves the failing id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
