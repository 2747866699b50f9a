/*
 * Wraps a row built from the trade_item_default_account layout: a ConstraintLayout root holding an
 * ImageView, a LinearLayout, a TextView and a CustomTextView, each kept as a public final field.
 * inflate produces the row and passes it to bind, and bind may also be called directly on a root
 * inflated elsewhere. No holder is created unless all four children are found; the first one that
 * cannot be found ends binding with an exception naming its id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class ItemDefaultAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivSelected;
    @NonNull
    public final LinearLayout layoutTitle;
    @NonNull
    public final TextView tvHiddenTag;
    @NonNull
    public final CustomTextView tvOptionName;

    private ItemDefaultAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSelected, @NonNull LinearLayout layoutTitle, @NonNull TextView tvHiddenTag, @NonNull CustomTextView tvOptionName) {
        this.rootView = rootView;
        this.ivSelected = ivSelected;
        this.layoutTitle = layoutTitle;
        this.tvHiddenTag = tvHiddenTag;
        this.tvOptionName = tvOptionName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDefaultAccountBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        // Lookups go ivSelected, layoutTitle, tvHiddenTag, tvOptionName. If tvHiddenTag were
        // absent, id would hold its value at the break and tvOptionName would not be searched.
        missingId: {
            id = R.ViewIds.ivSelected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.ViewIds.layoutTitle;
            LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.ViewIds.tvHiddenTag;
            TextView tvHiddenTag = ViewBindings.findChildViewById(rootView, id);
            if (tvHiddenTag == null) {
                break missingId;
            }

            id = R.ViewIds.tvOptionName;
            // tvOptionName is typed as CustomTextView, so a view of another type at this id fails
            // the implicit cast with ClassCastException rather than yielding null.
            CustomTextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionName == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, the type getRoot returns; any other root makes
            // this cast throw.
            return new ItemDefaultAccountBinding((ConstraintLayout) rootView, ivSelected,
                    layoutTitle, tvHiddenTag, tvOptionName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemDefaultAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, because the root is inflated unattached
        // and then added with addView.
        View root;
        
        if(!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.trade_item_default_account, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_item_default_account, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        
        return bind(root);
    }
}
