/*
 * Wraps the inflated buy/sell component layout and gives typed references to its views, so callers
 * skip repeated lookups. inflate builds the view tree and then calls bind, which resolves each
 * required child up front. bind either returns a fully populated binding or throws. The root view
 * doubles as container, so both fields name the same ConstraintLayout.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class ComponentBuySellBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind casts the view it is given to ConstraintLayout, so a layout
     * with another root type fails there with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding built by TradeActionBinding.bind from the buttonLayout child, so that
     * sub-layout's views are reached through this field.
     */
    @NonNull
    public final TradeActionBinding buttonLayout;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView tvUnlock;

    @NonNull
    public final TextView tvMainlandRestrictionTip;

    private ComponentBuySellBinding(@NonNull ConstraintLayout rootView,
            @NonNull TradeActionBinding buttonLayout, @NonNull ConstraintLayout container,
            @NonNull TextView tvUnlock, @NonNull TextView tvMainlandRestrictionTip) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.container = container;
        this.tvUnlock = tvUnlock;
        this.tvMainlandRestrictionTip = tvMainlandRestrictionTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentBuySellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater goes through XMLParseInstrumentation.inflate; parent only supplies
        // layout parameters here, because attaching is always false and is left to the next step.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fragment_component_buy_sell, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_component_buy_sell, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComponentBuySellBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so after a break, id still holds the first
        // missing view's id and the message names that view; later views are not checked.
        missingId: {
            id = R.ViewIds.buttonLayout;
            View buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }
            // If the nested bind fails, it throws from inside TradeActionBinding and names the
            // nested view's id rather than buttonLayout.
            TradeActionBinding binding_buttonLayout = TradeActionBinding.bind(buttonLayout);

            // No lookup here: container is the root itself.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.ViewIds.trans_buy_biz_tv_unlock;
            TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
            if (tvUnlock == null) {
                break missingId;
            }

            id = R.ViewIds.tvMainlandRestrictionTip;
            TextView tvMainlandRestrictionTip = ViewBindings.findChildViewById(rootView, id);
            if (tvMainlandRestrictionTip == null) {
                break missingId;
            }

            return new ComponentBuySellBinding((ConstraintLayout) rootView, binding_buttonLayout,
                    container, tvUnlock, tvMainlandRestrictionTip);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
