/*
 * Binds the views of the fragment_market_analysis_new layout to typed fields so callers can reach
 * them without their own ID lookups. Callers either inflate the layout through an inflate method,
 * which then passes the inflated root to bind, or pass a view they inflated themselves straight to
 * bind. bind looks up each child by resource ID and stops at the first one that is absent,
 * throwing a NullPointerException that carries that ID's resource name. When all views are found,
 * bind passes them to the private constructor. The resulting object holds only final references
 * and does no further work.
 */
package market.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dordevo.valuation.R;
import com.draledor.stock.ui.widget.NestedCoordinatorLayout;
import skin.support.widget.third.SkinSmartTabLayout;

import java.util.Objects;

/**
 * Holds one final reference per bound view plus the layout root. The constructor is private, so
 * instances come only from bind, called directly or through inflate, and every field is filled
 * once bind has found all views.
 */
@Instrumented
public final class MarketAnalysisBinding2 implements ViewBinding {

    /**
     * The inflated layout's top view, stored after bind casts it to NestedCoordinatorLayout. It
     * stays private and is reached through getRoot, which meets the ViewBinding contract with that
     * narrower return type.
     */
    @NonNull
    private final NestedCoordinatorLayout root;

    /**
     * Filled from the view whose ID is bar_qt_market_title. Field names here do not always mirror
     * their IDs, so match fields to the lookups in bind before renaming either.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ConstraintLayout clMarketTopBg;

    /**
     * Filled from the view with ID coordinator, not from an ID containing the field name.
     */
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final FrameLayout marketContent;

    /**
     * Comes from v_qt_market_fg, while marketTabFg below comes from v_market_tab_fg. Check both
     * IDs when touching either field.
     */
    @NonNull
    public final View marketFg;

    @NonNull
    public final ImageView marketTopBg;

    @NonNull
    public final View marketTabFg;

    /**
     * Typed as ConstraintLayout although its ID is v_qt_market_title_bg. The layout must declare
     * that view as a ConstraintLayout or a subclass, or bind throws ClassCastException at its
     * lookup.
     */
    @NonNull
    public final ConstraintLayout marketTitleBg;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final SkinSmartTabLayout rateTab;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Assigned from the constructor parameter named tips, which bind fills from
     * tv_qt_market_analysis_tips1.
     */
    @NonNull
    public final TextView tips1;

    @NonNull
    public final TextView tips2;

    @NonNull
    public final ImageView tipsIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleCopy;

    @NonNull
    public final TextView indexA;

    @NonNull
    public final TextView indexHk;

    @NonNull
    public final TextView indexUs;

    /**
     * Receives the constructor parameter listHisQu, which bind fills from
     * tv_qt_market_analysis_list_his_quantile.
     */
    @NonNull
    public final TextView listHisQuantile;

    @NonNull
    public final TextView listRate;

    /**
     * Receives the constructor parameter listSym, filled from tv_qt_market_analysis_list_symbol.
     */
    @NonNull
    public final TextView listSymbol;

    /**
     * Filled from v_qt_market_analysis_tab_bg. It is a separate view from marketTabFg, even though
     * both IDs mention tab.
     */
    @NonNull
    public final View tabBg;

    /**
     * Parameters are positional and many share a type, ten of them TextView. Reordering the
     * arguments in bind would still compile but would put views into the wrong fields. Parameter
     * order matches neither field order nor lookup order.
     */
    private MarketAnalysisBinding2(
            @NonNull NestedCoordinatorLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull ConstraintLayout clMarketTopBg,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull FrameLayout marketContent,
            @NonNull View marketFg,
            @NonNull ImageView marketTopBg,
            @NonNull View marketTabFg,
            @NonNull ConstraintLayout marketTitleBg,
            @NonNull ImageView backIcon,
            @NonNull ImageView searchIcon,
            @NonNull SkinSmartTabLayout rateTab,
            @NonNull Toolbar toolbar,
            @NonNull TextView tips,
            @NonNull TextView tips2,
            @NonNull ImageView tipsIcon,
            @NonNull TextView title,
            @NonNull TextView titleCopy,
            @NonNull TextView indexA,
            @NonNull TextView indexHk,
            @NonNull TextView indexUs,
            @NonNull TextView listHisQu,
            @NonNull TextView listRate,
            @NonNull TextView listSym,
            @NonNull View tabBg
    ) {
        // bind supplies the view it was given, already cast to NestedCoordinatorLayout.
        this.root = rootView;
        this.appBar = appBar;
        this.clMarketTopBg = clMarketTopBg;
        this.collapsingToolbar = collapsingToolbar;
        this.backIcon = backIcon;
        this.marketContent = marketContent;
        this.marketFg = marketFg;
        this.marketTopBg = marketTopBg;
        this.marketTabFg = marketTabFg;
        this.marketTitleBg = marketTitleBg;
        this.searchIcon = searchIcon;
        this.rateTab = rateTab;
        this.toolbar = toolbar;
        this.tips1 = tips;
        this.tips2 = tips2;
        this.tipsIcon = tipsIcon;
        this.title = title;
        this.titleCopy = titleCopy;
        this.indexA = indexA;
        this.indexHk = indexHk;
        this.indexUs = indexUs;
        this.listHisQuantile = listHisQu;
        this.listRate = listRate;
        this.listSymbol = listSym;
        this.tabBg = tabBg;
    }

    /**
     * Resolves each child view by resource ID in alphabetical order of ID name and keeps each
     * result in a local until all are found. It then builds the binding in one constructor call.
     * The first absent ID ends the search, and the method throws rather than returning a partly
     * filled binding, so a returned binding has no null field. The passed view must be the
     * layout's root, since it becomes the binding's root after a cast.
     */
    @NonNull
    public static MarketAnalysisBinding2 bind(@NonNull View view) {
        // Rewritten before every lookup so that, when a lookup fails, it still holds the ID that
        // was not found. The error message after the block reads it.
        int id;
        // The only success path is the return from inside this block. Falling out of it means some
        // lookup returned null.
        missingId: {
            id = R.ViewIds.bar_qt_market_title;
            // findChildViewById searches the descendants of view and returns null when no view
            // carries the ID. Its result is cast to the variable's type, so a view under this ID
            // with an incompatible class throws ClassCastException instead of reaching the null
            // check.
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            // Each null check guards the next lookup, so the search runs in sequence and stops at
            // the first missing view.
            if (appBar != null) {
                id = R.ViewIds.cl_market_top_bg;
                ConstraintLayout clMarketTopBg = ViewBindings.findChildViewById(view, id);
                // If this lookup returns null, id keeps R.ViewIds.cl_market_top_bg and the block
                // is left. The remaining twenty-two lookups never run, and the exception names
                // that resource even if later views are also missing.
                if (clMarketTopBg != null) {
                    id = R.ViewIds.coordinator;
                    CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(view, id);
                    if (collapsingToolbar != null) {
                        id = R.ViewIds.fl_market_content;
                        FrameLayout marketContent = ViewBindings.findChildViewById(view, id);
                        if (marketContent != null) {
                            id = R.ViewIds.iv_qt_market_analysis_back;
                            ImageView backIcon = ViewBindings.findChildViewById(view, id);
                            if (backIcon != null) {
                                id = R.ViewIds.iv_qt_market_analysis_search;
                                ImageView searchIcon = ViewBindings.findChildViewById(view, id);
                                if (searchIcon != null) {
                                    id = R.ViewIds.iv_qt_market_analysis_tips;
                                    ImageView tipsIcon = ViewBindings.findChildViewById(view, id);
                                    if (tipsIcon != null) {
                                        id = R.ViewIds.tab_qt_market_analysis_rate;
                                        SkinSmartTabLayout rateTab = ViewBindings.findChildViewById(view, id);
                                        if (rateTab != null) {
                                            id = R.ViewIds.tool_bar;
                                            // The variable is the androidx Toolbar, so the view
                                            // under tool_bar must be that class or a subclass for
                                            // the assignment's cast to succeed.
                                            Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                                            if (toolbar != null) {
                                                id = R.ViewIds.tv_qt_market_analysis_index_a;
                                                TextView indexA = ViewBindings.findChildViewById(view, id);
                                                if (indexA != null) {
                                                    id = R.ViewIds.tv_qt_market_analysis_index_hk;
                                                    TextView indexHk = ViewBindings.findChildViewById(view, id);
                                                    if (indexHk != null) {
                                                        id = R.ViewIds.tv_qt_market_analysis_index_us;
                                                        TextView indexUs = ViewBindings.findChildViewById(view, id);
                                                        if (indexUs != null) {
                                                            id = R.ViewIds.tv_qt_market_analysis_list_his_quantile;
                                                            TextView listHisQu = ViewBindings.findChildViewById(view, id);
                                                            if (listHisQu != null) {
                                                                id = R.ViewIds.tv_qt_market_analysis_list_rate;
                                                                TextView listRate = ViewBindings.findChildViewById(view, id);
                                                                if (listRate != null) {
                                                                    id = R.ViewIds.tv_qt_market_analysis_list_symbol;
                                                                    TextView listSym = ViewBindings.findChildViewById(view, id);
                                                                    if (listSym != null) {
                                                                        id = R.ViewIds.tv_qt_market_analysis_tips1;
                                                                        TextView tips1 = ViewBindings.findChildViewById(view, id);
                                                                        if (tips1 != null) {
                                                                            id = R.ViewIds.tv_qt_market_analysis_tips2;
                                                                            TextView tips2 = ViewBindings.findChildViewById(view, id);
                                                                            if (tips2 != null) {
                                                                                id = R.ViewIds.tv_qt_market_analysis_title;
                                                                                TextView title = ViewBindings.findChildViewById(view, id);
                                                                                if (title != null) {
                                                                                    id = R.ViewIds.tv_qt_market_analysis_title_copy;
                                                                                    TextView titleCopy = ViewBindings.findChildViewById(view, id);
                                                                                    if (titleCopy != null) {
                                                                                        id = R.ViewIds.v_market_tab_fg;
                                                                                        View marketTabFg = ViewBindings.findChildViewById(view, id);
                                                                                        if (marketTabFg != null) {
                                                                                            id = R.ViewIds.v_qt_market_analysis_tab_bg;
                                                                                            View tabBg = ViewBindings.findChildViewById(view, id);
                                                                                            if (tabBg != null) {
                                                                                                id = R.ViewIds.v_qt_market_fg;
                                                                                                View marketFg = ViewBindings.findChildViewById(view, id);
                                                                                                if (marketFg != null) {
                                                                                                    id = R.ViewIds.v_qt_market_title_bg;
                                                                                                    ConstraintLayout marketTitleBg = ViewBindings.findChildViewById(view, id);
                                                                                                    if (marketTitleBg != null) {
                                                                                                        id = R.ViewIds.v_qt_market_top_bg;
                                                                                                        ImageView marketTopBg = ViewBindings.findChildViewById(view, id);
                                                                                                        if (marketTopBg != null) {
                                                                                                            // Reached only when every lookup is non-null. The
                                                                                                            // cast on view throws ClassCastException when the
                                                                                                            // root is not a NestedCoordinatorLayout. Because the
                                                                                                            // cast runs after the child lookups, a wrong root
                                                                                                            // with all children present still fails here.
                                                                                                            return new MarketAnalysisBinding2(
                                                                                                                    (NestedCoordinatorLayout) view,
                                                                                                                    appBar,
                                                                                                                    clMarketTopBg,
                                                                                                                    collapsingToolbar,
                                                                                                                    marketContent,
                                                                                                                    marketFg,
                                                                                                                    marketTopBg,
                                                                                                                    marketTabFg,
                                                                                                                    marketTitleBg,
                                                                                                                    backIcon,
                                                                                                                    searchIcon,
                                                                                                                    rateTab,
                                                                                                                    toolbar,
                                                                                                                    tips1,
                                                                                                                    tips2,
                                                                                                                    tipsIcon,
                                                                                                                    title,
                                                                                                                    titleCopy,
                                                                                                                    indexA,
                                                                                                                    indexHk,
                                                                                                                    indexUs,
                                                                                                                    listHisQu,
                                                                                                                    listRate,
                                                                                                                    listSym,
                                                                                                                    tabBg);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a failed lookup, with id unchanged.
            break missingId;
        }
        // The local shares the label's name, which Java allows because labels live in a separate
        // namespace. getResourceName returns the package:type/entry form, so a failed tool_bar
        // lookup reports that ID's full resource name.
        String missingId = view.getResources().getResourceName(id);
        // Failure surfaces as a NullPointerException carrying the resource name, which ties a
        // crash in bind to the view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without a parent, so no container generates layout params for the root during
     * inflation, and the view is left unattached for the caller to add.
     */
    @NonNull
    public static MarketAnalysisBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_market_analysis_new, adds the result to parent when attachToParent is set,
     * and binds it. parent must be non-null in that case, because addView is called on it.
     */
    @NonNull
    public static MarketAnalysisBinding2 inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId_fragment_market_analysis = R.layout.fragment_market_analysis_new;
        View root;
        // Inflation goes through the monitoring SDK whenever an inflater is present
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(resId_fragment_market_analysis, parent, false);
        } else {
            // Both inflation paths pass false for attachToRoot, so the returned view is the
            // layout's own root rather than parent. bind relies on this to cast and search it.
            root = XMLParseInstrumentation.inflate(inflater, resId_fragment_market_analysis, parent, false);
        }
        // Attaching happens here, after inflation with attachToRoot false. parent can still supply
        // layout params during inflation while bind receives the inflated view itself.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing view throws only once the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Returns the same object bind received. Callers add it to their hierarchy when they inflated
     * without attaching.
     */
    @NonNull
    @Override
    public NestedCoordinatorLayout getRoot() {
        return root;
    }

}
