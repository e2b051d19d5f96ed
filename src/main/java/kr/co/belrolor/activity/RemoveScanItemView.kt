/*
 * Deletes a scan history entry on the server, then removes its view from the item row on the main
 * dispatcher.
 */
package kr.co.belrolor.activity

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.auth.ServerApi

suspend fun ScannerActivity.removeScanItemView(removeItemId: String, view: View) {
    ServerApi.removeScanHistory(this, removeItemId)
    withContext(
        CoroutineScope(
            Dispatchers.Main
        ).coroutineContext
    ) {
        binding.containerBookItem.removeView(view)
    }
}
