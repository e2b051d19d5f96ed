/*
 * A full-screen dialog with ID and password fields that hands both texts to a listener on OK, and
 * closes on either button. setClickListener must be called before OK is tapped, because the
 * listener is lateinit.
 */
package kr.co.belrolor.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import kr.co.belrolor.third_shop.databinding.DialogLoginBinding

class LoginDialog(context: Context) : Dialog(context) {
    private var binding: DialogLoginBinding
    private var toast: Toast?= null
    private lateinit var listener: LoginDialog.ClickListener

    interface ClickListener {
        /**
         * The empty default body lets an implementer leave it out.
         */
        fun onOK(id : String, pw : String) {}
    }

    init {
        // Must come before setContentView, which is the order used here.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogLoginBinding.inflate(LayoutInflater.from(context), null, false)


        setContentView(binding.root)


        val lp : WindowManager.LayoutParams? = this.window?.attributes
        // Full width and height plus a transparent background let the layout draw its own
        // backdrop.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT


        this.window?.attributes = lp as WindowManager.LayoutParams
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.btnOk.setOnClickListener {
            // The texts are passed as typed, with no trimming or checks; an empty field gives an
            // empty string.
            listener.onOK(binding.etId.text.toString(), binding.etPwd.text.toString())
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

    }

    fun setClickListener(listener: LoginDialog.ClickListener) {
        this.listener = listener
    }

    fun showToast(msg : String) {
        // Cancels the earlier toast so a new message replaces it instead of waiting behind it.
        toast?.cancel()
        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
        toast!!.show()
    }
}
