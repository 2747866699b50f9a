/*
 * Keeps one fragment per tag inside this view's own id. setup gives it the FragmentManager, and
 * addTab records each tag's class and arguments. setCurrentTabByTag hides the shown fragment and
 * shows or creates the chosen one in a single transaction. currentTag is the only selection state,
 * and setup must come before the first addTab, since that call may already select a tab.
 */
package com.draledor.controls.tab;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The container of a tab bar's pages: one fragment per tag, created the first time its tab is
 * selected and afterwards shown and hidden in place. The tab at the index given to setup is
 * shown as soon as it is added.
 */
public class TabManager extends FrameLayout {
    private final List<String> tags = new ArrayList<>();
    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, Bundle> arguments = new HashMap<>();
    private Context context;
    private FragmentManager manager;
    private int defaultIndex;
    private String currentTag;

    public TabManager(Context context) {
        this(context, null);
    }

    public TabManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fragments are added to the container by this id, so a view made without one gets a
        // generated id.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    public void setup(Context context, FragmentManager manager) {
        setup(context, manager, 0);
    }

    public void setup(Context context, FragmentManager manager, int defaultIndex) {
        this.context = context;
        this.manager = manager;
        this.defaultIndex = defaultIndex;
    }

    public void addTab(String tag, Class<?> fragmentClass) {
        addTab(tag, fragmentClass, null);
    }

    public void addTab(String tag, Class<?> fragmentClass, Bundle args) {
        tags.add(tag);
        classes.put(tag, fragmentClass);
        arguments.put(tag, args);
        // Selects only while nothing is selected and this tab's position equals defaultIndex; with
        // defaultIndex 2 the third addTab shows its page, and an index past the last tab shows
        // none.
        if (currentTag == null && tags.size() - 1 == defaultIndex) {
            setCurrentTabByTag(tag);
        }
    }

    public void setCurrentTabByTag(String tag) {
        if (tag == null || tag.equals(currentTag) || !classes.containsKey(tag)) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = currentTag == null ? null : manager.findFragmentByTag(currentTag);
        if (current != null) {
            transaction.hide(current);
        } else {
            // With no current fragment, any other fragment already in this container, such as one
            // the FragmentManager put back after recreation, is hidden so two pages never overlap.
            for (Fragment restored : manager.getFragments()) {
                if (restored.getId() == getId() && !tag.equals(restored.getTag())) {
                    transaction.hide(restored);
                }
            }
        }
        Fragment next = manager.findFragmentByTag(tag);
        if (next == null) {
            // Created by class name through the manager's FragmentFactory; the stored arguments
            // may be null.
            next = manager.getFragmentFactory().instantiate(context.getClassLoader(), classes.get(tag).getName());
            next.setArguments(arguments.get(tag));
            transaction.add(getId(), next, tag);
        } else {
            transaction.show(next);
        }
        currentTag = tag;
        // Runs at once, so findFragmentByTag sees the new fragment on return; a commit after state
        // is saved does not throw, but the change may be lost.
        transaction.commitNowAllowingStateLoss();
    }

    public Fragment getFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }
}
