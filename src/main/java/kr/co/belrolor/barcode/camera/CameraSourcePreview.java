// The scanner's camera preview: a surface that starts the camera source once the surface exists.
package kr.co.belrolor.barcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * The camera starts only when a start has been requested and the surface exists, in whichever
 * order the two happen; the SurfaceView is the group's only child.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /** Starts the camera source now, or as soon as the surface is there; null stops the current one. */
    public void start(CameraSource cameraSource) throws IOException {
        // Passing null stops the current source and then forgets it, so a later stop() has nothing
        // to stop.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            // startRequested stays true until cameraSource.start succeeds, so if that call throws,
            // a later surfaceCreated tries again.
            startRequested = true;
            startIfReady();
        }
    }

    /** The overlay is already the camera source's own (given at its construction). */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        start(cameraSource);
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The surface fills the whole group, sized from this view's own bounds.
        surfaceView.layout(0, 0, right - left, bottom - top);
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag is cleared. A successful start also cleared startRequested, so a new
            // surface starts the camera only after another start() call.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
