/*
 * Binds the activity_deal_detail layout, a LinearLayout root holding a load-more container and a
 * RecyclerView, into typed fields. Either inflate overload inflates the layout without attaching
 * it, adds it to a parent on request, then hands the root to bind. bind looks up each required
 * child by ID in a fixed order and builds the binding only when all are found; otherwise it
 * throws, naming the first missing ID.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import java.util.Objects;

/**
 * A view binding for the layout {@code activity_deal_detail.xml}.
 */
@Instrumented
public final class ActivityDealDetailBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts it to LinearLayout, so a root of any other type
     * fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LoadMoreRecyclerContainer loadMoreRecycler;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityDealDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull LoadMoreRecyclerContainer loadMoreRecycler,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.loadMoreRecycler = loadMoreRecycler;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDealDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the layout parameters declared on the root in
        // XML have no parent to be resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDealDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.activity_deal_detail;
        View root;
        if (Objects.nonNull(inflater)) {
            // Attach is passed as false even when attachToParent is true, because inflating with
            // attach set would return the parent instead of the new root; the parent is still
            // passed so the root's layout parameters are generated from it.
            root = XMLParseInstrumentation.inflate(inflater,resId,parent,false);
        }else {
            root = inflater.inflate(resId, parent, false);
        }

        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDealDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.loadMoreRecycler;
            LoadMoreRecyclerContainer loadMoreRecycler = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreRecycler == null) {
                break missingId;
            }

            id = ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ActivityDealDetailBinding((LinearLayout) rootView, loadMoreRecycler,
                    recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
