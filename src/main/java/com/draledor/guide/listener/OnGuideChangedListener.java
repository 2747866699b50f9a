package com.draledor.guide.listener;

import com.draledor.guide.core.Controller;

/** Told when a guide appears and when it is gone. */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
