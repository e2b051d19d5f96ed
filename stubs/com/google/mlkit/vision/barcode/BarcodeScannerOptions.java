// Stand-in for ML Kit's BarcodeScannerOptions: the scanner's settings.
package com.google.mlkit.vision.barcode;

/**
 * Holds only zoom suggestions; ML Kit's builder also sets barcode formats.
 */
public final class BarcodeScannerOptions {
    private final ZoomSuggestionOptions zoomSuggestionOptions;

    private BarcodeScannerOptions(ZoomSuggestionOptions zoomSuggestionOptions) {
        this.zoomSuggestionOptions = zoomSuggestionOptions;
    }

    public static final class Builder {
        private ZoomSuggestionOptions zoomSuggestionOptions;

        public Builder setZoomSuggestionOptions(ZoomSuggestionOptions zoomSuggestionOptions) {
            this.zoomSuggestionOptions = zoomSuggestionOptions;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(zoomSuggestionOptions);
        }
    }
}
