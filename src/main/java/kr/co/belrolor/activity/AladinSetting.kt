/*
 * A settings screen that shows the account state and the installed and latest app versions, and
 * links to login or logout, sign-up, push settings, notices, a support mail, terms and cache
 * deletion. onCreate sets up the window and inflates the binding, then calls setListener,
 * setAccount and setVersion in that order. onResume calls setAccount again, so account changes
 * made in the login screen show on return. Login and logout screens are launched through
 * settingActivityResult, and their result codes are passed back to this screen's own caller with
 * setResult. The version check runs on a background thread and posts its result to a main-looper
 * Handler that updates the latest-version row. The binding and curVersion are shared by the
 * listeners, that handler and getEmailText.
 */
package kr.co.belrolor.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.WindowCompat
import app.account.AccountManager
import app.account.PushSettingManager
import app.auth.AccessibilityUtils
import app.auth.AppUtil
import app.auth.HttpUtils
import app.auth.LinkUrls
import app.auth.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import kr.co.belrolor.base.BaseActivity
import kr.co.belrolor.network.RetrofitManager
import kr.co.belrolor.network.model.BaseData
import kr.co.belrolor.network.response.VersionResponse
import kr.co.belrolor.third_shop.AladinApplication
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.AlSettingBinding
import kr.co.belrolor.ui.Alert
import kr.co.belrolor.ui.WaitDialog

class AladinSetting : BaseActivity() {

    companion object {
        const val TAG = "AladinShopSettingTag"
    }

    /**
     * Set to this class in onCreate; the login click listener compares it with the web main
     * activity class to decide whether to add the return_activity_cancel extra.
     */
    var currentClass: Class<*>? = null
    /**
     * Assigned only in setVersion from the package's versionName, and read later by the version
     * handler and getEmailText, so setVersion must run before either of them.
     */
    lateinit var curVersion: String
    lateinit var binding: AlSettingBinding

    /**
     * A main-thread handler used to move work back onto the UI thread from the wait-dialog block
     * and from the version thread's failure path.
     */
    var handler: Handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent theme and transparent background are applied before super.onCreate; the
        // app theme is applied after it, before the views are inflated.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
        Logger.error(TAG, "< onCreate()======== ")

        setTheme(R.style.AppMaterialTheme)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // When AppUtil.isFeatureDisabled() is true, or SDK_INT is UPSIDE_DOWN_CAKE or lower, only
        // the status bar colour is set; on newer SDKs with a window present, only light status-bar
        // icons are requested through the insets controller.
        if (AppUtil.isFeatureDisabled()) {
            window.statusBarColor = resources.getColor(R.color.al_aladin_statusbar_color)
        } else {
            when {
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                    window.statusBarColor = getColor(R.color.al_aladin_statusbar_color)
                }
                window != null -> {
                    val windowInsetsController =
                        WindowCompat.getInsetsController(window, window.decorView)
                    windowInsetsController.isAppearanceLightStatusBars = true
                }
            }

        }

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        BaseData.bAladinMain = true
        currentClass = AladinSetting::class.java

        binding = AlSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setVersion comes last because it assigns curVersion before starting the thread whose
        // handler compares against it.
        setListener()
        setAccount()
        setVersion()
    }

    override fun onDestroy() {
        Logger.error(TAG, "< onDestroy()======== ")
        super.onDestroy()
    }

    @SuppressLint("WrongConstant")
    override fun onPause() {
        Logger.error(TAG, "< onPause()======== ")
        super.onPause()
        // Both animations are none_ani, so closing runs without a transition; API 34 and later use
        // overrideActivityTransition, and older versions use the deprecated
        // overridePendingTransition.
        if (AppUtil.isAndroid14OrLater()) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                R.anim.none_ani,
                R.anim.none_ani
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.none_ani, R.anim.none_ani)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.error(TAG, "< onResume()======== ")
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, TAG, null)
        // Redraws the account rows on every resume, including the return from the login or logout
        // screen, since onSettingActivityResult does not redraw them itself.
        setAccount()
        AladinApplication.setCurrentActivity(this)
    }

    fun setAccount() {
        // Stored credentials decide both rows. When logged in, the login row shows the email with
        // no arrow and is not clickable, and the second button becomes logout. Otherwise the login
        // row prompts to log in with a visible arrow, and the second button becomes sign-up.
        // TalkBack text is rewritten in both cases.
        if (AccountManager.hasStoredCredentials(this)) {
            val email = AccountManager.getEmail(this)
            binding.btnLogin.setInfo(email)
            binding.btnLogin.setArrow(View.GONE)
            binding.btnLogin.setClickable(false)
            binding.btnJoinLogout.setTitle("로그아웃")
            binding.btnJoinLogout.setInfo("")
            binding.btnLogin.setTalkBack("로그인 정보 " + binding.btnLogin.info)
        } else {
            binding.btnLogin.setInfo("로그인하세요.")
            binding.btnLogin.setArrow(View.VISIBLE)
            binding.btnLogin.setClickable(true)
            binding.btnJoinLogout.setTitle("회원가입")
            binding.btnJoinLogout.setInfo("간편 회원가입 페이지 이동")
            binding.btnLogin.setTalkBack("로그인 정보 없음. 로그인하세요.", "로그인 화면으로 이동")
        }
    }

    // The result code arrives as Message.what and the result Intent as Message.obj
    private val settingActivityResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(Handler(Looper.getMainLooper()) {
            onSettingActivityResult(it.what, it.obj as Intent?)
            true
        })

    /**
     * Each handled result code is passed unchanged, with its data, to this screen's caller. Codes
     * not listed are ignored.
     */
    private fun onSettingActivityResult(what: Int, data: Intent?) {
        when (what) {

            AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK -> {
                setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, data)
                // Finishes so that the caller receives the link result straight away.
                finish()
            }

            AladinShopWebMainActivity.ACTIVITY_RESULT_LOGOUT -> {
                // The result is recorded, but the screen stays open; the account rows are
                // refreshed by setAccount in onResume.
                setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGOUT, data)
            }

            AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS -> {
                setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS, data)
                if (data != null) {
                    val getURL = data.getStringExtra("GET_URL")
                    val notingTxt = data.getStringExtra("ALERT_MESSAGE")
                    // Finishes only when at least one extra is non-empty: GET_URL "" with no
                    // ALERT_MESSAGE keeps the screen open, while any non-empty GET_URL or
                    // ALERT_MESSAGE closes it. A null data leaves it open as well.
                    if (!TextUtils.isEmpty(getURL) || !TextUtils.isEmpty(notingTxt)) finish()
                }
            }
        }
    }

    fun setListener() {

        binding.btnBack.setOnClickListener { finish() }
        AccessibilityUtils.setBackAccessibility(binding.btnBack)

        binding.btnLogin.setOnClickListener {
            // Does nothing when credentials exist, matching setAccount, which also makes this row
            // unclickable in that state.
            if (!AccountManager.hasStoredCredentials(this)) {
                val loginIntent = Intent(this, AladinLogin::class.java)
                loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (currentClass == AladinShopWebMainActivity::class.java) loginIntent.putExtra(
                    "return_activity_cancel",
                    "return_aladin_main"
                )
                settingActivityResult.launch(loginIntent)
            }
        }

        binding.btnJoinLogout.setOnClickListener {
            // Nothing happens unless HttpUtils.checkNetworkWithToast passes.
            if (HttpUtils.checkNetworkWithToast(this, true)) {
                // When logged in, it opens the login screen with LOGOUT=true through the launcher,
                // and the answer comes back as a result code.
                if (AccountManager.hasStoredCredentials(this)) {
                    val loginIntent = Intent(this, AladinLogin::class.java)
                    loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    loginIntent.putExtra("LOGOUT", true)
                    settingActivityResult.launch(loginIntent)
                } else {
                    // When logged out, this intent is never started here: it carries the sign-up
                    // URL as the result of this screen, mReturnURL is set to the same URL, and the
                    // screen finishes.
                    val loginIntent = Intent(this, AladinShopWebMainActivity::class.java)
                    loginIntent.putExtra("GET_URL", LinkUrls.getJoinStepUrl())
                    AladinShopWebMainActivity.mReturnURL = LinkUrls.getJoinStepUrl()
                    setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, loginIntent)
                    finish()
                }
            }
        }

        binding.btnAlarmSetting.setOnClickListener {
            if (AccountManager.hasStoredCredentials(this)) {
                if (HttpUtils.checkNetworkWithToast(this, true)) {
                    val dialog = WaitDialog(this)
                    // The activity start is posted to the main handler so it runs on the UI thread
                    // whatever thread runs this block. Nothing opens when fetchPushSettings
                    // returns false.
                    dialog.wait("서버와 통신중입니다..") {
                        if (PushSettingManager.fetchPushSettings(this)) {
                            handler.post {
                                val intent = Intent(this, AladinPushSettingActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this, "로그인 후 알림 수신 설정을 해주시기 바랍니다.", Toast.LENGTH_SHORT)
                    .show()
                // Moves focus to the login row so the user lands on the control the toast asks
                // for.
                binding.btnLogin.setTFocus()
            }
        }
        binding.btnAlarmSetting.setTalkBack("알림 수신 설정")

        // The row becomes clickable only when the version handler finds a differing latest
        // version. The store-app URI is tried first, and any exception falls back to the web store
        // page.
        binding.vLatestVersion.setOnClickListener {
            val intent =
                Intent("android.intent.action.VIEW", Uri.parse("market://details?id=kr.co.belrolor.third_shop"))
            try {
                startActivity(intent)
            } catch (e: Exception) {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=kr.co.belrolor.third_shop")
                    )
                )
            }
        }

        binding.btnNoti.setOnClickListener {
            if (HttpUtils.checkNetworkWithToast(this, true)) {
                val intent = Intent(this, AladinNotice::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
            }
        }
        binding.btnNoti.setTalkBack("공지사항", "공지사항 상세보기 화면으로 이동")

        binding.btnQuestion.setOnClickListener {
            // Requires stored credentials. It sends a plain-text ACTION_SEND with a subject, the
            // recipient, and a body from getEmailText. If no app can handle it,
            // ActivityNotFoundException is caught and shown as a toast.
            if (AccountManager.hasStoredCredentials(this)){
                val intentMail = Intent(Intent.ACTION_SEND)
                intentMail.addCategory(Intent.CATEGORY_DEFAULT)
                intentMail.type = "text/plain"
                intentMail.putExtra(Intent.EXTRA_SUBJECT, "[안드로이드 앱 문의]")
                intentMail.putExtra(Intent.EXTRA_TEXT, getEmailText())
                intentMail.putExtra(Intent.EXTRA_EMAIL, arrayOf("cs-center@shop.example"))
                try {
                    this.startActivity(intentMail)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "메일을 보낼 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this, "로그인 후 문의 가능합니다.", Toast.LENGTH_SHORT).show()
                binding.btnLogin.setTFocus()
            }
        }

        binding.btnTerm.setOnClickListener {
            if (HttpUtils.checkNetworkWithToast(this, true))
                goAladidnTerms(LinkUrls.typeWebAccount)
        }

        binding.btnPrivacyPolicy.setOnClickListener {
            if (HttpUtils.checkNetworkWithToast(this, true)) goAladidnTerms(LinkUrls.typeJoinProvision)
        }

        binding.btnDeleteCache.setOnClickListener {
            // The confirm callback ignores dialog and which, and deletes the application cache
            // directory recursively. The success alert appears only when deleteRecursively returns
            // true; if the delete fails, or the path is null or not a directory, nothing is shown.
            Alert.OKCancel(this, R.string.al_settings_delete_cache) { dialog, which ->
                val cache = applicationContext.cacheDir
                if (cache != null && cache.isDirectory) {
                    if (AppUtil.deleteRecursively(cache)) Alert.OK(
                        this@AladinSetting,
                        R.string.al_settings_delete_cache_2
                    )

                }
            }
        }
        AccessibilityUtils.setAccessibilityInfo(binding.btnDeleteCache, "캐시 관리. " + binding.tvDeleteCache.text)

    }

    /**
     * Maps the term type to a header title: typeWebAccount and typeJoinProvision each get their
     * own string, and any other value gets no header_title. term_type is always passed.
     */
    private fun goAladidnTerms(selectTarget: Int) {
        val intent = Intent(this, AladinTermsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        if (selectTarget == LinkUrls.typeWebAccount) intent.putExtra("header_title", getString(R.string.sign_agreement_join_provision1))
        else if (selectTarget == LinkUrls.typeJoinProvision)
            intent.putExtra("header_title", getString(R.string.sign_agreement_join_provision3))
        intent.putExtra("term_type", selectTarget)
        startActivity(intent)
    }


    fun setVersion() {
        // If the package lookup throws NameNotFoundException, the exception is swallowed and the
        // current-version row keeps its layout defaults.
        try {
            curVersion = packageManager.getPackageInfo(packageName, 0).versionName
            binding.vCurVersion.setInfo(curVersion)
            binding.vCurVersion.setClickable(false)
            AccessibilityUtils.setAccessibilityInfo(binding.vCurVersion, binding.vCurVersion.pTitle + binding.vCurVersion.info)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Reading this property is what starts the version check; see its getter.
        appVersionThread
    }

    /**
     * The property has type Unit, so each read runs the getter and starts a fresh thread; the
     * getter works as a method call.
     */
    val appVersionThread: Unit
        get() {
            Logger.verbose(TAG, "--------- appVersionThread START ---------")
            val appVersionThread = object : Thread() {
                override fun run() {
                    try {
                        // The handler is built on the main looper, so handleMessage, and all the
                        // view updates in it, run on the UI thread even though it is created
                        // inside the worker thread.
                        val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(msg: Message) {
                                // Only what == 1 with a non-null latestVersion counts as success;
                                // any other what, or a null latestVersion, goes to getVersionFail.
                                if (msg.what == 1) {
                                    val data: VersionResponse = msg.obj as VersionResponse
                                    val latestVersion = data.latestVersion
                                    if (latestVersion != null) {
                                        binding.vLatestVersion.setProgress(View.GONE)
                                        // Plain string inequality, so any difference is
                                        // highlighted, not only a higher version. For example,
                                        // curVersion "3.2.0" against latestVersion "3.2.1" gives
                                        // the pink text, an arrow and a clickable row, while
                                        // "3.2.1" against "3.2.1" gives grey text with no arrow.
                                        if (latestVersion != curVersion) {
                                            binding.vLatestVersion.setInfo(latestVersion, "#f01d8e")
                                            binding.vLatestVersion.setArrow(View.VISIBLE)
                                            binding.vLatestVersion.setClickable(true)
                                            binding.vLatestVersion.setTalkBack(binding.vLatestVersion.pTitle + binding.vLatestVersion.info, "최신버전 업데이트 화면으로 이동")
                                        } else {
                                            binding.vLatestVersion.setInfo(latestVersion, "#6a6a6a")
                                            binding.vLatestVersion.setArrow(View.GONE)
                                            binding.vLatestVersion.setClickable(false)
                                            binding.vLatestVersion.setTalkBack(binding.vLatestVersion.pTitle + binding.vLatestVersion.info)
                                        }
                                    } else getVersionFail()

                                } else getVersionFail()
                            }
                        }

                        // The request result is expected back as a Message on mHandler.
                        RetrofitManager(baseContext).getServerAppVersion(mHandler)
                    } catch (e: Exception) {
                        // getVersionFail touches views, so an exception from this thread is posted
                        // to the main handler instead of handled here.
                        handler.post { getVersionFail(e.toString()) }
                    }
                }
            }
            appVersionThread.start()
        }

    /**
     * Logs only when a message is given. In every case it replaces the latest-version info with
     * the failure string, hides the progress indicator and arrow, and makes the row unclickable.
     */
    fun getVersionFail(e: String? = null) {
        if (e != null) Logger.error(TAG, "e :: $e")

        binding.vLatestVersion.setInfo(
            getString(R.string.al_setting_fail_get_newversion), "#f01d8e"
        )
        binding.vLatestVersion.setProgress(View.GONE)
        binding.vLatestVersion.setArrow(View.GONE)
        binding.vLatestVersion.setClickable(false)
    }

    fun getEmailText(): String {
        // The leading blank lines leave room at the top of the body for the user's question. The
        // lines after them hold the account email, the app version from curVersion, the OS
        // release, and the manufacturer and model, so setVersion must have assigned curVersion
        // first.
        return StringBuffer().append("\n\n\n\n\n\n\n")
            .append("알라딘 아이디/이메일 : " + AccountManager.getEmail(this) + "\n")
            .append("앱 버전 : " + curVersion + "\n")
            .append("OS 버전 : " + Build.VERSION.RELEASE + "\n")
            .append(" 기기 정보 : " + Build.MANUFACTURER + "(" + Build.MODEL + ")\n")
            .append("위의 환경정보는 보다 빠른 답변을 위해 제공되는 정보이므로 삭제하지마시고, 문의사항을 적어서 보내주시기 바랍니다. ").toString()
    }
}
