/*
 * Collects the consents and any missing email, name or phone number needed to finish registering
 * an account after a Naver, Kakao or Google sign-in, sends the join request, and hands the outcome
 * back to the caller as an activity result. onCreate reads the login type and the serialized
 * UserProfile from the launching intent, wires the consent checkboxes in setAladinTerms and fills
 * or unhides the identity fields in setUserInfo. Tapping the join button runs join, which
 * validates locally, builds a flag map and starts a background thread whose response goes to
 * resultJoin. resultJoin packs a Bundle under EXTRA_SNS_BUNDLE and finishes with RESULT_OK, or
 * shows the server's error message, while the back press ends with RESULT_CANCELED.
 */
package kr.co.belrolor.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import kr.co.belrolor.network.model.LoginResult
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.ActivityJoinSnsBinding
import kr.co.belrolor.ui.Alert
import kr.co.belrolor.ui.ViewData

import app.auth.AccessibilityUtils
import app.auth.ApiResponse
import app.auth.AppUtil
import app.auth.HttpUtils
import app.auth.LinkUrls
import app.login.google.AladinLoginSdk
import app.login.google.GoogleLoginUtil
import app.login.google.NaverLoginHelper
import app.login.google.UserProfile

class SnsJoinActivity : AppCompatActivity() {
    /**
     * Five boxes in fixed order: the four required consents, then chAgreeOptionalPrivate last.
     * join relies on that order when it checks every entry except the final one.
     */
    lateinit var arrAgreeChecks: Array<CheckBox>
    /**
     * Per-channel consents (push, SMS, email); setAladinTerms links each of them to
     * chAgreeOptionalPrivate.
     */
    lateinit var arrAgreeOptionalChecks: Array<CheckBox>
    private lateinit var binding: ActivityJoinSnsBinding
    /**
     * Profile read from the EXTRA_SNS_TOKEN_INFO extra, possibly null; every result bundle built
     * in resultJoin sends it back under the same key.
     */
    var mConnectToken: UserProfile? = null
    /**
     * Set from the user_email extra in setUserInfo; join replaces it with the typed text only when
     * that extra is empty.
     */
    var mEmail: String? = null
    /**
     * Main-looper handler; resultJoin runs on a worker thread and posts its UI work through this.
     */
    private lateinit var mHandler: Handler
    /**
     * Set from EXTRA_LOGIN_TYPE in onCreate and compared against the LoginResult constants in join
     * and resultJoin.
     */
    var mLoginType = 0
    var mName: String? = null
    var mPhoneNumber: String? = null

    /**
     * The Naver and Kakao branches of join fill these four from intent extras; the Google branch
     * leaves them at their initial values. resultJoin copies the access and refresh tokens into
     * the Naver success bundle.
     */
    var accessToken: String? = ""
    var refreshToken: String? = ""
    var tokenType: String? = ""
    var expiresIn: String? = ""

    /**
     * Opens AladinTermsActivity for one document; the type value comes from LinkUrls and is passed
     * through as the term_type extra.
     */
    private fun goAladidnTerms(type: Int) {
        val intent = Intent(this, AladinTermsActivity::class.java)
        intent.putExtra("header_title", getString(R.string.header_title_join))
        intent.putExtra("term_type", type)
        startActivity(intent)
    }

    private fun hideProgress() {
        // INVISIBLE rather than GONE, so the bar keeps its layout space.
        binding.progressBar.visibility = View.INVISIBLE
    }

    /**
     * Validates in a fixed order (email, name, phone, required consents, channel consents,
     * network) and stops at the first failure with a toast or dialog plus a TalkBack focus move.
     * Only after all checks pass does it show progress and start at most one background thread,
     * chosen by mLoginType, whose result goes to resultJoin.
     */
    private fun join() {
        var isValid: Boolean

        try {
            // Without an email extra, setUserInfo showed the editable field, so its text becomes
            // the email; an email from the extra is kept as read.
            if (TextUtils.isEmpty(intent.getStringExtra("user_email"))) mEmail = binding.etUserEmail.getText().toString()

            // Only the presence of '@' is checked: 'a@b' passes, 'ab' fails.
            if (TextUtils.isEmpty(mEmail) || !mEmail!!.contains("@")) {
                talkBackJoinFail(binding.etUserEmail)
                Toast.makeText(this, R.string.toast_input_user_email, Toast.LENGTH_SHORT).show()
                return
            }

            if (TextUtils.isEmpty(intent.getStringExtra("user_name"))) mName = binding.etUserName.getText().toString()

            if (TextUtils.isEmpty(mName)) {
                talkBackJoinFail(binding.etUserName)
                Toast.makeText(this, R.string.toast_input_user_name, Toast.LENGTH_SHORT).show()
                return
            }

            // Trims spaces and control characters, that is anything at or below ' '.
            mPhoneNumber = binding.etPhoneNumber.getText().toString().trim { it <= ' ' }
            val phoneNumber = mPhoneNumber!!.toInt() // non-numeric input throws and is reported by the catch below
            // The length test counts the string, not the parsed Int, so leading zeros count:
            // '0101234567' passes with 10 characters while '010123456' fails with 9. A leading
            // minus sign parses to a negative value and is rejected.
            if (phoneNumber < 0 || TextUtils.isEmpty(mPhoneNumber)) isValid = false
            else if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber!!.length < 10) isValid =
                false
            else isValid = true
            if (!isValid) {
                talkBackJoinFail(binding.etPhoneNumber)
                Toast.makeText(this, R.string.toast_input_phone_number, Toast.LENGTH_SHORT).show()
                return
            }
        } catch (e: Exception) {
            // Any exception above, including a parse failure on empty or non-digit input, is
            // reported as a phone-number problem.
            talkBackJoinFail(binding.etPhoneNumber)
            Toast.makeText(this, R.string.toast_input_phone_number, Toast.LENGTH_SHORT).show()
            return
        }

        // arrAgreeChecks has five entries, so 0..<4 visits indices 0 to 3, the required consents,
        // and skips chAgreeOptionalPrivate at index 4. The first unchecked box opens a dialog
        // whose OK button moves accessibility focus to that box.
        for (i in 0..<arrAgreeChecks.size - 1) {
            if (!arrAgreeChecks[i].isChecked) {
                AlertDialog.Builder(this).setMessage(R.string.alert_need_check_agree_all)
                    .setPositiveButton(R.string.al_default_ok_string, { dialog, which ->
                        dialog.dismiss()
                        talkBackJoinFail(arrAgreeChecks[i])
                    })
                    .create().show()
                return
            }
        }

        // Agreeing to optional marketing use requires at least one channel: with
        // chAgreeOptionalPrivate checked but push, SMS and email all unchecked, the join stops
        // here.
        if (binding.chAgreeOptionalPrivate.isChecked) {
            if (binding.chAgreeEmail.isChecked || binding.chAgreeAppPush.isChecked || binding.chAgreeSms.isChecked) isValid =
                true
            else isValid = false

            if (!isValid) {
                AlertDialog.Builder(this).setMessage(R.string.alert_need_check_option_item)
                    .setPositiveButton(R.string.al_default_ok_string, { dialog, which ->
                        dialog.dismiss()
                        talkBackJoinFail(binding.chAgreeAppPush)
                    })
                    .create().show()
                return
            }
        }

        // Progress is shown before the network check; the offline branch below hides it again,
        // otherwise resultJoin does.
        showProgress()

        // Each value is 1 or 0 mirroring a checkbox, except SleepExtendYears, fixed at 99, and
        // NewsLetterOption, fixed at 0. The same map goes to whichever provider call runs.
        val commonParams = HashMap<String, Int>()
        commonParams.put("SleepExtendYears", 99)
        commonParams.put(
            "NewsLetter.agrInfoChoice",
            if (binding.chAgreeOptionalPrivate.isChecked) 1 else 0
        )
        commonParams.put("NewsLetter.NewsLetterOption", 0)
        commonParams.put("NewsLetter.Mail", if (binding.chAgreeEmail.isChecked) 1 else 0)
        commonParams.put("NewsLetter.NewsSMS", if (binding.chAgreeSms.isChecked) 1 else 0)
        commonParams.put("NewsLetter.AppPushOnEvent", if (binding.chAgreeAppPush.isChecked) 1 else 0)

        // Offline, no request is made; an alert is shown and the screen stays open.
        if (!HttpUtils.checkNetwork(this)) {
            hideProgress()
            Alert.OK(
                this,
                "인터넷이 연결되지 않았습니다. "
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }
            return
        }

        // login types: 2 Naver, 3 Kakao, 4 Google
        when (mLoginType) {
            // Token extras are read on the main thread before the worker starts. A missing or
            // empty Expires_In is sent as 0, otherwise it is parsed as a Long on the worker
            // thread.
            LoginResult.LOGIN_TYPE_NAVER -> {
                accessToken = intent.getStringExtra("NaverToken.Access_Token")
                refreshToken = intent.getStringExtra("NaverToken.Refresh_Token")
                tokenType = intent.getStringExtra("NaverToken.Token_type")
                expiresIn = intent.getStringExtra("NaverToken.Expires_In")

                // The request blocks on a plain Thread, and resultJoin is then called on that same
                // worker thread, not the main thread.
                Thread() {
                    var resultJoin = NaverLoginHelper.requestNaverCustomerJoin(
                        accessToken,
                        refreshToken,
                        tokenType,
                        if (!TextUtils.isEmpty(expiresIn)) expiresIn!!.toLong() else 0,
                        mPhoneNumber,
                        mEmail,
                        mName,
                        commonParams
                    )
                    resultJoin(resultJoin)
                }.start()
            }

            // Same flow as Naver, but with the KakaoToken extras and a new AladinLoginSdk
            // instance.
            LoginResult.LOGIN_TYPE_KAKAO -> {
                accessToken = intent.getStringExtra("KakaoToken.Access_Token")
                refreshToken = intent.getStringExtra("KakaoToken.Refresh_Token")
                tokenType = intent.getStringExtra("KakaoToken.Token_type")
                expiresIn = intent.getStringExtra("KakaoToken.Expires_In")

                Thread() {
                    var resultJoin = AladinLoginSdk().requestKakaoCustomerJoin(
                        accessToken,
                        refreshToken,
                        tokenType,
                        if (!TextUtils.isEmpty(expiresIn)) expiresIn!!.toLong() else 0,
                        mPhoneNumber,
                        mEmail,
                        mName,
                        commonParams
                    )
                    resultJoin(resultJoin)
                }.start()
            }

            // No token extras are read here for Google; only phone, email, name and the flag map
            // are passed.
            LoginResult.LOGIN_TYPE_GOOGLE -> Thread() {
                val resultJoin = GoogleLoginUtil.getInstance().requestGoogleJoin(
                    mPhoneNumber,
                    mEmail,
                    mName,
                    commonParams
                )
                resultJoin(resultJoin)
            }.start()
        }
    }

    /**
     * Called on the worker thread, so hideProgress is posted to the main looper rather than called
     * directly. resultCode 1 is the only success value; any other code takes the error path.
     */
    private fun resultJoin(resultJoin: ApiResponse.Result) {
        mHandler.post { this.hideProgress() }
        if (resultJoin.resultCode == 1) {
            val resultIntent = Intent()
            val bundle = Bundle()
            // The caller gets everything in one Bundle under EXTRA_SNS_BUNDLE; the login type
            // tells it which result key is filled.
            bundle.putInt(EXTRA_LOGIN_TYPE, mLoginType)
            // For Naver the response is copied field by field into a LoginResult (custkey
            // converted to String) and stored under EXTRA_LOGIN_RESULT_NAVER alongside both
            // tokens; other types store the raw response under EXTRA_LOGIN_RESULT.
            if (mLoginType == LoginResult.LOGIN_TYPE_NAVER) {
                bundle.putString("NaverToken.Access_Token", accessToken)
                bundle.putString("NaverToken.Refresh_Token", refreshToken)
                var naverLoinResult = LoginResult()
                naverLoinResult.setEmail(resultJoin.email)
                naverLoinResult.setUserName(resultJoin.userName)
                naverLoinResult.setCustkey(resultJoin.customer.custkey.toString())
                naverLoinResult.setUid(resultJoin.customer.uid)
                naverLoinResult.setToken(resultJoin.customer.token)
                naverLoinResult.setLibrarian(resultJoin.isLibrarian)
                naverLoinResult.setReturnURL(resultJoin.customer.returnUrl)
                bundle.putSerializable(EXTRA_LOGIN_RESULT_NAVER, naverLoinResult)
            } else {
                bundle.putSerializable(EXTRA_LOGIN_RESULT, resultJoin)
            }
            bundle.putSerializable(EXTRA_SNS_TOKEN_INFO, mConnectToken)
            resultIntent.putExtra(EXTRA_SNS_BUNDLE, bundle)
            setResult(RESULT_OK, resultIntent)
            finish()
        } else {
            // A non-empty matchCustkey from the response is written into the profile's gender
            // field, so the profile returned by either dialog button carries it.
            if (mConnectToken != null && !TextUtils.isEmpty(resultJoin.matchCustkey)) mConnectToken!!.gender =
                resultJoin.matchCustkey

            mHandler.post {
                // With an empty errorMessage no dialog appears: progress is hidden and the screen
                // stays open for another attempt.
                if (!TextUtils.isEmpty(resultJoin.errorMessage)) {
                    AlertDialog.Builder(this)
                        .setMessage(resultJoin.errorMessage)
                        .setPositiveButton(
                            getString(R.string.al_default_ok_string),
                            { dialog, which ->
                                if (!TextUtils.isEmpty(resultJoin.email)) {
                                    // OK finishes only when the response carried an email,
                                    // returning it under EXTRA_USER_EMAIL with the profile;
                                    // without one, OK just closes the dialog.
                                    val resultIntent = Intent()
                                    val bundle = Bundle()
                                    bundle.putSerializable(EXTRA_SNS_TOKEN_INFO, mConnectToken)
                                    bundle.putString(EXTRA_USER_EMAIL, resultJoin.email)
                                    resultIntent.putExtra(EXTRA_SNS_BUNDLE, bundle)
                                    setResult(RESULT_OK, resultIntent)
                                    dialog.dismiss()
                                    finish()
                                } else dialog.dismiss()
                            }
                        )
                        .setNegativeButton(
                            getString(R.string.al_default_cancel_string),
                            { dialog, which ->
                                val resultIntent = Intent()
                                // Cancel still reports RESULT_OK, with only the profile in the
                                // bundle and no login result, unlike the back button, which
                                // reports RESULT_CANCELED.
                                val bundle = Bundle()
                                bundle.putSerializable(EXTRA_SNS_TOKEN_INFO, mConnectToken)
                                resultIntent.putExtra(EXTRA_SNS_BUNDLE, bundle)
                                setResult(RESULT_OK, resultIntent)
                                dialog.dismiss()
                                finish()
                            }
                        ).create().show()
                }
            }
        }
    }

    /**
     * The listeners here keep two links: unchecking chAgreeOptionalPrivate clears all channel
     * boxes, and checking any channel box checks chAgreeOptionalPrivate. They cannot loop, because
     * clearing a channel fires its listener with false, which does nothing.
     */
    private fun setAladinTerms() {
        arrAgreeChecks = arrayOf<CheckBox>(
            binding.chAgreeRequired14y,
            binding.chAgreeAladinTerms,
            binding.chAgreeRequiredCommunity,
            binding.chAgreeRequiredPrivate,
            binding.chAgreeOptionalPrivate
        )

        arrAgreeOptionalChecks = arrayOf<CheckBox>(
            binding.chAgreeAppPush,
            binding.chAgreeSms,
            binding.chAgreeEmail
        )

        // A click listener, so it reacts only to taps on the box. Each setChecked below that
        // changes a box also fires that box's change listener, so setJoinBtn runs several times
        // per tap.
        binding.chAgreeAll.setOnClickListener { view ->
            var j = 0
            while (j < arrAgreeChecks.size) {
                arrAgreeChecks[j].setChecked(binding.chAgreeAll.isChecked)
                ++j
            }

            j = 0
            while (j < arrAgreeOptionalChecks.size) {
                arrAgreeOptionalChecks[j].setChecked(binding.chAgreeAll.isChecked)
                ++j
            }
            setJoinBtn()
        }

        // Removes any checked-change listener from the agree-all box so only the click listener
        // above acts on it.
        binding.chAgreeAll.setOnCheckedChangeListener(null)

        for (i in 0..<arrAgreeChecks.size) {
            // All five boxes refresh the join button's look whenever they change.
            arrAgreeChecks[i].setOnCheckedChangeListener({ buttonView, isChecked ->
                if ((buttonView === binding.chAgreeOptionalPrivate)) {
                    if (!isChecked) {
                        var j = 0
                        while (j < arrAgreeOptionalChecks.size) {
                            arrAgreeOptionalChecks[j].setChecked(false)
                            ++j
                        }
                    }
                }
                setJoinBtn()
            })
        }

        for (i in 0..<arrAgreeOptionalChecks.size) {
            // Checking a channel implies optional marketing consent; unchecking a channel leaves
            // chAgreeOptionalPrivate as it is.
            arrAgreeOptionalChecks[i].setOnCheckedChangeListener({ buttonView, isChecked ->
                if (isChecked) {
                    binding.chAgreeOptionalPrivate.setChecked(true)
                }
            })
        }

        // Each detail button opens its terms document through goAladidnTerms with the matching
        // LinkUrls type.
        binding.btnAladinTerms.setOnClickListener { goAladidnTerms(LinkUrls.typeWebAccount) }
        binding.btnRequiredPrivate.setOnClickListener { goAladidnTerms(LinkUrls.typeJoinProvision) }
        binding.btnRequiredCommunity.setOnClickListener { goAladidnTerms(LinkUrls.typeProvision) }
        binding.btnOptionalPrivate.setOnClickListener { goAladidnTerms(LinkUrls.typeJoinChoice) }
    }

    /**
     * A non-empty extra is shown in the read-only text view; when it is missing that view is
     * hidden (INVISIBLE, keeping its space) and the edit field shown instead, which join then
     * reads.
     */
    private fun setUserInfo() {
        mEmail = intent.getStringExtra("user_email")
        mName = intent.getStringExtra("user_name")

        if (!TextUtils.isEmpty(mEmail)) binding.tvUserEmail.setText(mEmail)
        else {
            binding.tvUserEmail.visibility = View.INVISIBLE
            binding.etUserEmail.visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(mName)) binding.tvUserName.setText(mName)
        else {
            binding.tvUserName.visibility = View.INVISIBLE
            binding.etUserName.visibility = View.VISIBLE
        }
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Does nothing unless accessibility is enabled for v. Otherwise it scrolls to the top, moves
     * focus to v after a delay and hides the keyboard of whichever view has focus so it does not
     * cover the field.
     */
    private fun talkBackJoinFail(v: View) {
        if (AccessibilityUtils.isAccessibilityEnabled(v)) {
            binding.scrollView.scrollTo(0, 0)
            AccessibilityUtils.focusViewDelayed(v)

            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()!!.getWindowToken(), 0)
            }
        }
    }

    /**
     * On screens of at least SCREENLAYOUT_SIZE_XLARGE, layers R.style.Aladin_Dialog over the theme
     * and removes the dimming behind the window.
     */
    override fun onApplyThemeResource(theme: Resources.Theme, resid: Int, first: Boolean) {
        super.onApplyThemeResource(theme, resid, first)
        if (ViewData.CurrentScreenSize >= ViewData.SCREENLAYOUT_SIZE_XLARGE) {
            theme.applyStyle(R.style.Aladin_Dialog, true)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Reports RESULT_CANCELED with no data; the btnBack listener calls this as well.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen before super.onCreate and before inflation so the views are built
        // with it; both branches give the window a transparent background.
        if (ViewData.CurrentScreenSize >= ViewData.SCREENLAYOUT_SIZE_XLARGE) {
            setTheme(android.R.style.Theme_Dialog)
            getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            setTheme(R.style.AppMaterialTheme)
            getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // When AppUtil.isFeatureDisabled returns true, or on API 34 and lower, the status bar gets
        // a fixed color; on newer releases only dark icons are requested for the status and
        // navigation bars.
        if(AppUtil.isFeatureDisabled()){
            getWindow().setStatusBarColor(resources.getColor(R.color.al_aladin_statusbar_color));
        }
        else {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                getWindow().setStatusBarColor(getColor(R.color.al_aladin_statusbar_color));
            }
            else {
                if (getWindow() != null) {
                    val windowInsetsController: WindowInsetsControllerCompat =
                        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                    windowInsetsController.setAppearanceLightStatusBars(true);
                    windowInsetsController.setAppearanceLightNavigationBars(true);
                }
            }
        }

        super.onCreate(savedInstanceState)

        binding = ActivityJoinSnsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mHandler = Handler(Looper.getMainLooper())
        // Falls back to 0 when the extra is missing, a value matching none of the login-type
        // branches in join.
        mLoginType = intent.getIntExtra(EXTRA_LOGIN_TYPE, 0)
        // API 33 added the class-checked getSerializableExtra overload; older releases use the
        // untyped call with a cast.
        mConnectToken =
            if (AppUtil.isAndroid13OrLater()) intent.getSerializableExtra(
            EXTRA_SNS_TOKEN_INFO,
            UserProfile::class.java
        ) else intent.getSerializableExtra(
            EXTRA_SNS_TOKEN_INFO
        ) as UserProfile?

        setAladinTerms()
        setUserInfo()

        binding.btnBack.setOnClickListener { onBackPressed() }

        binding.btnJoinComplete.setOnClickListener { join() }

        // Must come after setUserInfo, because it reads the mEmail and mName values set there.
        setTalkBack()
    }

    @SuppressLint("WrongConstant")
    override fun onPause() {
        super.onPause()
        // On Android 14 and later overrideActivityTransition sets the close transition; earlier
        // releases use overridePendingTransition. Both pass R.anim.none_ani for enter and exit.
        if (AppUtil.isAndroid14OrLater()) overrideActivityTransition(
            OVERRIDE_TRANSITION_CLOSE,
            R.anim.none_ani,
            R.anim.none_ani
        )
        else overridePendingTransition(R.anim.none_ani, R.anim.none_ani)
    }

    /**
     * Only restyles the button from the four required consents. The button stays clickable either
     * way, and join repeats the check with its own dialog.
     */
    fun setJoinBtn() {
        if (binding.chAgreeRequiredPrivate.isChecked && binding.chAgreeAladinTerms.isChecked && binding.chAgreeRequired14y.isChecked &&
            binding.chAgreeRequiredCommunity.isChecked
        ) {
            binding.btnJoinComplete.setBackgroundResource(R.drawable.join_btn_enable)
            binding.btnJoinComplete.setTextColor(Color.parseColor("#ffffff"))
        } else {
            binding.btnJoinComplete.setBackgroundResource(R.drawable.join_btn_disable)
            binding.btnJoinComplete.setTextColor(Color.parseColor("#545454"))
        }
    }

    /**
     * Email and name get a spoken label that includes the value on their title view when the value
     * is known; otherwise the label goes on the empty edit field. The remaining calls give each
     * checkbox and terms button a fixed description.
     */
    fun setTalkBack() {
        AccessibilityUtils.setBackAccessibility(binding.btnBack)

        if (!TextUtils.isEmpty(mEmail)) AccessibilityUtils.setAccessibilityInfo(
            binding.mailTitle,
            "이메일주소 " + mEmail
        )
        else AccessibilityUtils.setAccessibilityInfo(binding.etUserEmail, "이메일주소")

        if (!TextUtils.isEmpty(mName)) AccessibilityUtils.setAccessibilityInfo(
            binding.nameTitle,
            "이름 " + mName
        )
        else AccessibilityUtils.setAccessibilityInfo(binding.etUserName, "이름")

        AccessibilityUtils.setAccessibilityInfo(
            binding.chAgreeAll,
            getString(R.string.join_sns_agree_all) + " " + getString(R.string.join_sns_agree_all_sub)
        )

        AccessibilityUtils.setAccessibilityInfo(binding.btnAladinTerms, "샘플몰 이용약관 자세히보기")

        AccessibilityUtils.setAccessibilityInfo(
            binding.btnRequiredCommunity,
            "커뮤니티 이용약관 자세히보기"
        )

        AccessibilityUtils.setAccessibilityInfo(
            binding.btnRequiredPrivate,
            "개인정보 수집 및 이용동의 자세히보기"
        )

        AccessibilityUtils.setAccessibilityInfo(
            binding.btnOptionalPrivate,
            "홍보 마케팅 목적 개인 정보 수집 이용 동의 자세히보기"
        )

        AccessibilityUtils.setAccessibilityInfo(binding.chAgreeAppPush, "앱푸시 목적 개인정보 수집 이용 동의")

        AccessibilityUtils.setAccessibilityInfo(
            binding.chAgreeSms,
            "문자/카카오톡 목적 개인정보 수집 이용 동의"
        )

        AccessibilityUtils.setAccessibilityInfo(binding.chAgreeEmail, "이메일 목적 개인정보 수집 이용 동의")
    }

    /**
     * EXTRA_LOGIN_TYPE and EXTRA_SNS_TOKEN_INFO are read from the launching intent.
     * EXTRA_LOGIN_RESULT, EXTRA_LOGIN_RESULT_NAVER, EXTRA_USER_EMAIL and EXTRA_SNS_TOKEN_INFO name
     * entries in the bundle stored under EXTRA_SNS_BUNDLE.
     */
    companion object {
        const val EXTRA_LOGIN_TYPE: String = "login_type"
        const val EXTRA_LOGIN_RESULT: String = "login_result"
        const val EXTRA_LOGIN_RESULT_NAVER: String = "login_result_naver"
        const val EXTRA_SNS_BUNDLE: String = "sns_bundle"
        const val EXTRA_SNS_TOKEN_INFO: String = "sns_token_info"
        const val EXTRA_USER_EMAIL: String = "user_email"
        const val EXTRA_USER_NAME: String = "user_name"
        const val REQUEST_SNS_JOIN: Int = 2601
    }
}
