/*
 * Holds typed references to the views of trade_search_fragment_main, rooted at a
 * CoordinatorLayout. inflate inflates that layout unattached, optionally adds it to parent, then
 * calls bind. bind resolves ten child views by ID in order. It either returns a binding whose
 * fields are all non-null or throws an exception naming the first ID not found.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.dordevo.trade.condorder.girdextension.widget.SearchStockLayout;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.layout.FlowLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class TradeSearchFragmentBinding implements ViewBinding {
  /**
   * The CoordinatorLayout passed to bind and returned by getRoot. It is not one of the ten
   * looked-up children.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView clearHistoryIcon;

  /**
   * Bound from the ID et_search, so a layout change must keep that ID, not one named after this
   * field.
   */
  @NonNull
  public final SearchStockLayout searchStockLayout;

  @NonNull
  public final FlowLayout historyLayout;

  @NonNull
  public final RelativeLayout historyBarLayout;

  @NonNull
  public final LinearLayout historyContainer;

  /**
   * Bound from the ID loadingLayout; loadingScrollView below uses its own, separate ID.
   */
  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final SkinCompatNestedScrollView loadingScrollView;

  @NonNull
  public final TextView positionsTitle;

  @NonNull
  public final RecyclerView positionsRecyclerView;

  private TradeSearchFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView clearHistoryIcon,
      @NonNull SearchStockLayout searchStockLayout, @NonNull FlowLayout historyLayout,
      @NonNull RelativeLayout historyBarLayout, @NonNull LinearLayout historyContainer,
      @NonNull LoadingStatusView loadingStatusView,
      @NonNull SkinCompatNestedScrollView loadingScrollView, @NonNull TextView positionsTitle,
      @NonNull RecyclerView positionsRecyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clearHistoryIcon = clearHistoryIcon;
    this.searchStockLayout = searchStockLayout;
    this.historyLayout = historyLayout;
    this.historyBarLayout = historyBarLayout;
    this.historyContainer = historyContainer;
    this.loadingStatusView = loadingStatusView;
    this.loadingScrollView = loadingScrollView;
    this.positionsTitle = positionsTitle;
    this.positionsRecyclerView = positionsRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView.
   */
  @NonNull
  public static TradeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      // Inflated with attachToRoot false, so the returned view is the new root, not parent. parent
      // still supplies layout params.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_search_fragment_main, parent, false);
    } else {
      root = inflater.inflate(R.layout.trade_search_fragment_main, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeSearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it names the failed view. For example,
    // if app_bar and btnClearHistory exist but et_search does not, the throw reports
    // ViewIds.et_search.
    missingId: {
      id = ViewIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.btnClearHistory;
      ImageView clearHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryIcon == null) {
        break missingId;
      }

      id = ViewIds.et_search;
      SearchStockLayout searchStockLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchStockLayout == null) {
        break missingId;
      }

      id = ViewIds.layout_history;
      FlowLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = ViewIds.layout_historyBar;
      RelativeLayout historyBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyBarLayout == null) {
        break missingId;
      }

      id = ViewIds.layout_history_container;
      LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = ViewIds.loadingLayout;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = ViewIds.loadingScrollView;
      SkinCompatNestedScrollView loadingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (loadingScrollView == null) {
        break missingId;
      }

      id = ViewIds.positionsTitle;
      TextView positionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (positionsTitle == null) {
        break missingId;
      }

      id = ViewIds.recyclerView_positions;
      RecyclerView positionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (positionsRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed. A root that is not a
      // CoordinatorLayout fails here with ClassCastException rather than the missing-view error.
      return new TradeSearchFragmentBinding((CoordinatorLayout) rootView, appBar, clearHistoryIcon,
          searchStockLayout, historyLayout, historyBarLayout, historyContainer, loadingStatusView,
          loadingScrollView, positionsTitle, positionsRecyclerView);
    }
    // Converts the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
