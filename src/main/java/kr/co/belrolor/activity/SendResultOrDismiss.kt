package kr.co.belrolor.activity

import android.content.DialogInterface

fun ScannerActivity.sendResultOrDismiss(dialog: DialogInterface) {
    if (scannerViewModel.isFromSearch) {
        // Requires resultUrl to hold a value; otherwise this throws.
        sendResultToMain(scannerViewModel.resultUrl.value!!)
    } else {
        dialog.dismiss()
    }
}
