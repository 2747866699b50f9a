// Stand-in for the ZOLOZ face SDK's face-scan screen (com.alipay.zoloz.zface.group), which no registry serves (a
// camera SDK, not rebuilt): nothing opens it here, and with no camera there are no scan tips to show.
package com.alipay.zoloz.zface.group;

import android.app.Activity;

import com.alipay.zoloz.zface.beans.FrameStateData;

public class ZFaceGroupActivity extends Activity {
    public void setZfaceTopTips(FrameStateData frameStateData) {
    }
}
