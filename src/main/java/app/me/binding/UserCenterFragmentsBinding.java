/*
 * Binds a layout rooted in a NestedScrollView that holds four FrameLayout views: adviser, common,
 * marketing and tools. Only bind is provided, so the caller must inflate the layout and pass its
 * root. bind locates the four FrameLayouts by ID, reuses the root as contentScroll, and throws an
 * exception naming the first ID it cannot find.
 */
package app.me.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.me.R;

@Instrumented
public final class UserCenterFragmentsBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final FrameLayout adviserFragment;

    @NonNull
    public final FrameLayout commonFragment;

    @NonNull
    public final FrameLayout marketingFragment;

    @NonNull
    public final FrameLayout toolsFragment;

    /**
     * The same object as rootView; bind assigns it by cast rather than by lookup.
     */
    @NonNull
    public final NestedScrollView contentScroll;

    private UserCenterFragmentsBinding(@NonNull NestedScrollView rootView, @NonNull FrameLayout adviserFragment, @NonNull FrameLayout commonFragment, @NonNull FrameLayout marketingFragment, @NonNull FrameLayout toolsFragment, @NonNull NestedScrollView contentScroll) {
        this.rootView = rootView;
        this.adviserFragment = adviserFragment;
        this.commonFragment = commonFragment;
        this.marketingFragment = marketingFragment;
        this.toolsFragment = toolsFragment;
        this.contentScroll = contentScroll;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCenterFragmentsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go adviser, common, marketing, tools, with id holding the current one. A break
        // therefore reports the first absent view, for example fl_marketing_fragment when the
        // first two exist and it does not.
        missingId: {
            id = R.ViewIds.fl_adviser_fragment;
            FrameLayout adviserFragment = ViewBindings.findChildViewById(rootView, id);
            if (adviserFragment == null) {
                break missingId;
            }

            id = R.ViewIds.fl_common_fragment;
            FrameLayout commonFragment = ViewBindings.findChildViewById(rootView, id);
            if (commonFragment == null) {
                break missingId;
            }

            id = R.ViewIds.fl_marketing_fragment;
            FrameLayout marketingFragment = ViewBindings.findChildViewById(rootView, id);
            if (marketingFragment == null) {
                break missingId;
            }

            id = R.ViewIds.fl_tools_fragment;
            FrameLayout toolsFragment = ViewBindings.findChildViewById(rootView, id);
            if (toolsFragment == null) {
                break missingId;
            }

            // findChildViewById searches only the root's children, so the root is cast instead; a
            // root that is not a NestedScrollView throws ClassCastException here.
            NestedScrollView contentScroll = (NestedScrollView) rootView;

            return new UserCenterFragmentsBinding((NestedScrollView) rootView, adviserFragment,
                    commonFragment, marketingFragment, toolsFragment, contentScroll);
        }
        // Converts the missing ID to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
