/*
 * Binds the trade_fragment_futures_account layout, whose LinearLayout root contains two
 * FragmentContainerView slots and a ViewPager2, and exposes those three as public final fields.
 * The root reaches bind either from inflate or from a caller that inflated it already. bind finds
 * every child first and only then builds the holder; otherwise it throws with the resource name of
 * the view it could not find.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class FragmentFuturesAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FragmentContainerView promoteTodoContainer;
    @NonNull
    public final FragmentContainerView secondTabContainer;
    @NonNull
    public final ViewPager2 viewPager;

    private FragmentFuturesAccountBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView promoteTodoContainer, @NonNull FragmentContainerView secondTabContainer, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.promoteTodoContainer = promoteTodoContainer;
        this.secondTabContainer = secondTabContainer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFuturesAccountBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // and its id is reported.
        int id;
        // Order matters only for the error. With promoteTodoContainer present and
        // secondTabContainer absent, id is left at secondTabContainer and viewPager is never
        // looked up.
        missingId: {
            id = R.ViewIds.promoteTodoContainer;
            FragmentContainerView promoteTodoContainer = ViewBindings.findChildViewById(rootView, id);
            if (promoteTodoContainer == null) {
                break missingId;
            }

            id = R.ViewIds.secondTabContainer;
            FragmentContainerView secondTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondTabContainer == null) {
                break missingId;
            }

            id = R.ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast to LinearLayout means bind accepts only a root of that type; any other root
            // throws ClassCastException here.
            return new FragmentFuturesAccountBinding((LinearLayout) rootView,
                    promoteTodoContainer, secondTabContainer, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentFuturesAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached. If attachToParent is true it is added to parent by
        // addView, which then needs parent non-null. Passing parent still lets the root receive
        // its layout params.
        View root;
        
        if(!Objects.nonNull(inflater)) {
            root = inflater.inflate(R.layout.trade_fragment_futures_account, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_futures_account, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        
        // Every path through inflate ends in bind, so a layout that lacks a child fails here even
        // after being attached.
        return bind(root);
    }
}
