/*
 * Displays a WebView that another component stores in the static webView field before starting
 * this activity. It finishes when that field is empty or when a MAX_VIEW_ACTIVITY_CLOSE broadcast
 * arrives.
 */
package kr.co.belrolor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.webkit.WebView

class MaxViewActivity : Activity() {

    companion object {
        /**
         * Hand-off slot that the caller sets and that onCreate reads once and then clears.
         */
        @SuppressLint("StaticFieldLeak")
        var webView: WebView? = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // BroadcastReceiver 등록
        val filter = IntentFilter("kr.co.belrolor.activity.MAX_VIEW_ACTIVITY_CLOSE")

        // From Android 13 on, the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(closeReceiver, filter)
        }



        // 메인 WebView를 현재 액티비티의 콘텐츠로 설정
        webView?.let {
            setContentView(it)
            // 더 이상 사용하지 않으므로 null 처리
            webView = null
        } ?: run {
            finish() // WebView가 없으면 액티비티 종료
        }
    }

    /**
     * Initialised at construction, so it already exists when onCreate registers it.
     */
    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("kr.co.belrolor.activity.MAX_VIEW_ACTIVITY_CLOSE" == intent.action) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // BroadcastReceiver 해제
        unregisterReceiver(closeReceiver)
    }
}
