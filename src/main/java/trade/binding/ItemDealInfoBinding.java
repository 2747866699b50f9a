/*
 * Binds the item_deal_info layout, a LinearLayout row with an arrow image, a key text and a value
 * shown in a CustomTextView, to typed fields. inflate creates the row detached, attaches it to
 * parent only on request and passes it to bind. bind resolves the arrow, key and value by ID in
 * that order and throws NullPointerException naming the first one absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * A view binding for the layout {@code item_deal_info.xml}.
 */
@Instrumented
public final class ItemDealInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TextView tvKey;

    /**
     * Typed as CustomTextView; the generic lookup in bind is assigned to this type, so a plain
     * TextView under the tvValue ID fails with ClassCastException.
     */
    @NonNull
    public final CustomTextView tvValue;

    private ItemDealInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
            @NonNull TextView tvKey, @NonNull CustomTextView tvValue) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.tvKey = tvKey;
        this.tvValue = tvValue;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDealInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.item_deal_info;
        View root;
        if (Objects.nonNull(inflater)) {
            // Inflates with attach false so the returned view is the row itself; parent, if given,
            // still shapes its layout parameters.
            root = XMLParseInstrumentation.inflate(inflater,resId,parent,false);
        }else {
            root = inflater.inflate(resId, parent, false);
        }

        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDealInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.ivArrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = ViewIds.tvKey;
            TextView tvKey = ViewBindings.findChildViewById(rootView, id);
            if (tvKey == null) {
                break missingId;
            }

            id = ViewIds.tvValue;
            CustomTextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null views.
            return new ItemDealInfoBinding((LinearLayout) rootView, ivArrow, tvKey, tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
