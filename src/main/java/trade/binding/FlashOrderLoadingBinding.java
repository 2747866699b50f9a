/*
 * Gives typed access to a loading layout whose only bound child is a LottieAnimationView. Callers
 * use one of the inflate overloads, which end in bind, or call bind on a tree inflated elsewhere.
 * bind returns a binding holding the root and the animation view, or throws if the animation view
 * is absent.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class FlashOrderLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved once in bind, so callers reuse this reference instead of searching the tree again.
     */
    @NonNull
    public final LottieAnimationView animationView;

    private FlashOrderLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationView) {
        this.rootView = rootView;
        this.animationView = animationView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FlashOrderLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form with no parent and no attach, so the root gets no layout parameters from a
        // parent at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlashOrderLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_view_flash_order_loading, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_view_flash_order_loading, parent, false);
        // When true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FlashOrderLoadingBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so any break means animation_view is missing, and id holds its
        // value for the message.
        missingId: {
            id = R.ViewIds.animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout.
            return new FlashOrderLoadingBinding((ConstraintLayout) rootView, animationView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
