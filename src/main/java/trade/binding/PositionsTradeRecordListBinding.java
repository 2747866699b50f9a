/*
 * Wraps the inflated trans_fragment_positions_trade_record_list layout, keeping its root
 * FrameLayout and three required children: a LoadingStatusView, a RecyclerView and a
 * SmartRefreshLayout. inflate builds the view tree and passes it to bind. bind looks each child up
 * by id and fails on the first id it cannot find. The fields are final, so an instance does not
 * change after bind returns.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class PositionsTradeRecordListBinding implements ViewBinding {
    @NonNull
    public final LoadingStatusView loadingStatus;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private, so the only way to obtain an instance is bind, either directly or through inflate.
     */
    private PositionsTradeRecordListBinding(@NonNull FrameLayout frameLayout, @NonNull LoadingStatusView loadingStatusView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout) {
        this.rootView = frameLayout;
        this.loadingStatus = loadingStatusView;
        this.recyclerView = recyclerView;
        this.refreshLayout = smartRefreshLayout;
    }

    @NonNull
    public static PositionsTradeRecordListBinding bind(@NonNull View view) {
        // Lookups run loadingStatusView, then recyclerView, then refreshLayout. id tracks the
        // current one, so the exception names whichever was missing first.
        int id = R.id.loadingStatusView;
        LoadingStatusView loadingStatusView = (LoadingStatusView) ViewBindings.findChildViewById(view, id);
        if (loadingStatusView != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.refreshLayout;
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                if (smartRefreshLayout != null) {
                    // The bound view itself becomes the root, so a view that is not a FrameLayout
                    // throws ClassCastException here even when all three children exist.
                    return new PositionsTradeRecordListBinding((FrameLayout) view, loadingStatusView, recyclerView, smartRefreshLayout);
                }
            }
        }
        // getResourceName expands the missing id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching and adds the view by hand only when attachToParent is true, which
     * needs a non-null viewGroup in that case. A given parent still supplies layout params.
     */
    @NonNull
    public static PositionsTradeRecordListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate;
        int layoutId = R.layout.trans_fragment_positions_trade_record_list;
        if (!Objects.nonNull(layoutInflater)) {
            inflate = layoutInflater.inflate(layoutId, viewGroup, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(layoutInflater, layoutId, viewGroup, false);
        }
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
