/*
 * Typed view holder for the qd_fragment_gex_first layout, with a LinearLayout root and eight
 * required children. inflate builds the layout, optionally adds it to a parent, and delegates to
 * bind. bind resolves each id below the root and either returns a fully populated binding or
 * throws, naming the first absent id.
 */
package quotes.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.detail.R;
import com.hs.quotes.detail.tab.option.widget.GexMainBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

/**
 * All fields are fixed at construction; there is no way to rebind an existing instance to a
 * different root.
 */
@Instrumented
public final class GexFirstBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; typed LinearLayout because bind casts the root to
     * that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout aiContainer;

    @NonNull
    public final FrameLayout chartContainer;

    @NonNull
    public final GexMainBar mainBar;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView nextStep;

    /**
     * The pull-to-refresh frame from the imported ptr library; like the rest, it is required, and
     * its absence makes bind throw.
     */
    @NonNull
    public final PtrClassicFrameLayout ptrFrame;

    @NonNull
    public final ImageView study;

    @NonNull
    public final TextView tittle;

    /**
     * Reachable only through bind, so callers cannot build a binding with null views.
     */
    private GexFirstBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout aiContainer,
            @NonNull FrameLayout chartContainer, @NonNull GexMainBar mainBar,
            @NonNull NestedScrollView nestedScrollView, @NonNull TextView nextStep,
            @NonNull PtrClassicFrameLayout ptrFrame, @NonNull ImageView study,
            @NonNull TextView tittle) {
        this.rootView = rootView;
        this.aiContainer = aiContainer;
        this.chartContainer = chartContainer;
        this.mainBar = mainBar;
        this.nestedScrollView = nestedScrollView;
        this.nextStep = nextStep;
        this.ptrFrame = ptrFrame;
        this.study = study;
        this.tittle = tittle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Needs a non-null parent whenever attachToParent is true, since the view is added to it
     * without a null check.
     */
    @NonNull
    public static GexFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.qd_fragment_gex_first, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.qd_fragment_gex_first, parent, false);
        }
        // Attaching manually keeps root pointing at the inflated layout's own top view, which is
        // what bind must receive.
        if (attachToParent) {
            parent.addView(root);
        }
        return GexFirstBinding.bind(root);
    }

    @NonNull
    public static GexFirstBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups in alphabetical field order; a failing lookup leaves its id in id and
        // jumps out to the throw.
        missingId: {
            id = R.ViewIds.ai_container;
            FrameLayout aiContainer = ViewBindings.findChildViewById(rootView, id);
            if (aiContainer == null) {
                break missingId;
            }

            id = R.ViewIds.chart_container;
            FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
            if (chartContainer == null) {
                break missingId;
            }

            id = R.ViewIds.main_bar;
            GexMainBar mainBar = ViewBindings.findChildViewById(rootView, id);
            if (mainBar == null) {
                break missingId;
            }

            id = R.ViewIds.nestedScrollView;
            // This id is camelCase while its neighbours are snake_case, so the constant name must
            // match the layout exactly for the lookup to succeed.
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.ViewIds.next_step;
            TextView nextStep = ViewBindings.findChildViewById(rootView, id);
            if (nextStep == null) {
                break missingId;
            }

            id = R.ViewIds.ptr_frame;
            PtrClassicFrameLayout ptrFrame = ViewBindings.findChildViewById(rootView, id);
            if (ptrFrame == null) {
                break missingId;
            }

            id = R.ViewIds.study;
            ImageView study = ViewBindings.findChildViewById(rootView, id);
            if (study == null) {
                break missingId;
            }

            id = R.ViewIds.tittle;
            TextView tittle = ViewBindings.findChildViewById(rootView, id);
            if (tittle == null) {
                break missingId;
            }

            // A root of any class other than LinearLayout fails here with ClassCastException.
            return new GexFirstBinding((LinearLayout) rootView, aiContainer, chartContainer, mainBar,
                    nestedScrollView, nextStep, ptrFrame, study, tittle);
        }
        // Reports the resource name of the first id that was not found, e.g. one ending in
        // id/ptr_frame if only the refresh frame is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
