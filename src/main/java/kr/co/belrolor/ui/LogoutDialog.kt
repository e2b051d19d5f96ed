/*
 * A full-screen logout confirmation whose OK button reports whether the biometric-delete checkbox
 * is ticked. The positive listener must be set before OK is tapped. The negative listener is
 * optional, and setting it also reveals the cancel button. Both buttons dismiss the dialog after
 * calling their listener.
 */
package kr.co.belrolor.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import kr.co.belrolor.third_shop.databinding.DialogLogoutBinding

import app.auth.Logger

class LogoutDialog(context: Context) : Dialog(context) {

    private var binding: DialogLogoutBinding
    private lateinit var negativeClickListener: NegativeClickListener
    private lateinit var positiveClickListener: PositiveClickListener

    interface PositiveClickListener {
        /**
         * The default applies only to direct calls; the OK button always passes the checkbox
         * state.
         */
        fun onOK(bioDelete : Boolean = false)
    }

    interface NegativeClickListener {
        fun onCancel()
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogLogoutBinding.inflate(LayoutInflater.from(context), null, false)


        setContentView(binding.root)

        val lp : WindowManager.LayoutParams? = this.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT


        this.window?.attributes = lp as WindowManager.LayoutParams
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.btnOk.setOnClickListener {
            positiveClickListener.onOK(binding.cbBioDelete.isChecked)
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            // This check is needed because cancel can be tapped when no negative listener was set.
            if (this::negativeClickListener.isInitialized) {
                negativeClickListener.onCancel()
            }
            dismiss()
        }

    }

    /**
     * Showing cancel here means the button appears only once it has a listener.
     */
    fun setNegativeButton(listener : NegativeClickListener) {
        this.negativeClickListener = listener
        binding.btnCancel.visibility = View.VISIBLE
    }

    fun setPositiveButton(listener : PositiveClickListener) {
        this.positiveClickListener = listener
    }

    /**
     * This is an overload taking a String, so String calls set the message text view, not the
     * window title.
     */
    fun setTitle(title : String) {
        binding.tvMsg.text = title
    }
    fun showBioLogout(isShown: Boolean) {
        Logger.debug("[BioLogin]", "LogoutDialog - showBioLogout " +
                " isShown = " + isShown)
        // Only ever shows the section; passing false leaves the current visibility as it is.
        if(isShown)
            binding.lyBioDelete.visibility = View.VISIBLE
    }
}
