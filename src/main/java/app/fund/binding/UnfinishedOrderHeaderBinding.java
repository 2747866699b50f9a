/*
 * Binds the header_unfinished_order layout: a LinearLayout root with an included header bound as
 * OrderNameDirectionBinding, an arrow image, a sort condition container with its OrderIconTextView
 * label, and a title container with its title text. inflate inflates the layout without attaching,
 * optionally adds it to parent, then calls bind; bind can also wrap a tree built elsewhere.
 * Lookups run in a fixed order, and the first missing view makes bind throw with that view's
 * resource name, so a returned binding has every field set.
 */
package app.fund.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.order.R;
import com.draledor.controls.text.OrderIconTextView;

import java.util.Objects;

/**
 * 订单-未完成
 */
@Instrumented
public final class UnfinishedOrderHeaderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final OrderNameDirectionBinding header;
    /**
     * Holds the view with id ivArrowUnfinished; the field name and the id differ.
     */
    @NonNull
    public final AppCompatImageView ivArrow;
    /**
     * Container for the sort condition, looked up by id layoutCondSort below the root.
     */
    @NonNull
    public final LinearLayoutCompat layoutCondSort;
    @NonNull
    public final ConstraintLayout layoutUnfinishedTitle;
    @NonNull
    public final OrderIconTextView tvCondSortName;
    @NonNull
    public final AppCompatTextView tvUnfinishedTitle;

    private UnfinishedOrderHeaderBinding(
            @NonNull LinearLayout rootView,
            @NonNull OrderNameDirectionBinding header,
            @NonNull AppCompatImageView ivArrow,
            @NonNull LinearLayoutCompat layoutCondSort,
            @NonNull ConstraintLayout layoutUnfinishedTitle,
            @NonNull OrderIconTextView tvCondSortName,
            @NonNull AppCompatTextView tvUnfinishedTitle
    ) {
        this.rootView = rootView;
        this.header = header;
        this.ivArrow = ivArrow;
        this.layoutCondSort = layoutCondSort;
        this.layoutUnfinishedTitle = layoutUnfinishedTitle;
        this.tvCondSortName = tvCondSortName;
        this.tvUnfinishedTitle = tvUnfinishedTitle;
    }

    @NonNull
    public static UnfinishedOrderHeaderBinding bind(@NonNull View rootView) {
        // Set before each lookup and still holding that lookup's id after a failed check. For
        // example, if the included header and arrow exist but layoutCondSort does not, id is
        // R.ViewIds.layoutCondSort at the throw.
        int id;
        missingId:
        {
            id = R.ViewIds.includeHeader;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // The included view becomes the nested binding's root. It must itself be a
                // LinearLayout containing the name/direction, count, price and time views, or this
                // call throws first.
                OrderNameDirectionBinding binding_header = OrderNameDirectionBinding.bind(header);
                id = R.ViewIds.ivArrowUnfinished;
                AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
                if (ivArrow != null) {
                    id = R.ViewIds.layoutCondSort;
                    LinearLayoutCompat layoutCondSort = ViewBindings.findChildViewById(rootView, id);
                    if (layoutCondSort != null) {
                        id = R.ViewIds.layoutUnfinishedTitle;
                        ConstraintLayout layoutUnfinishedTitle = ViewBindings.findChildViewById(rootView, id);
                        if (layoutUnfinishedTitle != null) {
                            id = R.ViewIds.tvCondSortName;
                            // findChildViewById searches below rootView, so these ids must sit on
                            // descendants, not on the root.
                            OrderIconTextView tvCondSortName = ViewBindings.findChildViewById(rootView, id);
                            if (tvCondSortName != null) {
                                id = R.ViewIds.tvUnfinishedTitle;
                                AppCompatTextView tvUnfinishedTitle = ViewBindings.findChildViewById(rootView, id);
                                if (tvUnfinishedTitle != null) {
                                    // Reached only after all six lookups succeed. The root cast
                                    // requires a LinearLayout.
                                    return new UnfinishedOrderHeaderBinding((LinearLayout) rootView, binding_header, ivArrow, layoutCondSort, layoutUnfinishedTitle, tvCondSortName, tvUnfinishedTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @NonNull
    public static UnfinishedOrderHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutID = R.layout.header_unfinished_order;
        View root;
        if (Objects.nonNull(inflater)) {
            // Inflated with attachToRoot false, so parent only supplies layout params here.
            root = XMLParseInstrumentation.inflate(inflater, layoutID, parent, false);
        } else {
            root = inflater.inflate(layoutID, parent, false);
        }
        // attachToParent true requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs last, after any attachment, and throws if the inflated layout lacks a required
        // view.
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
