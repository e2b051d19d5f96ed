// Stand-in for Play services' GoogleSignInAccount: an account with an id derived from its e-mail and an unsigned JWT-shaped ID token.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleSignInAccount {
    private static final String EXTRA_PREFIX = "googleSignInAccount.";

    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    private GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    static GoogleSignInAccount create(String accountName, GoogleSignInOptions options) {
        String id;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(accountName.getBytes(StandardCharsets.UTF_8));
            // A 21-digit id from the SHA-256 of the address, the same for an address on every run.
            id = "1" + new BigInteger(1, digest).toString().substring(0, 20);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // Display name is the address's local part, empty when there is no @; Play services gives
        // the profile name.
        String name = accountName.substring(0, Math.max(0, accountName.indexOf('@')));
        String email = options.requestEmail ? accountName : null;
        String idToken = null;
        if (options.idTokenClientId != null) {
            try {
                long now = System.currentTimeMillis() / 1000;
                JSONObject claims = new JSONObject().put("aud", options.idTokenClientId).put("sub", id)
                        .put("email", accountName).put("name", name).put("iat", now).put("exp", now + 3600);
                // Unsigned, with alg none and an empty signature, so a server that checks Google's
                // signature rejects it.
                idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new GoogleSignInAccount(id, email, name, idToken);
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    void toIntent(Intent intent) {
        intent.putExtra(EXTRA_PREFIX + "id", id)
                .putExtra(EXTRA_PREFIX + "email", email)
                .putExtra(EXTRA_PREFIX + "displayName", displayName)
                .putExtra(EXTRA_PREFIX + "idToken", idToken);
    }

    static GoogleSignInAccount fromIntent(Intent intent) {
        String id = intent.getStringExtra(EXTRA_PREFIX + "id");
        if (id == null) {
            return null;
        }
        return new GoogleSignInAccount(id, intent.getStringExtra(EXTRA_PREFIX + "email"),
                intent.getStringExtra(EXTRA_PREFIX + "displayName"), intent.getStringExtra(EXTRA_PREFIX + "idToken"));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
