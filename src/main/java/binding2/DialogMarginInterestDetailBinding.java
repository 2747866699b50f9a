/*
 * Holds the views of the trade_dialog_margin_interest_detail layout: a LinearLayout root with a
 * LinearLayout named llDetailList and two TextViews, each as a public final field. inflate creates
 * the tree and passes it to bind. bind resolves all three children before constructing the holder
 * and throws if any one cannot be found.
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
public final class DialogMarginInterestDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout llDetailList;
    @NonNull
    public final TextView tvCurrencyLabel;
    @NonNull
    public final TextView tvTotalAmount;

    private DialogMarginInterestDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDetailList, @NonNull TextView tvCurrencyLabel, @NonNull TextView tvTotalAmount) {
        this.rootView = rootView;
        this.llDetailList = llDetailList;
        this.tvCurrencyLabel = tvCurrencyLabel;
        this.tvTotalAmount = tvTotalAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMarginInterestDetailBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        // Lookups run in the order llDetailList, tvCurrencyLabel, tvTotalAmount. The first null
        // exits the block with id still holding that view's id, and later lookups are skipped.
        missingId: {
            id = R.ViewIds.llDetailList;
            LinearLayout llDetailList = ViewBindings.findChildViewById(rootView, id);
            if (llDetailList == null) {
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

            // The cast requires the root view itself to be a LinearLayout, which is the type
            // getRoot returns.
            return new DialogMarginInterestDetailBinding((LinearLayout) rootView, llDetailList,
                    tvCurrencyLabel, tvTotalAmount);
        }
        // getResourceName turns the integer id into its full resource name, so the exception text
        // is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogMarginInterestDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        
        if(!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.trade_dialog_margin_interest_detail, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_dialog_margin_interest_detail, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        
        return bind(root);
    }
}
