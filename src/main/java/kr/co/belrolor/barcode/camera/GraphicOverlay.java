// The view over the camera preview that the scanner layout holds; frames are processed against it.
package kr.co.belrolor.barcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing of its own; it is passed along with each frame to the processor and on to
 * onSuccess.
 */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
