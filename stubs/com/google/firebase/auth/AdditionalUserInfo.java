// Stand-in for Firebase's AdditionalUserInfo: the provider's profile and whether the user is new.
package com.google.firebase.auth;

import java.util.Map;

public interface AdditionalUserInfo {
    String getProviderId();

    Map<String, Object> getProfile();

    String getUsername();

    boolean isNewUser();
}
