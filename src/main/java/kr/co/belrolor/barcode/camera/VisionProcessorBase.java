// Base of the barcode frame processor: hands each camera frame to the detector and its result to onSuccess / onFailure.
package kr.co.belrolor.barcode.camera;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

import kr.co.belrolor.barcode.ScopedExecutor;
import kr.co.belrolor.barcode.VisionImageProcessor;

/**
 * T is the detector's result type: detectInImage produces a Task of it, and onSuccess receives it
 * once the task succeeds.
 */
public abstract class VisionProcessorBase<T> implements VisionImageProcessor {

    // Results are delivered on the main thread, and no longer once stop() has run.
    private final ScopedExecutor executor;
    // One frame is read at a time; frames arriving meanwhile are dropped.
    private boolean isProcessing;
    /**
     * Set by stop() and read by startFrame under the same monitor; once it is true, every later
     * frame is refused.
     */
    private boolean isShutdown;

    protected VisionProcessorBase(Context context) {
        executor = new ScopedExecutor(ContextCompat.getMainExecutor(context));
    }

    @Override
    public void processBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay) {
        if (startFrame()) {
            // Bitmaps are treated as already upright, with rotation 0.
            detect(InputImage.fromBitmap(bitmap, 0), graphicOverlay, null);
        }
    }

    @Override
    public void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        if (startFrame()) {
            detect(InputImage.fromByteBuffer(data, frameMetadata.getWidth(), frameMetadata.getHeight(),
                    frameMetadata.getRotation(), InputImage.IMAGE_FORMAT_NV21), graphicOverlay, null);
        }
    }

    @Override
    public void processImageProxy(ImageProxy image, GraphicOverlay graphicOverlay) {
        if (startFrame()) {
            detect(InputImage.fromMediaImage(image.getImage(), image.getImageInfo().getRotationDegrees()),
                    graphicOverlay, image);
        } else {
            // A skipped proxy is closed at once, because CameraX delivers no further images for
            // analysis until it is.
            image.close();
        }
    }

    /**
     * The check and the set happen under one monitor, so when two frames arrive together only one
     * of them starts.
     */
    private synchronized boolean startFrame() {
        if (isShutdown || isProcessing) {
            return false;
        }
        isProcessing = true;
        return true;
    }

    private synchronized void finishFrame(@Nullable ImageProxy image) {
        isProcessing = false;
        if (image != null) {
            image.close();
        }
    }

    private void detect(InputImage image, GraphicOverlay graphicOverlay, @Nullable ImageProxy imageProxy) {
        detectInImage(image)
                .addOnSuccessListener(executor, results -> {
                    // The busy flag is cleared before onSuccess runs, so a throwing onSuccess
                    // cannot block later frames; for an ImageProxy frame this also closes the
                    // image.
                    finishFrame(imageProxy);
                    onSuccess(results, graphicOverlay);
                })
                .addOnFailureListener(executor, e -> {
                    finishFrame(imageProxy);
                    onFailure(e);
                });
    }

    @Override
    public void stop() {
        // The executor is shut down first so that results of a detection still running are not
        // delivered; the flag then refuses new frames.
        executor.shutdown();
        synchronized (this) {
            isShutdown = true;
        }
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(@NonNull T results, @NonNull GraphicOverlay graphicOverlay);

    protected abstract void onFailure(@NonNull Exception e);
}
