// The size and rotation of one camera frame, handed with its bytes to the frame processor.
package kr.co.belrolor.barcode.camera;

/**
 * Immutable. CameraSource fills it for each frame from its preview size and display rotation, and
 * VisionProcessorBase passes the three values to InputImage.fromByteBuffer.
 */
public class FrameMetadata {

    private final int width;
    private final int height;
    private final int rotation;

    public FrameMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Degrees (0, 90, 180, 270) the frame is turned from upright. */
    public int getRotation() {
        return rotation;
    }
}
