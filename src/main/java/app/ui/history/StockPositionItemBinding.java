/*
 * Wraps one stock position list row: a LinearLayout root with five required text views for
 * amplitude, code, cost, name and present price. inflate builds the row and hands it to bind. bind
 * resolves the five children in a fixed order and returns the binding, or throws naming the first
 * absent one; callers fill the row through the public fields.
 */
package app.ui.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformview.R;

import java.util.Objects;

@Instrumented
public final class StockPositionItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStockAmplitude;

    @NonNull
    public final TextView tvStockCode;

    @NonNull
    public final TextView tvStockCost;

    @NonNull
    public final TextView tvStockName;

    @NonNull
    public final TextView tvStockPresentPrice;

    private StockPositionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStockAmplitude,
            @NonNull TextView tvStockCode, @NonNull TextView tvStockCost, @NonNull TextView tvStockName,
            @NonNull TextView tvStockPresentPrice) {
        this.rootView = rootView;
        this.tvStockAmplitude = tvStockAmplitude;
        this.tvStockCode = tvStockCode;
        this.tvStockCost = tvStockCost;
        this.tvStockName = tvStockName;
        this.tvStockPresentPrice = tvStockPresentPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockPositionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StockPositionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Non-null inflaters go through XMLParseInstrumentation.inflate. The row is inflated
        // unattached so the method gets the row root back, with parent used only for layout
        // params.
        int layoutResId = R.layout.sc_deep_share_positions_list_item_view;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutResId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
        }
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; inflate(inflater) always
            // passes null with false.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static StockPositionItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups go amplitude, code, cost, name, present price. Each result is assigned to a
            // TextView, so a child with a matching ID but an unrelated class fails here with
            // ClassCastException rather than the missing-ID error.
            id = R.id.tv_stock_amplitude;
            TextView tvStockAmplitude = ViewBindings.findChildViewById(rootView, id);
            if (tvStockAmplitude == null) {
                break missingId;
            }

            id = R.id.tv_stock_code;
            TextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
            if (tvStockCode == null) {
                break missingId;
            }

            id = R.id.tv_stock_cost;
            TextView tvStockCost = ViewBindings.findChildViewById(rootView, id);
            if (tvStockCost == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
            if (tvStockName == null) {
                break missingId;
            }

            id = R.id.tv_stock_present_price;
            TextView tvStockPresentPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvStockPresentPrice == null) {
                break missingId;
            }

            // The root must be a LinearLayout. Each field keeps the view found inside this root,
            // so the binding stays tied to this one inflated row.
            return new StockPositionItemBinding((LinearLayout) rootView, tvStockAmplitude, tvStockCode, tvStockCost,
                    tvStockName, tvStockPresentPrice);
        }
        // Reached only after a break; the resource name of the last assigned id identifies which
        // of the five children the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
