// Stand-in for Firebase's AuthResult: the signed-in user and the provider's extra information.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();

    AdditionalUserInfo getAdditionalUserInfo();
}
