/*
 * Binds the sc_fragment_live_share layout, whose root is a CardView holding four TextViews. Both
 * inflate overloads end in bind, which looks up share_tv, tip_1_tv, tip_2_tv and tip_en_tv in that
 * order. It builds the binding only when all four are present; otherwise it throws with the
 * resource name of the first missing id.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.live.R;

import java.util.Objects;

@Instrumented
public final class LiveShareBinding implements ViewBinding {
    /**
     * Typed CardView to match the covariant getRoot below, so callers reach CardView methods
     * without casting.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final TextView shareTv;

    @NonNull
    public final TextView tip1Tv;

    @NonNull
    public final TextView tip2Tv;

    @NonNull
    public final TextView tipEnTv;

    private LiveShareBinding(@NonNull CardView root, @NonNull TextView shareTv, @NonNull TextView tip1Tv,
                             @NonNull TextView tip2Tv, @NonNull TextView tipEnTv) {
        this.root = root;
        this.shareTv = shareTv;
        this.tip1Tv = tip1Tv;
        this.tip2Tv = tip2Tv;
        this.tipEnTv = tipEnTv;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static LiveShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with a null parent and no attaching, for callers that add the root
        // themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot false keeps the tree detached during inflation; the parent, if any, only
        // provides LayoutParams.
        View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_live_share, parent, false) : inflater.inflate(R.layout.sc_fragment_live_share, parent, false);
        // Attaching needs a non-null parent because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveShareBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // If share_tv exists but tip_1_tv does not, the block is left with id equal to tip_1_tv's
        // id and the remaining lookups are skipped.
        missingId: {
            id = R.ViewIds.share_tv;
            TextView shareTv = ViewBindings.findChildViewById(rootView, id);
            if (shareTv == null) {
                break missingId;
            }

            id = R.ViewIds.tip_1_tv;
            TextView tip1Tv = ViewBindings.findChildViewById(rootView, id);
            if (tip1Tv == null) {
                break missingId;
            }

            id = R.ViewIds.tip_2_tv;
            TextView tip2Tv = ViewBindings.findChildViewById(rootView, id);
            if (tip2Tv == null) {
                break missingId;
            }

            id = R.ViewIds.tip_en_tv;
            TextView tipEnTv = ViewBindings.findChildViewById(rootView, id);
            if (tipEnTv == null) {
                break missingId;
            }

            // Casting to CardView assumes the layout's outermost element is a CardView or a
            // subclass; otherwise ClassCastException is thrown.
            return new LiveShareBinding((CardView) rootView, shareTv, tip1Tv, tip2Tv, tipEnTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
