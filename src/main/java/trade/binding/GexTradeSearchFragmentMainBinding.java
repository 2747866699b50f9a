/*
 * Binds the gex_trade_search_fragment_main layout, rooted in a CoordinatorLayout, to nine typed
 * children. These are an AppBarLayout, a SearchStockLayout, a history area with its clear button,
 * bar and container, a LoadingStatusView inside a SkinCompatNestedScrollView, and a RecyclerView.
 * inflate creates the view, optionally adds it to parent, and returns bind's result. bind resolves
 * each child in a fixed order and throws on the first one it cannot find, so instances are built
 * only with all nine present.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.dordevo.trade.condorder.girdextension.widget.SearchStockLayout;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.layout.FlowLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * gex_trade_search_fragment_main.xml
 */
@Instrumented
public final class GexTradeSearchFragmentMainBinding implements ViewBinding {
    /**
     * The CoordinatorLayout that bind received, returned unchanged by getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView btnClearHistory;

    /**
     * Declared as SearchStockLayout. The XML view with id et_search must be that class, or bind
     * fails when assigning it.
     */
    @NonNull
    public final SearchStockLayout etSearch;

    /**
     * The history views come as a FlowLayout, a RelativeLayout bar and a LinearLayout container.
     * Each is found independently by id, so their nesting in the XML can change without affecting
     * bind.
     */
    @NonNull
    public final FlowLayout layoutHistory;

    @NonNull
    public final RelativeLayout layoutHistoryBar;

    @NonNull
    public final LinearLayout layoutHistoryContainer;

    @NonNull
    public final LoadingStatusView loadingLayout;

    /**
     * Typed as SkinCompatNestedScrollView, so the XML must use that class rather than a plain
     * NestedScrollView for this id.
     */
    @NonNull
    public final SkinCompatNestedScrollView loadingScrollView;

    @NonNull
    public final RecyclerView recyclerViewPositions;

    /**
     * Private, so bind is the only place instances come from.
     */
    private GexTradeSearchFragmentMainBinding(@NonNull CoordinatorLayout rootView,
                                              @NonNull AppBarLayout appBar,
                                              @NonNull ImageView btnClearHistory,
                                              @NonNull SearchStockLayout etSearch,
                                              @NonNull FlowLayout layoutHistory,
                                              @NonNull RelativeLayout layoutHistoryBar,
                                              @NonNull LinearLayout layoutHistoryContainer,
                                              @NonNull LoadingStatusView loadingLayout,
                                              @NonNull SkinCompatNestedScrollView loadingScrollView,
                                              @NonNull RecyclerView recyclerViewPositions) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnClearHistory = btnClearHistory;
        this.etSearch = etSearch;
        this.layoutHistory = layoutHistory;
        this.layoutHistoryBar = layoutHistoryBar;
        this.layoutHistoryContainer = layoutHistoryContainer;
        this.loadingLayout = loadingLayout;
        this.loadingScrollView = loadingScrollView;
        this.recyclerViewPositions = recyclerViewPositions;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GexTradeSearchFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        int layoutId = R.layout.gex_trade_search_fragment_main;
        View view;
        // A non-null inflater sends inflation through XMLParseInstrumentation.inflate. Attaching
        // is not delegated to either branch, and parent serves only for layout params at this
        // point.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // parent must be non-null when attachToParent is true, since addView is invoked on it
        // without a check.
        if (attachToParent) {
            parent.addView(view);
        }
        // Called after any attaching, so a missing child throws with the view already added to
        // parent.
        return bind(view);
    }


    @NonNull
    public static GexTradeSearchFragmentMainBinding bind(@NonNull View rootView) {
        // Several ids here are spelled differently from their fields: app_bar, et_search,
        // layout_history, layout_historyBar, layout_history_container and recyclerView_positions.
        // bind is where each id is tied to its field.
        int id = R.ViewIds.app_bar;
        // id always names the lookup just attempted. If layout_history is absent while app_bar,
        // btnClearHistory and et_search are present, the error is built from
        // R.ViewIds.layout_history.
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.ViewIds.btnClearHistory;
            ImageView btnClearHistory = ViewBindings.findChildViewById(rootView, id);
            if (btnClearHistory != null) {
                id = R.ViewIds.et_search;
                SearchStockLayout etSearch = ViewBindings.findChildViewById(rootView, id);
                if (etSearch != null) {
                    id = R.ViewIds.layout_history;
                    FlowLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
                    if (layoutHistory != null) {
                        id = R.ViewIds.layout_historyBar;
                        RelativeLayout layoutHistoryBar = ViewBindings.findChildViewById(rootView, id);
                        if (layoutHistoryBar != null) {
                            id = R.ViewIds.layout_history_container;
                            LinearLayout layoutHistoryContainer = ViewBindings.findChildViewById(rootView, id);
                            if (layoutHistoryContainer != null) {
                                id = R.ViewIds.loadingLayout;
                                LoadingStatusView loadingLayout = ViewBindings.findChildViewById(rootView, id);
                                if (loadingLayout != null) {
                                    id = R.ViewIds.loadingScrollView;
                                    SkinCompatNestedScrollView loadingScrollView = ViewBindings.findChildViewById(rootView, id);
                                    if (loadingScrollView != null) {
                                        id = R.ViewIds.recyclerView_positions;
                                        RecyclerView recyclerViewPositions = ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerViewPositions != null) {
                                            // Only after all nine lookups succeed is the root cast
                                            // to CoordinatorLayout. Another root type throws
                                            // ClassCastException here rather than the missing-view
                                            // error.
                                            return new GexTradeSearchFragmentMainBinding((CoordinatorLayout) rootView, appBar, btnClearHistory, etSearch, layoutHistory, layoutHistoryBar, layoutHistoryContainer, loadingLayout, loadingScrollView, recyclerViewPositions);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The failing id's resource name is placed in the exception text so the missing view can
        // be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
