/*
 * Stand-in for CameraX 1.0 (androidx.camera:camera-core / camera-lifecycle / camera-view), not served by
 * the registry here. Only the members GDLiveDetectActivity calls. A device: no camera here, binding reports
 * no camera and recording fails.
 */
package androidx.camera.core.impl;

/** The video capture settings; the default ones only. */
public final class VideoCaptureConfig {
}
