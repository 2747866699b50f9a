// Stand-in for the ZOLOZ face SDK's liveness view part (com.alipay.zoloz.zface.ui), which no registry serves (the face
// scan is a camera SDK): a part of the face screen that finds its views on it, follows each frame's state, takes colour
// changes and hears the scan's events. The app's PhotinusActionView and SurfaceScaleActionView extend it.
package com.alipay.zoloz.zface.ui;

import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;
import com.alipay.zoloz.zface.group.ZFaceGroupPresenter;

import java.util.Map;

public abstract class LivenessActionView {
    protected ZFaceGroupActivity mGroupActivity;
    protected ZFaceGroupPresenter mZFacePresenter;

    public abstract void innerInitView(ZFaceGroupActivity groupActivity);

    public abstract void onFrameStateUpdate(FrameStateData frameStateData);

    public abstract void onEvent(int eventId, Map<String, Object> eventInfo);

    /** Colour changes are for the parts that tint the screen; the rest keep their colours. */
    public void changeColor(String color) {
    }
}
