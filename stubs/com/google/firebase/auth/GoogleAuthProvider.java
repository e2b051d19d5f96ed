// Stand-in for Firebase's GoogleAuthProvider: wraps a Google ID token (and access token) as a credential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new GoogleCredential(idToken, accessToken);
    }

    static final class GoogleCredential extends AuthCredential {
        final String idToken;
        final String accessToken;

        GoogleCredential(String idToken, String accessToken) {
            if (idToken == null && accessToken == null) {
                throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
            }
            this.idToken = idToken;
            this.accessToken = accessToken;
        }

        @Override
        public String getProvider() {
            return PROVIDER_ID;
        }
    }
}
