/*
 * Base for dialog fragments that inflates a ViewBinding through the subclass hook and shows the
 * dialog without a title. It also offers a lifecycle check, a main-thread Handler and a dismissal
 * that catches errors. The binding exists only from onCreateView to onDestroyView.
 */
package kr.co.belrolor.base

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

abstract class XBaseDialogFragment<B : ViewBinding> : DialogFragment() {
    private var _binding: B? = null
    /**
     * Reading this outside that window throws NullPointerException.
     */
    val binding: B get() = _binding!!

    var mActivity: AppCompatActivity? = null
    var mHandler : Handler = Handler(Looper.getMainLooper())

    fun dismissDialog() {
        try {
            // Any exception from dismiss is printed, not propagated.
            this.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    val isSafe: Boolean
        get() = !this.isRemoving && activity != null && !this.isDetached && this.isAdded && this.view != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = this.activity as AppCompatActivity?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            // requestFeature must run before the dialog content is set, so it is done here at
            // creation.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getFragmentBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
