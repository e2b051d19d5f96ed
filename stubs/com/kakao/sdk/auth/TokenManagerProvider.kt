// Stand-in for the Kakao SDK's token store: keeps the login's token in the app's preferences.
package com.kakao.sdk.auth

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.KakaoSdk
import java.util.Date

class TokenManager {
    private val prefs by lazy {
        KakaoSdk.applicationContext.getSharedPreferences("kakao_sdk_stand_in", Context.MODE_PRIVATE)
    }

    fun getToken(): OAuthToken? {
        val accessToken = prefs.getString("access_token", null) ?: return null
        return OAuthToken(
            accessToken, Date(prefs.getLong("access_token_expires_at", 0)),
            prefs.getString("refresh_token", null) ?: "", Date(prefs.getLong("refresh_token_expires_at", 0)),
        )
    }

    fun setToken(token: OAuthToken) {
        prefs.edit()
            .putString("access_token", token.accessToken)
            .putLong("access_token_expires_at", token.accessTokenExpiresAt.time)
            .putString("refresh_token", token.refreshToken)
            .putLong("refresh_token_expires_at", token.refreshTokenExpiresAt.time)
            .apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}

class TokenManagerProvider {
    val manager = TokenManager()

    companion object {
        @JvmStatic
        val instance by lazy { TokenManagerProvider() }
    }
}
