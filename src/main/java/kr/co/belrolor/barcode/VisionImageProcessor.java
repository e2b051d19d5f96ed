/*
 * Contract for processors that take an image as a Bitmap, a raw ByteBuffer with FrameMetadata, or
 * a CameraX ImageProxy, and draw onto a GraphicOverlay; stop ends processing.
 */
package kr.co.belrolor.barcode;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

import kr.co.belrolor.barcode.camera.FrameMetadata;
import kr.co.belrolor.barcode.camera.GraphicOverlay;

public interface VisionImageProcessor {
    void processBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay);

    void processByteBuffer(
            ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

    void processImageProxy(ImageProxy image, GraphicOverlay graphicOverlay);

    void stop();
}
