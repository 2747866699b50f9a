/*
 * Holds one circle tab page that builds its real content only when first shown: onFirstVisible
 * adds a CircleTabFragment into its own container view. The four setters supply the join listener,
 * scroll-to-top listener, tab index and circle. Their values are read only when the child is
 * created, so they must be set before the page first becomes visible; a later call does not reach
 * a child that already exists.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.SocialCircle;
import com.draledor.fragment.LazyFragment;

import java.util.Objects;

@Instrumented
public class EmptyCircleContainer extends LazyFragment {
    private CircleTabFragment.ScrollToTopListener pageListener;
    private CircleTabFragment.JoinCircleListener tabListener;
    private int tabIndex;
    private SocialCircle socialCircle;

    public void setTabListener(CircleTabFragment.JoinCircleListener tabListener){
        this.tabListener = tabListener;
    }

    public void setPageListener(CircleTabFragment.ScrollToTopListener pageListener){
        this.pageListener = pageListener;
    }

    public void setTabIndex(int tabIndex){
        this.tabIndex = tabIndex;
    }

    public void setSocialCircle(SocialCircle socialCircle){
        this.socialCircle = socialCircle;
    }

    /**
     * The tag includes the tab index, so the child of each container can be told apart. Because
     * the child fragment manager is used, the CircleTabFragment is owned by this container and
     * follows its lifecycle.
     */
    private void addCircleTabFragment(){
        String tag = "circleTabFragment_" + tabIndex;
        FragmentTransaction transaction = EmptyCircleContainer.this.getChildFragmentManager().beginTransaction();
        CircleTabFragment fragment = new CircleTabFragment();
        fragment.setJoinListener(tabListener);
        fragment.setScrollListener(pageListener);
        fragment.setPosition(tabIndex);
        fragment.setCircle(socialCircle);
        // commit() schedules the transaction rather than running it at once. The fragment goes
        // into R.id.container of the layout that onCreateView inflates.
        transaction.add(R.id.container, fragment, tag).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!Objects.nonNull(inflater)) return inflater.inflate(R.layout.empty_container_fragment, container, false);
        else return XMLParseInstrumentation.inflate(inflater, R.layout.empty_container_fragment, container, false);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        addCircleTabFragment();
    }

}
