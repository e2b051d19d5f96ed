/*
 * Shows a terms page in a full-screen WebView. onCreate styles the system bars, applies the
 * optional header title, configures the WebView, and then either shows an alert and finishes when
 * HttpUtils.checkNetwork fails, or loads the URL that LinkUrls.getJoinRulesUrl builds from the
 * term type extra. The progress bar is shared state: it is hidden when a page finishes or the
 * network check fails, and shown again each time the page navigates. Back, from the header button
 * or the system, simply finishes, and onPause replaces the close transition with R.anim.none_ani.
 */
package kr.co.belrolor.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.auth.AppUtil
import app.auth.HttpUtils
import app.auth.LinkUrls
import app.auth.Logger
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.ActivityWebTermsBinding
import kr.co.belrolor.ui.Alert

class AladinTermsActivity : AppCompatActivity() {

    /**
     * Intent extra keys that callers use to pass the term type as an Int and an optional header
     * title string.
     */
    companion object {
        const val EXTRA_TERM_TYPE = "term_type"
        const val EXTRA_HEADER_TITLE = "header_title"
    }

    private lateinit var binding: ActivityWebTermsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = Color.BLACK
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Both branches read the same colour resource; the branch only picks between the
        // deprecated Resources.getColor and Context.getColor.
        if(AppUtil.isFeatureDisabled())
            window.statusBarColor = resources.getColor(R.color.al_aladin_statusbar_color)
        else
            window.statusBarColor = getColor(R.color.al_aladin_statusbar_color)

        // Only when AppUtil.isCameraSupported() is true is the whole window's view tree excluded
        // from autofill.
        if(AppUtil.isCameraSupported()) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        // The window flags and colours above are set before super.onCreate and before any content
        // is inflated.
        super.onCreate(savedInstanceState)

        binding = ActivityWebTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setHeaderTitle()
        initWebView()

        binding.btnBack.setOnClickListener{
            onBackPressed()
        }

        // Without a network, the progress bar is hidden and nothing is loaded; the early return
        // skips the load, and the activity finishes only once the user dismisses the alert.
        if(!HttpUtils.checkNetwork(this)) {
            hideProgress()

            Alert.OK(this,"인터넷이 연결되지 않았습니다. ") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            return
        }

        // Falls back to 1 when the caller passes no term type, so LinkUrls.getJoinRulesUrl always
        // gets a value.
        val termType = intent.getIntExtra(EXTRA_TERM_TYPE, 1)

        val url = LinkUrls.getJoinRulesUrl(termType)
        Logger.error("AladinTerm", "termType = " + termType + "url = " +  url)

        binding.wvTerms.loadUrl(url)
    }

    /**
     * intent로 전달받은 헤더 타이틀이 있으면 설정한다.
     */
    private fun setHeaderTitle() {
        // 헤더 타이틀이 전달 되면 변경 처리
        intent.getStringExtra(EXTRA_HEADER_TITLE)?.let { title ->
            binding.tvHeaderTitle.text = title
        }
    }

    /**
     * 웹뷰 셋팅 처리 한다.
     */
    private fun initWebView() {
        // JavaScript and DOM storage are on, and the wide viewport with overview mode fits the
        // page to the screen width; pinch zoom works while the on-screen zoom buttons stay hidden,
        // and textZoom 100 keeps the page's own text size.
        binding.wvTerms.run {
            // 스크롤바 표시
            isHorizontalScrollBarEnabled = true
            isVerticalScrollBarEnabled = true

            // settings ---------------------------
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            // 줌 관련
            settings.loadWithOverviewMode = true                    // 큰 이미지 전체 화면
            settings.builtInZoomControls = true                     // 노출
            settings.displayZoomControls = false                    // 줌 버튼 미노출
            settings.textZoom = 100                                 // 화면 기본 배율
            settings.useWideViewPort = true

            settings.javaScriptCanOpenWindowsAutomatically = true    // javascript window.open 허용 여부
            settings.lightTouchEnabled = true

            webViewClient = object : WebViewClient() {
                // Ends each load started by loadUrl or by a navigation by hiding the progress bar.
                override fun onPageFinished(view: WebView, url: String) {
                    hideProgress()
                    super.onPageFinished(view, url)
                }

                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {

                    // Delegates to the default WebViewClient handling, which cancels the load on
                    // an SSL error.
                    super.onReceivedSslError(view, handler, error)
                }

                // Returning false lets the WebView load the new URL itself; the progress bar shown
                // here stays visible until onPageFinished hides it.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    showProgress()
                    return false
                }
            }
        }
    }

    // 프로그래스 보여지게 하는 함수
    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    // 프로그래스 안보여지게 하는 함수
    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Finishes directly instead of calling super, so no other back handling runs.
     */
    override fun onBackPressed() {
        finish()
    }

    @SuppressLint("WrongConstant")
    override fun onPause() {
        super.onPause()
        // Android 14 and later use overrideActivityTransition for the close transition, and older
        // versions use overridePendingTransition; both pass R.anim.none_ani for enter and exit.
        if (AppUtil.isAndroid14OrLater()) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.none_ani, R.anim.none_ani)
        } else {
            overridePendingTransition(R.anim.none_ani, R.anim.none_ani)
        }
    }
}
