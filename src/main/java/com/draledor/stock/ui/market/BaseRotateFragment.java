/*
 * Takes fragment transition animations from AnimationFactory and falls back to the default when
 * the factory returns null; the timer tick does nothing.
 */
package com.draledor.stock.ui.market;

import android.view.animation.Animation;

import com.draledor.stock.ui.base.LazyTimerFragment;

import animation.AnimationFactory;

/**
 * Description: 需要进行动画效果的fragment基类
 */
public class BaseRotateFragment extends LazyTimerFragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = AnimationFactory.createAnimation(transit, enter, nextAnim);
        if(animation == null){
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }

    @Override
    public void onTimingTick() {
        // no timed work here
    }
}
