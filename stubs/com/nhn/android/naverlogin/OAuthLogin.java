// Stand-in for the Naver login SDK's OAuthLogin: a login that succeeds at once with tokens made locally at random, kept in the app's preferences.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.security.SecureRandom;

public class OAuthLogin {
    private static final long ACCESS_TOKEN_SECONDS = 3600;
    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private String clientId;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        // clientSecret and clientName are ignored; the SDK sends the secret to Naver when
        // obtaining tokens.
        this.clientId = clientId;
    }

    public OAuthLoginState getState(Context context) {
        if (clientId == null) {
            return OAuthLoginState.NEED_INIT;
        }
        if (getRefreshToken(context) == null) {
            return OAuthLoginState.NEED_LOGIN;
        }
        if (getAccessToken(context) == null) {
            return OAuthLoginState.NEED_REFRESH_TOKEN;
        }
        return OAuthLoginState.OK;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        boolean success = clientId != null;
        if (success) {
            // The SDK opens the Naver app or a sign-in page here; this shows no screen and makes
            // no network call.
            prefs(activity).edit().putString("refresh_token", newToken()).apply();
            refreshAccessToken(activity);
        } else {
            setError(OAuthErrorCode.NOT_INITIALIZED, "init was not called");
        }
        handler.obtainMessage(0, success ? 1 : 0, 0).sendToTarget();
    }

    /** Blocking in the real SDK; here it makes a new access token at once. Null without a refresh token. */
    public String refreshAccessToken(Context context) {
        if (getRefreshToken(context) == null) {
            setError(OAuthErrorCode.NO_REFRESH_TOKEN, "no refresh token");
            return null;
        }
        String accessToken = newToken();
        prefs(context).edit().putString("access_token", accessToken)
                .putLong("expires_at", System.currentTimeMillis() / 1000 + ACCESS_TOKEN_SECONDS).apply();
        setError(OAuthErrorCode.NONE, "");
        return accessToken;
    }

    /** Null once the access token has expired. */
    public String getAccessToken(Context context) {
        return getExpiresAt(context) > System.currentTimeMillis() / 1000
                ? prefs(context).getString("access_token", null) : null;
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString("refresh_token", null);
    }

    /** Seconds since the epoch. */
    public long getExpiresAt(Context context) {
        return prefs(context).getLong("expires_at", 0);
    }

    public String getTokenType(Context context) {
        return getRefreshToken(context) == null ? null : "bearer";
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    public void logout(Context context) {
        prefs(context).edit().clear().apply();
    }

    private void setError(OAuthErrorCode code, String desc) {
        lastErrorCode = code;
        lastErrorDesc = desc;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("naver_login_stand_in", Context.MODE_PRIVATE);
    }

    private static String newToken() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
