package com.draledor.guide.listener;

import com.draledor.guide.core.Controller;

/** An OnGuideChangedListener whose callers override only the callback they need. */
public abstract class OnSimpleGuideChangeListener implements OnGuideChangedListener {
    @Override
    public void onShowed(Controller controller) {
    }

    @Override
    public void onRemoved(Controller controller) {
    }
}
