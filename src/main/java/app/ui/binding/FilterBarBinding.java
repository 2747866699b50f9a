/*
 * Binds an already inflated view tree whose root is a `ConstraintLayout`, exposing ten child views
 * of the filter bar. There is no `inflate` here: a caller supplies the root view to `bind`. `bind`
 * looks up each child by id in a fixed order, and the first id it cannot find ends the search with
 * an exception naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;
import com.draledor.controls.text.OrderIconTextView;

/**
 * Fields are final and set only by the private constructor, so a `FilterBarBinding` exists only
 * after `bind` found all ten views.
 */
@Instrumented
public final class FilterBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button filterButton;
    /**
     * Each `Layer` field here is paired with an `OrderIconTextView` found under a related id, for
     * example `last_holder` with `last_holder_tv`.
     */
    @NonNull
    public final Layer lastHolderIcon;
    @NonNull
    public final OrderIconTextView lastHolderText;
    @NonNull
    public final Layer positionDaysIcon;
    @NonNull
    public final OrderIconTextView positionDaysText;
    @NonNull
    public final Layer profitIcon;
    @NonNull
    public final OrderIconTextView profitText;
    @NonNull
    public final Button searchButton;
    @NonNull
    public final TextView symbolText;
    @NonNull
    public final TextView titleText;

    private FilterBarBinding(@NonNull ConstraintLayout rootView, @NonNull Button filterButton, @NonNull Layer lastHolderIcon, @NonNull OrderIconTextView lastHolderText, @NonNull Layer positionDaysIcon, @NonNull OrderIconTextView positionDaysText, @NonNull Layer profitIcon, @NonNull OrderIconTextView profitText, @NonNull Button searchButton, @NonNull TextView symbolText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.filterButton = filterButton;
        this.lastHolderIcon = lastHolderIcon;
        this.lastHolderText = lastHolderText;
        this.positionDaysIcon = positionDaysIcon;
        this.positionDaysText = positionDaysText;
        this.profitIcon = profitIcon;
        this.profitText = profitText;
        this.searchButton = searchButton;
        this.symbolText = symbolText;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Accepts any view, but it succeeds only when that view is a `ConstraintLayout` containing all
     * ten ids. For example, if `profitIconTV` is absent, the first six lookups pass, the seventh
     * breaks, and the message names `profitIconTV`.
     */
    @NonNull
    public static FilterBarBinding bind(@NonNull View rootView) {

        // `id` is reassigned before every lookup, so after a `break` it still names the failing
        // view in the message.
        int id = R.id.filterBtn;
        missingId: {
            // The cast follows the type expected for each id. A view of a different class throws
            // `ClassCastException`, not the missing-view error.
            Button filterButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.last_holder;
            Layer lastHolderIcon = (Layer) ViewBindings.findChildViewById(rootView, id);
            if (lastHolderIcon == null) {
                break missingId;
            }

            id = R.id.last_holder_tv;
            OrderIconTextView lastHolderText = (OrderIconTextView) ViewBindings.findChildViewById(rootView, id);
            if (lastHolderText == null) {
                break missingId;
            }

            id = R.id.positionDaysIcon;
            Layer positionDaysIcon = (Layer) ViewBindings.findChildViewById(rootView, id);
            if (positionDaysIcon == null) {
                break missingId;
            }

            id = R.id.positionDaysIconTV;
            OrderIconTextView positionDaysText = (OrderIconTextView) ViewBindings.findChildViewById(rootView, id);
            if (positionDaysText == null) {
                break missingId;
            }

            id = R.id.profitIcon;
            Layer profitIcon = (Layer) ViewBindings.findChildViewById(rootView, id);
            if (profitIcon == null) {
                break missingId;
            }

            id = R.id.profitIconTV;
            OrderIconTextView profitText = (OrderIconTextView) ViewBindings.findChildViewById(rootView, id);
            if (profitText == null) {
                break missingId;
            }

            id = R.id.searchBtn;
            Button searchButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.symbolTV;
            TextView symbolText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (symbolText == null) {
                break missingId;
            }

            id = R.id.titleTV;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when every lookup found a view. The root cast here fails if the given
            // view is not a `ConstraintLayout`.
            return new FilterBarBinding((ConstraintLayout) rootView, filterButton, lastHolderIcon, lastHolderText, positionDaysIcon, positionDaysText, profitIcon, profitText, searchButton, symbolText, titleText);
        }
        // Builds the message from the full resource name, in the form `package:id/name`, of the
        // first id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
