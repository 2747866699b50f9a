/*
 * Binds the buying-power dialog layout's views to typed fields, so callers reach each view without
 * repeated lookups. The inflate methods build the layout through an instrumentation wrapper, can
 * add it to a parent, and pass the root to bind. bind can also be called on a view inflated
 * elsewhere. It looks up the seven required children in a fixed order and either returns a binding
 * holding all of them or throws, naming the first id it could not find. A binding keeps no state
 * beyond the references it was built with.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class BuyingPowerDialogBinding implements ViewBinding {
    /**
     * getRoot returns this view, and bind casts whatever root it receives to LinearLayout, so the
     * layout's top element must be one or bind throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so group1 and
     * group2 each let a caller show or hide a set of views with one call.
     */
    @NonNull
    public final Group group1;

    @NonNull
    public final Group group2;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvLabel1;

    @NonNull
    public final TextView tvLabel2;

    @NonNull
    public final TextView tvValue1;

    @NonNull
    public final TextView tvValue2;

    private BuyingPowerDialogBinding(@NonNull LinearLayout rootView, @NonNull Group group1,
            @NonNull Group group2, @NonNull TextView tvDesc, @NonNull TextView tvLabel1,
            @NonNull TextView tvLabel2, @NonNull TextView tvValue1, @NonNull TextView tvValue2) {
        this.rootView = rootView;
        this.group1 = group1;
        this.group2 = group2;
        this.tvDesc = tvDesc;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvValue1 = tvValue1;
        this.tvValue2 = tvValue2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and false, so the root is neither attached to a container nor given layout
     * params from one.
     */
    @NonNull
    public static BuyingPowerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BuyingPowerDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.ts_dialog_buying_power;
        View root;
        // Inflation goes through the monitoring SDK when an inflater is given
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        }
        // The inflater was told not to attach so that it returns the layout's own top view rather
        // than the parent, which is what bind needs; attaching happens here instead, and a true
        // flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BuyingPowerDialogBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching, so a failed lookup's break leaves the
        // missing view's id in place for the message below.
        int id;
        missingId: {
            // Lookups run in field order and stop at the first failure, so only the first missing
            // view is reported even when several are absent.
            id = R.ViewIds.group1;
            Group group1 = ViewBindings.findChildViewById(rootView, id);
            if (group1 == null) {
                break missingId;
            }

            id = R.ViewIds.group2;
            Group group2 = ViewBindings.findChildViewById(rootView, id);
            if (group2 == null) {
                break missingId;
            }

            id = R.ViewIds.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.ViewIds.tvLabel1;
            TextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel1 == null) {
                break missingId;
            }

            id = R.ViewIds.tvLabel2;
            TextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel2 == null) {
                break missingId;
            }

            id = R.ViewIds.tvValue1;
            TextView tvValue1 = ViewBindings.findChildViewById(rootView, id);
            if (tvValue1 == null) {
                break missingId;
            }

            id = R.ViewIds.tvValue2;
            TextView tvValue2 = ViewBindings.findChildViewById(rootView, id);
            if (tvValue2 == null) {
                break missingId;
            }

            return new BuyingPowerDialogBinding((LinearLayout) rootView, group1, group2, tvDesc,
                    tvLabel1, tvLabel2, tvValue1, tvValue2);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the exception
        // names the view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
