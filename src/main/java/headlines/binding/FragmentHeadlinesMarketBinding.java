/*
 * Turns the fragment_headlines_market layout into a typed holder of its views: inflate builds the
 * view tree, optionally adds it to a parent, and hands the root to bind, which finds each required
 * child by id and constructs the binding. Either both children are found and returned together
 * with the root, or bind throws, so no instance ever holds a missing view.
 */
package headlines.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.headlines.R;

import java.util.Objects;

/**
 * Fields are final and set once in the private constructor, so instances come only from bind or
 * from inflate, which calls bind.
 */
@Instrumented
public final class FragmentHeadlinesMarketBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivHeadlinesMarket;

    @NonNull
    public final LinearLayout llContentMarket;

    private FragmentHeadlinesMarketBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivHeadlinesMarket, @NonNull LinearLayout llContentMarket) {
        this.rootView = rootView;
        this.ivHeadlinesMarket = ivHeadlinesMarket;
        this.llContentMarket = llContentMarket;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHeadlinesMarketBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and set before each lookup, so after a break it still
        // holds the id that was not found; for example, if the image view is found but
        // llContentMarket is not, id equals R.id.llContentMarket when the exception is built.
        int id;
        missingId: {
            id = R.id.ivHeadlinesMarket;
            ImageView ivHeadlinesMarket = ViewBindings.findChildViewById(rootView, id);
            if (ivHeadlinesMarket == null) {
                break missingId;
            }

            id = R.id.llContentMarket;
            LinearLayout llContentMarket = ViewBindings.findChildViewById(rootView, id);
            if (llContentMarket == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout; any other view type makes this cast
            // throw ClassCastException.
            return new FragmentHeadlinesMarketBinding((ConstraintLayout) rootView, ivHeadlinesMarket,
                    llContentMarket);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentHeadlinesMarketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHeadlinesMarketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        int fragment_headlines_market = R.layout.fragment_headlines_market;
        // Both branches inflate with attachToRoot false; attaching, if asked for, is done
        // separately below.
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(fragment_headlines_market, parent, false);
        }
        else {
            root = XMLParseInstrumentation.inflate(inflater, fragment_headlines_market, parent, false);
        }
        // Added only after inflation, and parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
