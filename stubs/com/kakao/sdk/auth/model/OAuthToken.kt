// Stand-in for the Kakao SDK's OAuthToken: the tokens a Kakao login hands back.
package com.kakao.sdk.auth.model

import java.util.Date

/**
 * Lacks the SDK's idToken and scopes.
 */
data class OAuthToken(
    val accessToken: String,
    val accessTokenExpiresAt: Date,
    val refreshToken: String,
    val refreshTokenExpiresAt: Date,
)
