// Stand-in for the ZOLOZ face SDK's animation status (com.alipay.zoloz.zface.ui.utils), which no registry serves:
// the status the app's AnimationManager starts in (its lower-case name is the first group's index).
package com.alipay.zoloz.zface.ui.utils;

public enum AnimationStatus {
    SCAN
}
