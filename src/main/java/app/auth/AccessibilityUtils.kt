package app.auth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.AccessibilityDelegate
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import android.view.accessibility.AccessibilityManager

/**
 * Holds stateless helpers that attach screen-reader labels and delegates to views.
 */
object AccessibilityUtils {
    /**
     * 현재 스크린 리더 사용 여부를 체크한다.
     */
    fun isAccessibilityEnabled(v: View): Boolean {
        // AccessibilityManager.isEnabled is true when any accessibility service is on, not only a
        // screen reader.
        val am = v.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return am.isEnabled
    }

    /**
     * 접근성 정보를 설정한다.
     *
     * @param view 접근성 정보를 설정할 뷰
     * @param contentDescription 접근성 설명
     * @param actionLabel 화면리더 액션 설명 (ACTION_CLICK, "열기")
     */
    fun setAccessibilityInfo(view: View, contentDescription: String?=null, actionLabel:String?=null) {
        // A null description leaves the view's existing contentDescription unchanged.
        contentDescription?.let {
            view.contentDescription = it
        }

        // This replaces any delegate already on the view, so a second call keeps only the latest
        // actionLabel.
        view.setAccessibilityDelegate(object : AccessibilityDelegate() {
            /** 화면리더 추가 정보 설정 (ex - [손가락 두번 탭]을 추가하면 뒤에 [열기]를 붙여서 읽어줌) */
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                Logger.debug("[mk1213]","info = $info")

                // custom action 추가
                if(actionLabel != null) info.addAction(AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionLabel))
            }

            /** 화면리더 이벤트 전송 요청 로그 */
            override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
                Logger.debug("[mk1213]","event = $event")
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }

            /** 접근성 이벤트 전송 로그 */
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                Logger.debug("[mk1213]","sendAccessibilityEvent eventType = $eventType")
                super.sendAccessibilityEvent(host, eventType)
            }
        })
    }

    /**
     * 접근성 설정 - 뒤로가기
     *
     * @param v 접근성 정보를 설정할 뷰
     */
    fun setBackAccessibility(v: View) {
        v.contentDescription = "뒤로가기"
        // This overwrites any delegate set earlier, including one from setAccessibilityInfo.
        v.accessibilityDelegate = object : AccessibilityDelegate() {
            /** 화면리더 추가 정보 설정 (ex - [손가락 두번 탭]을 추가하면 뒤에 [열기]를 붙여서 읽어줌) */
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                Logger.debug("[mk1213]","info = $info")

                info.addAction(AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, "이전 화면으로 이동"))
            }
        }
    }

    /**
     * 뷰의 접근성 포커싱을 설정(TalkBack 접근성 기능 활성화 상태에서만 작동) (딜레이)
     *
     * @param v 포커싱할 뷰
     */
    fun focusViewDelayed(v: View) {
        // Posted to the main looper, so it may be called from any thread. It runs 100 ms later,
        // after work already queued, and keeps a reference to v until then.
        Handler(Looper.getMainLooper()).postDelayed({
            v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }, 100)
    }

}
