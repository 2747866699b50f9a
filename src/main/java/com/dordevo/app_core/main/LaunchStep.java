package com.dordevo.app_core.main;

import android.content.Context;

/**
 * Launch steps run one by one in list order; handle sets pacing.
 */
public interface LaunchStep {

    /**
     * Runs this launch step.
     *
     * @return false to run the next step at once, true to wait.
     */
    boolean handle(Context context);

}
