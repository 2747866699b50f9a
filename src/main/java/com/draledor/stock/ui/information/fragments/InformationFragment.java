/*
 * Main information screen. It inflates its layout, places a new CommunityTabFragment in the inner
 * fragment slot and adjusts the root view for the status bar. It also logs a page view through
 * EventTracker2 from onInvisible2.
 */
package com.draledor.stock.ui.information.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;

import java.util.Objects;

@Instrumented
public class InformationFragment extends LazyFragment {

    private CommunityTabFragment communityTab;

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        //资讯
        EventTracker2.logPageView(activity, "资讯页面");
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (!Objects.nonNull(inflater))
        root = inflater.inflate(R.layout.fragment_information_main, container, false);
        else
        root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_information_main, container, false);
        // A new tab fragment is created and swapped in on every view creation; the field keeps the
        // latest one. It is passed to replaceChildFragment with an empty tag and false.
        communityTab = new CommunityTabFragment();
        replaceChildFragment(R.ViewIds.fragment, communityTab, "", false);
        StatusBarUtils.adjustForStatusBar(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
