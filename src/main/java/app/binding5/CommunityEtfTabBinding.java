/*
 * Gives typed access to the children of the fragment_community_etf_tab layout, whose root is a
 * RelativeLayout. inflate builds the view tree without attaching it, adds it to the parent only
 * when asked, and then passes the root to bind. bind searches rootView's descendants for five
 * required ids in a fixed order. It either builds the binding from all five or throws at the first
 * id it cannot find. All fields are final, so a binding keeps pointing at the views of the tree it
 * was built from.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.community.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Objects;

/**
 * Android ViewBinding 类，用于访问 fragment_community_etf_tab.xml 文件中的控件。
 */
@Instrumented
public final class CommunityEtfTabBinding implements ViewBinding {
    /**
     * The view given to bind. It is kept private and returned through getRoot, so callers attach
     * or display the whole tree rather than one child.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final PtrClassicFrameLayout frame;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final LinearLayout headLayout;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked every
     * argument for null.
     */
    private CommunityEtfTabBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ImageView close,
                                   @NonNull PtrClassicFrameLayout frame,
                                   @NonNull TabLayout tabLayout,
                                   @NonNull ViewPager viewPager,
                                   @NonNull LinearLayout headLayout) {
        this.rootView = rootView;
        this.close = close;
        this.frame = frame;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.headLayout = headLayout;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommunityEtfTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root;
        // Both branches pass false for attaching, so the view is never added to the parent here;
        // adding happens at most once, in the step below.
        if(Objects.nonNull(inflater)) {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_community_etf_tab, parent, false);
        } else {
            root = inflater.inflate(R.layout.fragment_community_etf_tab, parent, false);
        }
        // Callers passing true must also pass a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommunityEtfTabBinding bind(@NonNull View rootView) {
        int id;
        // leaving the block means the view with the current id is missing
        missingId: {
            // id is set before each lookup so that, on a break, the exception below names the view
            // that was absent. ViewBindings searches only rootView's children and their subtrees,
            // so a root that is not a ViewGroup fails at this first id.
            id = R.id.communityETFClose;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.communityETFFrame;
            PtrClassicFrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.communityETFTabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.communityETFViewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.headLl;
            LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
            if (headLayout == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new CommunityEtfTabBinding((RelativeLayout) rootView, close, frame, tabLayout,
                    viewPager, headLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
