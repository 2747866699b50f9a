/*
 * Keeps typed references to five required views inside an already inflated layout whose root is a
 * ConstraintLayout. There is no inflate method, so the caller inflates the layout and passes its
 * root to bind. bind looks up each child by ID and either builds the instance or throws a
 * NullPointerException naming the first absent ID.
 */
package trade.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class OrderQueueBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconDelay;

    @NonNull
    public final LinearLayout layoutAskBroker;

    @NonNull
    public final LinearLayout layoutBidBroker;

    @NonNull
    public final TextView tvBuy;

    @NonNull
    public final TextView tvSell;

    /**
     * Same-typed parameters sit next to each other (the two LinearLayouts, the two TextViews), so
     * swapping arguments would compile and silently bind the wrong views.
     */
    private OrderQueueBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconDelay, @NonNull LinearLayout layoutAskBroker, @NonNull LinearLayout layoutBidBroker, @NonNull TextView tvBuy, @NonNull TextView tvSell) {
        this.rootView = rootView;
        this.iconDelay = iconDelay;
        this.layoutAskBroker = layoutAskBroker;
        this.layoutBidBroker = layoutBidBroker;
        this.tvBuy = tvBuy;
        this.tvSell = tvSell;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderQueueBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order iconDelay, layout_askBroker, layout_bidBroker, tv_buy, tv_sell.
        // The first null jumps out with id set to that entry.
        missingId: {
        id = R.ViewIds.iconDelay;
        ImageView iconDelay = ViewBindings.findChildViewById(rootView, id);
        if (iconDelay == null) {
            break missingId;
        }

        id = R.ViewIds.layout_askBroker;
        LinearLayout layoutAskBroker = ViewBindings.findChildViewById(rootView, id);
        if (layoutAskBroker == null) {
            break missingId;
        }

        id = R.ViewIds.layout_bidBroker;
        LinearLayout layoutBidBroker = ViewBindings.findChildViewById(rootView, id);
        if (layoutBidBroker == null) {
            break missingId;
        }

        id = R.ViewIds.tv_buy;
        TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
        if (tvBuy == null) {
            break missingId;
        }

        id = R.ViewIds.tv_sell;
        TextView tvSell = ViewBindings.findChildViewById(rootView, id);
        if (tvSell == null) {
            break missingId;
        }

        // The root cast happens only after all five children are found. A root of another type
        // then fails with ClassCastException, not NullPointerException.
        return new OrderQueueBinding((ConstraintLayout) rootView, iconDelay, layoutAskBroker,
                layoutBidBroker, tvBuy, tvSell);
        }
        // Example: with layout_bidBroker and tv_sell both absent, the lookup stops at
        // layout_bidBroker, so only that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
