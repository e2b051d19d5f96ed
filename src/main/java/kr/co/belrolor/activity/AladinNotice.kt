/*
 * Opens a full screen built from its view binding. The only interactions are the back button,
 * which finishes the activity, and the notice page itself.
 */
package kr.co.belrolor.activity

import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.auth.AccessibilityUtils
import app.auth.LinkUrls
import kr.co.belrolor.third_shop.databinding.AlNoticeBinding

/**
 * Shows the shop's notice page in a WebView under the screen's header; back closes the screen.
 */
class AladinNotice : AppCompatActivity() {

    private lateinit var binding: AlNoticeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AlNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        AccessibilityUtils.setBackAccessibility(binding.btnBack)

        // Links stay inside this view.
        binding.wvNotice.settings.javaScriptEnabled = true
        binding.wvNotice.webViewClient = WebViewClient()
        binding.wvNotice.loadUrl(LinkUrls.getNoticeUrl())
    }
}
