/*
 * Shows a non-cancelable message dialog whose only button closes it and resumes the scanner.
 */
package kr.co.belrolor.activity

import android.app.AlertDialog
import kr.co.belrolor.third_shop.R

fun ScannerActivity.showQrUrlDialog() {
    AlertDialog.Builder(context).setMessage(getString(R.string.scanner_qr_url)).also { builder ->
        builder.setPositiveButton("확인") { di, _ ->
            di.dismiss()
            resumeScanner()
        }
    }.setCancelable(false).show()
}
