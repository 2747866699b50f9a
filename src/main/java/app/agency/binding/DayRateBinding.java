/*
 * Binds seven child views of an already inflated view. bind takes any root View without a cast and
 * resolves each child by id. It returns a binding or throws a NullPointerException that names the
 * first missing id. This class offers only bind, so the caller must already hold the inflated
 * view.
 */
package app.agency.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.stock.staragency.R;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class DayRateBinding implements ViewBinding {
    /**
     * Kept as a plain View, so getRoot returns whatever root bind received, whatever its layout
     * type.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView dayRate;

    @NonNull
    public final TextView etfRate;

    @NonNull
    public final RiseFallTextView iconTv;

    @NonNull
    public final TextView stockCode;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final TextView stockRate;

    @NonNull
    public final RiseFallTextView stockZdf;

    private DayRateBinding(@NonNull View rootView, @NonNull TextView dayRate,
            @NonNull TextView etfRate, @NonNull RiseFallTextView iconTv, @NonNull TextView stockCode,
            @NonNull TextView stockName, @NonNull TextView stockRate,
            @NonNull RiseFallTextView stockZdf) {
        this.rootView = rootView;
        this.dayRate = dayRate;
        this.etfRate = etfRate;
        this.iconTv = iconTv;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.stockRate = stockRate;
        this.stockZdf = stockZdf;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DayRateBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break leaves it at the failing id. For example, if
        // day_rate and etf_rate resolve but icon_tv does not, the message names icon_tv.
        int id;
        missingId: {
            id = R.ViewIds.day_rate;
            TextView dayRate = ViewBindings.findChildViewById(rootView, id);
            if (dayRate == null) {
                break missingId;
            }

            id = R.ViewIds.etf_rate;
            TextView etfRate = ViewBindings.findChildViewById(rootView, id);
            if (etfRate == null) {
                break missingId;
            }

            id = R.ViewIds.icon_tv;
            // iconTv and stockZdf are the only RiseFallTextView lookups; the generic
            // findChildViewById result is cast to the declared type, so a plain TextView at these
            // ids would fail with ClassCastException.
            RiseFallTextView iconTv = ViewBindings.findChildViewById(rootView, id);
            if (iconTv == null) {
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

            id = R.ViewIds.stock_rate;
            TextView stockRate = ViewBindings.findChildViewById(rootView, id);
            if (stockRate == null) {
                break missingId;
            }

            id = R.ViewIds.stock_zdf;
            RiseFallTextView stockZdf = ViewBindings.findChildViewById(rootView, id);
            if (stockZdf == null) {
                break missingId;
            }

            // No cast is applied to rootView here, so any View type is accepted as the root.
            return new DayRateBinding(rootView, dayRate, etfRate, iconTv, stockCode, stockName,
                    stockRate, stockZdf);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
