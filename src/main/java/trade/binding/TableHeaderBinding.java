/*
 * Keeps typed references to a header layout: a TogetherScrollView, five AppCompatTextView column
 * titles, and the root ConstraintLayout exposed both as getRoot() and as contentLayout. The caller
 * inflates the layout and passes its root to bind. bind looks up each child by ID in field order,
 * throws a NullPointerException naming the first absent ID, and otherwise builds the instance
 * through the private constructor.
 */
package trade.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;

@Instrumented
public final class TableHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up by hsv_header. A view with that ID that is not a TogetherScrollView fails with
     * ClassCastException at the assignment in bind.
     */
    @NonNull
    public final TogetherScrollView hsvHeader;

    /**
     * Never looked up: bind fills it with the root view itself, so contentLayout and getRoot()
     * return the same object.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView tvHeaderAmount;

    @NonNull
    public final AppCompatTextView tvHeaderApplyTime;

    @NonNull
    public final AppCompatTextView tvHeaderCurrency;

    @NonNull
    public final AppCompatTextView tvHeaderName;

    @NonNull
    public final AppCompatTextView tvHeaderStatus;

    /**
     * The five header text views share one type. Their argument order in bind must follow this
     * parameter list, or titles end up in the wrong fields without any compile error.
     */
    private TableHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TogetherScrollView hsvHeader, @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView tvHeaderAmount, @NonNull AppCompatTextView tvHeaderApplyTime, @NonNull AppCompatTextView tvHeaderCurrency, @NonNull AppCompatTextView tvHeaderName, @NonNull AppCompatTextView tvHeaderStatus) {
        this.rootView = rootView;
        this.hsvHeader = hsvHeader;
        this.contentLayout = contentLayout;
        this.tvHeaderAmount = tvHeaderAmount;
        this.tvHeaderApplyTime = tvHeaderApplyTime;
        this.tvHeaderCurrency = tvHeaderCurrency;
        this.tvHeaderName = tvHeaderName;
        this.tvHeaderStatus = tvHeaderStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TableHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block, skipping the return. id still holds the ID
        // that was not found.
        missingId: {
        id = R.ViewIds.hsv_header;
        TogetherScrollView hsvHeader = ViewBindings.findChildViewById(rootView, id);
        if (hsvHeader == null) {
            break missingId;
        }

        // This cast comes right after the first lookup, so a root that is not a ConstraintLayout
        // throws ClassCastException before any of the five text views are checked.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;

        id = R.ViewIds.tvHeaderAmount;
        AppCompatTextView tvHeaderAmount = ViewBindings.findChildViewById(rootView, id);
        if (tvHeaderAmount == null) {
            break missingId;
        }

        id = R.ViewIds.tvHeaderApplyTime;
        AppCompatTextView tvHeaderApplyTime = ViewBindings.findChildViewById(rootView, id);
        if (tvHeaderApplyTime == null) {
            break missingId;
        }

        id = R.ViewIds.tvHeaderCurrency;
        AppCompatTextView tvHeaderCurrency = ViewBindings.findChildViewById(rootView, id);
        if (tvHeaderCurrency == null) {
            break missingId;
        }

        id = R.ViewIds.tvHeaderName;
        AppCompatTextView tvHeaderName = ViewBindings.findChildViewById(rootView, id);
        if (tvHeaderName == null) {
            break missingId;
        }

        id = R.ViewIds.tvHeaderStatus;
        AppCompatTextView tvHeaderStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvHeaderStatus == null) {
            break missingId;
        }

        // Casting rootView again gives the same object already held in contentLayout.
        return new TableHeaderBinding((ConstraintLayout) rootView, hsvHeader, contentLayout,
                tvHeaderAmount, tvHeaderApplyTime, tvHeaderCurrency, tvHeaderName, tvHeaderStatus);
        }
        // Example: with tvHeaderCurrency and tvHeaderStatus both absent, lookups stop at
        // tvHeaderCurrency and only its resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
