// Stand-in for Firebase's UserInfo: a user's identity at one provider.
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getProviderId();
}
