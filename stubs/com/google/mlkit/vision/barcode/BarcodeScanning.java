// Stand-in for ML Kit's BarcodeScanning: makes scanners that decode with zxing.
package com.google.mlkit.vision.barcode;

/**
 * getClient(options) ignores the options, which ML Kit applies.
 */
public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner();
    }
}
