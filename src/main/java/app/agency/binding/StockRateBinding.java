/*
 * bind resolves nine required views under a ConstraintLayout root, among them two RiseFallTextView
 * rates, a LineView chart and an ImageView, and wraps them in a binding with final fields. Only
 * bind is offered, so the view must be inflated elsewhere first. The first id that is not found
 * stops the lookups and is reported by resource name in a NullPointerException.
 */
package app.agency.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.staragency.R;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.ui.widget.chart.view.LineView;

@Instrumented
public final class StockRateBinding implements ViewBinding {
    /**
     * The ConstraintLayout type comes from the cast in bind; getRoot returns it as is.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RiseFallTextView changeRate;

    @NonNull
    public final TextView holdRate;

    @NonNull
    public final ImageView iconAdd;

    @NonNull
    public final LineView lineView;

    @NonNull
    public final TextView maxStockName;

    @NonNull
    public final RiseFallTextView maxStockRate;

    @NonNull
    public final TextView stockCode;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final TextView tvRate;

    /**
     * Private, so every instance goes through bind and all nine fields are non-null.
     */
    private StockRateBinding(@NonNull ConstraintLayout rootView,
            @NonNull RiseFallTextView changeRate, @NonNull TextView holdRate,
            @NonNull ImageView iconAdd, @NonNull LineView lineView, @NonNull TextView maxStockName,
            @NonNull RiseFallTextView maxStockRate, @NonNull TextView stockCode,
            @NonNull TextView stockName, @NonNull TextView tvRate) {
        this.rootView = rootView;
        this.changeRate = changeRate;
        this.holdRate = holdRate;
        this.iconAdd = iconAdd;
        this.lineView = lineView;
        this.maxStockName = maxStockName;
        this.maxStockRate = maxStockRate;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.tvRate = tvRate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockRateBinding bind(@NonNull View rootView) {
        // Set before each lookup so the throw below reports the failing view. With change_rate and
        // hold_rate present but icon_add missing, id holds icon_add's value at the break.
        int id;
        missingId: {
            id = R.ViewIds.change_rate;
            RiseFallTextView changeRate = ViewBindings.findChildViewById(rootView, id);
            if (changeRate == null) {
                break missingId;
            }

            id = R.ViewIds.hold_rate;
            TextView holdRate = ViewBindings.findChildViewById(rootView, id);
            if (holdRate == null) {
                break missingId;
            }

            id = R.ViewIds.icon_add;
            ImageView iconAdd = ViewBindings.findChildViewById(rootView, id);
            if (iconAdd == null) {
                break missingId;
            }

            // line_view, stock_code and stock_name are also ids in other bindings; each search is
            // limited to this rootView, so the same id in another layout is never matched.
            id = R.ViewIds.line_view;
            LineView lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.ViewIds.max_stock_name;
            TextView maxStockName = ViewBindings.findChildViewById(rootView, id);
            if (maxStockName == null) {
                break missingId;
            }

            id = R.ViewIds.max_stock_rate;
            RiseFallTextView maxStockRate = ViewBindings.findChildViewById(rootView, id);
            if (maxStockRate == null) {
                break missingId;
            }

            id = R.ViewIds.stock_code;
            TextView stockCode = ViewBindings.findChildViewById(rootView, id);
            if (stockCode == null) {
                break missingId;
            }

            id = R.ViewIds.stock_name;
            TextView stockName = ViewBindings.findChildViewById(rootView, id);
            if (stockName == null) {
                break missingId;
            }

            id = R.ViewIds.tv_rate;
            TextView tvRate = ViewBindings.findChildViewById(rootView, id);
            if (tvRate == null) {
                break missingId;
            }

            // The cast runs only after all nine lookups succeed, so a wrong root type surfaces as
            // ClassCastException rather than as the missing-view message.
            return new StockRateBinding((ConstraintLayout) rootView, changeRate, holdRate, iconAdd,
                    lineView, maxStockName, maxStockRate, stockCode, stockName, tvRate);
        }
        // Resolves the id's name through the root's Resources for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
