/*
 * Wraps the item_headlines_market layout, whose ConstraintLayout root holds an image view and a
 * text view, in a typed binding. inflate produces the view tree and then always calls bind; bind
 * resolves the two children in order and either returns a binding holding them and the root or
 * throws, naming the first id it could not find.
 */
package headlines.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.headlines.R;

import java.util.Objects;

@Instrumented
public final class ItemHeadlinesMarketBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivHeadlinesItem;

    @NonNull
    public final TextView tvContentHeadlinesItem;

    private ItemHeadlinesMarketBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivHeadlinesItem, @NonNull TextView tvContentHeadlinesItem) {
        this.rootView = rootView;
        this.ivHeadlinesItem = ivHeadlinesItem;
        this.tvContentHeadlinesItem = tvContentHeadlinesItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeadlinesMarketBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup; when tvContentHeadlinesItem is missing, bind breaks
        // out with id set to R.id.tvContentHeadlinesItem, and the image view, though found, is
        // dropped.
        int id;
        missingId: {
            id = R.id.ivHeadlinesItem;
            ImageView ivHeadlinesItem = ViewBindings.findChildViewById(rootView, id);
            if (ivHeadlinesItem == null) {
                break missingId;
            }

            id = R.id.tvContentHeadlinesItem;
            TextView tvContentHeadlinesItem = ViewBindings.findChildViewById(rootView, id);
            if (tvContentHeadlinesItem == null) {
                break missingId;
            }

            // Succeeds only when the root passed in is a ConstraintLayout; otherwise the cast
            // throws.
            return new ItemHeadlinesMarketBinding((ConstraintLayout) rootView, ivHeadlinesItem,
                    tvContentHeadlinesItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemHeadlinesMarketBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; the caller adds the returned root
        // wherever it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeadlinesMarketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.item_headlines_market, parent, false);
        }
        else {
            // A non-null inflater goes through XMLParseInstrumentation.inflate with attachToRoot
            // false.
            root = XMLParseInstrumentation.inflate(inflater, R.layout.item_headlines_market, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs even on a freshly inflated root, so a layout lacking either id fails here
        // rather than later.
        return bind(root);
    }
}
