/*
 * Resizes and re-skins a rank header inside a CoordinatorLayout child as an AppBarLayout moves. On
 * each move, the bar's visible bottom edge selects one of three states. Each state sets the
 * header's background and, below the top state, its height.
 */
package com.draledor.stock.weibo.guess.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.weibo.guess.view.GuessRankView;

public class GuessBehavior extends CoordinatorLayout.Behavior {

    private GuessRankView rankView;

    public GuessBehavior() {
        super();
    }

    /**
     * Only an AppBarLayout dependency makes CoordinatorLayout call onDependentViewChanged for this
     * child.
     */
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (dependency instanceof AppBarLayout) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            //折叠
            final int dependencyHeight = dependency.getHeight();
            final float dy = dependency.getY();
            // The header is looked up once inside the child and then cached for later scroll
            // events.
            if (rankView == null) {
                rankView = child.findViewById(R.ViewIds.iconContainer);
            }
            // height + y is the app bar's bottom edge, because y goes negative as the bar scrolls
            // up. Above 245dp the bar counts as fully open, and the header height is left at
            // whatever was last set.
            if (dependencyHeight + dy > UiUtil.dipToPxInt(245)) {
                //全展开
                rankView.setBackgroundResource(R.drawable.guess_rank_bg);
            } else if (dependencyHeight + dy > UiUtil.dipToPxInt(179)) {
                //折叠变形中
                rankView.setBackgroundResource(R.drawable.guess_rank_bg);
                // The height follows the scroll one to one: dy of -95dp gives 182dp and dy of
                // -161dp gives 116dp, which are the max and min heights GuessRankView maps onto.
                rankView.setHeight((int) (UiUtil.dipToPxWithContext(child.getContext(), 277) + dy));
            } else {
                rankView.setHeight(UiUtil.dipToPxInt(116));
                rankView.setBackgroundResource(R.drawable.guess_rank_folded_bg);
            }
        }
        // Returns true, reporting the child as changed, even when the dependency is not an app
        // bar.
        return true;
    }

    public GuessBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
