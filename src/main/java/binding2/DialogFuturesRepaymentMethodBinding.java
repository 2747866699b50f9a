/*
 * Gathers the views of the trade_dialog_futures_repayment_method layout into one holder: the
 * LinearLayout root, two LinearLayout rows and two TextViews, each reachable as a public final
 * field. inflate builds the view tree and hands it to bind, and bind can also take a root inflated
 * elsewhere. bind looks up every child before creating the holder, so an instance always carries
 * all four views; otherwise it throws an exception naming the first id it could not find.
 */
package binding2;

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
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class DialogFuturesRepaymentMethodBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout llCurrencyExchangeRepayment;
    @NonNull
    public final LinearLayout llFundTransferRepayment;
    @NonNull
    public final TextView tvCurrencyLabel;
    @NonNull
    public final TextView tvTotalAmount;

    private DialogFuturesRepaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCurrencyExchangeRepayment, @NonNull LinearLayout llFundTransferRepayment, @NonNull TextView tvCurrencyLabel, @NonNull TextView tvTotalAmount) {
        this.rootView = rootView;
        this.llCurrencyExchangeRepayment = llCurrencyExchangeRepayment;
        this.llFundTransferRepayment = llFundTransferRepayment;
        this.tvCurrencyLabel = tvCurrencyLabel;
        this.tvTotalAmount = tvTotalAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFuturesRepaymentMethodBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        // id is set before each lookup, so after a break it still names the view that failed. For
        // example, if llCurrencyExchangeRepayment is found but llFundTransferRepayment is not, the
        // message names llFundTransferRepayment and the two TextView lookups never run.
        missingId: {
            id = R.ViewIds.llCurrencyExchangeRepayment;
            LinearLayout llCurrencyExchangeRepayment = ViewBindings.findChildViewById(rootView, id);
            if (llCurrencyExchangeRepayment == null) {
                break missingId;
            }

            id = R.ViewIds.llFundTransferRepayment;
            LinearLayout llFundTransferRepayment = ViewBindings.findChildViewById(rootView, id);
            if (llFundTransferRepayment == null) {
                break missingId;
            }

            id = R.ViewIds.tvCurrencyLabel;
            TextView tvCurrencyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrencyLabel == null) {
                break missingId;
            }

            id = R.ViewIds.tvTotalAmount;
            TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalAmount == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; a root of any other type fails this cast
            // with ClassCastException even when all four children exist.
            return new DialogFuturesRepaymentMethodBinding((LinearLayout) rootView,
                    llCurrencyExchangeRepayment, llFundTransferRepayment, tvCurrencyLabel,
                    tvTotalAmount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogFuturesRepaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attachToRoot false, so the returned view is the layout's own root,
        // which bind casts. parent only supplies layout params at this point and is attached to by
        // addView below, so it must be non-null when attachToParent is true.
        View root;
        
        if(!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.trade_dialog_futures_repayment_method, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_dialog_futures_repayment_method, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        
        // bind runs after addView, so a view that cannot be found throws only once the root is
        // already in parent.
        return bind(root);
    }
}
