/*
 * Binds a market filter layout with a LinearLayout root: four RadioButton options and a background
 * view. Only bind is provided, so callers inflate the layout themselves. bind finds the five
 * children in a fixed order and returns a binding holding all of them, or throws naming the first
 * missing ID.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;

@Instrumented
public final class MarketFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioButton allRadio;

    @NonNull
    public final RadioButton cnhRadio;

    @NonNull
    public final RadioButton hkRadio;

    @NonNull
    public final RadioButton usRadio;

    /**
     * Filled from R.id.trans_bg, the first ID that bind checks.
     */
    @NonNull
    public final View transBgView;

    /**
     * transBgView comes first here even though its field is declared last. The four RadioButton
     * parameters share a type, so they must stay in the same positional order as bind's call.
     */
    private MarketFilterBinding(@NonNull LinearLayout rootView, @NonNull View transBgView,
            @NonNull RadioButton allRadio, @NonNull RadioButton cnhRadio,
            @NonNull RadioButton hkRadio, @NonNull RadioButton usRadio) {
        this.rootView = rootView;
        this.allRadio = allRadio;
        this.cnhRadio = cnhRadio;
        this.hkRadio = hkRadio;
        this.usRadio = usRadio;
        this.transBgView = transBgView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketFilterBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so the throw below can name whichever one failed.
        int id;
        missingId: {
            id = com.dordevo.trade.R.id.trans_bg;
            View transBgView = ViewBindings.findChildViewById(rootView, id);
            if (transBgView == null) {
                break missingId;
            }

            // The radio buttons use IDs with a tv prefix: tvAll, tvCNH, tvHK and tvUS. A view
            // under one of these IDs that is not a RadioButton throws ClassCastException here.
            id = com.dordevo.trade.R.id.tvAll;
            RadioButton allRadio = ViewBindings.findChildViewById(rootView, id);
            if (allRadio == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tvCNH;
            RadioButton cnhRadio = ViewBindings.findChildViewById(rootView, id);
            if (cnhRadio == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tvHK;
            RadioButton hkRadio = ViewBindings.findChildViewById(rootView, id);
            if (hkRadio == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tvUS;
            RadioButton usRadio = ViewBindings.findChildViewById(rootView, id);
            if (usRadio == null) {
                break missingId;
            }

            // Requires the top-level view to be a LinearLayout. Any other root type throws
            // ClassCastException despite all five children being present.
            return new MarketFilterBinding((LinearLayout) rootView, transBgView, allRadio, cnhRadio,
                    hkRadio, usRadio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
