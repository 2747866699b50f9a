/*
 * Binds the sc_fragment_live_reserve layout, whose ConstraintLayout root holds three TextViews
 * found by id. The one-argument inflate delegates to the three-argument form with no parent. That
 * form inflates, may attach, and passes the tree to bind. bind either returns a binding with all
 * three views or throws, naming the first missing one.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.R;

import java.util.Objects;

@Instrumented
public final class LiveReserveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView reserveBtn;

    @NonNull
    public final TextView timeTipTv;

    @NonNull
    public final TextView timeTv;

    private LiveReserveBinding(@NonNull ConstraintLayout root, @NonNull TextView reserveBtn,
                               @NonNull TextView timeTipTv, @NonNull TextView timeTv) {
        this.root = root;
        this.reserveBtn = reserveBtn;
        this.timeTipTv = timeTipTv;
        this.timeTv = timeTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Same as inflate(inflater, null, false): the root gets no parent-derived layout params and is
     * not attached anywhere.
     */
    @NonNull
    public static LiveReserveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveReserveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflation never attaches by itself; the flag is applied afterwards. A non-null inflater
        // is routed through XMLParseInstrumentation.inflate.
        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_live_reserve, parent, false) : inflater.inflate(R.layout.sc_fragment_live_reserve, parent, false);
        // With attachToParent true the parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveReserveBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // reserve_btn is checked first, then time_tip_tv, then time_tv. The first null stops the
        // search and leaves id set to that view's id.
        missingId: {
            id = R.ViewIds.reserve_btn;
            TextView reserveBtn = ViewBindings.findChildViewById(rootView, id);
            if (reserveBtn == null) {
                break missingId;
            }

            id = R.ViewIds.time_tip_tv;
            TextView timeTipTv = ViewBindings.findChildViewById(rootView, id);
            if (timeTipTv == null) {
                break missingId;
            }

            id = R.ViewIds.time_tv;
            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException.
            return new LiveReserveBinding((ConstraintLayout) rootView, reserveBtn, timeTipTv, timeTv);
        }
        // getResourceName turns the id stored at the break into a readable name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
