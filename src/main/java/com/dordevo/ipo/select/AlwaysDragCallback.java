/*
 * Drag callback that lets an AppBarLayout be dragged directly at any time, because canDrag answers
 * true for every layout passed in.
 */
package com.dordevo.ipo.select;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

class AlwaysDragCallback extends AppBarLayout.Behavior.DragCallback {

    final IPOAnalysisFragment fragment;

    AlwaysDragCallback(IPOAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return true;
    }
}
