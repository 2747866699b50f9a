/*
 * Stand-in for CameraX 1.0 (androidx.camera:camera-core / camera-lifecycle / camera-view), not served by
 * the registry here. Only the members GDLiveDetectActivity calls. A device: no camera here, binding reports
 * no camera and recording fails.
 */
package androidx.camera.core;

import android.net.Uri;

import androidx.camera.core.impl.VideoCaptureConfig;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * The 1.0-era video recording use case. startRecording reports onError (ERROR_INVALID_CAMERA) on the
 * given executor: no camera records here, and no file is written.
 */
public final class VideoCapture extends UseCase {
    public static final int ERROR_INVALID_CAMERA = 5;

    public static final Defaults DEFAULT_CONFIG = new Defaults();

    private VideoCapture() {
    }

    public void startRecording(OutputFileOptions outputFileOptions, Executor executor,
                               OnVideoSavedCallback callback) {
        executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "No camera is bound", null));
    }

    /** Nothing records, so there is nothing to stop. */
    public void stopRecording() {
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class Defaults {
        private final VideoCaptureConfig config = new VideoCaptureConfig();

        public VideoCaptureConfig getConfig() {
            return config;
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public static Builder fromConfig(VideoCaptureConfig configuration) {
            return new Builder();
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }
}
