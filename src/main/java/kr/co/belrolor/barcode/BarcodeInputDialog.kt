/*
 * Lets the user type a barcode by hand and hands a non-empty entry to a registered InputListener.
 * The base class inflates the view through getFragmentBinding, and onViewCreated wires OK and
 * Cancel and opens the keyboard shortly afterwards. Both buttons end in dismiss(), so onDismiss
 * clears the field, hides the keyboard and notifies the listener. The Context kept in onAttach
 * serves toasts, drawables and the input method service.
 */
package kr.co.belrolor.barcode

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import kr.co.belrolor.base.XBaseDialogFragment
import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.DialogInputBarcodeBinding

import app.auth.AccessibilityUtils

class BarcodeInputDialog : XBaseDialogFragment<DialogInputBarcodeBinding>() {

    companion object {
        val TAG: String = BarcodeInputDialog::class.java.simpleName
    }

    /**
     * Stays null until setListener is called; with no listener, results and dismiss events are
     * simply not delivered.
     */
    private var listener: InputListener? = null
    /**
     * Assigned in onAttach, so reading it before the fragment is attached throws for an
     * uninitialized lateinit property.
     */
    private lateinit var mContext: Context

    interface InputListener {
        fun inputBarcodeResult(barcode: String)

        fun onDismiss()
    }

    fun setListener(listener: InputListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Window.requestFeature only takes effect before the window content is added, so it is
        // called before the base view is created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): DialogInputBarcodeBinding {
        return DialogInputBarcodeBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared on every dismissal so the next showing starts with an empty field.
        binding.etBarcodeInput.setText("")
        val imm: InputMethodManager =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.etBarcodeInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        this.listener?.onDismiss()

        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.barcode_ex, null)
        binding.ivBarcodeSample.background = drawable
        binding.etBarcodeInput.requestFocus()

        binding.btnOk.setOnClickListener {
            val barcode: String = binding.etBarcodeInput.text.toString()
            // Only a zero-length entry is rejected; input such as " " has no trim applied and is
            // passed on.
            if (barcode.isEmpty()) {
                Toast.makeText(mContext, R.string.scanner_barcode_empty, Toast.LENGTH_SHORT).show()
                AccessibilityUtils.focusViewDelayed(binding.etBarcodeInput)
            } else {
                // The dialog is dismissed first, and then the typed value is passed to the
                // listener.
                dismiss()
                this@BarcodeInputDialog.listener?.inputBarcodeResult(barcode)
            }
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        AccessibilityUtils.setAccessibilityInfo(binding.etBarcodeInput, "바코드 번호 입력")
        AccessibilityUtils.setAccessibilityInfo(binding.btnCancel, null, "바코드 입력창 닫음")

        // After 100 ms the button row becomes visible and the soft keyboard is requested for the
        // field focused above.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.btnLayout.visibility = View.VISIBLE
            val imm: InputMethodManager =
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etBarcodeInput, InputMethodManager.SHOW_IMPLICIT)

        }, 100)
    }

}
