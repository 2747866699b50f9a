/*
 * Binds a row whose ConstraintLayout root holds 28 required child views. These are CustomTextView
 * and ResizeTextView text fields, several LinearLayout groups, an ImageView, a ConstraintLayout, a
 * SharedHorizontalScrollLayout, an AppCompatTextView and one plain View. Only bind is offered, so
 * the caller inflates the row itself and passes its root in. bind resolves all 28 children in a
 * fixed order and hands them positionally to the private constructor. If any child is absent, no
 * holder is created and a NullPointerException names the first id that could not be found.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.ResizeTextView;

/**
 * 持仓列表项 ViewBinding
 */
@Instrumented
public final class ItemTradeHoldingBinding implements ViewBinding {
    /**
     * Private and returned by getRoot; it is the same object bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout btnBuyIn;
    @NonNull
    public final LinearLayout btnContainer;
    @NonNull
    public final LinearLayout btnQuotation;
    @NonNull
    public final LinearLayout btnVisibilityToggle;
    /**
     * Filled from the view whose id is code, not stockCode, so searching the layout for the field
     * name will not find it.
     */
    @NonNull
    public final CustomTextView stockCode;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final CustomTextView costPrice;
    @NonNull
    public final CustomTextView currency;
    @NonNull
    public final CustomTextView holding;
    /**
     * Must be a SharedHorizontalScrollLayout or a subclass of it; the lookup in bind assigns it
     * without any other check.
     */
    @NonNull
    public final SharedHorizontalScrollLayout hsvItem;
    @NonNull
    public final CustomTextView incomeBalance;
    @NonNull
    public final CustomTextView incomeRatio;
    @NonNull
    public final ImageView ivVisibility;
    @NonNull
    public final CustomTextView lastPrice;
    @NonNull
    public final LinearLayout llCurrency;
    /**
     * Looked up by the id llMV.
     */
    @NonNull
    public final LinearLayout marketValueLayout;
    /**
     * Despite its ll prefix, this is bound as a ConstraintLayout, so the layout must declare that
     * type at llName.
     */
    @NonNull
    public final ConstraintLayout llName;
    @NonNull
    public final LinearLayout llPL;
    @NonNull
    public final LinearLayout llPrice;
    @NonNull
    public final LinearLayout llRatio;
    @NonNull
    public final LinearLayout llTodayPL;
    @NonNull
    public final ResizeTextView marketable;
    /**
     * Looked up by the id name.
     */
    @NonNull
    public final ResizeTextView itemName;
    @NonNull
    public final CustomTextView positionPercent;
    @NonNull
    public final LinearLayout showOrders;
    @NonNull
    public final CustomTextView todayIncome;
    @NonNull
    public final AppCompatTextView tvPlaceOrder;
    /**
     * Typed as plain View, so any widget type at vBottomLine satisfies the lookup.
     */
    @NonNull
    public final View vBottomLine;

    /**
     * Takes the root plus 28 children in a fixed order that must match the argument list in bind.
     * The body only assigns, with no checks.
     */
    private ItemTradeHoldingBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnBuyIn, @NonNull LinearLayout btnContainer, @NonNull LinearLayout btnQuotation, @NonNull LinearLayout btnVisibilityToggle, @NonNull CustomTextView stockCode, @NonNull LinearLayout container, @NonNull CustomTextView costPrice, @NonNull CustomTextView currency, @NonNull CustomTextView holding, @NonNull SharedHorizontalScrollLayout hsvItem, @NonNull CustomTextView incomeBalance, @NonNull CustomTextView incomeRatio, @NonNull ImageView ivVisibility, @NonNull CustomTextView lastPrice, @NonNull LinearLayout llCurrency, @NonNull LinearLayout marketValueLayout, @NonNull ConstraintLayout llName, @NonNull LinearLayout llPL, @NonNull LinearLayout llPrice, @NonNull LinearLayout llRatio, @NonNull LinearLayout llTodayPL, @NonNull ResizeTextView marketable, @NonNull ResizeTextView itemName, @NonNull CustomTextView positionPercent, @NonNull LinearLayout showOrders, @NonNull CustomTextView todayIncome, @NonNull AppCompatTextView tvPlaceOrder, @NonNull View vBottomLine) {
        this.rootView = rootView;
        this.btnBuyIn = btnBuyIn;
        this.btnContainer = btnContainer;
        this.btnQuotation = btnQuotation;
        this.btnVisibilityToggle = btnVisibilityToggle;
        this.stockCode = stockCode;
        this.container = container;
        this.costPrice = costPrice;
        this.currency = currency;
        this.holding = holding;
        this.hsvItem = hsvItem;
        this.incomeBalance = incomeBalance;
        this.incomeRatio = incomeRatio;
        this.ivVisibility = ivVisibility;
        this.lastPrice = lastPrice;
        this.llCurrency = llCurrency;
        this.marketValueLayout = marketValueLayout;
        this.llName = llName;
        this.llPL = llPL;
        this.llPrice = llPrice;
        this.llRatio = llRatio;
        this.llTodayPL = llTodayPL;
        this.marketable = marketable;
        this.itemName = itemName;
        this.positionPercent = positionPercent;
        this.showOrders = showOrders;
        this.todayIncome = todayIncome;
        this.tvPlaceOrder = tvPlaceOrder;
        this.vBottomLine = vBottomLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTradeHoldingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        // Twenty-eight lookups run from btn_buyIn down to vBottomLine, and each assigns id first,
        // so a break leaves id naming the failing view. For example, a row that lacks only
        // show_orders passes the first 24 checks and breaks on the 25th with id equal to
        // R.ViewIds.show_orders. todayIncome, tvPlaceOrder and vBottomLine are then never
        // searched.
        missingId: {
            id = R.ViewIds.btn_buyIn;
            LinearLayout btnBuyIn = ViewBindings.findChildViewById(rootView, id);
            if (btnBuyIn == null) {
                break missingId;
            }

            id = R.ViewIds.btn_container;
            LinearLayout btnContainer = ViewBindings.findChildViewById(rootView, id);
            if (btnContainer == null) {
                break missingId;
            }

            id = R.ViewIds.btn_quotation;
            LinearLayout btnQuotation = ViewBindings.findChildViewById(rootView, id);
            if (btnQuotation == null) {
                break missingId;
            }

            // Ids mix snake_case, such as btn_buyIn, with camelCase, such as btnVisibilityToggle,
            // while every field uses camelCase whichever style its id has.
            id = R.ViewIds.btnVisibilityToggle;
            LinearLayout btnVisibilityToggle = ViewBindings.findChildViewById(rootView, id);
            if (btnVisibilityToggle == null) {
                break missingId;
            }

            // The id code differs from the field it fills, so renaming either side means keeping
            // this pairing in step.
            id = R.ViewIds.code;
            CustomTextView stockCode = ViewBindings.findChildViewById(rootView, id);
            if (stockCode == null) {
                break missingId;
            }

            id = R.ViewIds.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.ViewIds.costPrice;
            CustomTextView costPrice = ViewBindings.findChildViewById(rootView, id);
            if (costPrice == null) {
                break missingId;
            }

            id = R.ViewIds.currency;
            CustomTextView currency = ViewBindings.findChildViewById(rootView, id);
            if (currency == null) {
                break missingId;
            }

            id = R.ViewIds.holding;
            CustomTextView holding = ViewBindings.findChildViewById(rootView, id);
            if (holding == null) {
                break missingId;
            }

            id = R.ViewIds.hsv_item;
            // A view of another type at hsv_item would fail the implicit cast with
            // ClassCastException instead of leading to the missing-view exception.
            SharedHorizontalScrollLayout hsvItem = ViewBindings.findChildViewById(rootView, id);
            if (hsvItem == null) {
                break missingId;
            }

            id = R.ViewIds.incomeBalance;
            CustomTextView incomeBalance = ViewBindings.findChildViewById(rootView, id);
            if (incomeBalance == null) {
                break missingId;
            }

            id = R.ViewIds.incomeRatio;
            CustomTextView incomeRatio = ViewBindings.findChildViewById(rootView, id);
            if (incomeRatio == null) {
                break missingId;
            }

            id = R.ViewIds.ivVisibility;
            ImageView ivVisibility = ViewBindings.findChildViewById(rootView, id);
            if (ivVisibility == null) {
                break missingId;
            }

            id = R.ViewIds.lastPrice;
            CustomTextView lastPrice = ViewBindings.findChildViewById(rootView, id);
            if (lastPrice == null) {
                break missingId;
            }

            id = R.ViewIds.llCurrency;
            LinearLayout llCurrency = ViewBindings.findChildViewById(rootView, id);
            if (llCurrency == null) {
                break missingId;
            }

            // llMV fills marketValueLayout; the field name and the id differ here.
            id = R.ViewIds.llMV;
            LinearLayout marketValueLayout = ViewBindings.findChildViewById(rootView, id);
            if (marketValueLayout == null) {
                break missingId;
            }

            // A LinearLayout at llName would throw ClassCastException here rather than break out
            // of the block.
            id = R.ViewIds.llName;
            ConstraintLayout llName = ViewBindings.findChildViewById(rootView, id);
            if (llName == null) {
                break missingId;
            }

            id = R.ViewIds.llPL;
            LinearLayout llPL = ViewBindings.findChildViewById(rootView, id);
            if (llPL == null) {
                break missingId;
            }

            id = R.ViewIds.llPrice;
            LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
            if (llPrice == null) {
                break missingId;
            }

            id = R.ViewIds.llRatio;
            LinearLayout llRatio = ViewBindings.findChildViewById(rootView, id);
            if (llRatio == null) {
                break missingId;
            }

            id = R.ViewIds.llTodayPL;
            LinearLayout llTodayPL = ViewBindings.findChildViewById(rootView, id);
            if (llTodayPL == null) {
                break missingId;
            }

            id = R.ViewIds.marketable;
            ResizeTextView marketable = ViewBindings.findChildViewById(rootView, id);
            if (marketable == null) {
                break missingId;
            }

            // The id name fills itemName, a ResizeTextView like marketable above.
            id = R.ViewIds.name;
            ResizeTextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = R.ViewIds.positionPercent;
            CustomTextView positionPercent = ViewBindings.findChildViewById(rootView, id);
            if (positionPercent == null) {
                break missingId;
            }

            id = R.ViewIds.show_orders;
            LinearLayout showOrders = ViewBindings.findChildViewById(rootView, id);
            if (showOrders == null) {
                break missingId;
            }

            id = R.ViewIds.todayIncome;
            CustomTextView todayIncome = ViewBindings.findChildViewById(rootView, id);
            if (todayIncome == null) {
                break missingId;
            }

            id = R.ViewIds.tvPlaceOrder;
            AppCompatTextView tvPlaceOrder = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceOrder == null) {
                break missingId;
            }

            // vBottomLine is the last lookup; reaching the return below means all 28 results were
            // non-null.
            id = R.ViewIds.vBottomLine;
            View vBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (vBottomLine == null) {
                break missingId;
            }

            // Arguments are positional. Swapping two of the same type, such as two CustomTextViews
            // or two LinearLayouts, would still compile but wire views to the wrong fields, so
            // this list must stay aligned with the constructor.
            return new ItemTradeHoldingBinding((ConstraintLayout) rootView, btnBuyIn,
                    btnContainer, btnQuotation, btnVisibilityToggle, stockCode, container,
                    costPrice, currency, holding, hsvItem, incomeBalance, incomeRatio, ivVisibility,
                    lastPrice, llCurrency, marketValueLayout, llName, llPL, llPrice, llRatio, llTodayPL,
                    marketable, itemName, positionPercent, showOrders, todayIncome, tvPlaceOrder,
                    vBottomLine);
        }
        // Reached only through a break. The resource name in the message identifies which of the
        // 28 ids was absent from the row.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
