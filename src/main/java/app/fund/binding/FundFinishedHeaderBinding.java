/*
 * Binds the views of the header_fund_finished layout into typed fields. It works either on a view
 * tree already built (bind) or by inflating the layout first (inflate, which ends by calling
 * bind). The root must be a LinearLayout. Its included header is bound by FundHeaderBinding.bind,
 * and the arrow image, title container, history container, filter text and title text are looked
 * up below the root. Every lookup must succeed or bind throws before any binding object exists, so
 * a returned binding has all its final fields set.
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
public final class FundFinishedHeaderBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout. Callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FundHeaderBinding header;
    @NonNull
    public final AppCompatImageView ivArrowFinished;
    @NonNull
    public final ConstraintLayout layoutFinishedTitle;
    @NonNull
    public final LinearLayout layoutHistory;
    @NonNull
    public final AppCompatTextView tvFilter;
    @NonNull
    public final AppCompatTextView tvFinishedTitle;

    private FundFinishedHeaderBinding(
            @NonNull LinearLayout rootView,
            @NonNull FundHeaderBinding header,
            @NonNull AppCompatImageView ivArrowFinished,
            @NonNull ConstraintLayout layoutFinishedTitle,
            @NonNull LinearLayout layoutHistory,
            @NonNull AppCompatTextView tvFilter,
            @NonNull AppCompatTextView tvFinishedTitle
    ) {
        this.rootView = rootView;
        this.header = header;
        this.ivArrowFinished = ivArrowFinished;
        this.layoutFinishedTitle = layoutFinishedTitle;
        this.layoutHistory = layoutHistory;
        this.tvFilter = tvFilter;
        this.tvFinishedTitle = tvFinishedTitle;
    }

    @NonNull
    public static FundFinishedHeaderBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up. When a check fails, control leaves the block
        // with id still naming that view, and the message below reports it. For example, if the
        // arrow image is absent, id equals R.ViewIds.ivArrowFinished when the throw is reached.
        int id;
        missingId:
        {
            id = R.ViewIds.includeHeader;
            // ViewBindings.findChildViewById searches the views below rootView, not rootView
            // itself, and returns null when none has this id.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header != null) {
                // The nested bind runs before the remaining lookups. A view missing inside the
                // included header therefore throws from FundHeaderBinding.bind, naming that inner
                // view.
                FundHeaderBinding binding_header = FundHeaderBinding.bind(header);
                id = R.ViewIds.ivArrowFinished;
                AppCompatImageView ivArrowFinished = ViewBindings.findChildViewById(rootView, id);
                if (ivArrowFinished != null) {
                    id = R.ViewIds.layoutFinishedTitle;
                    ConstraintLayout layoutFinishedTitle = ViewBindings.findChildViewById(rootView, id);
                    if (layoutFinishedTitle != null) {
                        id = R.ViewIds.layoutHistory;
                        LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
                        if (layoutHistory != null) {
                            id = R.ViewIds.tvFilter;
                            AppCompatTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
                            if (tvFilter != null) {
                                id = R.ViewIds.tvFinishedTitle;
                                AppCompatTextView tvFinishedTitle = ViewBindings.findChildViewById(rootView, id);
                                if (tvFinishedTitle != null) {
                                    // Reached only when all six lookups succeeded. The cast throws
                                    // ClassCastException if the root is not a LinearLayout.
                                    return new FundFinishedHeaderBinding((LinearLayout) rootView, binding_header, ivArrowFinished, layoutFinishedTitle, layoutHistory, tvFilter, tvFinishedTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }

    @NonNull
    public static FundFinishedHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutID = R.layout.header_fund_finished;
        View root;
        if (Objects.nonNull(inflater)) {
            // Inflates with attachToRoot false, so the root gets layout params from parent without
            // being added to it. Attaching is handled separately below.
            root = XMLParseInstrumentation.inflate(inflater, layoutID, parent, false);
        } else {
            root = inflater.inflate(layoutID, parent, false);
        }
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a layout missing a required view still throws even
        // though root may already sit in parent.
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
