// The scanner's camera: opens the back camera (android.hardware.Camera), shows its preview and hands each frame to the frame processor.
package kr.co.belrolor.barcode.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import kr.co.belrolor.barcode.VisionImageProcessor;
import kr.co.belrolor.barcode.utils.PreferenceUtils;

/**
 * Uses two locks. The instance monitor guards the camera through start and stop, and processorLock
 * guards frameProcessor. Swapping the processor therefore never waits for camera setup, and a
 * frame never sees a half-swapped processor.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private final Activity activity;
    private final GraphicOverlay graphicOverlay;
    private final int requestedWidth;
    private final int requestedHeight;

    private final Object processorLock = new Object();
    private VisionImageProcessor frameProcessor;

    private Camera camera;
    private Size previewSize;
    /**
     * Set by setRotation before the preview starts, and sent with every frame as that frame's
     * rotation.
     */
    private int rotationDegrees;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay, int requestedWidth, int requestedHeight) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
    }

    /** The processor that reads the frames from now on; the one it replaces is stopped. */
    public void setMachineLearningFrameProcessor(VisionImageProcessor processor) {
        synchronized (processorLock) {
            // Setting the processor already in use keeps it running; only a different processor
            // stops the old one.
            if (frameProcessor != null && frameProcessor != processor) {
                frameProcessor.stop();
            }
            frameProcessor = processor;
        }
    }

    /** Opens the back camera and starts its preview on the given surface; does nothing while started. */
    public synchronized void start(SurfaceHolder surfaceHolder) throws IOException {
        // While a camera is open a second start returns early, so the first surface stays in use.
        if (camera != null) {
            return;
        }
        int cameraId = findBackCamera();
        if (cameraId == -1) {
            throw new IOException("No back camera");
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // Camera.open reports a busy or missing camera as a RuntimeException; wrapping it
            // gives callers one exception type to handle.
            throw new IOException("Could not open the camera", e);
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            previewSize = choosePreviewSize(parameters);
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            // NV21 matches the format VisionProcessorBase declares when it wraps each frame.
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            setRotation(cameraId);
            camera.setPreviewCallback((data, c) -> processFrame(data));
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releasing the camera and clearing the field on failure lets a later start() try
            // again instead of returning early.
            camera.release();
            camera = null;
            throw e instanceof IOException ? (IOException) e : new IOException("Could not start the camera", e);
        }
    }

    /** Stops the preview and closes the camera; start() opens it again. */
    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        // The callback is cleared before release so that no frame reaches processFrame for a
        // camera that is gone.
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    /** Stops the camera and the frame processor for good. */
    public void release() {
        // The camera is stopped first, so no new frame is handed to the processor while it is
        // being stopped.
        stop();
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
                frameProcessor = null;
            }
        }
    }

    private void processFrame(byte[] data) {
        synchronized (processorLock) {
            // Frames with no processor or with null data are dropped; previewSize and
            // rotationDegrees hold the values from the last start().
            if (frameProcessor != null && data != null) {
                frameProcessor.processByteBuffer(ByteBuffer.wrap(data),
                        new FrameMetadata(previewSize.getWidth(), previewSize.getHeight(), rotationDegrees),
                        graphicOverlay);
            }
        }
    }

    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first back-facing camera by index wins. -1 means there is none, which start()
        // reports as an IOException.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /** The saved preview size if there is one, else the supported size nearest the requested one. */
    private Size choosePreviewSize(Camera.Parameters parameters) {
        SizePair saved = PreferenceUtils.getCameraPreviewSizePair(activity, Camera.CameraInfo.CAMERA_FACING_BACK);
        if (saved != null) {
            // A saved pair skips the search; its picture size is not used here.
            return saved.preview;
        }
        // Camera sizes are landscape: compare long side with long side, short with short.
        int wantLong = Math.max(requestedWidth, requestedHeight);
        int wantShort = Math.min(requestedWidth, requestedHeight);
        // Starts from the camera's current size, which is kept if the supported list is null or
        // empty.
        Camera.Size best = parameters.getPreviewSize();
        int bestDiff = Integer.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Example: a requested 720x1280 gives wantLong 1280 and wantShort 720. A 1280x720
                // size scores 0, and 1920x1080 scores 640 + 360 = 1000. The strict < keeps the
                // first of equal scores.
                int diff = Math.abs(Math.max(size.width, size.height) - wantLong)
                        + Math.abs(Math.min(size.width, size.height) - wantShort);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return new Size(best.width, best.height);
    }

    private void setRotation(int cameraId) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Adding 360 keeps the value non-negative before the modulo. Orientation 90 with
        // ROTATION_0 gives 90, and orientation 0 with ROTATION_270 gives (0 - 270 + 360) % 360 =
        // 90.
        rotationDegrees = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(rotationDegrees);
    }

    /** A preview size with the picture size that goes with it (none when not chosen). */
    public static class SizePair {
        public final Size preview;
        @Nullable
        public final Size picture;

        public SizePair(Size preview, @Nullable Size picture) {
            this.preview = preview;
            this.picture = picture;
        }
    }
}
