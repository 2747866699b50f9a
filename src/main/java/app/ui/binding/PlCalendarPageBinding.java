/*
 * Turns the page layout R.layout.account_analysis_pl_calendar_page, a LinearLayout root holding an
 * HsCalendarWeekBar and a RecyclerView, into an object with two final fields. inflate builds the
 * tree and hands its root to bind. bind finds both children by id and then either constructs the
 * binding or throws, naming the missing id.
 */
package app.ui.binding;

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
import com.dordevo.analysis.R;
import com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget.HsCalendarWeekBar;

import java.util.Objects;

@Instrumented
public final class PlCalendarPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HsCalendarWeekBar hsWeekBar;

    @NonNull
    public final RecyclerView recyclerView;

    private PlCalendarPageBinding(@NonNull LinearLayout rootView,
            @NonNull HsCalendarWeekBar hsWeekBar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.hsWeekBar = hsWeekBar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static PlCalendarPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so root is the page layout itself; it is attached separately
        // below before being bound.
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.account_analysis_pl_calendar_page, parent, false) :
                XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_pl_calendar_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlCalendarPageBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first required child that is missing.
        missingId: {
            // hsWeekBar is checked before recyclerView, so when both are missing only hsWeekBar's
            // id is reported.
            id = R.ViewIds.hsWeekBar;
            HsCalendarWeekBar hsWeekBar = ViewBindings.findChildViewById(rootView, id);
            if (hsWeekBar == null) {
                break missingId;
            }

            // The search is limited to views under this root, so a view with the same id in
            // another layout elsewhere on screen is never matched.
            id = R.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new PlCalendarPageBinding((LinearLayout) rootView, hsWeekBar, recyclerView);
        }
        // Converts the failing id to its resource name so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
