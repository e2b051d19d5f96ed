package kr.co.belrolor.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 액티비티의 기본 ViewModel Factory 를 제공합니다.
 */
internal class ScannerViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Hands back the activity's own default factory unchanged.
     */
    override fun invoke() = activity.defaultViewModelProviderFactory
}
