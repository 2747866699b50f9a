/*
 * Gives typed access to the views of the gray asset overview layout,
 * `R.layout.account_analysis_asset_overview_gray_fragment`. It follows the same inflate-then-bind
 * path as the plain overview binding. `bind` checks sixteen child ids in a fixed order and throws
 * for the first one it cannot find. Compared with the plain layout, it also requires the `line_v`,
 * `tvPoint` and `viewAnchor` views, and its distribution view has the class
 * `AccountDistributionLayoutGray`. The fields are final, so a binding always refers to the single
 * tree passed to `bind`.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.dordevo.analysis.gray.widget.AccountDistributionLayoutGray;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Construction is private, so every instance passes through `bind`'s full set of lookups before a
 * caller can read any field.
 */
@Instrumented
public final class AssetOverviewGrayBinding implements ViewBinding {
    /**
     * Returned by `getRoot()`. `bind` casts the layout root to `ConstraintLayout`, which is why
     * the type is narrower than `View`.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Looked up by `R.id.viewAnchor` without a cast, so the layout may use any view class for it.
     */
    @NonNull
    public final View anchorView;
    @NonNull
    public final AccountDistributionLayoutGray distributionLayout;
    @NonNull
    public final AppCompatImageView currencyChangeIcon;
    @NonNull
    public final AppCompatImageView exchangeRateIcon;
    @NonNull
    public final AppCompatImageView eyeIcon;
    @NonNull
    public final Layer currencyLayer;
    @NonNull
    public final Layer exchangeRateLayer;
    /**
     * Found under `R.id.line_v` and kept as a plain `View`, so no cast can fail for this element.
     */
    @NonNull
    public final View lineDivider;
    @NonNull
    public final RadioButton categoryRadio;
    @NonNull
    public final RadioButton currencyRadio;
    @NonNull
    public final RadioGroup distributionGroup;
    @NonNull
    public final AppCompatTextView currencyText;
    @NonNull
    public final AppCompatTextView exchangeRateTitleText;
    /**
     * Comes from `R.id.tvPoint`, one of the lookups the plain overview binding does not make.
     */
    @NonNull
    public final AppCompatTextView pointText;
    @NonNull
    public final CustomTextView totalAssetText;
    @NonNull
    public final AppCompatTextView totalAssetTitleText;

    /**
     * The parameter order differs from the field order: `anchorView` comes last here but is
     * declared first above. `bind` passes its arguments in this parameter order, so adding a view
     * means keeping both lists aligned by position.
     */
    private AssetOverviewGrayBinding(@NonNull ConstraintLayout rootView, @NonNull AccountDistributionLayoutGray distributionLayout, @NonNull AppCompatImageView currencyChangeIcon, @NonNull AppCompatImageView exchangeRateIcon, @NonNull AppCompatImageView eyeIcon, @NonNull Layer currencyLayer, @NonNull Layer exchangeRateLayer, @NonNull View lineDivider, @NonNull RadioButton categoryRadio, @NonNull RadioButton currencyRadio, @NonNull RadioGroup distributionGroup, @NonNull AppCompatTextView currencyText, @NonNull AppCompatTextView exchangeRateTitleText, @NonNull AppCompatTextView pointText, @NonNull CustomTextView totalAssetText, @NonNull AppCompatTextView totalAssetTitleText, @NonNull View anchorView) {
        this.rootView = rootView;
        this.distributionLayout = distributionLayout;
        this.currencyChangeIcon = currencyChangeIcon;
        this.exchangeRateIcon = exchangeRateIcon;
        this.eyeIcon = eyeIcon;
        this.currencyLayer = currencyLayer;
        this.exchangeRateLayer = exchangeRateLayer;
        this.lineDivider = lineDivider;
        this.categoryRadio = categoryRadio;
        this.currencyRadio = currencyRadio;
        this.distributionGroup = distributionGroup;
        this.currencyText = currencyText;
        this.exchangeRateTitleText = exchangeRateTitleText;
        this.pointText = pointText;
        this.totalAssetText = totalAssetText;
        this.totalAssetTitleText = totalAssetTitleText;
        this.anchorView = anchorView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is always called with attach set to false, so it returns the gray layout's
     * root. That root is then attached manually and bound.
     */
    @NonNull
    public static AssetOverviewGrayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int root_id = R.layout.account_analysis_asset_overview_gray_fragment;
        View root = null;
        // A present inflater goes through the monitoring SDK's instrumented inflation
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(root_id, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, root_id, parent, false);
        }
        // Attaching is done only here, after inflation, and calls `addView` on `parent`. A caller
        // asking to attach must therefore supply a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // `bind` receives the inflated root and not the parent, so its lookups are limited to the
        // gray layout's own tree.
        return bind(root);
    }

    /**
     * Walks the ids one by one. The first absent view ends the walk, and the remaining lookups are
     * skipped.
     */
    @NonNull
    public static AssetOverviewGrayBinding bind(@NonNull View rootView) {

        // `id` always holds the id of the lookup in progress. When a `break` leaves the block, the
        // error message is built from exactly the view that was not found.
        int id = R.id.distributionLayout;
        // Only a `break` reaches the throw after this block. A full pass returns a binding from
        // inside it.
        missingId: {
            // The cast requires this id to be an `AccountDistributionLayoutGray` in the gray
            // layout. A view of a different class causes `ClassCastException`, not the
            // missing-view error.
            AccountDistributionLayoutGray distributionLayout = (AccountDistributionLayoutGray) ViewBindings.findChildViewById(rootView, id);
            if (distributionLayout == null) {
                break missingId;
            }

            id = R.id.ivCurrencyChange;
            AppCompatImageView currencyChangeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (currencyChangeIcon == null) {
                break missingId;
            }

            id = R.id.ivExchangeRate;
            AppCompatImageView exchangeRateIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (exchangeRateIcon == null) {
                break missingId;
            }

            id = R.id.ivEye;
            AppCompatImageView eyeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (eyeIcon == null) {
                break missingId;
            }

            id = R.id.layerCurrency;
            Layer currencyLayer = (Layer) ViewBindings.findChildViewById(rootView, id);
            if (currencyLayer == null) {
                break missingId;
            }

            id = R.id.layerExchangeRate;
            Layer exchangeRateLayer = (Layer) ViewBindings.findChildViewById(rootView, id);
            if (exchangeRateLayer == null) {
                break missingId;
            }

            id = R.id.line_v;
            // No cast is applied, so only absence can stop binding at this id.
            View lineDivider = ViewBindings.findChildViewById(rootView, id);
            if (lineDivider == null) {
                break missingId;
            }

            id = R.id.rbCategory;
            RadioButton categoryRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (categoryRadio == null) {
                break missingId;
            }

            id = R.id.rbCurrency;
            RadioButton currencyRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (currencyRadio == null) {
                break missingId;
            }

            id = R.id.rgDistribution;
            RadioGroup distributionGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (distributionGroup == null) {
                break missingId;
            }

            id = R.id.tvCurrency;
            AppCompatTextView currencyText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (currencyText == null) {
                break missingId;
            }

            id = R.id.tvExchangeRateTitle;
            AppCompatTextView exchangeRateTitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (exchangeRateTitleText == null) {
                break missingId;
            }

            id = R.id.tvPoint;
            AppCompatTextView pointText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (pointText == null) {
                break missingId;
            }

            id = R.id.tvTotalAsset;
            CustomTextView totalAssetText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (totalAssetText == null) {
                break missingId;
            }

            id = R.id.tvTotalAssetTitle;
            AppCompatTextView totalAssetTitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (totalAssetTitleText == null) {
                break missingId;
            }

            // This is the last lookup. Reaching it means the fifteen earlier views were all found,
            // and a missing anchor is still reported with its own id.
            id = R.id.viewAnchor;
            View anchorView = ViewBindings.findChildViewById(rootView, id);
            if (anchorView == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order, with `lineDivider` in the
            // eighth position and `anchorView` last. The root is cast to `ConstraintLayout`, so a
            // layout with another root class fails here.
            return new AssetOverviewGrayBinding((ConstraintLayout) rootView, distributionLayout, currencyChangeIcon, exchangeRateIcon, eyeIcon, currencyLayer, exchangeRateLayer, lineDivider, categoryRadio, currencyRadio, distributionGroup, currencyText, exchangeRateTitleText, pointText, totalAssetText, totalAssetTitleText, anchorView);
        }
        // Turns the failing id into its full resource name. For example, a layout lacking
        // `tvPoint` produces a message ending in `:id/tvPoint`.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
