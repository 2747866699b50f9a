/*
 * Wraps the inflated profit-and-loss layout so callers reach its child views through typed final
 * fields instead of repeated lookups. inflate loads the layout resource, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each required child by ID in a fixed order,
 * wraps the two nested sections in their own binding classes, and only then calls the private
 * constructor. The object holds references only: the view tree owns the widgets, and getRoot
 * returns the same root view that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class AccountAnalysisAssetProfitLossFragmentBinding implements ViewBinding {

    /**
     * Root of the inflated tree; bind casts the view it is given to ConstraintLayout, so this is
     * that same instance and not a copy.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivRateOfReturnChange;

    @NonNull
    public final AppCompatImageView ivShareAsset;

    @NonNull
    public final AppCompatImageView ivYieldTrendQuestion;

    /**
     * ConstraintLayout Layer helper, which applies visibility and transforms to the group of views
     * it references; which views are in the group is set in the layout XML, not here.
     */
    @NonNull
    public final Layer layerPLLayout;

    @NonNull
    public final Layer layerRateOfReturn;

    /**
     * Nested binding built from the child view with ID layoutCompare, so that section's own
     * children are reached through this field rather than through this class.
     */
    @NonNull
    public final IndexCompareBinding layoutCompare;

    /**
     * Nested binding built from the child view with ID layoutPLGrid; it is stored in place of the
     * raw view, so callers reach the grid's children through it.
     */
    @NonNull
    public final StatisticsBinding layoutPLGrid;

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
     * Private, so bind is the only way to build an instance; bind leaves early on any failed
     * lookup, so every field is non-null once this runs.
     */
    private AccountAnalysisAssetProfitLossFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivRateOfReturnChange,
            @NonNull AppCompatImageView ivShareAsset,
            @NonNull AppCompatImageView ivYieldTrendQuestion, @NonNull Layer layerPLLayout,
            @NonNull Layer layerRateOfReturn, @NonNull IndexCompareBinding layoutCompare,
            @NonNull StatisticsBinding layoutPLGrid,
            @NonNull AppCompatTextView tvAccumulatedIncomeTitle,
            @NonNull RiseFallTextView tvAccumulatedIncomeValue,
            @NonNull AppCompatTextView tvIncomeDetails,
            @NonNull AppCompatTextView tvRateOfReturnTitle,
            @NonNull RiseFallTextView tvRateOfReturnValue, @NonNull AppCompatTextView tvTrendDate,
            @NonNull AppCompatTextView tvYieldTrend) {
        this.rootView = rootView;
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
     * Returns the ConstraintLayout captured in bind, which after inflate is the freshly inflated
     * layout root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Callers must pass a non-null parent when attachToParent is true, since addView is called on
     * it directly. parent is still handed to inflation when not attaching, so the XML's layout
     * parameters can be resolved against it.
     */
    @NonNull
    public static AccountAnalysisAssetProfitLossFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation goes through the monitoring SDK when an inflater is present.
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.account_analysis_asset_profit_loss_fragment, parent, false);
        } else {
            // The attach flag is always false here, so the inflater returns the layout root itself
            // rather than the parent; attaching happens afterwards.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_asset_profit_loss_fragment,
                    parent, false);
        }
        // Attaching after inflation means the same root view is both added to parent and passed to
        // bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves fourteen children and throws NullPointerException naming the first one missing. A
     * child of the wrong class fails with ClassCastException at its assignment, because
     * findChildViewById returns the declared type unchecked. A root that is not a ConstraintLayout
     * fails at the cast just before construction.
     */
    @NonNull
    public static AccountAnalysisAssetProfitLossFragmentBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and reports its resource name.
        int id;
        // id is overwritten before each lookup, so after a break it still holds the ID that
        // failed. A full pass returns inside the block and never reaches the code after it.
        missingId:
        {
            // Lookup order decides which view is reported when several are missing. For example,
            // if both tvIncomeDetails and tvTrendDate are absent, the break happens at
            // tvIncomeDetails and only that name appears in the message.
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

            // Only the section's root is fetched here, as a plain View; its typed children come
            // from IndexCompareBinding.bind on the next step.
            id = R.ViewIds.layoutCompare;
            View layoutCompare = ViewBindings.findChildViewById(rootView, id);
            if (layoutCompare == null) {
                break missingId;
            }
            // This runs before the remaining lookups, so the nested binding is built even if a
            // later view is missing and the whole call then throws.
            IndexCompareBinding binding_layoutCompare = IndexCompareBinding.bind(layoutCompare);

            id = R.ViewIds.layoutPLGrid;
            View layoutPLGrid = ViewBindings.findChildViewById(rootView, id);
            if (layoutPLGrid == null) {
                break missingId;
            }
            StatisticsBinding binding_layoutPLGrid = StatisticsBinding.bind(layoutPLGrid);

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

            // Argument order must match the constructor's parameter list, which follows the same
            // order as the lookups above.
            return new AccountAnalysisAssetProfitLossFragmentBinding((ConstraintLayout) rootView,
                    ivRateOfReturnChange, ivShareAsset, ivYieldTrendQuestion, layerPLLayout,
                    layerRateOfReturn, binding_layoutCompare, binding_layoutPLGrid,
                    tvAccumulatedIncomeTitle, tvAccumulatedIncomeValue, tvIncomeDetails,
                    tvRateOfReturnTitle, tvRateOfReturnValue, tvTrendDate, tvYieldTrend);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message,
        // and throws Resources.NotFoundException instead if the ID has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
