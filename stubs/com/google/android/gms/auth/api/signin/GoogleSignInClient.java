// Stand-in for Play services' GoogleSignInClient: the sign-in intent carries the device's Google account, or a local test account made once per install.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // Takes the first device account with no picker, where Play services lets the user choose.
        String email = accounts.length > 0 ? accounts[0].name : localAccount();
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        GoogleSignInAccount.create(email, options).toIntent(intent);
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }

    private String localAccount() {
        SharedPreferences prefs = context.getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE);
        String email = prefs.getString("email", null);
        if (email == null) {
            email = "tester" + (100000 + new SecureRandom().nextInt(900000)) + "@example.com";
            prefs.edit().putString("email", email).apply();
        }
        return email;
    }
}
