/*
 * Binds the views of the trans_buy_in_ten_item layout to typed final fields. inflate creates the
 * view tree, may attach it to a parent, and passes the root to bind. bind can also be used alone
 * on an existing tree. bind resolves eight required children in a fixed order and builds the
 * binding only when all are found, so no field of a returned instance is null. The root has to be
 * a ConstraintLayout, since bind casts it to one.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class BuyInTenItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so this lookup accepts any view class that carries the currentLayout
     * id.
     */
    @NonNull
    public final View currentLayout;

    @NonNull
    public final CustomTextView current_number;

    @NonNull
    public final CustomTextView current_orders;

    @NonNull
    public final CustomTextView current_price;

    @NonNull
    public final CustomTextView current_total;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final CustomTextView hkBracketLeft;

    @NonNull
    public final CustomTextView hkBracketRight;

    /**
     * A ConstraintLayout Group shares visibility across its referenced views. bind still requires
     * it to be present like the visible children.
     */
    @NonNull
    public final Group ordersGroup;

    private BuyInTenItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull View currentLayout, @NonNull CustomTextView current_number,
            @NonNull CustomTextView current_orders, @NonNull CustomTextView current_price,
            @NonNull CustomTextView current_total, @NonNull Guideline guideline,
            @NonNull CustomTextView hkBracketLeft, @NonNull CustomTextView hkBracketRight,
            @NonNull Group ordersGroup) {
        this.rootView = rootView;
        this.currentLayout = currentLayout;
        this.current_number = current_number;
        this.current_orders = current_orders;
        this.current_price = current_price;
        this.current_total = current_total;
        this.guideline = guideline;
        this.hkBracketLeft = hkBracketLeft;
        this.hkBracketRight = hkBracketRight;
        this.ordersGroup = ordersGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it
     * directly.
     */
    @NonNull
    public static BuyInTenItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
		// Both paths inflate detached; with attachToRoot false, LayoutInflater.inflate uses parent
		// only to build layout params for the root.
		if (Objects.nonNull(inflater)) {
			root = XMLParseInstrumentation.inflate(inflater,R.layout.trans_buy_in_ten_item, parent, false);
		} else {
			root = inflater.inflate(R.layout.trans_buy_in_ten_item, parent, false);
		}
        // The view is added here rather than through the inflate flag, because with that flag set
        // LayoutInflater.inflate returns the parent, and bind would then look at the wrong view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in field order and stops at the first miss. For example, if
     * current_price and ordersGroup were both absent, the error would name current_price, because
     * it comes first.
     */
    @NonNull
    public static BuyInTenItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required child view that is missing.
        int id;
        missingId: {
            // id is set before each lookup, so after a break it identifies the view that failed.
            id = R.ViewIds.currentLayout;
            View currentLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentLayout == null) {
                break missingId;
            }

            id = R.ViewIds.current_number;
            CustomTextView current_number = ViewBindings.findChildViewById(rootView, id);
            if (current_number == null) {
                break missingId;
            }

            id = R.ViewIds.current_orders;
            CustomTextView current_orders = ViewBindings.findChildViewById(rootView, id);
            if (current_orders == null) {
                break missingId;
            }

            id = R.ViewIds.current_price;
            CustomTextView current_price = ViewBindings.findChildViewById(rootView, id);
            if (current_price == null) {
                break missingId;
            }

            id = R.ViewIds.current_total;
            CustomTextView current_total = ViewBindings.findChildViewById(rootView, id);
            if (current_total == null) {
                break missingId;
            }

            id = R.ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.ViewIds.hkBracketLeft;
            CustomTextView hkBracketLeft = ViewBindings.findChildViewById(rootView, id);
            if (hkBracketLeft == null) {
                break missingId;
            }

            id = R.ViewIds.hkBracketRight;
            CustomTextView hkBracketRight = ViewBindings.findChildViewById(rootView, id);
            if (hkBracketRight == null) {
                break missingId;
            }

            id = R.ViewIds.ordersGroup;
            Group ordersGroup = ViewBindings.findChildViewById(rootView, id);
            if (ordersGroup == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned views; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new BuyInTenItemBinding((ConstraintLayout) rootView, currentLayout,
                    current_number, current_orders, current_price, current_total, guideline,
                    hkBracketLeft, hkBracketRight, ordersGroup);
        }
        // getResourceName gives the id's package:type/entry name for the message instead of a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
