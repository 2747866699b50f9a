/*
 * Gives typed access to the views of the asset overview layout. `inflate` builds the view tree
 * from `R.layout.account_analysis_asset_overview_fragment`, attaches it to the parent if asked,
 * and passes the root to `bind`. `bind` looks up thirteen child views by id in a fixed order. It
 * returns a binding holding all of them, or throws naming the first id it could not find. Every
 * field is final and set once, so one binding stays tied to the view tree it was built from.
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
import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.AccountDistributionLayout;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Instances come only from `inflate` or `bind`, because the constructor is private, and only after
 * every required child view was found.
 */
@Instrumented
public final class AssetOverviewBinding implements ViewBinding {
    /**
     * Kept private and exposed through `getRoot()`. Its static type is `ConstraintLayout` because
     * `bind` casts the layout root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AccountDistributionLayout distributionLayout;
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
    @NonNull
    public final CustomTextView totalAssetText;
    @NonNull
    public final AppCompatTextView totalAssetTitleText;

    private AssetOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull AccountDistributionLayout distributionLayout, @NonNull AppCompatImageView currencyChangeIcon, @NonNull AppCompatImageView exchangeRateIcon, @NonNull AppCompatImageView eyeIcon, @NonNull Layer currencyLayer, @NonNull Layer exchangeRateLayer, @NonNull RadioButton categoryRadio, @NonNull RadioButton currencyRadio, @NonNull RadioGroup distributionGroup, @NonNull AppCompatTextView currencyText, @NonNull AppCompatTextView exchangeRateTitleText, @NonNull CustomTextView totalAssetText, @NonNull AppCompatTextView totalAssetTitleText) {
        this.rootView = rootView;
        this.distributionLayout = distributionLayout;
        this.currencyChangeIcon = currencyChangeIcon;
        this.exchangeRateIcon = exchangeRateIcon;
        this.eyeIcon = eyeIcon;
        this.currencyLayer = currencyLayer;
        this.exchangeRateLayer = exchangeRateLayer;
        this.categoryRadio = categoryRadio;
        this.currencyRadio = currencyRadio;
        this.distributionGroup = distributionGroup;
        this.currencyText = currencyText;
        this.exchangeRateTitleText = exchangeRateTitleText;
        this.totalAssetText = totalAssetText;
        this.totalAssetTitleText = totalAssetTitleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates with `attachToRoot` false, so the inflater returns the layout's own root
     * rather than the parent. The parent is still passed so the inflater can build layout params
     * for the root. Attaching is then done by hand below.
     */
    @NonNull
    public static AssetOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int root_id = R.layout.account_analysis_asset_overview_fragment;
        View root = null;
        // A present inflater goes through the monitoring SDK's instrumented inflation
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(root_id, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, root_id, parent, false);
        }
        // When `attachToParent` is true, `parent` has to be non-null, because `addView` is called
        // on it directly. When it is false, the root is returned unattached and the caller places
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs on the freshly inflated root, so every id lookup searches this layout's
        // tree and not the rest of the parent.
        return bind(root);
    }

    /**
     * Fails fast. The first id whose view is absent stops all later lookups and leads to the
     * exception below, so a returned binding never holds a null field.
     */
    @NonNull
    public static AssetOverviewBinding bind(@NonNull View rootView) {

        // `id` is updated before each lookup, so when a lookup breaks out it still holds the id
        // that failed. Moving an assignment after its lookup would make the error name the wrong
        // view.
        int id = R.id.distributionLayout;
        // The successful path returns from inside this labelled block. Control reaches the code
        // after the block only through a `break`, which means a view was missing.
        missingId: {
            // `findChildViewById` returns a plain `View`. If the layout declares this id with
            // another class, the cast throws `ClassCastException` instead of the missing-view
            // error.
            AccountDistributionLayout distributionLayout = (AccountDistributionLayout) ViewBindings.findChildViewById(rootView, id);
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

            // All thirteen lookups have succeeded here. The root itself is cast to
            // `ConstraintLayout`, so a layout whose top element is some other class fails at this
            // point.
            return new AssetOverviewBinding((ConstraintLayout) rootView, distributionLayout, currencyChangeIcon, exchangeRateIcon, eyeIcon, currencyLayer, exchangeRateLayer, categoryRadio, currencyRadio, distributionGroup, currencyText, exchangeRateTitleText, totalAssetText, totalAssetTitleText);
        }
        // `getResourceName` gives the full `package:id/name` form. For example, if the `ivEye`
        // view is absent, `id` still equals `R.id.ivEye` and the message ends with `:id/ivEye`.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
