// Stand-in for the Kakao SDK's AccessTokenInfo: the seconds the held access token has left.
package com.kakao.sdk.user.model

/**
 * Lacks the SDK's id and appId.
 */
class AccessTokenInfo(val expiresIn: Long)
