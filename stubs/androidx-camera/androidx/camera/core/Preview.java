/*
 * Stand-in for CameraX 1.0 (androidx.camera:camera-core / camera-lifecycle / camera-view), not served by
 * the registry here. Only the members GDLiveDetectActivity calls. A device: no camera here, binding reports
 * no camera and recording fails.
 */
package androidx.camera.core;

/** A preview use case; with no camera no frame ever reaches the surface provider. */
public final class Preview extends UseCase {
    /** Where preview frames would be drawn (PreviewView's provider). */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        private int targetAspectRatio = AspectRatio.RATIO_4_3;
        private int targetRotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
