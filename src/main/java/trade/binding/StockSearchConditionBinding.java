/*
 * Gives typed access to the trans_stock_search_condition_pro layout, whose root must be a
 * LinearLayout holding twenty-two required children: one ClearEditText, ten TextViews, three
 * ImageViews, four FrameLayouts and four LinearLayouts. inflate inflates the layout without
 * attaching, adds it to parent on request and passes the root to bind. bind finds each child by id
 * in a fixed sequence, stops at the first absent one and throws an exception naming it. Otherwise
 * it passes all views to the private constructor, so every public field is non-null once an
 * instance exists.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.ClearEditText;

import java.util.Objects;

@Instrumented
public final class StockSearchConditionBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts its argument to LinearLayout to obtain it, so a root of
     * another type fails with a ClassCastException once every child lookup has passed.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bound from the id costPriceTV, so the field and id names differ in word order.
     */
    @NonNull
    public final TextView tvCostPrice;

    /**
     * The generic lookup casts the found view to ClearEditText at assignment. A view of another
     * class under et_search therefore fails with a ClassCastException rather than the missing-view
     * exception.
     */
    @NonNull
    public final ClearEditText etSearch;

    @NonNull
    public final ImageView iconDelay;

    @NonNull
    public final LinearLayout linearEditLayout;

    @NonNull
    public final FrameLayout minusLayout;

    @NonNull
    public final LinearLayout mkLayout;

    /**
     * The fields beginning with pre mirror minusLayout, mkLayout, showMinBtn, tvLatestPrice,
     * tvRiseFall and tvRiseFallRate, forming a second set of views with the same types.
     * tvPreMkTime also belongs to this set and has no counterpart.
     */
    @NonNull
    public final FrameLayout preMinusLayout;

    @NonNull
    public final LinearLayout preMkLayout;

    @NonNull
    public final ImageView showMinBtn;

    @NonNull
    public final ImageView showPreMkMinBtn;

    @NonNull
    public final FrameLayout stockEditLayout;

    @NonNull
    public final FrameLayout stockLayout;

    @NonNull
    public final TextView titleTV;

    @NonNull
    public final TextView tvLatestPrice;

    @NonNull
    public final TextView tvPreMkLatestPrice;

    @NonNull
    public final TextView tvPreMkRiseFall;

    @NonNull
    public final TextView tvPreMkRiseFallRate;

    @NonNull
    public final TextView tvPreMkTime;

    @NonNull
    public final TextView tvRiseFall;

    @NonNull
    public final TextView tvRiseFallRate;

    @NonNull
    public final TextView tvStockName;

    /**
     * Last id checked by bind, so an exception naming view_grabFocus means all twenty-one earlier
     * children were found.
     */
    @NonNull
    public final LinearLayout viewGrabFocus;

    /**
     * Private and reached only from bind. The twenty-two child parameters share types heavily (ten
     * TextViews), so a reordered argument list in bind would compile yet wire views to the wrong
     * fields.
     */
    private StockSearchConditionBinding(@NonNull LinearLayout rootLayout,
        @NonNull TextView tvCostPrice, @NonNull ClearEditText etSearch,
        @NonNull ImageView iconDelay, @NonNull LinearLayout linearEditLayout,
        @NonNull FrameLayout minusLayout, @NonNull LinearLayout mkLayout,
        @NonNull FrameLayout preMinusLayout, @NonNull LinearLayout preMkLayout,
        @NonNull ImageView showMinBtn, @NonNull ImageView showPreMkMinBtn,
        @NonNull FrameLayout stockEditLayout, @NonNull FrameLayout stockLayout,
        @NonNull TextView titleTV, @NonNull TextView tvLatestPrice,
        @NonNull TextView tvPreMkLatestPrice, @NonNull TextView tvPreMkRiseFall,
        @NonNull TextView tvPreMkRiseFallRate, @NonNull TextView tvPreMkTime,
        @NonNull TextView tvRiseFall, @NonNull TextView tvRiseFallRate,
        @NonNull TextView tvStockName, @NonNull LinearLayout viewGrabFocus) {
        this.rootLayout = rootLayout;
        this.tvCostPrice = tvCostPrice;
        this.etSearch = etSearch;
        this.iconDelay = iconDelay;
        this.linearEditLayout = linearEditLayout;
        this.minusLayout = minusLayout;
        this.mkLayout = mkLayout;
        this.preMinusLayout = preMinusLayout;
        this.preMkLayout = preMkLayout;
        this.showMinBtn = showMinBtn;
        this.showPreMkMinBtn = showPreMkMinBtn;
        this.stockEditLayout = stockEditLayout;
        this.stockLayout = stockLayout;
        this.titleTV = titleTV;
        this.tvLatestPrice = tvLatestPrice;
        this.tvPreMkLatestPrice = tvPreMkLatestPrice;
        this.tvPreMkRiseFall = tvPreMkRiseFall;
        this.tvPreMkRiseFallRate = tvPreMkRiseFallRate;
        this.tvPreMkTime = tvPreMkTime;
        this.tvRiseFall = tvRiseFall;
        this.tvRiseFallRate = tvRiseFallRate;
        this.tvStockName = tvStockName;
        this.viewGrabFocus = viewGrabFocus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static StockSearchConditionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // Inflation passes attachToRoot false whatever attachToParent says, and attaching is done
        // separately below.
        if(Objects.nonNull(inflater))
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_stock_search_condition_pro, parent, false);
        else
            root = inflater.inflate(R.layout.trans_stock_search_condition_pro, parent, false);
        // A true attachToParent needs a non-null parent, and the root then becomes parent's last
        // child through addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockSearchConditionBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, once a break leaves the labeled block, it identifies the
        // first id that was not found.
        int id;
        missingId: {
            // Lookups run in the fixed order below, which matches the constructor's parameter
            // order. For example, if only icon_delay and showMinBtn are absent, the exception
            // names icon_delay, because it is checked third and the later lookups never run.
            id = R.ViewIds.costPriceTV;
            TextView tvCostPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvCostPrice == null) {
                break missingId;
            }

            id = R.ViewIds.et_search;
            ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.ViewIds.icon_delay;
            ImageView iconDelay = ViewBindings.findChildViewById(rootView, id);
            if (iconDelay == null) {
                break missingId;
            }

            id = R.ViewIds.linearEditLayout;
            LinearLayout linearEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearEditLayout == null) {
                break missingId;
            }

            id = R.ViewIds.minusLayout;
            FrameLayout minusLayout = ViewBindings.findChildViewById(rootView, id);
            if (minusLayout == null) {
                break missingId;
            }

            id = R.ViewIds.mkLayout;
            LinearLayout mkLayout = ViewBindings.findChildViewById(rootView, id);
            if (mkLayout == null) {
                break missingId;
            }

            id = R.ViewIds.preMinusLayout;
            FrameLayout preMinusLayout = ViewBindings.findChildViewById(rootView, id);
            if (preMinusLayout == null) {
                break missingId;
            }

            id = R.ViewIds.preMkLayout;
            LinearLayout preMkLayout = ViewBindings.findChildViewById(rootView, id);
            if (preMkLayout == null) {
                break missingId;
            }

            id = R.ViewIds.showMinBtn;
            ImageView showMinBtn = ViewBindings.findChildViewById(rootView, id);
            if (showMinBtn == null) {
                break missingId;
            }

            id = R.ViewIds.showPreMkMinBtn;
            ImageView showPreMkMinBtn = ViewBindings.findChildViewById(rootView, id);
            if (showPreMkMinBtn == null) {
                break missingId;
            }

            id = R.ViewIds.stockEditLayout;
            FrameLayout stockEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (stockEditLayout == null) {
                break missingId;
            }

            id = R.ViewIds.stockLayout;
            FrameLayout stockLayout = ViewBindings.findChildViewById(rootView, id);
            if (stockLayout == null) {
                break missingId;
            }

            id = R.ViewIds.titleTV;
            TextView titleTV = ViewBindings.findChildViewById(rootView, id);
            if (titleTV == null) {
                break missingId;
            }

            // Ids from here on use a tv_ prefix with camelCase remainders, such as
            // tv_preMk_riseFallRate for tvPreMkRiseFallRate, and the fields drop the underscores.
            id = R.ViewIds.tv_latestPrice;
            TextView tvLatestPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvLatestPrice == null) {
                break missingId;
            }

            id = R.ViewIds.tv_preMk_latestPrice;
            TextView tvPreMkLatestPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPreMkLatestPrice == null) {
                break missingId;
            }

            id = R.ViewIds.tv_preMk_riseFall;
            TextView tvPreMkRiseFall = ViewBindings.findChildViewById(rootView, id);
            if (tvPreMkRiseFall == null) {
                break missingId;
            }

            id = R.ViewIds.tv_preMk_riseFallRate;
            TextView tvPreMkRiseFallRate = ViewBindings.findChildViewById(rootView, id);
            if (tvPreMkRiseFallRate == null) {
                break missingId;
            }

            id = R.ViewIds.tv_preMk_time;
            TextView tvPreMkTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPreMkTime == null) {
                break missingId;
            }

            id = R.ViewIds.tv_riseFall;
            TextView tvRiseFall = ViewBindings.findChildViewById(rootView, id);
            if (tvRiseFall == null) {
                break missingId;
            }

            id = R.ViewIds.tv_riseFallRate;
            TextView tvRiseFallRate = ViewBindings.findChildViewById(rootView, id);
            if (tvRiseFallRate == null) {
                break missingId;
            }

            id = R.ViewIds.tv_stockName;
            TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
            if (tvStockName == null) {
                break missingId;
            }

            id = R.ViewIds.view_grabFocus;
            LinearLayout viewGrabFocus = ViewBindings.findChildViewById(rootView, id);
            if (viewGrabFocus == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups returned non-null views. The constructor
            // receives them in the same order they were looked up.
            return new StockSearchConditionBinding((LinearLayout) rootView, tvCostPrice, etSearch,
                iconDelay, linearEditLayout, minusLayout, mkLayout, preMinusLayout, preMkLayout,
                showMinBtn, showPreMkMinBtn, stockEditLayout, stockLayout, titleTV, tvLatestPrice,
                tvPreMkLatestPrice, tvPreMkRiseFall, tvPreMkRiseFallRate, tvPreMkTime, tvRiseFall,
                tvRiseFallRate, tvStockName, viewGrabFocus);
        }
        // Runs only after a break. getResourceName maps the stored id to its package:type/entry
        // name, and the result is concatenated into the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
