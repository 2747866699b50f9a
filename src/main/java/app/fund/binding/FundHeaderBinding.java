/*
 * Binds an existing header view tree, whose root must be a ConstraintLayout, into typed fields: a
 * TogetherScrollView plus amount, apply-time, currency, name and status text views found below the
 * root. There is no inflate method, so instances come only from bind, which
 * FundFinishedHeaderBinding and FundUnfinishedHeaderBinding call on their included header. Lookups
 * run in a fixed order, and the first missing view stops binding with an exception naming it.
 */
package app.fund.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.dordevo.trade.order.R;

@Instrumented
public final class FundHeaderBinding implements ViewBinding {
    /**
     * Same object as contentLayout, because bind passes the root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TogetherScrollView scrollView;
    /**
     * Not a separate child: this is the root view itself, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatTextView tvAmount;
    @NonNull
    public final AppCompatTextView tvApplyTime;
    @NonNull
    public final AppCompatTextView tvCurrency;
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final AppCompatTextView tvStatus;

    private FundHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TogetherScrollView scrollView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView tvAmount,
            @NonNull AppCompatTextView tvApplyTime,
            @NonNull AppCompatTextView tvCurrency,
            @NonNull AppCompatTextView tvName,
            @NonNull AppCompatTextView tvStatus
    ) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.tvAmount = tvAmount;
        this.tvApplyTime = tvApplyTime;
        this.tvCurrency = tvCurrency;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
    }

    @NonNull
    public static FundHeaderBinding bind(@NonNull View rootView) {
        // Tracks the id of the latest lookup so the exception below names the first view not
        // found. For example, with the scroll view present but tvHeaderAmount absent, the message
        // names tvHeaderAmount.
        int id;
        missingId:
        {
            id = R.ViewIds.hsv_header;
            TogetherScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView != null) {
                // The cast runs only after the scroll view is found, and throws ClassCastException
                // if the root is some other view type.
                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                id = R.ViewIds.tvHeaderAmount;
                AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
                if (tvAmount != null) {
                    id = R.ViewIds.tvHeaderApplyTime;
                    AppCompatTextView tvApplyTime = ViewBindings.findChildViewById(rootView, id);
                    if (tvApplyTime != null) {
                        id = R.ViewIds.tvHeaderCurrency;
                        AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
                        if (tvCurrency != null) {
                            id = R.ViewIds.tvHeaderName;
                            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
                            if (tvName != null) {
                                id = R.ViewIds.tvHeaderStatus;
                                AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
                                if (tvStatus != null) {
                                    // contentLayout is passed twice, filling both the private root
                                    // and the public contentLayout field.
                                    return new FundHeaderBinding(contentLayout, scrollView, contentLayout, tvAmount, tvApplyTime, tvCurrency, tvName, tvStatus);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a failed check, resolving the name through the root view's resources.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
