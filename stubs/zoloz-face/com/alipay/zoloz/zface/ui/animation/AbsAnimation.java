// Stand-in for the ZOLOZ face SDK's animation base class (com.alipay.zoloz.zface.ui.animation), which no
// registry serves: the app's AbsCustomAnimation extends it and calls none of its members.
package com.alipay.zoloz.zface.ui.animation;

public abstract class AbsAnimation {
}
