/*
 * Binds the views of a futures account information screen under a ConstraintLayout root. The
 * screen has three sections (assets, buying power and risk), and each section has a title, a
 * RecyclerView and a divider view. It also has a title bar, a scroll view, a refresh layout and
 * three background views. inflate creates the root from the layout resource, optionally adds it to
 * parent, and passes it to bind. bind looks up nineteen children in a fixed order and either
 * returns a binding holding all of them or throws naming the first ID with no matching view.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class FuturesAccountInfoBinding implements ViewBinding {
    /**
     * The root passed to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.vAssetsDivider. The three divider fields are declared first here but come
     * last in both the constructor and bind.
     */
    @NonNull
    public final View assetsDivider;

    /**
     * Filled from R.id.assertRecycler, spelled as it stands in the layout.
     */
    @NonNull
    public final RecyclerView assertRecyclerView;

    @NonNull
    public final View buyingPowerDivider;

    @NonNull
    public final RecyclerView buyingRecyclerView;

    /**
     * holdStockCenterBg, holdStockGradient and holdStockTopBg are typed as plain View. Any view
     * class with those IDs binds without a cast failure.
     */
    @NonNull
    public final View holdStockCenterBg;

    @NonNull
    public final View holdStockGradient;

    @NonNull
    public final View holdStockTopBg;

    @NonNull
    public final HsTitleBar hsTitleBar;

    @NonNull
    public final AppCompatImageView ivBuyingPower;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final AppCompatTextView riskDescTV;

    @NonNull
    public final RecyclerView riskRecycler;

    @NonNull
    public final View riskDivider;

    @NonNull
    public final SkinCompatNestedScrollView scrollView;

    @NonNull
    public final TextView tvAssetsTitle;

    /**
     * Declared as CustomTextView, so the view with R.id.tvAssetsValue must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomTextView tvAssetsValue;

    /**
     * Filled from R.id.tv_buying_power, which differs in style from the camel-case IDs around it.
     */
    @NonNull
    public final TextView tvBuyingPower;

    @NonNull
    public final TextView tvRiskTitle;

    /**
     * Filled from R.id.tv_total_asserts through the constructor parameter totalAsserts.
     */
    @NonNull
    public final TextView tvTotalAsserts;

    /**
     * Arguments are matched by position, and many share a type. There are four TextView, four View
     * and three RecyclerView parameters, so a swap between any two of the same type compiles and
     * binds the wrong view. The order here must match the call at the end of bind.
     */
    private FuturesAccountInfoBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView assertRecyclerView, @NonNull RecyclerView buyingRecyclerView, @NonNull View holdStockCenterBg, @NonNull View holdStockGradient, @NonNull View holdStockTopBg, @NonNull HsTitleBar hsTitleBar, @NonNull AppCompatImageView ivBuyingPower, @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatTextView riskDescTV, @NonNull RecyclerView riskRecycler, @NonNull SkinCompatNestedScrollView scrollView, @NonNull TextView tvAssetsTitle, @NonNull CustomTextView tvAssetsValue, @NonNull TextView tvBuyingPower, @NonNull TextView tvRiskTitle, @NonNull TextView totalAsserts, @NonNull View assetsDivider, @NonNull View buyingPowerDivider, @NonNull View riskDivider) {
        this.rootView = rootView;
        this.assertRecyclerView = assertRecyclerView;
        this.buyingRecyclerView = buyingRecyclerView;
        this.holdStockCenterBg = holdStockCenterBg;
        this.holdStockGradient = holdStockGradient;
        this.holdStockTopBg = holdStockTopBg;
        this.hsTitleBar = hsTitleBar;
        this.ivBuyingPower = ivBuyingPower;
        this.refreshLayout = refreshLayout;
        this.riskDescTV = riskDescTV;
        this.riskRecycler = riskRecycler;
        this.scrollView = scrollView;
        this.tvAssetsTitle = tvAssetsTitle;
        this.tvAssetsValue = tvAssetsValue;
        this.tvBuyingPower = tvBuyingPower;
        this.tvRiskTitle = tvRiskTitle;
        this.tvTotalAsserts = totalAsserts;
        this.assetsDivider = assetsDivider;
        this.buyingPowerDivider = buyingPowerDivider;
        this.riskDivider = riskDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FuturesAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final int layoutId = R.layout.ts_futures_account_info;
        View root = (!Objects.nonNull(inflater))
                ? inflater.inflate(layoutId,parent,false)
                : XMLParseInstrumentation.inflate(inflater,layoutId,parent,false);
        // Requires a non-null parent when attachToParent is true. Otherwise the caller attaches
        // getRoot() itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FuturesAccountInfoBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so after a break it names the view that was not found.
        int id;
        // Any null result breaks out of this labeled block to the throw below. For example, if
        // only vRiskDivider is missing, the first eighteen lookups succeed, the nineteenth breaks
        // out, and the message names vRiskDivider.
        missingId: {
            id = com.dordevo.trade.R.id.assertRecycler;
            // findChildViewById searches the descendants of rootView, not rootView itself. A view
            // with the right ID but the wrong class fails with ClassCastException at this
            // assignment, not with the missing-view error.
            RecyclerView assertRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (assertRecyclerView == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.buyingRecycler;
            RecyclerView buyingRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (buyingRecyclerView == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.holdStockCenterBg;
            View holdStockCenterBg = ViewBindings.findChildViewById(rootView, id);
            if (holdStockCenterBg == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.holdStockGradient;
            View holdStockGradient = ViewBindings.findChildViewById(rootView, id);
            if (holdStockGradient == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.holdStockTopBg;
            View holdStockTopBg = ViewBindings.findChildViewById(rootView, id);
            if (holdStockTopBg == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.hsTitleBar;
            HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (hsTitleBar == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.ivBuyingPower;
            AppCompatImageView ivBuyingPower = ViewBindings.findChildViewById(rootView, id);
            if (ivBuyingPower == null) {
                break missingId;
            }

            // The same refreshLayout ID is looked up in FundDividendsListBinding. Each binding
            // searches only its own root, so the two do not interfere.
            id = com.dordevo.trade.R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.riskDescTV;
            AppCompatTextView riskDescTV = ViewBindings.findChildViewById(rootView, id);
            if (riskDescTV == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.riskRecycler;
            RecyclerView riskRecycler = ViewBindings.findChildViewById(rootView, id);
            if (riskRecycler == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.scrollView;
            SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tvAssetsTitle;
            TextView tvAssetsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAssetsTitle == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tvAssetsValue;
            CustomTextView tvAssetsValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAssetsValue == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tv_buying_power;
            TextView tvBuyingPower = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyingPower == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tvRiskTitle;
            TextView tvRiskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRiskTitle == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tv_total_asserts;
            TextView totalAsserts = ViewBindings.findChildViewById(rootView, id);
            if (totalAsserts == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.vAssetsDivider;
            View assetsDivider = ViewBindings.findChildViewById(rootView, id);
            if (assetsDivider == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.vBuyingPowerDivider;
            View buyingPowerDivider = ViewBindings.findChildViewById(rootView, id);
            if (buyingPowerDivider == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.vRiskDivider;
            View riskDivider = ViewBindings.findChildViewById(rootView, id);
            if (riskDivider == null) {
                break missingId;
            }

            // Casting rootView throws ClassCastException if the layout's top-level view is not a
            // ConstraintLayout, even after all nineteen children were found.
            return new FuturesAccountInfoBinding((ConstraintLayout) rootView, assertRecyclerView,
                    buyingRecyclerView, holdStockCenterBg, holdStockGradient, holdStockTopBg,
                    hsTitleBar, ivBuyingPower, refreshLayout, riskDescTV, riskRecycler, scrollView,
                    tvAssetsTitle, tvAssetsValue, tvBuyingPower, tvRiskTitle, totalAsserts,
                    assetsDivider, buyingPowerDivider, riskDivider);
        }
        // Turns the stored numeric ID into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
