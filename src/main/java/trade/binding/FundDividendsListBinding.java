/*
 * Binds the views of a fund dividends list layout: a title row of four text columns, a header
 * ScrollItemView, a RecyclerView, a SmartRefreshLayout and a LoadingStatusView, all under a
 * ConstraintLayout root. inflate builds the root from the layout resource, optionally adds it to
 * parent, and passes it to bind. bind finds the nine children by ID and constructs the binding. If
 * a child is missing, it throws and names the first ID it could not find.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scroll.ScrollItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class FundDividendsListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LoadingStatusView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ScrollItemView tsvHeader;

    /**
     * Filled from the R.id.llTitle lookup, so the layout ID and the field name differ; search the
     * layout for llTitle, not titleLayout.
     */
    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView tvDirection;

    @NonNull
    public final TextView tvNetVal;

    @NonNull
    public final TextView tvOneMonth;

    @NonNull
    public final TextView tvThreeMonth;

    private FundDividendsListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout titleLayout, @NonNull LoadingStatusView loadingView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull ScrollItemView tsvHeader, @NonNull TextView tvDirection, @NonNull TextView tvNetVal, @NonNull TextView tvOneMonth, @NonNull TextView tvThreeMonth) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tsvHeader = tsvHeader;
        this.tvDirection = tvDirection;
        this.tvNetVal = tvNetVal;
        this.tvOneMonth = tvOneMonth;
        this.tvThreeMonth = tvThreeMonth;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FundDividendsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final int layoutId = R.layout.ts_fragment_fund_dividends_list;
        View root = (!Objects.nonNull(inflater))
                ? inflater.inflate(layoutId,parent,false)
                : XMLParseInstrumentation.inflate(inflater,layoutId,parent,false);
        // When attachToParent is true, parent must be non-null. When it is false, parent may be
        // null and the caller attaches getRoot() itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the nine IDs in the order below and stops at the first one that finds no view. The
     * root itself must also be a ConstraintLayout for the final cast.
     */
    @NonNull
    public static FundDividendsListBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labeled block early skips the return and falls through to the throw, with
        // id still holding the failed lookup.
        missingId: {
            id = com.dordevo.trade.R.id.llTitle;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.loadingView;
            LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tsvHeader;
            ScrollItemView tsvHeader = ViewBindings.findChildViewById(rootView, id);
            if (tsvHeader == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tv_direction;
            TextView tvDirection = ViewBindings.findChildViewById(rootView, id);
            if (tvDirection == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tv_net_val;
            TextView tvNetVal = ViewBindings.findChildViewById(rootView, id);
            if (tvNetVal == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tv_one_month;
            TextView tvOneMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvOneMonth == null) {
                break missingId;
            }

            id = com.dordevo.trade.R.id.tv_three_month;
            TextView tvThreeMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvThreeMonth == null) {
                break missingId;
            }

            // Four of these arguments are TextView columns. If tvDirection, tvNetVal, tvOneMonth
            // or tvThreeMonth are reordered here or in the constructor, the code still compiles
            // but each label is bound to the wrong view.
            return new FundDividendsListBinding((ConstraintLayout) rootView, titleLayout, loadingView,
                    recyclerView, refreshLayout, tsvHeader, tvDirection, tvNetVal, tvOneMonth,
                    tvThreeMonth);
        }
        // The last ID tried is the missing one. For example, a layout without tv_net_val lets the
        // first six lookups succeed and then reports that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
