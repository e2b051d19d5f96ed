// Stand-in for Play services' GoogleSignInApi: reads the account the sign-in intent carries back; no intent gives no result, as in the SDK.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInAccount account = GoogleSignInAccount.fromIntent(data);
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        GoogleSignIn.lastAccount = account;
        return new GoogleSignInResult(account, new Status(0, null));
    }
}
