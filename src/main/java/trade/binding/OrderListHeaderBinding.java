/*
 * Binds the order-list header, a ConstraintLayout whose required children include layout helpers
 * as well as visible views: a Barrier, two Layer helpers and a Space, next to two images and three
 * texts. inflate produces the ts_header_fragment_order_list layout, attaches it on request and
 * calls bind. bind requires all nine IDs to resolve beneath the root, in the listed order, and
 * casts the root before building the binding. Helpers are held as ordinary fields, reachable
 * through the same binding object.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class OrderListHeaderBinding implements ViewBinding {
    /**
     * Cast from bind's argument, so getRoot returns it as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * A ConstraintLayout helper, yet bind treats it as required exactly like the visible children,
     * so removing it from the layout makes bind throw.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final AppCompatImageView arrowNext;

    @NonNull
    public final AppCompatImageView statusChange;

    /**
     * Declared with its fully qualified name, but it is the same Layer class the constructor
     * takes, as are the Space and AppCompatTextView fields below.
     */
    @NonNull
    public final androidx.constraintlayout.helper.widget.Layer historyOrderLayer;

    @NonNull
    public final androidx.constraintlayout.helper.widget.Layer orderStatusLayer;

    @NonNull
    public final androidx.legacy.widget.Space space;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView historyOrderText;

    /**
     * Typed as CustomTextView, so the view under tvStatus must be that class or a subclass for the
     * lookup's cast to pass.
     */
    @NonNull
    public final CustomTextView statusText;

    @NonNull
    public final AppCompatTextView todayOrderText;

    /**
     * Private; bind calls it once all nine lookups have succeeded, so no argument is null.
     */
    private OrderListHeaderBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull Barrier barrier,
                                   @NonNull AppCompatImageView arrowNext,
                                   @NonNull AppCompatImageView statusChange,
                                   @NonNull Layer historyOrderLayer,
                                   @NonNull Layer orderStatusLayer,
                                   @NonNull Space space,
                                   @NonNull AppCompatTextView historyOrderText,
                                   @NonNull CustomTextView statusText,
                                   @NonNull AppCompatTextView todayOrderText) {
        this.root = rootView;
        this.barrier = barrier;
        this.arrowNext = arrowNext;
        this.statusChange = statusChange;
        this.historyOrderLayer = historyOrderLayer;
        this.orderStatusLayer = orderStatusLayer;
        this.space = space;
        this.historyOrderText = historyOrderText;
        this.statusText = statusText;
        this.todayOrderText = todayOrderText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static OrderListHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater sends inflation through XMLParseInstrumentation; on either path the
        // attach flag is false and addView is done here instead.
        if (Objects.nonNull(inflater)) {
            View root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_header_fragment_order_list, parent, false);
            // Precondition: parent must be non-null whenever attachToParent is true.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        View root = inflater.inflate(R.layout.ts_header_fragment_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderListHeaderBinding bind(@NonNull View rootView) {
        // Tracks the current lookup so the thrown message names the failing ID.
        int id;
        // Any missing child breaks out to the error report below.
        missingId: {
            // Nine lookups run in sequence and the first absent ID ends the block; for example, if
            // both space and tvStatus are missing, space is reported.
            id = R.ViewIds.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.ViewIds.ivArrowNext;
            AppCompatImageView arrowNext = ViewBindings.findChildViewById(rootView, id);
            if (arrowNext == null) {
                break missingId;
            }

            id = R.ViewIds.ivStatusChange;
            AppCompatImageView statusChange = ViewBindings.findChildViewById(rootView, id);
            if (statusChange == null) {
                break missingId;
            }

            // Layer helpers are found by ID like any other child, so the layout must give them
            // these IDs.
            id = R.ViewIds.layerHistoryOrder;
            Layer historyOrderLayer = ViewBindings.findChildViewById(rootView, id);
            if (historyOrderLayer == null) {
                break missingId;
            }

            id = R.ViewIds.layerOrderStatus;
            Layer orderStatusLayer = ViewBindings.findChildViewById(rootView, id);
            if (orderStatusLayer == null) {
                break missingId;
            }

            id = R.ViewIds.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.ViewIds.tvHistoryOrder;
            AppCompatTextView historyOrderText = ViewBindings.findChildViewById(rootView, id);
            if (historyOrderText == null) {
                break missingId;
            }

            // A view under tvStatus that is not a CustomTextView fails with ClassCastException
            // rather than the missing-view message.
            id = R.ViewIds.tvStatus;
            CustomTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.ViewIds.tvTodayOrder;
            AppCompatTextView todayOrderText = ViewBindings.findChildViewById(rootView, id);
            if (todayOrderText == null) {
                break missingId;
            }

            // All nine views are non-null by this point; only the ConstraintLayout cast on
            // rootView can still fail.
            return new OrderListHeaderBinding((ConstraintLayout) rootView, barrier, arrowNext,
                    statusChange, historyOrderLayer, orderStatusLayer, space, historyOrderText,
                    statusText, todayOrderText);
        }
        // Reached only through a break, when id holds the last lookup that was attempted.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
