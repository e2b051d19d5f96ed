// Stand-in for the Naver login SDK's OAuthErrorCode: why the last login call failed.
package com.nhn.android.naverlogin.data;

/**
 * The SDK's enum has many more codes.
 */
public enum OAuthErrorCode {
    NONE(""),
    NOT_INITIALIZED("not_initialized"),
    NO_REFRESH_TOKEN("no_refresh_token");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
