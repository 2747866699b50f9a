/*
 * Hosts one child fragment that is built lazily from a class name and a Bundle stored in its own
 * arguments. args packs the class name, the child arguments and an optional layout height, and
 * newInstance wraps them into a new placeholder. On first visibility the child is created and
 * committed synchronously into holderLayout. Scrollable-view lookups and pull-to-refresh calls are
 * then forwarded to the child, and getContent unwraps nested placeholders.
 */
package com.draledor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import base.presenter.Presenter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.wq.controls.R;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import app.log.Logger;

/**
 * Hosts a child fragment that is instantiated by class name from its arguments.
 */
@Instrumented
public class PlaceholderFragment<P extends Presenter> extends LazyFragment<P>
        implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    /**
     * Used when the arguments carry no "f_name", so a bare placeholder still shows a
     * BlankFragment.
     */
    private static final String defaultFragmentName = BlankFragment.class.getName();
    /**
     * Stays null until onFirstVisible runs, so getScrollableView returns null and onPtrRefresh
     * does nothing before then.
     */
    private Fragment contentFragment;

    public static Bundle args(Class<?> fragment, Bundle args) {
        return args(fragment, args, 0);
    }

    /**
     * A layoutHeight of 0 keeps the height from the XML layout, while args(Foo.class, b, 300)
     * makes onCreateView set the root height to 300 pixels.
     */
    public static Bundle args(Class<?> fragment, Bundle args, int layoutHeight) {
        Bundle result = new Bundle();
        result.putString("f_name", fragment.getName());
        result.putBundle("f_args", args);
        result.putInt("f_layout_height", layoutHeight);
        return result;
    }

    /**
     * Recurses through the first child of each placeholder, so
     * Placeholder→Placeholder→ListFragment yields the ListFragment. A placeholder with no children
     * yet, because it was never visible, is returned as it is.
     */
    public static Fragment getContent(Fragment current) {
        if (!(current instanceof PlaceholderFragment)) {
            return current;
        }
        List<Fragment> fragments = current.getChildFragmentManager().getFragments();
        return fragments.isEmpty() ? current : getContent(fragments.get(0));
    }

    public static PlaceholderFragment newInstance(Class<?> fragment, Bundle args) {
        PlaceholderFragment placeholder = new PlaceholderFragment();
        placeholder.setArguments(args(fragment, args));
        return placeholder;
    }

    @Override
    protected void onFirstVisible() {
        Bundle args = getArguments();
        if (args == null) {
            Logger.error("PlaceholderFragment", "getArguments() return null");
            return;
        }
        String name = args.getString("f_name", defaultFragmentName);
        Bundle params = args.getBundle("f_args");
        // The fragment is built by reflection from the class name, so the named class needs a
        // public no-argument constructor. params is null when "f_args" is absent.
        contentFragment = Fragment.instantiate(activity, name, params);
        // commitNow runs the transaction before returning, so contentFragment is attached as soon
        // as this method ends. AllowingStateLoss lets it run even after state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.ViewIds.holderLayout, contentFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public View getScrollableView() {
        if (contentFragment instanceof ScrollableHelper.ScrollableViewProvider) {
            return ((ScrollableHelper.ScrollableViewProvider) contentFragment).getScrollableView();
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Inflation goes through the monitoring SDK when an inflater is present.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_placeholder, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_placeholder, container, false);
        }

        // getInt returns 0 for a missing key, so arguments not built by args() keep the XML
        // height.
        if (getArguments() != null) {
            int height = getArguments().getInt("f_layout_height");
            if (height != 0) {
                view.getLayoutParams().height = height;
            }
        }
        return view;
    }

    @Override
    public void onPtrRefresh() {
        if (contentFragment instanceof PtrRefresh) {
            ((PtrRefresh) contentFragment).onPtrRefresh();
        }
    }
}
