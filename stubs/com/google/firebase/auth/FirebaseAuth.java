// Stand-in for Firebase Auth: signs in with the Google credential it is given and builds the user from the ID token's claims.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> instances = new HashMap<>();

    private final Set<String> knownUids = new HashSet<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app);
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app, auth);
        }
        return auth;
    }

    public synchronized Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        if (currentUser == null) {
            return Tasks.forException(new IllegalStateException("No user is signed in"));
        }
        return currentUser.getIdToken(forceRefresh);
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Map<String, Object> profile = new HashMap<>();
        try {
            // Only a Google credential carrying an ID token is read; others, which Firebase
            // accepts, fail as malformed.
            String idToken = ((GoogleAuthProvider.GoogleCredential) credential).idToken;
            String payload = idToken.split("\\.")[1];
            // Claims are read without any signature, audience or expiry check.
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
            for (Iterator<String> keys = claims.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, claims.get(key));
            }
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
        String sub = String.valueOf(profile.get("sub"));
        // The same sub always gives the same uid; Firebase assigns uids on its servers.
        String uid = UUID.nameUUIDFromBytes((GoogleAuthProvider.PROVIDER_ID + ":" + sub).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 28);
        Object picture = profile.get("picture");
        FirebaseUser user = new FirebaseUser(uid, (String) profile.get("email"), (String) profile.get("name"),
                picture == null ? null : Uri.parse(picture.toString()), GoogleAuthProvider.PROVIDER_ID, sub);
        // New only within this process; Firebase remembers users across sessions.
        boolean isNewUser = knownUids.add(uid);
        currentUser = user;
        AdditionalUserInfo info = new AdditionalUserInfo() {
            @Override
            public String getProviderId() {
                return GoogleAuthProvider.PROVIDER_ID;
            }

            @Override
            public Map<String, Object> getProfile() {
                return profile;
            }

            @Override
            public String getUsername() {
                return null;
            }

            @Override
            public boolean isNewUser() {
                return isNewUser;
            }
        };
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return info;
            }
        });
    }
}
