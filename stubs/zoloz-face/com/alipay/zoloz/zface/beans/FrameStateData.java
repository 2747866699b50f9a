// Stand-in for the ZOLOZ face SDK's per-frame state (com.alipay.zoloz.zface.beans), which no registry serves: the tip
// state of the frame and the face found in it.
package com.alipay.zoloz.zface.beans;

public class FrameStateData {
    public int uiDesState;
    public FaceState tgFaceState = new FaceState();

    public static class FaceState {
        public boolean hasFace;
        /** How near the face is: -1 none, 0 right, 1 too far, 2 too near. */
        public int iodUi;
    }
}
