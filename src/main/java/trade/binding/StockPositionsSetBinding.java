/*
 * Binds the stock_positions_set_fragment layout, a ConstraintLayout root holding one
 * HsRecyclerView. inflate creates the layout, optionally adds it to parent and calls bind. bind
 * needs only one lookup, so it checks the result inline without a labeled block and throws the
 * same missing-view message.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

@Instrumented
public final class StockPositionsSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Must be an HsRecyclerView; a plain RecyclerView under the same ID fails the lookup's cast.
     */
    @NonNull
    public final HsRecyclerView recyclerView;

    private StockPositionsSetBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull HsRecyclerView recyclerView) {
        this.root = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StockPositionsSetBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null inflater goes through XMLParseInstrumentation; attaching, done only on
        // request, needs a non-null parent.
        if (Objects.nonNull(inflater)) {
            View root = XMLParseInstrumentation.inflate(inflater, R.layout.stock_positions_set_fragment, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }
        View root = inflater.inflate(R.layout.stock_positions_set_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockPositionsSetBinding bind(@NonNull View rootView) {
        // There is a single required child, so id never changes and the error is raised inline.
        int id = R.ViewIds.recyclerView;
        HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires a ConstraintLayout root; the recycler is already known to be non-null
        // here.
        return new StockPositionsSetBinding((ConstraintLayout) rootView, recyclerView);
    }
}
