// Stand-in for Firebase's AuthCredential: a provider's sign-in proof.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }

    public abstract String getProvider();
}
