/*
 * Stand-in for CameraX 1.0 (androidx.camera:camera-core / camera-lifecycle / camera-view), not served by
 * the registry here. Only the members GDLiveDetectActivity calls. A device: no camera here, binding reports
 * no camera and recording fails.
 */
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
