/*
 * Deprecated container that shows one child fragment at a time in the container view, chosen by a
 * string tag. Subclasses supply the tag-to-factory map, which is built in onCreateView, and the
 * initial tag, which onViewCreated shows first. Later switches arrive as bus events carrying a
 * page parameter of type T, which the subclass maps to a tag. The fragment is registered on the
 * bus only while visible. A child fragment already held by the child manager under a tag is
 * reused; otherwise one is instantiated from the map.
 */
package com.dordevo.trade.common.basefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pager.FragmentInfo;
import events.EventBusHelper;

@Deprecated
@Instrumented
public abstract class BaseContainerFragment<T extends BaseContainerFragment.PageParam> extends LazyFragment {
    protected String currentTag;
    /**
     * Filled by initFragments in onCreateView and read on every lookup by tag, so it must be set
     * before the first showFragment.
     */
    private HashMap<String, FragmentInfo> fragmentFactories;

    public static class PageParam {
    }


    private void showFragment(String tag) {
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.ViewIds.container_account, getOrCreateFragment(manager, tag), tag);
        // Allowing state loss lets a page switch committed after state is saved go through instead
        // of throwing.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void notifyVisible(boolean isFirstVisiable) {
        super.notifyVisible(isFirstVisiable);
        // The isRegistered check avoids a second registration when visibility is reported more
        // than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    public void onInitTitleBar(View rootView, HsTitleBar title) {
    }

    @NonNull
    protected abstract String getInitCurrentTag();

    @NonNull
    protected abstract HashMap<String, FragmentInfo> initFragments();

    protected Fragment getOrCreateFragment(FragmentManager manager, String tag) {
        // Falls back from tag to currentTag to the initial tag: for example, tag "" with
        // currentTag null resolves to getInitCurrentTag().
        String actualTag = !TextUtils.isEmpty(tag) ? tag : (TextUtils.isEmpty(currentTag) ? getInitCurrentTag() : currentTag);
        Fragment fragment = manager.findFragmentByTag(actualTag);
        if (fragment == null) {
            FragmentInfo factory = fragmentFactories.get(actualTag);
            // Every resolved tag must be a key of the map from initFragments for a factory to be
            // found here.
            fragment = factory.instantiate(getContext(), 0);
        }

        // A null result from the factory is replaced by an empty Fragment, so replace always
        // receives a fragment.
        return fragment == null ? new Fragment() : fragment;
    }

    protected abstract String getTagForPage(T pageParam);

    protected void switchPage(String tag) {
        showFragment(tag);
        // currentTag changes only after the replace transaction has been queued for the new tag.
        currentTag = tag;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePage(T pageParam) {
        String tag = getTagForPage(pageParam);
        switchPage(tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.trans_account_container;
        final View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        HsTitleBar title = rootView.findViewById(R.ViewIds.hsTitleBar);
        onInitTitleBar(rootView,title);
        fragmentFactories = initFragments();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentTag = getInitCurrentTag();
        showFragment(currentTag);
    }
}
