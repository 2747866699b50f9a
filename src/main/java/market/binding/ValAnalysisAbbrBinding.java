/*
 * Binds the views of the fragment_val_analysis_abbr layout, whose root is a NestedScrollView, to
 * typed fields. inflate produces the view hierarchy and passes its root to bind, and bind can also
 * be called on a view inflated elsewhere. bind looks up each child by resource ID and wraps the
 * included no-data view in an EmptyItemBinding. It throws a NullPointerException naming the first
 * ID it cannot find. When every view is present, the root and all children go to the private
 * constructor, and the binding never changes after that.
 */
package market.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.valuation.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;
import skin.support.widget.third.SkinSmartTabLayout;

import java.util.Objects;

import app.binding8.EmptyItemBinding;

/**
 * Each public field is final and filled once by bind. The scroll view root appears twice, as root
 * and as scrollView, and both hold the same object.
 */
@Instrumented
public final class ValAnalysisAbbrBinding implements ViewBinding {

    /**
     * Same object as scrollView. This private copy backs getRoot.
     */
    @NonNull
    private final NestedScrollView root;

    /**
     * Not looked up by ID. bind casts the passed root view itself to NestedScrollView, so this
     * field exposes the root under a public name.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * A ConstraintLayout Guideline, a layout-only helper for constraints, found by the
     * gl_val_analysis_abbr_center ID. bind still requires it to exist like any other view.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView tipsIcon;

    /**
     * Holds a nested binding rather than a View. bind looks up icl_val_analysis_no_data and passes
     * that view to EmptyItemBinding.bind, so the included layout's views are reached through this
     * object.
     */
    @NonNull
    public final EmptyItemBinding noData;

    @NonNull
    public final SkinSmartTabLayout tabLayout;

    /**
     * A ConstraintLayout Group, which applies visibility to the views it references together. It
     * is filled from group_val_analysis_abbr_marker.
     */
    @NonNull
    public final Group abbrMarkerGroup;

    /**
     * Filled from tv_marker_qt_val_abr_date. The three marker text IDs spell abr, while most other
     * IDs here spell abbr, which matters when searching the layout.
     */
    @NonNull
    public final TextView markerDate;

    @NonNull
    public final TextView markerQuantile;

    @NonNull
    public final TextView markerRate;

    @NonNull
    public final TextView curIndex;

    /**
     * Typed CustomTextView, so the layout must declare this ID with that class or a subclass, or
     * the cast in bind fails.
     */
    @NonNull
    public final CustomTextView curIndexValue;

    @NonNull
    public final TextView curQuantile;

    @NonNull
    public final CustomTextView curQuantileValue;

    @NonNull
    public final TextView legend1;

    @NonNull
    public final TextView legend2;

    @NonNull
    public final TextView legend3;

    @NonNull
    public final TextView legend4;

    /**
     * A second Group, separate from abbrMarkerGroup, filled from group_val_analysis_abbr_ranking.
     */
    @NonNull
    public final Group rankingGroup;

    @NonNull
    public final TextView moreText;

    @NonNull
    public final TextView ranking;

    @NonNull
    public final CustomTextView rankingValue;

    /**
     * Text view from tv_val_analysis_abbr_tips. Its ImageView counterpart is tipsIcon, found under
     * iv_qt_val_analysis_abbr_tips.
     */
    @NonNull
    public final TextView tips;

    @NonNull
    public final TextView title;

    @NonNull
    public final View markerBg;

    @NonNull
    public final View topBg;

    /**
     * LineView found by val_chart, the last lookup in bind, so it is searched only once every
     * other view has been found.
     */
    @NonNull
    public final LineView chart;

    /**
     * Parameters are positional and several share type TextView or CustomTextView, so swapping
     * arguments in bind compiles yet fills the wrong fields. The first two parameters both receive
     * the root scroll view.
     */
    private ValAnalysisAbbrBinding(
            @NonNull NestedScrollView root,
            @NonNull NestedScrollView scrollView,
            @NonNull Guideline guideline,
            @NonNull ImageView tipsIcon,
            @NonNull EmptyItemBinding noData,
            @NonNull SkinSmartTabLayout tabLayout,
            @NonNull Group abbrMarkerGroup,
            @NonNull TextView markerDate,
            @NonNull TextView markerQuantile,
            @NonNull TextView markerRate,
            @NonNull TextView curIndex,
            @NonNull CustomTextView curIndexValue,
            @NonNull TextView curQuantile,
            @NonNull CustomTextView curQuantileValue,
            @NonNull TextView legend1,
            @NonNull TextView legend2,
            @NonNull TextView legend3,
            @NonNull TextView legend4,
            @NonNull Group rankingGroup,
            @NonNull TextView moreText,
            @NonNull TextView ranking,
            @NonNull CustomTextView rankingValue,
            @NonNull TextView tips,
            @NonNull TextView title,
            @NonNull View markerBg,
            @NonNull View topBg,
            @NonNull LineView chart
    ) {
        this.root = root;
        this.scrollView = scrollView;
        this.guideline = guideline;
        this.tipsIcon = tipsIcon;
        this.noData = noData;
        this.tabLayout = tabLayout;
        this.abbrMarkerGroup = abbrMarkerGroup;
        this.markerDate = markerDate;
        this.markerQuantile = markerQuantile;
        this.markerRate = markerRate;
        this.curIndex = curIndex;
        this.curIndexValue = curIndexValue;
        this.curQuantile = curQuantile;
        this.curQuantileValue = curQuantileValue;
        this.legend1 = legend1;
        this.legend2 = legend2;
        this.legend3 = legend3;
        this.legend4 = legend4;
        this.rankingGroup = rankingGroup;
        this.moreText = moreText;
        this.ranking = ranking;
        this.rankingValue = rankingValue;
        this.tips = tips;
        this.title = title;
        this.markerBg = markerBg;
        this.topBg = topBg;
        this.chart = chart;
    }

    /**
     * Walks the IDs in alphabetical order of name, keeping each found view in a local, and
     * constructs the binding only once all are present, so a returned binding has no null field.
     * The root view is cast to NestedScrollView partway through. The included no-data view is
     * bound as soon as it is found, before the search goes on.
     */
    @NonNull
    public static ValAnalysisAbbrBinding bind(@NonNull View view) {
        // Holds the ID of the lookup in progress. On failure it still names the missing view, for
        // the error message after the block.
        int id;
        // A return from inside this block is the only success path. Falling out of it means a
        // lookup came back null.
        missingId: {
            id = R.ViewIds.gl_val_analysis_abbr_center;
            // findChildViewById searches the descendants of view and returns null when no view has
            // the ID. A view of an incompatible class under that ID throws ClassCastException at
            // this assignment instead.
            Guideline guideline = ViewBindings.findChildViewById(view, id);
            if (guideline != null) {
                id = R.ViewIds.group_val_analysis_abbr_marker;
                Group abbrMarkerGroup = ViewBindings.findChildViewById(view, id);
                if (abbrMarkerGroup != null) {
                    id = R.ViewIds.group_val_analysis_abbr_ranking;
                    Group rankingGroup = ViewBindings.findChildViewById(view, id);
                    if (rankingGroup != null) {
                        id = R.ViewIds.icl_val_analysis_no_data;
                        // Fetched as a plain View because the include's root is passed to
                        // EmptyItemBinding.bind rather than stored directly.
                        View noData = ViewBindings.findChildViewById(view, id);
                        if (noData != null) {
                            // The nested binding is built as soon as the included view is found,
                            // before tipsIcon is searched. id still holds icl_val_analysis_no_data
                            // at this point.
                            EmptyItemBinding mNoData = EmptyItemBinding.bind(noData);
                            id = R.ViewIds.iv_qt_val_analysis_abbr_tips;
                            ImageView tipsIcon = ViewBindings.findChildViewById(view, id);
                            if (tipsIcon != null) {
                                // The root cast comes after five lookups and before the tab
                                // lookup. If view is not a NestedScrollView, the
                                // ClassCastException arrives before any later view is searched.
                                NestedScrollView scrollView = (NestedScrollView) view;
                                id = R.ViewIds.stl_val_analysis_abbr_tab;
                                SkinSmartTabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                                if (tabLayout != null) {
                                    id = R.ViewIds.tv_marker_qt_val_abr_date;
                                    TextView markerDate = ViewBindings.findChildViewById(view, id);
                                    if (markerDate != null) {
                                        id = R.ViewIds.tv_marker_qt_val_abr_quantile;
                                        TextView markerQuantile = ViewBindings.findChildViewById(view, id);
                                        // If tv_marker_qt_val_abr_quantile is absent, id keeps
                                        // that ID and the seventeen lookups after it are skipped.
                                        // The exception then names this marker view even if others
                                        // are missing too.
                                        if (markerQuantile != null) {
                                            id = R.ViewIds.tv_marker_qt_val_abr_rate;
                                            TextView markerRate = ViewBindings.findChildViewById(view, id);
                                            if (markerRate != null) {
                                                id = R.ViewIds.tv_val_analysis_abbr_cur_index;
                                                TextView curIndex = ViewBindings.findChildViewById(view, id);
                                                if (curIndex != null) {
                                                    id = R.ViewIds.tv_val_analysis_abbr_cur_index_value;
                                                    CustomTextView curIndexValue = ViewBindings.findChildViewById(view, id);
                                                    if (curIndexValue != null) {
                                                        id = R.ViewIds.tv_val_analysis_abbr_cur_quantile;
                                                        TextView curQuantile = ViewBindings.findChildViewById(view, id);
                                                        if (curQuantile != null) {
                                                            id = R.ViewIds.tv_val_analysis_abbr_cur_quantile_value;
                                                            CustomTextView curQuantileValue = ViewBindings.findChildViewById(view, id);
                                                            if (curQuantileValue != null) {
                                                                id = R.ViewIds.tv_val_analysis_abbr_legend_1;
                                                                TextView legend1 = ViewBindings.findChildViewById(view, id);
                                                                if (legend1 != null) {
                                                                    id = R.ViewIds.tv_val_analysis_abbr_legend_2;
                                                                    TextView legend2 = ViewBindings.findChildViewById(view, id);
                                                                    if (legend2 != null) {
                                                                        id = R.ViewIds.tv_val_analysis_abbr_legend_3;
                                                                        TextView legend3 = ViewBindings.findChildViewById(view, id);
                                                                        if (legend3 != null) {
                                                                            id = R.ViewIds.tv_val_analysis_abbr_legend_4;
                                                                            TextView legend4 = ViewBindings.findChildViewById(view, id);
                                                                            if (legend4 != null) {
                                                                                id = R.ViewIds.tv_val_analysis_abbr_more;
                                                                                TextView moreText = ViewBindings.findChildViewById(view, id);
                                                                                if (moreText != null) {
                                                                                    id = R.ViewIds.tv_val_analysis_abbr_ranking;
                                                                                    TextView ranking = ViewBindings.findChildViewById(view, id);
                                                                                    if (ranking != null) {
                                                                                        id = R.ViewIds.tv_val_analysis_abbr_ranking_value;
                                                                                        CustomTextView rankingValue = ViewBindings.findChildViewById(view, id);
                                                                                        if (rankingValue != null) {
                                                                                            id = R.ViewIds.tv_val_analysis_abbr_tips;
                                                                                            TextView tips = ViewBindings.findChildViewById(view, id);
                                                                                            if (tips != null) {
                                                                                                id = R.ViewIds.tv_val_analysis_abbr_title;
                                                                                                TextView title = ViewBindings.findChildViewById(view, id);
                                                                                                if (title != null) {
                                                                                                    id = R.ViewIds.v_val_abbr_marker_bg;
                                                                                                    View markerBg = ViewBindings.findChildViewById(view, id);
                                                                                                    if (markerBg != null) {
                                                                                                        id = R.ViewIds.v_val_analysis_abbr_top_bg;
                                                                                                        View topBg = ViewBindings.findChildViewById(view, id);
                                                                                                        if (topBg != null) {
                                                                                                            id = R.ViewIds.val_chart;
                                                                                                            LineView chart = ViewBindings.findChildViewById(view, id);
                                                                                                            if (chart != null) {
                                                                                                                // Reached only when every lookup found its view.
                                                                                                                // scrollView is passed twice, filling both root and
                                                                                                                // scrollView with the same reference.
                                                                                                                return new ValAnalysisAbbrBinding(
                                                                                                                        scrollView,
                                                                                                                        scrollView,
                                                                                                                        guideline,
                                                                                                                        tipsIcon,
                                                                                                                        mNoData,
                                                                                                                        tabLayout,
                                                                                                                        abbrMarkerGroup,
                                                                                                                        markerDate,
                                                                                                                        markerQuantile,
                                                                                                                        markerRate,
                                                                                                                        curIndex,
                                                                                                                        curIndexValue,
                                                                                                                        curQuantile,
                                                                                                                        curQuantileValue,
                                                                                                                        legend1,
                                                                                                                        legend2,
                                                                                                                        legend3,
                                                                                                                        legend4,
                                                                                                                        rankingGroup,
                                                                                                                        moreText,
                                                                                                                        ranking,
                                                                                                                        rankingValue,
                                                                                                                        tips,
                                                                                                                        title,
                                                                                                                        markerBg,
                                                                                                                        topBg,
                                                                                                                        chart);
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
            }
            // Only a failed lookup gets here, with id unchanged.
            break missingId;
        }
        // Label and local share a name legally, since Java keeps labels apart from variables.
        // getResourceName returns the package:type/entry form of the failed ID.
        String missingId = view.getResources().getResourceName(id);
        // A layout missing only val_chart, for instance, passes every earlier check and throws
        // here with val_chart's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No parent is given, so no container generates layout params for the root during inflation,
     * and the view is returned unattached.
     */
    @NonNull
    public static ValAnalysisAbbrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_val_analysis_abbr, adds the result to parent when attachToParent is set,
     * and binds it. parent must be non-null in that case, because addView is called on it.
     */
    @NonNull
    public static ValAnalysisAbbrBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId_fragment_val_analysis_abbr = R.layout.fragment_val_analysis_abbr;
        View root;
        // Inflation goes through the monitoring SDK whenever an inflater is present
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(resId_fragment_val_analysis_abbr, parent, false);
        } else {
            // Both paths pass false for attachToRoot, so the result is the inflated
            // NestedScrollView itself rather than parent. bind needs exactly that view to cast it.
            root = XMLParseInstrumentation.inflate(inflater, resId_fragment_val_analysis_abbr, parent, false);
        }
        // Attaching here, after inflation, lets parent supply layout params during inflation while
        // the root stays the layout's own view.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the possibly attached view, so a missing child throws after the view was
        // already added to parent.
        return bind(root);
    }

    /**
     * Returns the same NestedScrollView that scrollView exposes.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
