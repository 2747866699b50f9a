// Stand-in for the ZOLOZ face SDK's animation manager type (com.alipay.zoloz.zface.ui), which no registry serves:
// what a face screen calls on the app's AnimationManager.
package com.alipay.zoloz.zface.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.zoloz.zface.ui.animation.OnAnimationChangeListener;
import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

public interface IAnimationManager {
    void initialization(RelativeLayout parent, Context context);

    void setOnAnimationChangeListener(OnAnimationChangeListener listener);

    void start();

    void stop();

    void update(AnimationStatus status);

    View getTimeoutView();
}
