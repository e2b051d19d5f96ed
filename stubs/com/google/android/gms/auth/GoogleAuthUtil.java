// Stand-in for Play services' GoogleAuthUtil: issues a local OAuth token per account and scope, kept for the process.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthUtil {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        return getToken(context, account == null ? null : account.name, scope);
    }

    /**
     * Unlike GoogleAuthUtil, this neither refuses the main thread nor contacts a server, so it
     * never throws IOException.
     */
    public static synchronized String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("BadUsername");
        }
        String key = accountName + "\n" + scope;
        String token = tokens.get(key);
        if (token == null) {
            byte[] bytes = new byte[48];
            random.nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            tokens.put(key, token);
        }
        return token;
    }
}
