/*
 * Binds the header_fund_unfinished layout into typed final fields: a LinearLayout root holding an
 * included header plus an arrow image, a title container and a title text. inflate builds the view
 * tree and hands it to bind, and bind can also be called on a tree built elsewhere. The included
 * header is bound through FundHeaderBinding, so its views are reached through the header field. A
 * missing required view makes bind throw instead of returning a partial object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.order.R;

import java.util.Objects;

@Instrumented
public final class FundUnfinishedHeaderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    /**
     * Bound from the view with id includeHeader, which becomes the root of the nested binding.
     */
    @NonNull
    public final FundHeaderBinding header;
    @NonNull
    public final AppCompatImageView ivArrowUnfinished;
    @NonNull
    public final ConstraintLayout layoutUnfinishedTitle;
    @NonNull
    public final AppCompatTextView tvUnfinishedTitle;

    private FundUnfinishedHeaderBinding(
            @NonNull LinearLayout rootView,
            @NonNull FundHeaderBinding header,
            @NonNull AppCompatImageView ivArrowUnfinished,
            @NonNull ConstraintLayout layoutUnfinishedTitle,
            @NonNull AppCompatTextView tvUnfinishedTitle
    ) {
        this.rootView = rootView;
        this.header = header;
        this.ivArrowUnfinished = ivArrowUnfinished;
        this.layoutUnfinishedTitle = layoutUnfinishedTitle;
        this.tvUnfinishedTitle = tvUnfinishedTitle;
    }

    @NonNull
    public static FundUnfinishedHeaderBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a failed check, it holds the id of the view
        // that was not found.
        int id;
        missingId:
        {
            id = R.ViewIds.includeHeader;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // Runs before the arrow, title container and title lookups, so an error inside the
                // included header surfaces first and names the inner view.
                FundHeaderBinding binding_header = FundHeaderBinding.bind(header);
                id = R.ViewIds.ivArrowUnfinished;
                AppCompatImageView ivArrowUnfinished = ViewBindings.findChildViewById(rootView, id);
                if (ivArrowUnfinished != null) {
                    id = R.ViewIds.layoutUnfinishedTitle;
                    ConstraintLayout layoutUnfinishedTitle = ViewBindings.findChildViewById(rootView, id);
                    if (layoutUnfinishedTitle != null) {
                        id = R.ViewIds.tvUnfinishedTitle;
                        AppCompatTextView tvUnfinishedTitle = ViewBindings.findChildViewById(rootView, id);
                        if (tvUnfinishedTitle != null) {
                            // The cast requires a LinearLayout root; otherwise it throws
                            // ClassCastException.
                            return new FundUnfinishedHeaderBinding((LinearLayout) rootView, binding_header, ivArrowUnfinished, layoutUnfinishedTitle, tvUnfinishedTitle);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message carries the resource name of
        // that id.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @NonNull
    public static FundUnfinishedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutID = R.layout.header_fund_unfinished;
        View root;
        if (Objects.nonNull(inflater)) {
            // attachToRoot is false here; adding to parent is handled by the attachToParent
            // branch.
            root = XMLParseInstrumentation.inflate(inflater, layoutID, parent, false);
        } else {
            root = inflater.inflate(layoutID, parent, false);
        }
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the freshly inflated root; a layout lacking a required id throws here.
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
