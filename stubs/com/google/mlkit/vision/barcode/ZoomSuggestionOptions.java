// Stand-in for ML Kit's ZoomSuggestionOptions: the app's zoom callback (the stand-in scanner suggests no zoom).
package com.google.mlkit.vision.barcode;

/**
 * The builder lacks ML Kit's setMaxSupportedZoomRatio.
 */
public final class ZoomSuggestionOptions {
    private final ZoomCallback zoomCallback;

    private ZoomSuggestionOptions(ZoomCallback zoomCallback) {
        this.zoomCallback = zoomCallback;
    }

    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }

    public static final class Builder {
        private final ZoomCallback zoomCallback;

        public Builder(ZoomCallback zoomCallback) {
            this.zoomCallback = zoomCallback;
        }

        public ZoomSuggestionOptions build() {
            return new ZoomSuggestionOptions(zoomCallback);
        }
    }
}
