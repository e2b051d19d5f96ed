/*
 * Runs a camera barcode scanner and sends each code it accepts, whether detected or typed in,
 * through ScannerViewModel lookups. Each outcome either finishes with a result string for the
 * calling activity, shows a page in the embedded WebView, or adds the item to a strip of covers.
 * Camera detections reach callbackBarcodeResult through the processor attached in
 * createCameraSource, and typed codes reach inputListener. The observers registered in onCreate
 * then act on the scanResult and searchResult values. isContinueShoot, bookItemList (mirrored by
 * the child views of containerBookItem) and scannerViewModel.lastBarcode are shared by all of
 * these paths. Every dialog is preceded by pauseScanner and followed by resumeScanner or
 * fadeGuide.
 */
package kr.co.belrolor.activity

import app.account.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import kr.co.belrolor.barcode.BarcodeCallback
import kr.co.belrolor.barcode.BarcodeInputDialog
import kr.co.belrolor.barcode.camera.CameraSource
import kr.co.belrolor.barcode.objectdetector.BarcodeScannerProcessor
import kr.co.belrolor.base.BaseScanActivity
import kr.co.belrolor.network.RetrofitManager
import kr.co.belrolor.network.model.BaseData
import kr.co.belrolor.network.model.Item
import kr.co.belrolor.network.response.BarcodeScanResult
import kr.co.belrolor.third_shop.AladinApplication
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.ActivityScannerBinding
import kr.co.belrolor.third_shop.databinding.ItemBookcoverSearchBinding
import kr.co.belrolor.ui.Alert
import kr.co.belrolor.ui.ImageViewCoverBook
import kr.co.belrolor.ui.WaitDialog
import app.auth.AccessibilityUtils
import app.auth.AppUtil
import app.auth.HttpUtils
import app.auth.LinkUrls
import app.auth.Logger.debugMethod
import app.auth.Logger.errorMethod
import app.auth.Logger.errorMethodMessage
import app.auth.Logger.warn
import app.scanner.ScannerViewModel

class ScannerActivity : BaseScanActivity() {
    /**
     * Main-thread handler that posts UI work: fadeGuide, reordering cover views and bridge
     * results. It is assigned in onCreate before createCameraSource posts to it.
     */
    lateinit var mHandler: Handler

    lateinit var context: Context

    var mWaitDialog: WaitDialog? = null

    /**
     * Gate for callbackBarcodeResult. It starts false, so no detection is handled until
     * fadeGuide's animation ends and switches it on.
     */
    var isSearching = false

    /**
     * Created once in createCameraSource. It is set back to null if the preview fails to start,
     * and released in onDestroy.
     */
    private var cameraSource: CameraSource? = null
    lateinit var binding: ActivityScannerBinding

    private var alertDialog: AlertDialog? = null

    /**
     * A single instance reused for every manual-entry popup. Its dialog field is checked so that a
     * detection or a second push does not stack a popup on top of one already showing.
     */
    private lateinit var barcodeDialog: BarcodeInputDialog

    private lateinit var networkManager: RetrofitManager

    /**
     * Falls back to "0" when the account has none, and is then replaced by the main activity's uid
     * if that one is non-empty.
     */
    private var uid: String? = null
    /**
     * When true, results accumulate in bookItemList and the cover strip instead of ending the
     * activity.
     */
    private var isContinueShoot = false
    /**
     * Kept newest first. The reorder step in the scanResult observer treats position i here as
     * child i of containerBookItem.
     */
    private val bookItemList = ArrayList<Item>()

    val scannerViewModel: ScannerViewModel by viewModels()

    /**
     * Every detection is dropped while isSearching is false.
     */
    private val callbackBarcodeResult = BarcodeCallback { barcode ->
        if (!isSearching) return@BarcodeCallback

        isSearching = false
        // Switching the gate off before any other check means that even an empty detection uses up
        // the next 1000 ms. Frames arriving inside that second are ignored, so one barcode held in
        // view fires at most once per second.
        Handler(Looper.getMainLooper()).postDelayed({ isSearching = true }, 1000)

        if (barcode.isNullOrEmpty()) return@BarcodeCallback

        // resumeScanner clears lastBarcode, so the same code is accepted again after the scanner
        // restarts.
        if (isContinueShoot && scannerViewModel.lastBarcode == barcode) {
            return@BarcodeCallback
        }

        // URLs are handled before the length check. A shop host is returned to the caller at once.
        // Any other URL pauses the camera and asks the user through showQrUrlDialog.
        if (isURL(barcode)) {
            if (isBookshopUrl(barcode)) {
                val intent = Intent()
                intent.putExtra(RESPONSE_ITEM_BARCODE, barcode)
                setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE, intent)
                finish()
            } else {
                pauseScanner()
                CoroutineScope(Dispatchers.Main).launch {
                    showQrUrlDialog()
                }
            }
            return@BarcodeCallback
        }

        // Codes shorter than 10 characters are dropped. An 8-character code stops here, while a
        // 13-digit code goes on.
        if (!isValidBarcode(barcode)) {
            return@BarcodeCallback
        }

        if (HttpUtils.checkNetwork(this)) {
            scannerViewModel.lastBarcode = barcode
            errorMethodMessage(this, "barcode = " + scannerViewModel.lastBarcode)
            //연속 촬영 모드
            if (isContinueShoot) {
                errorMethodMessage(this, "barcodeType = $barcodeType")
                // Skips a code equal to the newest item already in the strip.
                if (bookItemList.size > 0 && TextUtils.equals(bookItemList[0].barcode, barcode)) {
                    return@BarcodeCallback
                }
                // Continuous mode accepts only numeric codes. A 13-digit string parses, but a code
                // containing letters throws NumberFormatException and is dropped.
                try {
                    java.lang.Float.parseFloat(scannerViewModel.lastBarcode)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    return@BarcodeCallback
                }
                getScanBarcode(barcode, true)
            } else {
                // Single mode: a detection is ignored while the manual-entry popup is open.
                val barcodeDialogCheck = barcodeDialog.dialog
                if (barcodeDialogCheck != null && barcodeDialogCheck.isShowing) {
                    return@BarcodeCallback
                }

                // 단독 모드 : 팝업 표시
                pauseScanner()
                // The result handling is launched on Dispatchers.Main after the camera is stopped.
                CoroutineScope(Dispatchers.Main).launch {
                    handleBarcodeResult(this)
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                showOfflineToast()
            }
        }

    }

    /**
     * 바코드 데이터 체크
     *
     * @param barcode string
     * @return 유효한 데이터인지
     */
    private fun isValidBarcode(barcode: String): Boolean {
        // A length check only. The characters are checked elsewhere, and only in continuous mode.
        return barcode.length >= 10
    }

    /**
     * The host is lowercased with Locale.ROOT, and an unparsable URL yields false. Because both
     * suffixes begin with a dot, only subdomains match: a host equal to a suffix without its
     * leading dot is rejected.
     */
    private fun isBookshopUrl(url: String): Boolean {
        val host = try {
            URL(url).host
        } catch (e: MalformedURLException) {
            null
        } ?: return false
        return host.lowercase(Locale.ROOT).let { it.endsWith(".shop.example") || it.endsWith(".bookshop.example") }
    }

    /**
     * Receives codes typed into barcodeDialog and follows the same continuous-versus-single split
     * as the camera callback, but skips the length check.
     */
    private val inputListener = object : BarcodeInputDialog.InputListener {
        override fun inputBarcodeResult(barcode: String) {
            errorMethodMessage(this, "barcode = $barcode")

            // Unlike the camera path, this network check shows its own toast when offline.
            if (HttpUtils.checkNetworkWithToast(this@ScannerActivity, true)) {
                scannerViewModel.lastBarcode = barcode
                if (isContinueShoot) {
                    // Same duplicate and numeric checks as the camera path in continuous mode.
                    if (bookItemList.size > 0 && bookItemList[0].barcode == barcode) {
                        return
                    }
                    try {
                        java.lang.Float.parseFloat(barcode)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        return
                    }
                    // Setting manualEntry makes the barcode_close hook in shouldOverrideUrlLoading
                    // reopen the input popup once the result page closes.
                    getScanBarcode(barcode, true)
                    //직접 입력 flag set
                    scannerViewModel.manualEntry = true
                    //팝업창의 키보드를 바로 닫기 위해 다이얼로그를 닫음.
                    barcodeDialog.dialog?.dismiss()
                } else {
                    // Single mode: the camera stays paused while the wait dialog runs the lookup.
                    pauseScanner()

                    //응답받을때까지 기다림
                    if (mWaitDialog == null) {
                        mWaitDialog = WaitDialog(this@ScannerActivity)
                    }
                    mWaitDialog?.wait(getString(R.string.scanner_scanning_barcode)) {
                        // Opened from search: a lastUrl containing "c2c" in any case, such as
                        // "C2C", uses the fixed C2C endpoint with isC2C set. Any other lastUrl has
                        // the barcode appended to it. Outside search, a scan is requested only
                        // while the WebView is hidden.
                        if (scannerViewModel.isFromSearch) {
                            val lastUrl = scannerViewModel.lastUrl
                            if (lastUrl != null && lastUrl.lowercase(Locale.getDefault()).contains("c2c")) {
                                val url = "https://www.bookshop.example/m/mservice/utility.aspx?method=C2CSearchResult&barcode=" +
                                        scannerViewModel.lastBarcode
                                getSearchBarcode(scannerViewModel.lastBarcode, url, true)
                            } else {
                                getSearchBarcode(
                                    scannerViewModel.lastBarcode,
                                    scannerViewModel.lastUrl + scannerViewModel.lastBarcode
                                )
                            }
                        } else if (!binding.webView.isShown) {
                            getScanBarcode(scannerViewModel.lastBarcode)
                        }
                    }
                }
            }
        }

        // Closing the popup always restarts the camera.
        override fun onDismiss() {
            resumeScanner()
        }
    }

    /**
     * Any non-cancelled result that carries data is passed unchanged to this activity's caller,
     * which ends the scanner. A non-cancelled result without data does nothing. A cancel reruns
     * fadeGuide, which restarts scanning after its animation.
     */
    private val historyRequestActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_CANCELED) {
                result.data?.let {
                    setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE, it)
                    finish()
                }
            }
            if (result.resultCode == Activity.RESULT_CANCELED) {
                mHandler.post { fadeGuide() }
            }
        }

    /**
     * binding must be inflated and mHandler created before createCameraSource, because that method
     * starts the preview on binding's views and posts fadeGuide to mHandler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 500dp 이하면 portrait mode 지원
        val minWidth = AppUtil.getSmallestWidthDp(this)
        // Screens whose smallest width is under 500 dp are locked to portrait. A 411 dp phone is
        // locked, while a 600 dp tablet may rotate.
        if (minWidth < 500) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        context = this
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, AladinScannerActivityTag, null)
        mHandler = Handler(Looper.getMainLooper())
        networkManager = RetrofitManager(this)
        uid = AccountManager.getUid(this@ScannerActivity)
        if (uid.isNullOrEmpty()) {
            uid = "0"
            if (!AladinShopWebMainActivity.getUID().isNullOrEmpty()) {
                uid = AladinShopWebMainActivity.getUID()
            }
        }

        // Both extras stay in the ViewModel, which selects the search flow over the scan flow and
        // supplies the URL prefix that barcodes are appended to.
        scannerViewModel.isFromSearch = intent.getBooleanExtra("barcode_search", false)
        scannerViewModel.lastUrl = intent.getStringExtra("barcode_search_url")

        createCameraSource()
        setWebview()


        barcodeDialog = BarcodeInputDialog()

        binding.apply {
            btnHistory.visibility = View.GONE
            btnHistory.setOnClickListener {
                if (scannerViewModel.isFromSearch) {
                    gotoBasket()
                } else {
                    gotoHistory()
                }
            }

            // barcodeType is a shared companion value. The "barcode_run" type never offers the
            // continuous toggle.
            if (barcodeType == "barcode_run") {
                btnChangeContinue.visibility = View.GONE
            }

            // The continuous toggle is offered only when lastUrl is absent or lacks "c2c". In that
            // case librarian accounts start directly in continuous mode with an empty strip.
            if (scannerViewModel.lastUrl == null ||
                !scannerViewModel.lastUrl!!.lowercase(Locale.getDefault()).contains("c2c")) {

                val isLibrarian = AccountManager.isLibrarian(this@ScannerActivity)
                debugMethod(this@ScannerActivity, "onCreate AladinLogin.isLibrarian - $isLibrarian")

                if (isLibrarian) {
                    isContinueShoot = true
                    btnChangeContinue.setBackgroundResource(R.drawable.btn_bg_fred)
                    btnChangeContinue.text = resources.getString(R.string.scanner_ContinuousShooting_ing)

                    scrollviewItems.visibility = View.VISIBLE
                    btnHistory.visibility = View.VISIBLE
                    bookItemList.clear()

                    if (scannerViewModel.isFromSearch) {
                        btnHistory.setText(R.string.scanner_goto_used_basket)
                    }
                    containerBookItem.removeAllViews()
                }
            } else {
                btnChangeContinue.visibility = View.GONE
            }
        }

        // Shows the progress view while the ViewModel reports loading.
        scannerViewModel.loading.observe(this) { isLoading ->
            binding.viewProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }


        errorMethodMessage(this, "scannerViewModel.isFromSearch >> " + scannerViewModel.isFromSearch)
        // A null result only shows the server-error toast. Results 0 and 1 decide between the
        // strip, the WebView and finishing. The final block after the when statement runs only in
        // single mode, for result 0 with a nonzero count or for result 1 with count 1.
        scannerViewModel.scanResult.observe(this) { scanResult ->
            if (scanResult == null) {
                showSeverErrorToast()
                return@observe
            }
            errorMethodMessage(this, "scanResult >> $scanResult")
            when (scanResult.result) {
                0 -> {
                    if (isContinueShoot) {
                        // In continuous mode a result of 0 with several matches, for example count
                        // 3, shows errMsg or the default message, pauses the camera, and then
                        // either runs the search lookup or opens the scan-result page with the
                        // device UUID. A count of 1 or less shows the no-data alert.
                        if (scanResult.count > 1) {
                            val message = if (scanResult.errMsg.isNullOrEmpty()) {
                                getString(R.string.scanner_barcode_many_data)
                            } else {
                                scanResult.errMsg
                            }
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                            pauseScanner()
                            if (scannerViewModel.isFromSearch) {
                                getSearchBarcode(
                                    scannerViewModel.lastBarcode,
                                    scannerViewModel.lastUrl + scannerViewModel.lastBarcode, false, true
                                )
                            } else {
                                binding.webView.visibility = View.VISIBLE
                                loadWebUrl(
                                    LinkUrls.getScanResultUrlWithUuid(
                                        scannerViewModel.lastBarcode,
                                        AppUtil.getDeviceUuid(this)
                                    )
                                )
                            }
                        } else {
                            showAlertNoData()
                        }
                    } else if (scanResult.count == 0) {
                        showAlertNoData()
                        return@observe
                    }
                }
                1 -> {
                    // For result 1 with count 2 or more: continuous mode runs the search or
                    // finishes with the UUID result page, and single mode shows the result page in
                    // place. A count of 0 or below shows errMsg in the no-data alert.
                    if (scanResult.count != 1) {
                        if (scanResult.count > 1) {
                            if (isContinueShoot) {
                                if (scannerViewModel.isFromSearch) {
                                    getSearchBarcode(
                                        scannerViewModel.lastBarcode,
                                        scannerViewModel.lastUrl + scannerViewModel.lastBarcode, false, true
                                    )
                                } else {
                                    sendResultToMain(
                                        LinkUrls.getScanResultUrlWithUuid(
                                            scannerViewModel.lastBarcode,
                                            AppUtil.getDeviceUuid(this)
                                        )
                                    )
                                }
                            } else {
                                binding.webView.visibility = View.VISIBLE
                                errorMethodMessage(this, "link = " + LinkUrls.getScanResultUrl(scannerViewModel.lastBarcode))
                                loadWebUrl(LinkUrls.getScanResultUrl(scannerViewModel.lastBarcode))
                            }
                            return@observe
                        }
                        errorMethodMessage(this, "getScanBarcode() count = 0")
                        showAlertNoData(scanResult.errMsg)
                        return@observe
                    }

                    val item = scanResult.item
                    if (isContinueShoot && item != null) {
                        // The scanned code overwrites the item's barcode so that the strip's
                        // duplicate check and the cover-removal match use the code actually read.
                        item.barcode = scannerViewModel.lastBarcode
                        if (scannerViewModel.isFromSearch) {
                            // From search, every item found is also run through the search lookup,
                            // and the searchResult observer decides whether it can stay.
                            getSearchBarcode(
                                scannerViewModel.lastBarcode,
                                scannerViewModel.lastUrl + scannerViewModel.lastBarcode, false, true
                            )
                        }
                        try {
                            if (bookItemList.size > 0) {
                                for (i in 0 until bookItemList.size) {
                                    // An ISBN already in the list moves to the front instead of
                                    // adding a new view. For example, with list [A, B, C], a
                                    // rescan of B gives [B', A, C], and the view at child 1 is
                                    // moved to child 0 on the main looper. The early return skips
                                    // addHorizontalItemView.
                                    if (bookItemList[i].isbn.equals(item.isbn)) {
                                        bookItemList.removeAt(i)
                                        // 이미 있는 상품은 맨 앞으로 이동
                                        mHandler.post {
                                            val childAt = binding.containerBookItem.getChildAt(i)
                                            if (childAt != null) {
                                                binding.containerBookItem.removeViewAt(i)
                                                binding.containerBookItem.addView(childAt, 0)
                                            }
                                        }
                                        bookItemList.add(0, item)
                                        return@observe
                                    }
                                }
                            }
                            bookItemList.add(0, item)
                            addHorizontalItemView(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showAlertNoData()
                        }
                    }
                }
                // Result 3333 shows the non-cancelable alert, whose OK button ends the activity.
                3333 -> {
                    showAlertForServerError()
                    return@observe
                }
                else -> {
                    showSeverErrorToast()
                    return@observe
                }
            }

            if (!isContinueShoot) {
                // The default type "cameraback" shows the result page in the WebView. Any other
                // type finishes with the keyword search URL for lastBarcode.
                if (barcodeType == "cameraback") {
                    binding.webView.visibility = View.VISIBLE
                    loadWebUrl(LinkUrls.getScanResultUrl(scannerViewModel.lastBarcode))
                } else {
                    sendResultToMain(
                        "https://www.bookshop.example/m/events/searchBarCode.aspx?KeyWord=" + scannerViewModel.lastBarcode
                    )
                }
            }
        }
        // Any null result, or any case not matched below, ends in the server-error toast through
        // handled. Single mode always forwards resultUrl. In continuous mode, result 1 stores pkId
        // on the scanned item, and the strip's close button later uses that id to delete the item
        // from the server.
        scannerViewModel.searchResult.observe(this) { searchResult ->
            var handled = false
            if (searchResult != null) {
                errorMethodMessage(this, "searchResult >> $searchResult")
                val item = scannerViewModel.scannedItem.value
                if (!isContinueShoot) {
                    sendResultToMain(scannerViewModel.resultUrl.value!!)
                    handled = true
                } else if (searchResult.result == 1) {
                    if (item != null) {
                        item.pkId = searchResult.pkId
                        handled = true
                    }
                } else if (searchResult.result == 0 && searchResult.count > 1 && scannerViewModel.isFromSearch) {
                    sendResultToMain(scannerViewModel.resultUrl.value!!)
                    handled = true
                } else if (searchResult.result == 3333) {
                    showAlertForServerError()
                    handled = true
                } else if (searchResult.result == -105) {
                    showSeverErrorToast()
                    handled = true
                } else if (item != null) {
                    // The item's title fills the placeholder in the rejection question.
                    val message = String.format(
                        "[%s]은 매입 불가 상품입니다. 다른 상품으로 계속 검색하시겠습니까?",
                        item.title
                    )
                    // OK removes every cover whose item barcode matches and the first list entry
                    // with the same ISBN, then restarts the camera. Cancel dismisses the dialog
                    // and ends the activity on the main thread.
                    showAlertTwoButtons(message,
                        DialogInterface.OnClickListener { _, _ ->
                            // 매입 불가 상품을 목록에서 제거
                            for (i in 0 until binding.containerBookItem.childCount) {
                                val childAt = binding.containerBookItem.getChildAt(i)
                                if (childAt != null &&
                                    childAt.findViewById<ImageViewCoverBook>(R.id.iv_book_cover).item.barcode == item.barcode) {
                                    binding.containerBookItem.removeView(childAt)
                                }
                            }
                            if (bookItemList.size > 0) {
                                for (i in 0 until bookItemList.size) {
                                    if (bookItemList[i].isbn == item.isbn) {
                                        bookItemList.removeAt(i)
                                        break
                                    }
                                }
                            }
                            resumeScanner()
                        },
                        DialogInterface.OnClickListener { dialog, _ ->
                            CoroutineScope(Dispatchers.Default).launch {
                                withContext(Dispatchers.Main) {
                                    dialog.dismiss()
                                    finish()
                                }
                            }
                        })
                    handled = true
                }
            }
            if (!handled) {
                showSeverErrorToast()
            }
        }

        // accessibility
        AccessibilityUtils.setBackAccessibility(binding.btnBack)
        // Sets spoken labels for the back button, the continuous-mode toggle and the history
        // button.
        AccessibilityUtils.setAccessibilityInfo(binding.btnChangeContinue, null, "바코드 연속촬영 모드로 변경")
        AccessibilityUtils.setAccessibilityInfo(binding.btnHistory, null, "연속 촬영된 상품 목록 보기 화면으로 이동")
    }

    companion object {
        /**
         * Screen name reported to Firebase Analytics in onCreate.
         */
        val AladinScannerActivityTag: String = "BookshopScannerActivityTag"

        /**
         * Extra key for every string returned to the caller, whether a barcode or a URL.
         */
        val RESPONSE_ITEM_BARCODE: String = "GET_URL"

        /**
         * Shared by every instance. The code compares it with "barcode_run" and "cameraback", and
         * it defaults to "cameraback".
         */
        var barcodeType = "cameraback"

    }

    override fun onPause() {
        super.onPause()
        // Stops the camera whenever the activity leaves the foreground.
        pauseScanner()
    }

    /**
     * Restarts the camera, writes WebView cookies to storage, and registers this screen as the
     * application's current activity.
     */
    override fun onResume() {
        super.onResume()
        errorMethodMessage(this, "onResume()")

        resumeScanner()

        //쿠키 동기화
        CookieManager.getInstance().flush()

        //현재 액티비티 저장
        AladinApplication.setCurrentActivity(this)
    }

    /**
     * 스캐너를 다시 시작한다.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Stops and restarts the preview for the new configuration. Any exception from that
        // restart is ignored.
        super.onConfigurationChanged(newConfig)
        try {
            pauseScanner()
            resumeScanner()
        } catch (ignored: Exception) {	}
    }

    /**
     * If the WebView is showing, the button closes it without the guide fade instead of opening
     * the popup. Otherwise it clears manualEntry so the close hook will not reopen the popup.
     */
    fun showInputBarcodeDialog(view: View) {
        if (!isFinishing && !binding.webView.isShown) {
            pauseScanner()
            scannerViewModel.manualEntry = false
            barcodeDialog.setListener(inputListener)

            pushDialogFragment(barcodeDialog, BarcodeInputDialog.TAG)
        } else {
            hideWebView(false)
        }
    }

    /**
     * While a result page is showing, back returns to scanning instead of leaving.
     */
    override fun onBackPressed() {
        if (binding.webView.isShown) {
            resumeScanner()
            hideWebView()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Called through WebBridge with a JSON payload parsed by Gson into BarcodeScanResult. A
     * non-null item goes to the front of the list and strip without the ISBN duplicate check.
     */
    private fun receiveScanResult(jsonString: String) {
        val item = Gson().fromJson(jsonString, BarcodeScanResult::class.java).item

        if (item != null) {
            bookItemList.add(0, item)
            addHorizontalItemView(item)
        }
    }

    /**
     * With doFade, fadeGuide runs and restarts scanning after its animation. Without it, the view
     * is only hidden.
     */
    fun hideWebView(doFade: Boolean = true) {
        binding.webView.apply {
            visibility = View.GONE
            if (doFade) {
                mHandler.post { fadeGuide() }
            }
        }
    }

    /**
     * For shop URLs that lack BaseData.PARTNER, a partner parameter is appended, and then the
     * app-version parameter is added if missing. A URL without '?' gets '?partner=' and
     * BaseData.PARTNER, and the version parameter then follows with '&'.
     */
    private fun loadWebUrl(tmpUrl: String) {
        errorMethod(this)

        var url = tmpUrl
        if (url.lowercase(Locale.ROOT).contains("shop.example")) {
            if (!url.lowercase(Locale.ROOT).contains(BaseData.PARTNER)) {
                val separator = if (url.contains("?")) "&" else "?"
                url = String.format("%s%spartner=" + BaseData.PARTNER, url, separator)
            }
        }
        if (!url.lowercase(Locale.ROOT).contains(BaseData.PARAM_APPVERSION)) {
            val separator: String = if (url.contains("?")) "&" else "?"
            url = String.format(
                "%s%s" + BaseData.PARAM_APPVERSION + "=" + AppUtil.getAppVersionName(this), url, separator
            )
        }
        errorMethodMessage(this, "url >> $url")

        binding.webView.loadUrl(url)
    }

    /**
     * 연속촬영 모드 버튼 처리.
     * @param view 모드 버튼
     */
    fun changeContinueMode(view: View) {
        // Both directions clear bookItemList and every cover view. Only entering continuous mode
        // shows the strip and the history button.
        isContinueShoot = !isContinueShoot

        if (!isContinueShoot) {
            view.backgroundTintList = ColorStateList.valueOf(getColor(R.color.bg_scan_blue))
            (view as TextView).text = resources.getString(R.string.scanner_ContinuousShooting)

            binding.apply {
                scrollviewItems.visibility = View.INVISIBLE
                btnHistory.visibility = View.INVISIBLE

                bookItemList.clear()
                containerBookItem.removeAllViews()
            }
            AccessibilityUtils.setAccessibilityInfo(view, null, "바코드 연속촬영 모드로 변경")
        } else {
            view.backgroundTintList = ColorStateList.valueOf(getColor(R.color.bg_scan_red))
            (view as TextView).text = resources.getString(R.string.scanner_ContinuousShooting_ing)

            binding.apply {
                scrollviewItems.visibility = View.VISIBLE
                btnHistory.visibility = View.VISIBLE

                bookItemList.clear()
                if (scannerViewModel.isFromSearch) {
                    btnHistory.setText(R.string.scanner_goto_used_basket)
                }

                containerBookItem.removeAllViews()
            }
            AccessibilityUtils.setAccessibilityInfo(view, null, "연속 촬영 모드 해제")
        }
    }

    /**
     * 하단부에 바코드로 입력된 상품정보를 추가함.
     *
     * @param item item 객체
     */
    private fun addHorizontalItemView(item: Item) {
        // Builds one cover view, detached at first. Its close button carries the root view in its
        // tag, and addItemViewWithCover inserts the view on the main dispatcher. The close button
        // removes the list entry and then calls a remove function on IO: scan mode passes itemId,
        // and search mode passes the pkId stored by the searchResult observer.
        binding.scrollviewItems.visibility = View.VISIBLE
        // item cover
        ItemBookcoverSearchBinding.inflate(layoutInflater, binding.containerBookItem, false).apply {
            // cover image
            ivBookCover.setItem(item)

            // close button
            viewClose.tag = root

            errorMethodMessage(this@ScannerActivity, "addHorizontalItemView layout : $this")

            viewClose.setOnClickListener {
                val removeView = it.tag as View
                val removeItem = ivBookCover.item
                if (!scannerViewModel.isFromSearch) {
                    deleteItem(removeItem)
                    val id = removeItem.itemId.toString()
                    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                        removeScanItemView(id, removeView)
                    }
                } else {
                    deleteItem(removeItem)
                    val id = removeItem.pkId.toString()
                    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                        removeSearchItemView(id, removeView)
                    }
                }
            }

            // A cover tap opens the history screen in scan mode. In search mode, a logged-in user
            // is sent to the basket page, and a user without a token has the cover's barcode
            // searched again.
            if (!scannerViewModel.isFromSearch) {
                ivBookCover.setOnClickListener { view ->
                    gotoHistory()
                }
            } else {
                ivBookCover.setOnClickListener { view ->
                    if (AccountManager.getToken(this@ScannerActivity).isNotEmpty()) {
                        val data = Intent()
                        data.putExtra(
                            RESPONSE_ITEM_BARCODE,
                            "https://www.bookshop.example/m/c2b/c2b_sales.aspx?partner=android"
                        )
                        setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE, data)
                        finish()
                    } else {
                        val urlKey = (view as ImageViewCoverBook).item.barcode
                        getSearchBarcode(urlKey, scannerViewModel.lastUrl + urlKey)
                    }
                }
            }

            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                addItemViewWithCover(this@apply)
            }
        }
    }

    /**
     * Removes only the first entry with a matching ISBN. The index is counted beside the iterator,
     * and the method returns right after removeAt, so the iterator is never advanced after the
     * list changes.
     */
    private fun deleteItem(item: Item) {
        if (bookItemList.size > 0) {
            val iterator = bookItemList.iterator()
            var i = 0
            while (iterator.hasNext()) {
                val listItem = iterator.next()
                if (TextUtils.equals(listItem.isbn, item.isbn)) {
                    bookItemList.removeAt(i)
                    return
                }
                i++
            }
        }
    }

    /**
     * 가이드박스를 페이드 아웃 시킴.
     */
    private fun fadeGuide() {
        // Disables detection, makes the guide visible, and starts the fade 1000 ms later. When the
        // animation ends, the guide is hidden and its alpha reset, and after another 1000 ms
        // detection is re-enabled and the camera resumed.
        isSearching = false

        val dialog: View = if (binding.scannerGuide.dialog.visibility != View.VISIBLE) {
            binding.scannerGuide.dialog.apply { visibility = View.VISIBLE }
        } else {
            binding.scannerGuide.dialog
        }

        val fadeAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.al_fade_out_1s)

        fadeAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                dialog.apply {
                    visibility = View.INVISIBLE
                    alpha = 1f
                    postDelayed({
                        isSearching = true
                        resumeScanner()
                    }, 1000)
                }
            }
        })

        dialog.postDelayed({ dialog.startAnimation(fadeAnim) }, 1000)
    }

    /**
     * The screen size in pixels sizes the CameraSource, which is built only once. If the preview
     * fails with IOException, the source is released and set to null. fadeGuide is posted at the
     * end and enables detection after its animation.
     */
    private fun createCameraSource() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val w = displayMetrics.widthPixels
        val h = displayMetrics.heightPixels



        if (cameraSource == null) {
            cameraSource = CameraSource(this, binding.graphicOverlay, w, h)
        }
        // Every detection from the processor is delivered to callbackBarcodeResult.
        cameraSource!!.setMachineLearningFrameProcessor(BarcodeScannerProcessor(this, null, callbackBarcodeResult))

        try {
            binding.barcodeSurface.start(cameraSource, binding.graphicOverlay)
        } catch (e: IOException) {
            cameraSource!!.release()
            cameraSource = null
        }


        mHandler.post { fadeGuide() }
    }

    /**
     * When offline, only a toast is shown. The result arrives through the scanResult observer.
     */
    fun getScanBarcode(barcode: String, isContinue: Boolean = false) {
        if (HttpUtils.checkNetwork(this)) {
            scannerViewModel.scanBarcode(barcode, isContinue)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                showOfflineToast()
            }
        }
    }

    /**
     * The result arrives through the searchResult observer. isContinue and isC2C are passed to the
     * ViewModel unchanged.
     */
    fun getSearchBarcode(barcode: String, url: String, isC2C: Boolean = false, isContinue: Boolean = false) {
        if (HttpUtils.checkNetwork(this)) {
            scannerViewModel.searchBarcode(barcode, url, isC2C, isContinue)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                showOfflineToast()
            }
        }
    }


    /**
     * 결과 URL을 메인으로 전달함.
     */
    fun sendResultToMain(barcode: String) {
        // Every path that ends with an answer goes through here or builds the same intent. The
        // string is stored under RESPONSE_ITEM_BARCODE, and the activity finishes at once.
        val intent = Intent()
        intent.putExtra(RESPONSE_ITEM_BARCODE, barcode)
        setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE, intent)
        finish()
    }

    /**
     * 웹뷰 세팅
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebview() {
        // Mixed content is blocked, cookies (including third-party cookies) are accepted, and
        // JavaScript is enabled together with the aladinBridge interface. An SSL error shows an
        // alert in which both buttons cancel the load.
        binding.webView.apply {

            isHorizontalScrollBarEnabled = true
            isVerticalScrollBarEnabled = true
            settings.apply {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                //쿠키
                AladinApplication.getCookieManager().setAcceptCookie(true)
                AladinApplication.getCookieManager().setAcceptThirdPartyCookies(binding.webView, true)
                builtInZoomControls = true
                displayZoomControls = false
                textZoom = 100
                loadWithOverviewMode = true
                useWideViewPort = true
                javaScriptCanOpenWindowsAutomatically = true
                javaScriptEnabled = true
            }


            addJavascriptInterface(WebBridge(), "aladinBridge")
            webChromeClient = MyWebChromeClient()
            webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    Alert.alert(this@ScannerActivity, getString(R.string.notice_web_ssl_error),
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int -> handler!!.cancel() },
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int -> handler!!.cancel() },
                        false)
                }

                // Pages containing main.aspx or /scan/result.aspx load in place. The barcode_close
                // hook closes the WebView and either reopens the input popup for manual entries or
                // resumes the camera. The barcode_input hook pushes the popup at once and hides
                // the WebView 500 ms later. Any other URL is returned to the caller. The method
                // always returns false.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url.toString()
                    debugMethod(this, "shouldOverrideUrlLoading - $url")
                    if (!url.contains("main.aspx") && !url.contains("/scan/result.aspx")) {
                        if (url.contains("common_hooking.aspx?pType=barcode_close")) {
                            binding.webView.clearHistory()
                            hideWebView()
                            if (scannerViewModel.manualEntry) {
                                // 수작업 바코드 입력 메시지 팝업 창을 띄움
                                scannerViewModel.manualEntry = false
                                pauseScanner()
                                if (!binding.webView.isShown) {
                                    barcodeDialog.setListener(inputListener)
                                    pushDialogFragment(barcodeDialog, BarcodeInputDialog.TAG)
                                }
                            } else {
                                mHandler.post { resumeScanner() }
                            }
                        } else if (url.contains("common_hooking.aspx?pType=barcode_input")) {
                            binding.webView.postDelayed({
                                pauseScanner()
                                binding.webView.clearHistory()
                                binding.webView.visibility = View.GONE
                            }, 500)
                            barcodeDialog.setListener(inputListener)
                            pushDialogFragment(barcodeDialog, BarcodeInputDialog.TAG)
                        } else {
                            sendResultToMain(url)
                            return false
                        }
                    }
                    return false
                }
            }
        }
    }

    /**
     * Cannot be cancelled, and OK ends the activity.
     */
    private fun showAlertForServerError() {
        AlertDialog.Builder(this).setMessage(R.string.al_default_server_err)
            .setCancelable(false)
            .setPositiveButton(R.string.al_default_ok_string) { dialog, which ->
                dialog?.dismiss()
                finish()
            }.create().show()
    }

    /**
     * Clearing lastBarcode lets the same code be read again after the failure.
     */
    fun showSeverErrorToast() {
        scannerViewModel.lastBarcode = ""
        Toast.makeText(this, R.string.cannot_connect_server, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only one alert is kept in alertDialog, so a second call returns while one is showing. errMsg
     * is used when non-empty, otherwise the default text. Dismissing by any means restarts the
     * camera.
     */
    private fun showAlertNoData(msg: String? = null) {
        if (alertDialog != null && alertDialog!!.isShowing) {
            return
        }
        pauseScanner()
        val message = msg.takeIf { !it.isNullOrEmpty() } ?: getString(R.string.scanner_barcode_no_data)
        alertDialog = AlertDialog.Builder(this).setMessage(message)
            .setPositiveButton(R.string.al_default_ok_string) { d, w -> d.dismiss() }
            .setOnDismissListener {
                resumeScanner()
            }.create().apply {
                show()
            }
    }

    /**
     * Cannot be cancelled, and it has no dismiss listener, so the camera resumes only if the
     * chosen listener resumes it.
     */
    private fun showAlertTwoButtons(
        msg: String,
        okLister: DialogInterface.OnClickListener,
        noLister: DialogInterface.OnClickListener
    ) {
        if (alertDialog != null && alertDialog!!.isShowing) {
            return
        }
        pauseScanner()
        alertDialog = AlertDialog.Builder(this).setMessage(msg)
            .setPositiveButton(R.string.al_default_ok_string, okLister)
            .setNegativeButton(R.string.al_default_cancel_string, noLister).setCancelable(false)
            .create().apply {
                show()
            }
    }

    /**
     * 하단의 "연속촬영 목록" 버튼을 누른 경우
     */
    private fun gotoBasket() {
        debugMethod(this, "gotoBasket uuid - " + AppUtil.getDeviceUuid(this))
        // Returns the basket page to the caller instead of opening it here.
        sendResultToMain("https://www.bookshop.example/m/c2b/c2b_sales.aspx?partner=android")
    }

    /**
     * Opens the history screen with this device's UUID in the page address. Its outcome is handled
     * by historyRequestActivity.
     */
    private fun gotoHistory() {
        val uuid = AppUtil.getDeviceUuid(this)
        debugMethod(this, "gotoHistory uuid - $uuid")

        errorMethodMessage(this, "url >> https://www.bookshop.example/m/mservice/scan/history.aspx?uuid=$uuid")
        val intent = Intent(this, ScanHistoryActivity::class.java)
        intent.putExtra(
            ScanHistoryActivity.extraScanHistoryUrl,
            "https://www.bookshop.example/m/mservice/scan/history.aspx?uuid=$uuid"
        )
        historyRequestActivity.launch(intent)
    }

    /**
     * A string counts as a URL only if it both parses as a URL and converts to a URI. A plain
     * digit string fails the first step because it has no protocol.
     */
    fun isURL(url: String): Boolean {
        try {
            URL(url).toURI()
            return true
        } catch (ignored: MalformedURLException) {
        } catch (ignored: URISyntaxException) {
        }
        return false
    }

    fun onBack(view: View) {
        // Hides the soft keyboard of the input popup if it is open.
        if (barcodeDialog.dialog != null && barcodeDialog.dialog!!.isShowing) {
            val imm: InputMethodManager =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(barcodeDialog.binding.etBarcodeInput.windowToken, 0)
        } // IME 창 닫힘 처리.

        // Leaves when no result page is showing. Otherwise it closes the page and resumes
        // scanning.
        if (!binding.webView.isShown) {
            finish()
        } else {
            mHandler.post { resumeScanner() }
            hideWebView()
        }
    }

    fun resumeScanner() {
        errorMethodMessage(this, "resumeScanner()")
        // Clearing lastBarcode resets the continuous-mode duplicate check, so the code read just
        // before the pause is accepted again.
        scannerViewModel.lastBarcode = ""
        binding.barcodeSurface.start(cameraSource)
    }

    private fun pauseScanner() {
        errorMethodMessage(this, "pauseScanner()")
        binding.barcodeSurface.stop()
    }

    /**
     * Closes any open alert and releases the camera before the activity is torn down.
     */
    override fun onDestroy() {
        alertDialog?.apply {
            if(isShowing) dismiss()
        }

        cameraSource?.release()
        super.onDestroy()
    }

    /**
     * 웹뷰의 JS 알림창, 확인창을 AlertDialog로 보여준다.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            setTitle(title)
            super.onReceivedTitle(view, title)
        }

        /**
         * Returning true keeps the page waiting for result. While finishing, the alert is
         * confirmed at once instead of shown, so the page is not left blocked. Exceptions from
         * showing the dialog are ignored.
         */
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            val builder = AlertDialog.Builder(this@ScannerActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            builder.setMessage(message)
                .setPositiveButton(R.string.al_default_ok_string) { dialog, which -> result!!.confirm() }
                .setCancelable(false)
                .create()
            try {
                if (!isFinishing) {
                    builder.show()
                } else {
                    result!!.confirm()
                }
            } catch (ignored: Exception) {
            }
            return true
        }

        /**
         * Cancelling with back counts as cancel. While finishing, the prompt is confirmed without
         * being shown.
         */
        override fun onJsConfirm(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            warn("ScanHistoryActivity", "onJsConfirm: > url$url")
            val builder = AlertDialog.Builder(this@ScannerActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            builder.setMessage(message).setPositiveButton(R.string.al_default_ok_string) {
                    dialog, which -> result!!.confirm() }
                .setNegativeButton(R.string.al_default_cancel_string) {
                    dialog, which -> result!!.cancel() }
                .setOnCancelListener { result!!.cancel() }
                .create()
            try {
                if (!isFinishing) {
                    builder.show()
                } else {
                    result!!.confirm()
                }
            } catch (ignored: Exception) {
            }
            return true
        }
    }

    /**
     * Object exposed to page scripts as aladinBridge in setWebview.
     */
    inner class WebBridge {
        /**
         *
         * @param jsonString 검색결과 바코드 아이템 JSON
         */
        @JavascriptInterface
        fun ScanResult(jsonString: String) {
            warn("WebBridge", "scanResult() jsonString => $jsonString")

            // Bridge calls arrive off the main thread, so the list and view update is posted to
            // the main-looper handler.
            mHandler.post { receiveScanResult(jsonString) }
        }
    }
}
