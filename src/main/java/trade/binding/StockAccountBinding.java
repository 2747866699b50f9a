/*
 * Binds the trans_stock_account_fragment layout, whose root is a SmartRefreshLayout and whose
 * descendants include an app bar, a coordinator, a header, a tab layout and a ViewPager2. inflate
 * always ends in bind. bind looks the views up in a fixed order, hands the header view to
 * TradeHomeBinding.bind to get a nested binding, and builds an instance only when every step
 * succeeds. The first id that is not found is turned into a NullPointerException naming that
 * resource.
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
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

@Instrumented
public final class StockAccountBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * A nested binding produced by TradeHomeBinding.bind from the headerLayout view, rather than
     * that view itself.
     */
    @NonNull
    public final TradeHomeBinding header;

    /**
     * Holds the same object as rootView, so getRoot() and refreshLayout are interchangeable.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final SkinSmartTabLayout2 tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private StockAccountBinding(@NonNull SmartRefreshLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull TradeHomeBinding header,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull SkinSmartTabLayout2 tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.trans_stock_account_fragment, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.trans_stock_account_fragment, parent, false);
        }
        // parent must be non-null when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static StockAccountBinding bind(@NonNull View rootView) {
        int id = R.id.appbarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.coordinatorLayout;
            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout != null) {
                id = R.id.headerLayout;
                View header = ViewBindings.findChildViewById(rootView, id);
                if (header != null) {
                    // Runs before tab_layout and viewPager are searched, so any exception it
                    // raises escapes before those lookups and before this method's own
                    // missing-view message.
                    TradeHomeBinding headerBinding = TradeHomeBinding.bind(header);

                    // the root view doubles as the refresh layout
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
                    // The root cast just above fails with ClassCastException if the root is not a
                    // SmartRefreshLayout, before tab_layout is searched. The refresh layout needs
                    // no lookup of its own, so id moves straight from headerLayout to tab_layout.
                    id = R.id.tab_layout;
                    SkinSmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
                    if (tabLayout != null) {
                        id = R.id.viewPager;
                        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                        if (viewPager != null) {
                            return new StockAccountBinding((SmartRefreshLayout) rootView, appBarLayout,
                                    coordinatorLayout, headerBinding, refreshLayout, tabLayout,
                                    viewPager);
                        }
                    }
                }
            }
        }
        // Example: with appbarLayout, coordinatorLayout and headerLayout present but no
        // tab_layout, id is R.id.tab_layout here and viewPager was never searched.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
