/*
 * Drives Kakao login in two stages. login() gets a token from the Kakao SDK and reports it to the
 * LoginListener, and checkToken() checks a held token before handing it to a LoginCallback. The
 * request methods then send that token to the shop's login endpoint and parse the JSON reply into
 * an ApiResponse.Result: requestLogin goes through RetrofitManager, and the link and join requests
 * build a Properties parameter string for HttpUtils. Every request catches its exceptions and
 * returns a fresh default Result instead, so callers always get a value. The listener is the only
 * mutable state the class keeps.
 */
package app.login.google

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import java.util.Properties
import app.auth.ApiResponse
import app.auth.ApiResultParser
import app.auth.HttpUtils
import app.auth.Logger
import kr.co.belrolor.network.RetrofitManager
import kr.co.belrolor.network.model.LoginResult

/**
 * Kakao login: the Kakao SDK gives the token, and applogin.aspx (KakaoLogin / KakaoCustomerJoin)
 * turns it into the shop login. The request methods block, so callers run them on a worker thread.
 */
class AladinLoginSdk {

    /**
     * Receives the outcome of login(); onLoginResult calls exactly one of the two methods per
     * attempt.
     */
    interface LoginListener {
        fun onLoginCompleted(token: OAuthToken)
        fun onLoginFailed(errorMessage: String?)
    }

    /**
     * Receives the outcome of checkToken(). onValidFailed gets null when no token is held, and
     * otherwise the SDK error's message.
     */
    interface LoginCallback {
        fun onStartAladinLogin(oAuthToken: OAuthToken)
        fun onValidFailed(errorMessage: String?)
    }

    /**
     * Read when each result arrives, not when login() is called, so replacing the listener during
     * a pending login changes who hears the result. While it is null the result is dropped, and
     * only a failure is logged.
     */
    private var loginListener: LoginListener? = null

    fun setLoginListener(listener: LoginListener?) {
        loginListener = listener
    }

    // 카카오톡이 있으면 카카오톡으로, 없으면 카카오 계정으로 로그인
    fun login(context: Context) {
        // Both branches hand their result to onLoginResult, so listeners see the same outcome path
        // whichever login route was taken.
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            UserApiClient.instance.loginWithKakaoTalk(context) { token, error -> onLoginResult(token, error) }
        } else {
            UserApiClient.instance.loginWithKakaoAccount(context) { token, error -> onLoginResult(token, error) }
        }
    }

    private fun onLoginResult(token: OAuthToken?, error: Throwable?) {
        // A token counts as success even if an error is also present. A null token with a null
        // error still reports failure, with a null message.
        if (token != null) {
            loginListener?.onLoginCompleted(token)
        } else {
            Logger.error(TAG, "kakao login failed: " + error?.message)
            loginListener?.onLoginFailed(error?.message)
        }
    }

    fun logout() {
        // Logout reports nothing to the listener; an error is only logged.
        UserApiClient.instance.logout { error ->
            if (error != null) Logger.error(TAG, "kakao logout failed: " + error.message)
        }
    }

    /**
     * The token the SDK holds, or null when there is none.
     */
    fun getToken(): OAuthToken? {
        return TokenManagerProvider.instance.manager.getToken()
    }

    /**
     * Checks the held token with the SDK; the callback runs on the activity's UI thread.
     */
    fun checkToken(activity: Activity, callback: LoginCallback) {
        val token = getToken()
        if (token == null) {
            // Posted even though it could run directly, so the callback runs on the UI thread in
            // every case.
            activity.runOnUiThread { callback.onValidFailed(null) }
            return
        }
        // Only the error decides the outcome; the token info passed to the lambda is ignored.
        UserApiClient.instance.accessTokenInfo { _, error ->
            activity.runOnUiThread {
                if (error != null) {
                    callback.onValidFailed(error.message)
                } else {
                    // Reads the held token again after the check, and falls back to the token read
                    // before the check if this read gives null.
                    callback.onStartAladinLogin(getToken() ?: token)
                }
            }
        }
    }

    fun requestLogin(context: Context, accessToken: String?, refreshToken: String?, expiresAt: Long, loginMode: String?): ApiResponse.Result {
        // This default is returned whenever building, sending or parsing throws, so the caller
        // always receives a Result.
        var result = ApiResponse().Result()
        try {
            val apiParam = HashMap<String, String>()
            // Null token or mode values are sent as empty strings, and Token_type is always bearer
            // in this request.
            apiParam["KakaoToken.Access_Token"] = accessToken ?: ""
            apiParam["KakaoToken.Refresh_Token"] = refreshToken ?: ""
            apiParam["KakaoToken.Token_type"] = "bearer"
            // The value goes out as its decimal string under the Expires_In key; for example, 3600
            // becomes "3600".
            apiParam["KakaoToken.Expires_In"] = expiresAt.toString()
            apiParam["LoginMode"] = loginMode ?: ""

            val szReturnJSON = RetrofitManager(context).getSnsLoginResponse(LoginResult.LOGIN_TYPE_KAKAO, apiParam)
            Logger.verbose(TAG, "kakaoLoginRequest szReturnJSON :$szReturnJSON")

            result = ApiResultParser.parseResultString(szReturnJSON)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    // 자동 웹로그인에서 쓰는 같은 카카오 로그인 요청
    fun requestSnsLogin(context: Context, accessToken: String?, refreshToken: String?, expiresAt: Long, loginMode: String?): ApiResponse.Result {
        // Sends the same request with the same arguments; only the method name differs.
        return requestLogin(context, accessToken, refreshToken, expiresAt, loginMode)
    }

    /**
     * KakaoLogin with the CI match fields, after the user agreed to link an existing account.
     */
    fun requestLinkLogin(accessToken: String?, refreshToken: String?, tokenType: String?, argCIMatchLogin: Int, matchCustkey: String?, loginMode: String?): ApiResponse.Result {
        var result = ApiResponse().Result()
        try {
            val prop = Properties()
            prop.setProperty("method", "KakaoLogin")
            // Properties is a Hashtable and rejects null values. Any null argument here therefore
            // throws NullPointerException, which the catch turns into the default Result.
            prop.setProperty("KakaoToken.Access_Token", accessToken)
            prop.setProperty("KakaoToken.Refresh_Token", refreshToken)
            prop.setProperty("KakaoToken.Token_type", tokenType)
            prop.setProperty("ArgCIMatchLogin", argCIMatchLogin.toString())
            prop.setProperty("MatchCustkey", matchCustkey)
            prop.setProperty("LoginMode", loginMode)

            // Unlike requestLogin, this builds its own parameter string and calls the endpoint
            // through HttpUtils, without a Context.
            val szReturnJSON = HttpUtils.getFullString(LOGIN_URL, ApiResultParser.buildQueryString(prop, false), false)
            Logger.verbose(TAG, "kakaoLinkLoginRequest szReturnJSON :$szReturnJSON")

            result = ApiResultParser.parseResultString(szReturnJSON)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * agreement keys are sent only when present; agrAll is always 1.
     */
    fun requestKakaoCustomerJoin(accessToken: String?, refreshToken: String?, tokenType: String?, expiresIn: Long,
                                 userCellphone: String?, userEmail: String?, userName: String?,
                                 agreement: Map<String, Int>): ApiResponse.Result {
        var result = ApiResponse().Result()
        try {
            val prop = Properties()
            prop.setProperty("method", "KakaoCustomerJoin")
            prop.setProperty("KakaoToken.Access_Token", accessToken)
            prop.setProperty("KakaoToken.Refresh_Token", refreshToken)
            prop.setProperty("KakaoToken.Token_type", tokenType)
            prop.setProperty("KakaoToken.Expires_In", expiresIn.toString())
            prop.setProperty("SiteType", "3")
            prop.setProperty("cellPhoneNo", userCellphone)
            prop.setProperty("Email", userEmail)
            prop.setProperty("UserName", userName)
            prop.setProperty("agrAll", "1")
            // Only keys named in AGREEMENT_KEYS are copied, in list order. For example, a map of
            // NewsLetter.Mail=1 and Other=0 sends NewsLetter.Mail=1 and nothing for Other.
            for (key in AGREEMENT_KEYS) {
                agreement[key]?.let { prop.setProperty(key, it.toString()) }
            }

            val szReturnJSON = HttpUtils.getFullString(LOGIN_URL, ApiResultParser.buildQueryString(prop, false), false)
            Logger.verbose(TAG, "kakaoJoinRequest szReturnJSON :$szReturnJSON")

            result = ApiResultParser.parseResultString(szReturnJSON)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Called from the login worker thread, so the dialog is shown on the UI thread. OK retries the
     * Kakao login; the caller's result gets a default message when it has none.
     */
    fun showLoginErrorDialog(result: ApiResponse.Result, activity: Activity) {
        // The default text is written into the caller's result object, so it stays set after the
        // dialog closes.
        if (TextUtils.isEmpty(result.errorMessage)) {
            result.errorMessage = "알 수 없는 오류"
        }
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle("다시 시도 하시겠습니까?")
                .setMessage(result.errorMessage)
                .setPositiveButton("확인") { _, _ -> login(activity) }
                .setNegativeButton("취소", null)
                .create().show()
        }
    }

    companion object {
        const val TAG = "AladinLoginSdk"
        private const val LOGIN_URL = "https://www.shop.example/m/mservice/applogin.aspx"
        /**
         * The agreement map keys that requestKakaoCustomerJoin forwards; any other key in the map
         * is ignored.
         */
        private val AGREEMENT_KEYS = listOf("SleepExtendYears", "NewsLetter.agrInfoChoice", "NewsLetter.AppPushOnEvent",
            "NewsLetter.NewsSMS", "NewsLetter.Mail", "NewsLetter.NewsLetterOption")
    }
}
