// Stand-in for Firebase's FirebaseUser: a user built from a provider's claims, with ID tokens made at random.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final UserInfo providerInfo;
    private String idToken;

    FirebaseUser(String uid, String email, String displayName, Uri photoUrl, String providerId, String providerUid) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.providerInfo = new UserInfo() {
            @Override
            public String getUid() {
                return providerUid;
            }

            @Override
            public String getProviderId() {
                return providerId;
            }
        };
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(providerInfo);
    }

    /** A new token on a forced refresh, otherwise the one made last. */
    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // Never expires unless forced, and is random bytes rather than a Firebase-signed JWT, so
        // servers that verify it reject it.
        if (idToken == null || forceRefresh) {
            byte[] bytes = new byte[64];
            new SecureRandom().nextBytes(bytes);
            idToken = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
