/*
 * Shows a scan history page in a WebView and turns the first navigation the page requests into a
 * result. The requested URL string goes back under ScannerActivity.RESPONSE_ITEM_BARCODE with
 * AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE as the result code, and the
 * activity finishes. onCreate runs setWebview before loading the URL from the extra, so the
 * client, the cookie settings and JavaScript are in place for the first request. JavaScript alert
 * and confirm calls appear as native dialogs, and the page title becomes the activity title.
 */
package kr.co.belrolor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.auth.Logger
import kr.co.belrolor.third_shop.AladinApplication
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.ActivityScanHistoryBinding
import kr.co.belrolor.ui.Alert

class ScanHistoryActivity : Activity() {

    companion object {
        /**
         * Intent extra key holding the history page URL; when it is absent, nothing is loaded.
         */
        val extraScanHistoryUrl = "EXTRA_SCAN_HISTORY_URL"
    }

    private lateinit var binding: ActivityScanHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityScanHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            finish()
        }

        setWebview()

        val scanHistoryUrl: String? =  intent.getStringExtra(extraScanHistoryUrl)

        scanHistoryUrl?.let {
            Logger.error("ScanHistoryActivity", "url = $it")
            // The progress bar is made visible here and hidden again by onPageFinished.
            binding.progress.visibility = View.VISIBLE
            binding.wvHistory.loadUrl(it)
        }
    }

    /**
     * 프로그래스바 안보여지게 하는 함수
     */
    private fun hideProgress() {
        // isShown is true only when the bar and all of its ancestors are visible, so hide and show
        // are called only when the state actually changes.
        if(binding.progress.isShown)
            binding.progress.hide()
    }

    /**
     * 프로그래스바 보여지게 하는 함수
     */
    private fun showProgress() {
        if(!binding.progress.isShown)
           binding.progress.show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebview(){
        binding.wvHistory.settings.apply {
            // Compatibility mode lets a secure page load some insecure subresources.
            this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        AladinApplication.getCookieManager().setAcceptCookie(true)
        // Cookies, including third-party cookies for this WebView, are accepted through the shared
        // cookie manager from AladinApplication.
        AladinApplication.getCookieManager().setAcceptThirdPartyCookies(binding.wvHistory, true)

        binding.wvHistory.settings.javaScriptEnabled = true
        binding.wvHistory.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgress()
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {

                // Falls through to the default handling, which cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error)
            }

            // Every page-initiated navigation ends the activity: the target URL is returned as the
            // barcode extra, and false lets the WebView proceed while finish runs. A null request
            // yields the string "null" through the nullable toString.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                Logger.error("ScanHistoryActivity", "url = ${request?.url}")
                showProgress()
                val url = request?.url
                val responseIntent = Intent()
                responseIntent.putExtra(ScannerActivity.RESPONSE_ITEM_BARCODE, url.toString())
                this@ScanHistoryActivity.setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE, responseIntent)
                finish()
                return false
            }
        }

        binding.wvHistory.webChromeClient = MyWebChromeClient()
    }

    /**
     * Shows JavaScript dialogs natively; each handler returns true, so the page waits until result
     * is confirmed or cancelled.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        // 웹뷰 웹팝업 처리
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // OK confirms the alert, and the dialog cannot be cancelled, so confirming is the only
            // way out of it.
            val builder: AlertDialog.Builder = android.app.AlertDialog.Builder(this@ScanHistoryActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            builder.setMessage(message)
                .setPositiveButton(R.string.al_default_ok_string,{ _, _ -> result!!.confirm() })
                .setCancelable(false)
                .create()
            // While the activity is finishing, no dialog is shown and the alert is confirmed at
            // once; any exception from show is caught and ignored.
            try {
                if (!isFinishing) builder.show() else result!!.confirm() }
            catch (e: Exception) {

            }

            return true
        }

        /**
         * OK maps to confirm, and Cancel or dismissing the dialog to cancel. While finishing, the
         * call is treated as confirmed.
         */
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Logger.error("ScanHistoryActivity", "onJsConfirm: > url" + url)
            val builder: AlertDialog.Builder = android.app.AlertDialog.Builder(this@ScanHistoryActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            builder.setMessage(message)
                .setPositiveButton(R.string.al_default_ok_string) { _, _ -> result!!.confirm() }
                .setNegativeButton(R.string.al_default_cancel_string) { _, _ -> result!!.cancel() }
                .setOnCancelListener { result!!.cancel() }
                .create()

            // Any exception thrown while showing the dialog is caught and ignored.
            try {
                if (!isFinishing)
                    builder.show()
                else
                    result!!.confirm()
            } catch (e: Exception) {
            }

            return true
        }

        // 웹뷰 콘텐츠에서 HTML title 가져오기
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // Copies the page's HTML title into the activity title.
            this@ScanHistoryActivity.title = title
            super.onReceivedTitle(view, title)
        }
    }
}
