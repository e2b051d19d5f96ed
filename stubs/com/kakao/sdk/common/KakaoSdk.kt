// Stand-in for the Kakao SDK's KakaoSdk: keeps the app context and app key for the login stand-in.
package com.kakao.sdk.common

import android.content.Context

/**
 * init lacks the SDK's optional arguments.
 */
object KakaoSdk {
    lateinit var applicationContext: Context
        private set
    lateinit var appKey: String
        private set

    @JvmStatic
    fun init(context: Context, appKey: String) {
        applicationContext = context.applicationContext
        this.appKey = appKey
    }
}
