package kr.co.belrolor.activity

import android.content.DialogInterface

fun ScannerActivity.sendResultOrDismiss(dialog: DialogInterface) {
    if (scannerViewModel.isFromSearch) {
        // Requires resultLiveData to hold a value; otherwise this throws.
        sendResultToMain(scannerViewModel.resultLiveData.value!!)
    } else {
        dialog.dismiss()
    }
}
