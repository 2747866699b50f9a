/*
 * Builds a typed handle to the six required views of the ts_fragment_cond_detail_combination
 * layout, whose root is a SkinCompatFrameLayout. Both inflate overloads produce the view tree and
 * hand it to bind, which resolves each child by id in declaration order and constructs the binding
 * only when all six are present. A missing child aborts with a NullPointerException naming that
 * child's resource, so callers never receive a partly filled binding.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;

@Instrumented
public final class CondDetailCombinationFragmentBinding implements ViewBinding {
    /**
     * The layout's top view; getRoot hands it out unchanged.
     */
    @NonNull
    private final SkinCompatFrameLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LoadingStatusView loadingStatusView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SkinSmartTabLayout2 tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private CondDetailCombinationFragmentBinding(@NonNull SkinCompatFrameLayout rootView,
                                                 @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
                                                 @NonNull LoadingStatusView loadingStatusView,
                                                 @NonNull SmartRefreshLayout refreshLayout,
                                                 @NonNull SkinSmartTabLayout2 tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.loadingStatusView = loadingStatusView;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @androidx.annotation.NonNull
    public SkinCompatFrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_* attributes from XML are not turned into layout params,
     * so a caller that adds the root to a container later gets that container's default params.
     */
    @androidx.annotation.NonNull
    public static CondDetailCombinationFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CondDetailCombinationFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Inflation always passes attachToRoot false so the returned view is the layout root
        // itself rather than parent; attaching happens separately below, which keeps bind working
        // on the right view and keeps its root cast valid.
        View root;
        int i;
        i = R.layout.ts_fragment_cond_detail_combination;
        if (Objects.nonNull(inflater)) {
            root = XMLParseInstrumentation.inflate(inflater, i, parent, false);
        } else {
            root = inflater.inflate(i, parent, false);
        }
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CondDetailCombinationFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
        // i holds the id of the lookup in progress, so on fall-through it names the first missing
        // view; for example, if appBarLayout, coordinatorLayout and loadingStatusView resolve but
        // the refresh wrapper does not, the message carries that wrapper's resource name.
        int i;
        i = R.ViewIds.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, i);
        if (appBarLayout != null) {
            i = R.ViewIds.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, i);
            if (coordinatorLayout != null) {
                i = R.ViewIds.loadingStatusView;
                LoadingStatusView loadingStatusView = (LoadingStatusView) ViewBindings.findChildViewById(rootView, i);
                if (loadingStatusView != null) {
                    // The XML id is refresh_layout, while GarlaLinListBinding uses
                    // refreshLayout for a field of the same name. The two ids are different
                    // resources.
                    i = R.ViewIds.refresh_layout;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                    if (refreshLayout != null) {
                        i = R.ViewIds.tabLayout;
                        SkinSmartTabLayout2 tabLayout = (SkinSmartTabLayout2) ViewBindings.findChildViewById(rootView, i);
                        if (tabLayout != null) {
                            i = R.ViewIds.viewPager;
                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, i);
                            if (viewPager != null) {
                                // The layout's top view must be a SkinCompatFrameLayout; each
                                // child cast above likewise fails with ClassCastException if the
                                // view class declared under that id changes.
                                return new CondDetailCombinationFragmentBinding((SkinCompatFrameLayout) rootView,
                                        appBarLayout, coordinatorLayout, loadingStatusView, refreshLayout,
                                        tabLayout, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName gives the
        // package:type/entry form of i, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
