// Stand-in for Play services' GoogleSignInOptions: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String idTokenClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(String idTokenClientId, boolean requestEmail) {
        this.idTokenClientId = idTokenClientId;
        this.requestEmail = requestEmail;
    }

    public static final class Builder {
        private String idTokenClientId;
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            idTokenClientId = options.idTokenClientId;
            requestEmail = options.requestEmail;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        /**
         * Ignores the client ID; Play services would request a server auth code, which is never
         * issued here.
         */
        public Builder requestServerAuthCode(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId, requestEmail);
        }
    }
}
