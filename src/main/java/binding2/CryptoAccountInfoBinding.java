/*
 * Binds the trade_crypto_account_info_fragment layout to nineteen typed child views plus its
 * LinearLayout root. inflate creates the tree and delegates to bind, which searches the root's
 * descendants by id in a fixed order and builds the binding only when every search succeeds. The
 * first id that is not found is reported by name in a NullPointerException. The resulting object
 * only holds final references, and nothing in this class reads or writes the views' content.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class CryptoAccountInfoBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind fills it by casting the passed view to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * The three ImageView fields come from ivCurrencyArrow, ivDesensitize and ivFrozenArrow,
     * looked up in that order at the start of bind.
     */
    @NonNull
    public final ImageView currencyArrow;
    @NonNull
    public final ImageView desensitizeIcon;
    @NonNull
    public final ImageView frozenArrow;
    /**
     * The five LinearLayout fields are children found under the ll-prefixed ids and are separate
     * from the root; only descendants are searched, so the root's own id could never satisfy one
     * of these lookups.
     */
    @NonNull
    public final LinearLayout buyPowerCurrencyItems;
    @NonNull
    public final LinearLayout cashCurrencyItems;
    @NonNull
    public final LinearLayout currencySwitch;
    @NonNull
    public final LinearLayout frozenFundLayout;
    @NonNull
    public final LinearLayout withdrawCurrencyItems;
    /**
     * refreshLayout and titleBar use classes from outside the platform, so the layout must declare
     * views of exactly these types; otherwise the assignment from findChildViewById fails with
     * ClassCastException, not NullPointerException.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final HsTitleBar titleBar;
    /**
     * Label fields are plain TextView and value fields are CustomTextView; a value view declared
     * in the layout as a plain TextView makes bind throw ClassCastException instead of returning.
     */
    @NonNull
    public final TextView cashTotalLabel;
    @NonNull
    public final CustomTextView cashTotalValue;
    @NonNull
    public final CustomTextView frozenFundValue;
    @NonNull
    public final CustomTextView marketValue;
    @NonNull
    public final TextView marketValueLabel;
    @NonNull
    public final TextView netAssetLabel;
    @NonNull
    public final CustomTextView netAssetValue;
    @NonNull
    public final TextView withdrawTotalLabel;
    @NonNull
    public final CustomTextView withdrawTotalValue;

    /**
     * Private and called only from bind, after all twenty references are known to be non-null; the
     * arguments are stored as given, with no checks of their own.
     */
    private CryptoAccountInfoBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView currencyArrow,
            @NonNull ImageView desensitizeIcon,
            @NonNull ImageView frozenArrow,
            @NonNull LinearLayout buyPowerCurrencyItems,
            @NonNull LinearLayout cashCurrencyItems,
            @NonNull LinearLayout currencySwitch,
            @NonNull LinearLayout frozenFundLayout,
            @NonNull LinearLayout withdrawCurrencyItems,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull HsTitleBar titleBar,
            @NonNull TextView cashTotalLabel,
            @NonNull CustomTextView cashTotalValue,
            @NonNull CustomTextView frozenFundValue,
            @NonNull CustomTextView marketValue,
            @NonNull TextView marketValueLabel,
            @NonNull TextView netAssetLabel,
            @NonNull CustomTextView netAssetValue,
            @NonNull TextView withdrawTotalLabel,
            @NonNull CustomTextView withdrawTotalValue) {
        this.rootView = rootView;
        this.currencyArrow = currencyArrow;
        this.desensitizeIcon = desensitizeIcon;
        this.frozenArrow = frozenArrow;
        this.buyPowerCurrencyItems = buyPowerCurrencyItems;
        this.cashCurrencyItems = cashCurrencyItems;
        this.currencySwitch = currencySwitch;
        this.frozenFundLayout = frozenFundLayout;
        this.withdrawCurrencyItems = withdrawCurrencyItems;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.cashTotalLabel = cashTotalLabel;
        this.cashTotalValue = cashTotalValue;
        this.frozenFundValue = frozenFundValue;
        this.marketValue = marketValue;
        this.marketValueLabel = marketValueLabel;
        this.netAssetLabel = netAssetLabel;
        this.netAssetValue = netAssetValue;
        this.withdrawTotalLabel = withdrawTotalLabel;
        this.withdrawTotalValue = withdrawTotalValue;
    }

    /**
     * Covariant return, so callers get the LinearLayout root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the layout and returns its binding; getRoot on the result is the new tree whether or
     * not it was attached to parent.
     */
    @NonNull
    public static CryptoAccountInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.trade_crypto_account_info_fragment, parent, false);
        } else {
            // Non-null inflaters go through XMLParseInstrumentation.inflate, still with
            // attachToRoot false.
            view = XMLParseInstrumentation.inflate(inflater, R.layout.trade_crypto_account_info_fragment, parent, false);
        }
        // Attaching is done here instead of inside the inflater, so the view passed to bind is
        // always the layout root; a null parent is allowed only when this flag is false.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Also usable on a view inflated elsewhere, as long as it is a LinearLayout that contains
     * every id looked up below.
     */
    @NonNull
    public static CryptoAccountInfoBinding bind(@NonNull View rootView) {
        // @formatter:off
        @SuppressWarnings("ResourceType")
        int viewId = R.id.ivCurrencyArrow;
        // A break leaves this block with viewId still set to the failed id. For example, if
        // ivCurrencyArrow through titleBar are found but tvCashTotalLabel is missing, viewId stays
        // at R.id.tvCashTotalLabel and the remaining eight lookups never run.
        missingId: {
            ImageView currencyArrow = ViewBindings.findChildViewById(rootView, viewId);
            if (currencyArrow == null) {
                break missingId;
            }

            viewId = R.id.ivDesensitize;
            ImageView desensitizeIcon = ViewBindings.findChildViewById(rootView, viewId);
            if (desensitizeIcon == null) {
                break missingId;
            }

            viewId = R.id.ivFrozenArrow;
            ImageView frozenArrow = ViewBindings.findChildViewById(rootView, viewId);
            if (frozenArrow == null) {
                break missingId;
            }

            viewId = R.id.llBuyPowerCurrencyItems;
            LinearLayout buyPowerCurrencyItems = ViewBindings.findChildViewById(rootView, viewId);
            if (buyPowerCurrencyItems == null) {
                break missingId;
            }

            viewId = R.id.llCashCurrencyItems;
            LinearLayout cashCurrencyItems = ViewBindings.findChildViewById(rootView, viewId);
            if (cashCurrencyItems == null) {
                break missingId;
            }

            viewId = R.id.llCurrencySwitch;
            LinearLayout currencySwitch = ViewBindings.findChildViewById(rootView, viewId);
            if (currencySwitch == null) {
                break missingId;
            }

            viewId = R.id.llFrozenFund;
            LinearLayout frozenFundLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (frozenFundLayout == null) {
                break missingId;
            }

            viewId = R.id.llWithdrawCurrencyItems;
            LinearLayout withdrawCurrencyItems = ViewBindings.findChildViewById(rootView, viewId);
            if (withdrawCurrencyItems == null) {
                break missingId;
            }

            // The lookup order matches the constructor's parameter order, so adding a view means
            // adding a field, a parameter, a lookup step here and an argument in the return below,
            // all kept in the same order.
            viewId = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (refreshLayout == null) {
                break missingId;
            }

            viewId = R.id.titleBar;
            HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, viewId);
            if (titleBar == null) {
                break missingId;
            }

            viewId = R.id.tvCashTotalLabel;
            TextView cashTotalLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (cashTotalLabel == null) {
                break missingId;
            }

            viewId = R.id.tvCashTotalValue;
            CustomTextView cashTotalValue = ViewBindings.findChildViewById(rootView, viewId);
            if (cashTotalValue == null) {
                break missingId;
            }

            viewId = R.id.tvFrozenFund;
            CustomTextView frozenFundValue = ViewBindings.findChildViewById(rootView, viewId);
            if (frozenFundValue == null) {
                break missingId;
            }

            viewId = R.id.tvMarketValue;
            CustomTextView marketValue = ViewBindings.findChildViewById(rootView, viewId);
            if (marketValue == null) {
                break missingId;
            }

            viewId = R.id.tvMarketValueLabel;
            TextView marketValueLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (marketValueLabel == null) {
                break missingId;
            }

            viewId = R.id.tvNetAssetLabel;
            TextView netAssetLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (netAssetLabel == null) {
                break missingId;
            }

            viewId = R.id.tvNetAssetValue;
            CustomTextView netAssetValue = ViewBindings.findChildViewById(rootView, viewId);
            if (netAssetValue == null) {
                break missingId;
            }

            viewId = R.id.tvWithdrawTotalLabel;
            TextView withdrawTotalLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (withdrawTotalLabel == null) {
                break missingId;
            }

            viewId = R.id.tvWithdrawTotalValue;
            CustomTextView withdrawTotalValue = ViewBindings.findChildViewById(rootView, viewId);
            if (withdrawTotalValue == null) {
                break missingId;
            }

            // Only reached after all nineteen lookups succeeded; the LinearLayout cast of rootView
            // is the last check and fails with ClassCastException for any other root type.
            return new CryptoAccountInfoBinding((LinearLayout) rootView, currencyArrow, desensitizeIcon,
                    frozenArrow, buyPowerCurrencyItems, cashCurrencyItems, currencySwitch,
                    frozenFundLayout, withdrawCurrencyItems, refreshLayout, titleBar, cashTotalLabel,
                    cashTotalValue, frozenFundValue, marketValue, marketValueLabel, netAssetLabel,
                    netAssetValue, withdrawTotalLabel, withdrawTotalValue);
        }

        // The first missing id ends bind here; getResourceName itself throws
        // Resources.NotFoundException if the id has no name in rootView's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        // @formatter:on
    }
}
