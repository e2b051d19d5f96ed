/*
 * Shows a short toast with the offline-retry message string.
 */
package kr.co.belrolor.activity

import android.widget.Toast
import kr.co.belrolor.third_shop.R

fun ScannerActivity.showOfflineToast() {
    Toast.makeText(
        context,
        getString(R.string.al_msg_network_offline_retry),
        Toast.LENGTH_SHORT
    ).show()
}
