/*
 * Stand-in for CameraX 1.0 (androidx.camera:camera-core / camera-lifecycle / camera-view), not served by
 * the registry here. Only the members GDLiveDetectActivity calls. A device: no camera here, binding reports
 * no camera and recording fails.
 */
package androidx.camera.core;

/** The base of the use cases bound to a camera (Preview, VideoCapture). */
public abstract class UseCase {
}
