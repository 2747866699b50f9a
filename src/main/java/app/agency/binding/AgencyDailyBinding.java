/*
 * Holds typed references to the views of the qt_agency_daily layout. inflate builds the view tree
 * and hands its root to bind. bind looks up five required children by id and returns a binding
 * that wraps them, or throws naming the first id it could not find. The root must be a
 * ConstraintLayout because bind casts it to one, and callers read the public view fields directly.
 */
package app.agency.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.staragency.R;

import java.util.Objects;

/**
 * Immutable holder; instances come only from bind, since the constructor is private.
 */
@Instrumented
public final class AgencyDailyBinding implements ViewBinding {
    /**
     * Stored already cast, so getRoot can return the ConstraintLayout type without a cast at each
     * call site.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Group groupMore;

    @NonNull
    public final ImageView iconMore;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final View topBg;

    @NonNull
    public final View viewMore;

    private AgencyDailyBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupMore,
            @NonNull ImageView iconMore, @NonNull RecyclerView recycler, @NonNull View topBg,
            @NonNull View viewMore) {
        this.rootView = rootView;
        this.groupMore = groupMore;
        this.iconMore = iconMore;
        this.recycler = recycler;
        this.topBg = topBg;
        this.viewMore = viewMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AgencyDailyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false and attached separately below, so bind
        // receives the inflated root itself rather than the parent, which inflate returns when it
        // attaches.
        View root ;
        if (Objects.nonNull(inflater)) {
            root= XMLParseInstrumentation.inflate(inflater, R.layout.qt_agency_daily,parent,false);
        } else {
            root= inflater.inflate(R.layout.qt_agency_daily,parent,false);
        }
        // parent must be non-null when attachToParent is true; when it is false, parent only
        // supplies layout params for the inflated root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgencyDailyBinding bind(@NonNull View rootView) {
        // Each step assigns id before its lookup, so a null result breaks out of the labelled
        // block with id still naming that view. For example, if group_more is found but icon_more
        // is not, the exception reports icon_more's resource name; only the first missing view in
        // field order is reported.
        int id;
        missingId: {
            id = R.ViewIds.group_more;
            Group groupMore = ViewBindings.findChildViewById(rootView, id);
            if (groupMore == null) {
                break missingId;
            }

            id = R.ViewIds.icon_more;
            ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
            if (iconMore == null) {
                break missingId;
            }

            id = R.ViewIds.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.ViewIds.top_bg;
            View topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = R.ViewIds.view_more;
            View viewMore = ViewBindings.findChildViewById(rootView, id);
            if (viewMore == null) {
                break missingId;
            }

            return new AgencyDailyBinding((ConstraintLayout) rootView, groupMore, iconMore, recycler,
                    topBg, viewMore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
