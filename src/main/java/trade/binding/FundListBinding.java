/*
 * Binds the ts_fund_list_fragment layout, a LinearLayout root holding filter rows, a loading view,
 * a pull frame and a recycler list, to typed fields. inflate expands the layout detached,
 * optionally attaches it to a parent, then calls bind. bind resolves each required child by id in
 * order. The included header is resolved in two steps: first as a plain View by id, then through
 * TableHeaderBinding.bind, so callers reach its children through a nested binding. Any missing id
 * makes bind throw a NullPointerException naming that id.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class FundListBinding implements ViewBinding {
    /**
     * The layout root given to bind, returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout currencyChoice;

    @NonNull
    public final TextView currencyChoiceTV;

    @NonNull
    public final View currencyDivider;

    @NonNull
    public final LinearLayout dateChoice;

    @NonNull
    public final TextView dateChoiceTV;

    /**
     * A nested binding rather than a view: bind finds the included header by id and wraps it with
     * TableHeaderBinding.bind, so its own children are reached through this object.
     */
    @NonNull
    public final TableHeaderBinding fundTopHead;

    @NonNull
    public final LoadMoreRecyclerContainer loadMoreRecycler;

    @NonNull
    public final LoadingStatusView loadingView;

    @NonNull
    public final LinearLayout operationChoice;

    @NonNull
    public final TextView operationChoiceTV;

    @NonNull
    public final LinearLayout productChoice;

    @NonNull
    public final TextView productChoiceTV;

    /**
     * Filled from the id R.ViewIds.ptr_frame; the field and id names differ, so searches for one
     * will not find the other.
     */
    @NonNull
    public final PtrClassicFrameLayout ptrFrame;

    /**
     * Filled from the id R.ViewIds.recyclerview, all lowercase, unlike the field name.
     */
    @NonNull
    public final HsRecyclerView recyclerView;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * Private; bind is the only caller and supplies every argument only after it was found.
     */
    private FundListBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout currencyChoice,
        @NonNull TextView currencyChoiceTV,
        @NonNull View currencyDivider,
        @NonNull LinearLayout dateChoice,
        @NonNull TextView dateChoiceTV,
        @NonNull TableHeaderBinding fundTopHead,
        @NonNull LoadMoreRecyclerContainer loadMoreRecycler,
        @NonNull LoadingStatusView loadingView,
        @NonNull LinearLayout operationChoice,
        @NonNull TextView operationChoiceTV,
        @NonNull LinearLayout productChoice,
        @NonNull TextView productChoiceTV,
        @NonNull PtrClassicFrameLayout ptrFrame,
        @NonNull HsRecyclerView recyclerView,
        @NonNull LinearLayout topLayout
    ) {
        this.rootView = rootView;
        this.currencyChoice = currencyChoice;
        this.currencyChoiceTV = currencyChoiceTV;
        this.currencyDivider = currencyDivider;
        this.dateChoice = dateChoice;
        this.dateChoiceTV = dateChoiceTV;
        this.fundTopHead = fundTopHead;
        this.loadMoreRecycler = loadMoreRecycler;
        this.loadingView = loadingView;
        this.operationChoice = operationChoice;
        this.operationChoiceTV = operationChoiceTV;
        this.productChoice = productChoice;
        this.productChoiceTV = productChoiceTV;
        this.ptrFrame = ptrFrame;
        this.recyclerView = recyclerView;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FundListBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflation never attaches, so the result is the layout root itself. A non-null inflater
        // goes through XMLParseInstrumentation.inflate.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_fund_list_fragment, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.ts_fund_list_fragment, parent, false);
        // Manual attach after inflation; requires a non-null parent whenever attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FundListBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so that a break out of this block leaves it on the
        // missing view, and the catch-all code after the block reports that id. Lookups run top to
        // bottom in field order.
        missingId: {
            id = R.ViewIds.currencyChoice;
            LinearLayout currencyChoice = ViewBindings.findChildViewById(rootView, id);
            if (currencyChoice == null) {
                break missingId;
            }

            id = R.ViewIds.currencyChoiceTV;
            TextView currencyChoiceTV = ViewBindings.findChildViewById(rootView, id);
            if (currencyChoiceTV == null) {
                break missingId;
            }

            id = R.ViewIds.currencyDivider;
            View currencyDivider = ViewBindings.findChildViewById(rootView, id);
            if (currencyDivider == null) {
                break missingId;
            }

            id = R.ViewIds.dateChoice;
            LinearLayout dateChoice = ViewBindings.findChildViewById(rootView, id);
            if (dateChoice == null) {
                break missingId;
            }

            id = R.ViewIds.dateChoiceTV;
            TextView dateChoiceTV = ViewBindings.findChildViewById(rootView, id);
            if (dateChoiceTV == null) {
                break missingId;
            }

            id = R.ViewIds.fundTopHead;
            // Fetched as a plain View because only its presence is checked here; the next step
            // resolves its own children.
            View fundTopHead = ViewBindings.findChildViewById(rootView, id);
            if (fundTopHead == null) {
                break missingId;
            }
            // This runs before the remaining lookups, so the header is bound even when a later
            // view such as topLayout is missing and bind goes on to throw. Any exception from
            // TableHeaderBinding.bind passes out of this method uncaught.
            TableHeaderBinding binding_fundTopHead = TableHeaderBinding.bind(fundTopHead);

            id = R.ViewIds.loadMoreRecycler;
            LoadMoreRecyclerContainer loadMoreRecycler = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreRecycler == null) {
                break missingId;
            }

            id = R.ViewIds.loadingView;
            LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.ViewIds.operationChoice;
            LinearLayout operationChoice = ViewBindings.findChildViewById(rootView, id);
            if (operationChoice == null) {
                break missingId;
            }

            id = R.ViewIds.operationChoiceTV;
            TextView operationChoiceTV = ViewBindings.findChildViewById(rootView, id);
            if (operationChoiceTV == null) {
                break missingId;
            }

            id = R.ViewIds.productChoice;
            LinearLayout productChoice = ViewBindings.findChildViewById(rootView, id);
            if (productChoice == null) {
                break missingId;
            }

            id = R.ViewIds.productChoiceTV;
            TextView productChoiceTV = ViewBindings.findChildViewById(rootView, id);
            if (productChoiceTV == null) {
                break missingId;
            }

            // The id's resource name uses an underscore while the field is camelCase.
            id = R.ViewIds.ptr_frame;
            PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
            if (ptrFrame == null) {
                break missingId;
            }

            id = R.ViewIds.recyclerview;
            HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.ViewIds.topLayout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast. The nested binding, not the raw
            // header view, is what gets stored in fundTopHead.
            return new FundListBinding((LinearLayout) rootView, currencyChoice, currencyChoiceTV,
                    currencyDivider, dateChoice, dateChoiceTV, binding_fundTopHead, loadMoreRecycler,
                    loadingView, operationChoice, operationChoiceTV, productChoice, productChoiceTV,
                    ptrFrame, recyclerView, topLayout);
        }
        // Reached only by a break; getResourceName converts the failing id into a readable name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
