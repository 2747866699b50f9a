/*
 * Wraps the inflated gray variant of the profit-and-loss layout, exposing its child views as typed
 * final fields. It adds a barrier and uses IndexCompareBinding2 and StockStatsBinding for the
 * nested sections. inflate loads the layout, optionally attaches it to a parent, and passes the
 * root to bind. bind looks up each required child in a fixed order, wraps the two nested sections,
 * and only then calls the private constructor, so a built instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class AccountAnalysisAssetProfitLossGrayFragmentBinding implements ViewBinding {

    /**
     * The view bind received, cast to ConstraintLayout; getRoot returns this exact instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * ConstraintLayout Barrier helper, whose position follows the outermost edge of the views it
     * references as they resize.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatImageView ivRateOfReturnChange;

    @NonNull
    public final AppCompatImageView ivShareAsset;

    @NonNull
    public final AppCompatImageView ivYieldTrendQuestion;

    /**
     * ConstraintLayout Layer helper that shows, hides or transforms its referenced views as one
     * group; the referenced views are chosen in the layout XML.
     */
    @NonNull
    public final Layer layerPLLayout;

    @NonNull
    public final Layer layerRateOfReturn;

    /**
     * Nested binding built from the child with ID layoutCompare; this layout uses
     * IndexCompareBinding2, not the IndexCompareBinding used by the non-gray screen.
     */
    @NonNull
    public final IndexCompareBinding2 layoutCompare;

    /**
     * Nested binding built from the child with ID layoutPLGrid, typed as StockStatsBinding in this
     * layout.
     */
    @NonNull
    public final StockStatsBinding layoutPLGrid;

    @NonNull
    public final AppCompatTextView tvAccumulatedIncomeTitle;

    @NonNull
    public final RiseFallTextView tvAccumulatedIncomeValue;

    @NonNull
    public final AppCompatTextView tvIncomeDetails;

    @NonNull
    public final AppCompatTextView tvRateOfReturnTitle;

    @NonNull
    public final RiseFallTextView tvRateOfReturnValue;

    @NonNull
    public final AppCompatTextView tvTrendDate;

    @NonNull
    public final AppCompatTextView tvYieldTrend;

    /**
     * Private, so bind is the only caller; because bind breaks out before this point on any
     * missing view, all sixteen stored references are non-null.
     */
    private AccountAnalysisAssetProfitLossGrayFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier, @NonNull AppCompatImageView ivRateOfReturnChange,
            @NonNull AppCompatImageView ivShareAsset,
            @NonNull AppCompatImageView ivYieldTrendQuestion, @NonNull Layer layerPLLayout,
            @NonNull Layer layerRateOfReturn, @NonNull IndexCompareBinding2 layoutCompare,
            @NonNull StockStatsBinding layoutPLGrid,
            @NonNull AppCompatTextView tvAccumulatedIncomeTitle,
            @NonNull RiseFallTextView tvAccumulatedIncomeValue,
            @NonNull AppCompatTextView tvIncomeDetails,
            @NonNull AppCompatTextView tvRateOfReturnTitle,
            @NonNull RiseFallTextView tvRateOfReturnValue, @NonNull AppCompatTextView tvTrendDate,
            @NonNull AppCompatTextView tvYieldTrend) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.ivRateOfReturnChange = ivRateOfReturnChange;
        this.ivShareAsset = ivShareAsset;
        this.ivYieldTrendQuestion = ivYieldTrendQuestion;
        this.layerPLLayout = layerPLLayout;
        this.layerRateOfReturn = layerRateOfReturn;
        this.layoutCompare = layoutCompare;
        this.layoutPLGrid = layoutPLGrid;
        this.tvAccumulatedIncomeTitle = tvAccumulatedIncomeTitle;
        this.tvAccumulatedIncomeValue = tvAccumulatedIncomeValue;
        this.tvIncomeDetails = tvIncomeDetails;
        this.tvRateOfReturnTitle = tvRateOfReturnTitle;
        this.tvRateOfReturnValue = tvRateOfReturnValue;
        this.tvTrendDate = tvTrendDate;
        this.tvYieldTrend = tvYieldTrend;
    }

    /**
     * Returns the root captured in bind, which after inflate is the newly inflated layout root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * without a check. When given, it lets inflation build layout parameters for the root.
     */
    @NonNull
    public static AccountAnalysisAssetProfitLossGrayFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation goes through the monitoring SDK when an inflater is present.
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.account_analysis_asset_profit_loss_gray_fragment, parent, false);
        } else {
            // Inflates with attach fixed to false so the returned view is the layout root, not
            // parent; attaching is done separately below.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_asset_profit_loss_gray_fragment,
                    parent, false);
        }
        // Attaching happens after inflation so the view added to parent and the view bound are the
        // same object.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves fifteen children and throws NullPointerException naming the first missing one. A
     * view of the wrong class fails with ClassCastException at its assignment, and a root that is
     * not a ConstraintLayout fails at the cast before construction.
     */
    @NonNull
    public static AccountAnalysisAssetProfitLossGrayFragmentBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and reports its resource name.
        int id;
        // id is reassigned before every lookup, so on a break it holds the failing ID. Success
        // returns from inside the block, so the code after it runs only on failure.
        missingId:
        {
            // The field is named barrier, but the lookup uses the view ID barrier1, so a missing
            // barrier is reported as barrier1. Renaming that ID in the layout means changing this
            // line, not the field.
            id = R.ViewIds.barrier1;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.ViewIds.ivRateOfReturnChange;
            AppCompatImageView ivRateOfReturnChange = ViewBindings.findChildViewById(rootView, id);
            if (ivRateOfReturnChange == null) {
                break missingId;
            }

            id = R.ViewIds.ivShareAsset;
            AppCompatImageView ivShareAsset = ViewBindings.findChildViewById(rootView, id);
            if (ivShareAsset == null) {
                break missingId;
            }

            id = R.ViewIds.ivYieldTrendQuestion;
            AppCompatImageView ivYieldTrendQuestion = ViewBindings.findChildViewById(rootView, id);
            if (ivYieldTrendQuestion == null) {
                break missingId;
            }

            id = R.ViewIds.layerPLLayout;
            Layer layerPLLayout = ViewBindings.findChildViewById(rootView, id);
            if (layerPLLayout == null) {
                break missingId;
            }

            id = R.ViewIds.layerRateOfReturn;
            Layer layerRateOfReturn = ViewBindings.findChildViewById(rootView, id);
            if (layerRateOfReturn == null) {
                break missingId;
            }

            // Only the nested section's root is fetched here; its typed children are resolved by
            // IndexCompareBinding2.bind on the following step.
            id = R.ViewIds.layoutCompare;
            View layoutCompare = ViewBindings.findChildViewById(rootView, id);
            if (layoutCompare == null) {
                break missingId;
            }
            // Built before the later lookups run, so if a view further down is missing, this
            // nested binding is created and then discarded when the call throws.
            IndexCompareBinding2 binding_layoutCompare = IndexCompareBinding2.bind(layoutCompare);

            id = R.ViewIds.layoutPLGrid;
            View layoutPLGrid = ViewBindings.findChildViewById(rootView, id);
            if (layoutPLGrid == null) {
                break missingId;
            }
            // StockStatsBinding.bind receives the grid's root view, and the nested binding, not
            // the raw view, is passed to the constructor.
            StockStatsBinding binding_layoutPLGrid = StockStatsBinding.bind(layoutPLGrid);

            // Order matters for error reports: if both tvAccumulatedIncomeTitle and tvYieldTrend
            // are absent, the break happens here and only tvAccumulatedIncomeTitle is named.
            id = R.ViewIds.tvAccumulatedIncomeTitle;
            AppCompatTextView tvAccumulatedIncomeTitle =
                    ViewBindings.findChildViewById(rootView, id);
            if (tvAccumulatedIncomeTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvAccumulatedIncomeValue;
            RiseFallTextView tvAccumulatedIncomeValue =
                    ViewBindings.findChildViewById(rootView, id);
            if (tvAccumulatedIncomeValue == null) {
                break missingId;
            }

            id = R.ViewIds.tvIncomeDetails;
            AppCompatTextView tvIncomeDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvIncomeDetails == null) {
                break missingId;
            }

            id = R.ViewIds.tvRateOfReturnTitle;
            AppCompatTextView tvRateOfReturnTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRateOfReturnTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvRateOfReturnValue;
            RiseFallTextView tvRateOfReturnValue = ViewBindings.findChildViewById(rootView, id);
            if (tvRateOfReturnValue == null) {
                break missingId;
            }

            id = R.ViewIds.tvTrendDate;
            AppCompatTextView tvTrendDate = ViewBindings.findChildViewById(rootView, id);
            if (tvTrendDate == null) {
                break missingId;
            }

            id = R.ViewIds.tvYieldTrend;
            AppCompatTextView tvYieldTrend = ViewBindings.findChildViewById(rootView, id);
            if (tvYieldTrend == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which matches the lookup order
            // with barrier first.
            return new AccountAnalysisAssetProfitLossGrayFragmentBinding((ConstraintLayout) rootView,
                    barrier, ivRateOfReturnChange, ivShareAsset, ivYieldTrendQuestion, layerPLLayout,
                    layerRateOfReturn, binding_layoutCompare, binding_layoutPLGrid,
                    tvAccumulatedIncomeTitle, tvAccumulatedIncomeValue, tvIncomeDetails,
                    tvRateOfReturnTitle, tvRateOfReturnValue, tvTrendDate, tvYieldTrend);
        }
        // getResourceName gives the ID's package:type/entry name for the message, and throws
        // Resources.NotFoundException if the ID has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
