/*
 * Hides the given guide layout once its fade animation ends and sets the activity's isSearching
 * flag to true; start and repeat events do nothing.
 */
package kr.co.belrolor.activity

import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.Logger

internal class FadeGuideListener(
    private val layoutToAnimate: ConstraintLayout,
    private val activity: ScannerActivity
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        // 애니메이션 시작 시 호출
    }

    override fun onAnimationEnd(animation: Animation) {
        // 애니메이션 종료 후 호출
        Logger.debug("[mk0426]","onAnimationEnd")
        // GONE rather than INVISIBLE, so the faded layout no longer takes up space.
        layoutToAnimate.visibility = View.GONE
        activity.isSearching = true

    }

    override fun onAnimationRepeat(animation: Animation) {
        // 애니메이션 반복 시 호출
    }
}
