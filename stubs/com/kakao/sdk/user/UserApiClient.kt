// Stand-in for the Kakao SDK's UserApiClient: a login that succeeds at once with tokens made locally at random.
package com.kakao.sdk.user

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.model.AccessTokenInfo
import java.security.SecureRandom
import java.util.Date

class UserApiClient {
    private val main = Handler(Looper.getMainLooper())
    private val tokens get() = TokenManagerProvider.instance.manager

    fun isKakaoTalkLoginAvailable(context: Context): Boolean =
        try {
            context.packageManager.getPackageInfo("com.kakao.talk", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) = login(callback)

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) = login(callback)

    fun logout(callback: (error: Throwable?) -> Unit) {
        val hadToken = tokens.getToken() != null
        tokens.clear()
        // The SDK reports failures as ClientError or ApiError; every error here is an
        // IllegalStateException.
        main.post { callback(if (hadToken) null else IllegalStateException("no token to log out")) }
    }

    fun accessTokenInfo(callback: (tokenInfo: AccessTokenInfo?, error: Throwable?) -> Unit) {
        val token = tokens.getToken()
        // The SDK refreshes an expired access token with the refresh token before such a call;
        // here expiry is an error.
        val left = token?.let { (it.accessTokenExpiresAt.time - System.currentTimeMillis()) / 1000 } ?: 0
        main.post {
            if (left > 0) callback(AccessTokenInfo(left), null)
            else callback(null, IllegalStateException(if (token == null) "no token" else "access token expired"))
        }
    }

    private fun login(callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        val now = System.currentTimeMillis()
        val token = OAuthToken(newToken(), Date(now + 12 * HOUR), newToken(), Date(now + 60 * 24 * HOUR))
        tokens.setToken(token)
        main.post { callback(token, null) }
    }

    private fun newToken(): String {
        val bytes = ByteArray(40)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    companion object {
        private const val HOUR = 60 * 60 * 1000L

        @JvmStatic
        val instance by lazy { UserApiClient() }
    }
}
