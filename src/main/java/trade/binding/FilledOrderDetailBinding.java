/*
 * Inflates or wraps the ts_fragment_filled_order_detail layout and exposes its RecyclerView and
 * SmartRefreshLayout as typed fields on a LinearLayout root. inflate always ends by passing the
 * new root to bind. bind looks the two views up in order and builds an instance only when both
 * exist. Otherwise it throws a NullPointerException that names the first missing id.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class FilledOrderDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FilledOrderDetailBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilledOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.ts_fragment_filled_order_detail, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_filled_order_detail, parent, false);
        }
        // parent must be non-null when attachToParent is true. The view is added after inflating
        // with attachToRoot false, so the returned root stays the layout's own root rather than
        // parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FilledOrderDetailBinding bind(@NonNull View rootView) {
        // recyclerView is checked first, so a layout missing both views reports R.id.recyclerView.
        // The LinearLayout cast of rootView runs only after both lookups succeed.
        int id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                return new FilledOrderDetailBinding((LinearLayout) rootView, recyclerView,
                        refreshLayout);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
