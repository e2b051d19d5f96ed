/*
 * Adds a dialog fragment at most once per tag.
 */
package kr.co.belrolor.base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

open class BaseScanActivity : BaseActivity() {
    fun pushDialogFragment(fragment: DialogFragment, tag: String) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        try {
            // A fragment already registered under this tag means the new one is skipped.
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                transaction.add(fragment, tag)
                // Works even after state is saved, at the cost of losing the add on restore; any
                // thrown exception is ignored.
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }
}
