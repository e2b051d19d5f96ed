/*
 * Shows a wait dialog with the scanning message and, inside its block, routes the last scanned
 * barcode: to a search lookup when the scan came from search, or to a scan lookup when the web
 * view is not shown. The dialog is created only when mWaitDialog is null and then cached there;
 * the field is set back to null on both exit paths, so the next scan builds a new dialog.
 */
package kr.co.belrolor.activity

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.ui.WaitDialog
import app.auth.Logger

fun ScannerActivity.handleBarcodeResult(scope: CoroutineScope) =
    (mWaitDialog ?: WaitDialog(this).also { mWaitDialog = it }).wait(
        this.resources.getString(
            R.string.scanner_scanning_barcode
        )
    ) {
        if (scannerViewModel.isFromSearch) {
            Logger.debugMethod(scope, "handleResult scannerViewModel.isFromSearch = true")
            Logger.debugMethod(scope, "handleResult linkUrl = ${scannerViewModel.lastUrl}")
            if (scannerViewModel.lastUrl != null) {
                // A lastUrl containing "c2c" in any letter case is replaced by a fixed search
                // address carrying the barcode, and the method returns early.
                if (scannerViewModel.lastUrl!!.lowercase(Locale.getDefault())
                        .contains("c2c")
                ) {
                    val linkUrl =
                        "https://www.bookshop.example/m/mservice/utility.aspx?method=C2CSearchResult&barcode=${scannerViewModel.lastBarcode}"
                    getSearchBarcode(scannerViewModel.lastBarcode, linkUrl, true)
                    mWaitDialog = null
                    return@wait
                }
            }
            getSearchBarcode(scannerViewModel.lastBarcode, "${scannerViewModel.lastUrl}${scannerViewModel.lastBarcode}")
        } else {
            binding.webView.run {
                if (!isShown) {
                    Logger.debugMethod(scope, "handleResult intent: $intent")
                    getScanBarcode(scannerViewModel.lastBarcode)
                }
            }
        }

        mWaitDialog = null
    }
