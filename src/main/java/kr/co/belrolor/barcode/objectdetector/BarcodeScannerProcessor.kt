/*
 * Runs ML Kit barcode detection on camera frames as a VisionProcessorBase subclass and passes each
 * decoded raw value to an optional BarcodeCallback on the main thread. The scanner client is
 * chosen once, at construction, and gets zoom suggestions only when a zoom callback is given.
 * detectInImage hands each InputImage to that client, onSuccess passes the resulting list to the
 * callback, and onFailure only logs. stop closes the client, and since it is never reassigned
 * here, the processor cannot scan again afterwards.
 */
package kr.co.belrolor.barcode.objectdetector

import android.content.Context
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.belrolor.barcode.BarcodeCallback
import kr.co.belrolor.barcode.camera.GraphicOverlay
import kr.co.belrolor.barcode.camera.VisionProcessorBase

/** A processor to run the barcode scanner.  */
class BarcodeScannerProcessor (context: Context, callback: ZoomSuggestionOptions.ZoomCallback?, val barcodeCallback: BarcodeCallback? = null)
    : VisionProcessorBase<List<Barcode>>(context) {

    /**
     * A non-null zoom callback yields a client whose options carry zoom suggestions; passing null
     * falls through the Elvis operator to a client with default options.
     */
    private var barcodeScanner: BarcodeScanner = callback?.let {
        val builder =
            BarcodeScannerOptions.Builder()
                .setZoomSuggestionOptions(
                    ZoomSuggestionOptions.Builder(it).build())
        val barcodeScannerOptions = builder.build()
        BarcodeScanning.getClient(barcodeScannerOptions)
    } ?: BarcodeScanning.getClient()

    override fun stop() {
        super.stop()
        barcodeScanner.close()
    }

    override fun detectInImage(image: InputImage): Task<List<Barcode>> {
        // The Task completes asynchronously, and its list may be empty when a frame holds no
        // barcode.
        return barcodeScanner.process(image)
    }

    override fun onSuccess(barcodes: List<Barcode>, graphicOverlay: GraphicOverlay) {
        // An empty list is not an error: it is only logged, and no callback fires.
        if (barcodes.isEmpty()) {
            Log.v("LogTagForTest", "No barcode has been detected")
        }
        for (barcode in barcodes) {
            // Each barcode gets its own coroutine on the main dispatcher, so the callback runs on
            // the UI thread after onSuccess returns; three barcodes in one frame queue three calls
            // in list order.
            CoroutineScope(Dispatchers.Main).launch {
                // rawValue is nullable in ML Kit, so the callback can receive null; with no
                // callback set, the coroutine does nothing.
                barcodeCallback?.barcodeResult(barcode.rawValue)
            }
        }
    }

    override fun onFailure(e: Exception) {
        // The BarcodeCallback is not told about failures.
        Log.e(TAG, "Barcode detection failed $e")
    }

    companion object {
        private const val TAG = "BarcodeProcessor"
        /**
         * Logs a barcode's geometry, its values and any driver license fields. The non-null
         * assertions make a barcode without a bounding box or corner points throw
         * NullPointerException here.
         */
        private fun logExtrasForTesting(barcode: Barcode?) {
            if (barcode != null) {
                Log.v(
                    "LogTagForTest",
                    String.format("Detected barcode's bounding box: %s", barcode.boundingBox!!.flattenToString()),
                )
                Log.v(
                    "LogTagForTest",
                    String.format("Expected corner point size is 4, get %d", barcode.cornerPoints!!.size))
                for (point in barcode.cornerPoints!!) {
                    Log.v(
                        "LogTagForTest",
                        String.format("Corner point is located at: x = %d, y = %d", point.x, point.y))
                }
                Log.v("LogTagForTest", "barcode display value: " + barcode.displayValue)
                Log.v("LogTagForTest", "barcode raw value: " + barcode.rawValue)
                val dl = barcode.driverLicense
                if (dl != null) {
                    Log.v("LogTagForTest", "driver license city: " + dl.addressCity)
                    Log.v("LogTagForTest", "driver license state: " + dl.addressState)
                    Log.v("LogTagForTest", "driver license street: " + dl.addressStreet)
                    Log.v("LogTagForTest", "driver license zip code: " + dl.addressZip)
                    Log.v("LogTagForTest", "driver license birthday: " + dl.birthDate)
                    Log.v("LogTagForTest", "driver license document type: " + dl.documentType)
                    Log.v("LogTagForTest", "driver license expiry date: " + dl.expiryDate)
                    Log.v("LogTagForTest", "driver license first name: " + dl.firstName)
                    Log.v("LogTagForTest", "driver license middle name: " + dl.middleName)
                    Log.v("LogTagForTest", "driver license last name: " + dl.lastName)
                    Log.v("LogTagForTest", "driver license gender: " + dl.gender)
                    Log.v("LogTagForTest", "driver license issue date: " + dl.issueDate)
                    Log.v("LogTagForTest", "driver license issue country: " + dl.issuingCountry)
                    Log.v("LogTagForTest", "driver license number: " + dl.licenseNumber)
                }
            }
        }
    }
}
