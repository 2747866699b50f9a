/*
 * Holds typed references to the views of the deal_info layout, whose root is a LinearLayout.
 * inflate expands the layout, optionally adds it to a parent, and passes the root to bind. bind
 * looks up four required child views by id and either builds the binding or throws, naming the
 * first id it could not find. Once built, the fields never change, and getRoot returns the same
 * root that bind received.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class DealInfoBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it so callers can add or show
     * the whole layout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dealInfo;

    @NonNull
    public final ImageView indicator;

    @NonNull
    public final LinearLayout layoutIllustration;

    @NonNull
    public final LinearLayout layoutListHeader;

    /**
     * Private, so instances come only from bind, after every child view has been found.
     */
    private DealInfoBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout dealInfo,
        @NonNull ImageView indicator,
        @NonNull LinearLayout layoutIllustration,
        @NonNull LinearLayout layoutListHeader
    ) {
        this.rootView = rootView;
        this.dealInfo = dealInfo;
        this.indicator = indicator;
        this.layoutIllustration = layoutIllustration;
        this.layoutListHeader = layoutListHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DealInfoBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater is always told not to attach, so the returned view is the layout's own root
        // rather than the parent, which is what bind needs. With a non-null inflater the call goes
        // through XMLParseInstrumentation.inflate.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.deal_info, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.deal_info, parent, false);
        // Attaching happens here, after inflation. A true attachToParent requires a non-null
        // parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DealInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break out of this labeled block leaves
        // id holding the missing view's id. Lookups run in field order, so if two views are
        // missing only the earlier one is reported.
        missingId: {
            id = R.ViewIds.dealInfo;
            LinearLayout dealInfo = ViewBindings.findChildViewById(rootView, id);
            if (dealInfo == null) {
                break missingId;
            }

            id = R.ViewIds.indicator;
            ImageView indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.ViewIds.layoutIllustration;
            LinearLayout layoutIllustration = ViewBindings.findChildViewById(rootView, id);
            if (layoutIllustration == null) {
                break missingId;
            }

            id = R.ViewIds.layoutListHeader;
            LinearLayout layoutListHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutListHeader == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DealInfoBinding((LinearLayout) rootView, dealInfo, indicator, layoutIllustration,
                    layoutListHeader);
        }
        // getResourceName turns the numeric id into its resource name, so the message names the
        // view instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
