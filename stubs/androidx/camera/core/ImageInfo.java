// Stand-in for CameraX's ImageInfo (device): a frame's rotation.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
