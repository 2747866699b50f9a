/*
 * Hosts one tab's page as a child fragment, loaded only the first time this container becomes
 * visible. The tab index comes from the arguments built by config and is looked up in
 * HomeTabsNews. The tab's fragment class is either reused from the child fragments already present
 * or created with its no-argument constructor, then added to the container view. Auto-refresh
 * requests are passed on to whatever child sits in that container.
 */
package com.draledor.stock.ui.information.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.weibo.home.HomeTabsNews;
import com.draledor.stock.weibo.home.SNSTab;

import refresh.config.AutoRefreshListener;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.log.Logger;

@Instrumented
public class EmptyInfoContainer extends LazyFragment implements AutoRefreshListener {
    public EmptyInfoContainer() {
    }

    private void loadTabFragment() {
        if (this.getArguments() != null) {
            // A missing key reads as 0.
            int tab = this.getArguments().getInt("SOCIAL_TAB_ARG");

            try {
                SNSTab snsTab = HomeTabsNews.INSTANCE.getTab(tab);
                
                // If no tab is returned, nothing is added.
                if (snsTab != null) {
                    Fragment instantiate = (Fragment) instantiateFragment(snsTab.getFragmentClass());
                    FragmentTransaction fgt = this.getChildFragmentManager().beginTransaction();
                    // A reused child may already be attached, so it is removed in the same
                    // transaction before being added to the container again.
                    if (instantiate.isAdded()) {
                        fgt.remove(instantiate);
                    }
                    // commitAllowingStateLoss lets the add run even after state has been saved, at
                    // the cost that the change may be lost on restore.
                    fgt.add(R.ViewIds.container, instantiate).commitAllowingStateLoss();
                }
                return;
            } catch (IllegalAccessException e) {
                Logger.error(this.getClass().getSimpleName(), e.getMessage());
            } catch (java.lang.InstantiationException e) {
                Logger.error(this.getClass().getSimpleName(), e.getMessage());
            }

        }
    }

    /**
     * Matches on the exact class, so an instance of a subclass is not reused; the first match
     * among the current child fragments wins. Otherwise a new instance is made by reflection,
     * which throws if the class has no accessible no-argument constructor.
     */
    private <T> T instantiateFragment(Class<T> cls) throws IllegalAccessException, java.lang.InstantiationException {
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        Iterator<Fragment> iterator = fragments.iterator();

        while(iterator.hasNext()) {
            Fragment fragment = (Fragment)iterator.next();
            if (fragment.getClass() == cls) {
                Logger.info(EmptyInfoContainer.class.getSimpleName(), String.format("cls: %s从缓存取", cls.getSimpleName()));
                return (T) fragment;
            }
        }
        Logger.info(EmptyInfoContainer.class.getSimpleName(), String.format("cls: %s新建", cls.getSimpleName()));
        return cls.newInstance();
    }

    /**
     * Builds the arguments read by loadTabFragment; pass the result to setArguments before the
     * fragment is shown.
     */
    public static Bundle config(int position) {
        Bundle args = new Bundle();
        args.putInt("SOCIAL_TAB_ARG", position);
        return args;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        this.loadTabFragment();
    }

    /**
     * Only a child that implements AutoRefreshListener reacts. Before the tab is loaded the lookup
     * finds nothing and the call does nothing.
     */
    @Override
    public void onAutoRefresh() {
        Fragment fragment = this.getChildFragmentManager().findFragmentById(R.ViewIds.container);
        if (fragment instanceof AutoRefreshListener) {
            ((AutoRefreshListener)fragment).onAutoRefresh();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!Objects.nonNull(inflater))
        return inflater.inflate(R.layout.empty_container_fragment, container, false);
        else return XMLParseInstrumentation.inflate(inflater, R.layout.empty_container_fragment, container, false);
    }
}
