/*
 * Single-method callback that hands a barcode result string to its implementer.
 */
package kr.co.belrolor.barcode;

public interface BarcodeCallback {
    public void barcodeResult(String result);
}
