// Stand-in for the ZOLOZ face SDK's animation chain listener (com.alipay.zoloz.zface.ui.animation), which no
// registry serves: told when a status group starts and when the chain has ended.
package com.alipay.zoloz.zface.ui.animation;

import com.alipay.zoloz.zface.ui.utils.AnimationStatus;

public interface OnAnimationChangeListener {
    void onStatusChange(AnimationStatus status);

    void onAnimationEnd();
}
