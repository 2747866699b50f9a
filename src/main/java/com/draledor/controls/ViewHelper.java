/*
 * Small static view helpers: one runs an action once after the next global layout pass, the other
 * sets up a RecyclerView with a vertical linear layout and a header-footer adapter built around a
 * given view.
 */
package com.draledor.controls;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

public class ViewHelper {

    /**
     * The non-deprecated name for addOneShotLayoutListener, with identical behaviour.
     */
    public static void runAfterLayout(View view, final Runnable action) {
        addOneShotLayoutListener(view, action);
    }

    @Deprecated
    public static void addOneShotLayoutListener(final View view, final Runnable action) {
        if (view == null) return;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = view.getViewTreeObserver();
                // The observer is fetched again from the view, because the one captured earlier
                // may no longer be alive. Removing the listener before running the action makes it
                // run exactly once.
                if (observer.isAlive()) observer.removeOnGlobalLayoutListener(this);
                if (action != null) action.run();
            }
        });
    }

    public static void setupRecyclerView(View view, RecyclerView rv)
     {
        // The adapter receives the given view; convert binds nothing for String items.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter<String>(rv.getContext(), view) {

            @Override
            protected void convert(ItemViewHolder viewHolder, String item) {

            }
        };
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        // Turns off the overscroll edge effect.
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
