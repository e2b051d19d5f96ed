/*
 * A settings row that inflates a title, an optional subtitle and a switch into itself, taking both
 * texts from XML attributes. Attributes are read before inflation so initView can fill the views.
 * Callers drive the switch through isChecked, and through either a checked-change listener or a
 * click listener that leaves the switch state to them.
 */
package kr.co.belrolor.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat

import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.WidgetAlarmSettingItemBinding

import app.auth.AccessibilityUtils

class AlarmSettingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Reads and writes the switch directly, so a write fires any listener set through
     * setCheckedChangeListener.
     */
    var isChecked: Boolean
        get() = binding.btnSwitch.isChecked
        set(value) {
            binding.btnSwitch.isChecked = value
        }

    /**
     * Copied into the views only in initView, so assigning it later does not change the displayed
     * text.
     */
    var title: String? = null
    var subTitle: String? = null
    lateinit var binding: WidgetAlarmSettingItemBinding

    init {
        setAttribute(context, attrs)
        initView()
    }

    private fun setAttribute(context: Context, attrs: AttributeSet?) {
        val styleables = context.obtainStyledAttributes(attrs, R.styleable.AlarmSettingItem)

        // A missing attribute gives null.
        title = styleables.getString(R.styleable.AlarmSettingItem_itemTitle)
        subTitle = styleables.getString(R.styleable.AlarmSettingItem_itemSubtitle)

        // Both strings are read before the typed array is recycled, because it may not be read
        // after recycle.
        styleables.recycle()
    }

    private fun initView() {
        binding = WidgetAlarmSettingItemBinding.inflate(LayoutInflater.from(context), this, true)
        binding.textTitle.text = title
        binding.textSubTitle.text = subTitle
        // The title also serves as the switch's accessibility text.
        AccessibilityUtils.setAccessibilityInfo(binding.btnSwitch, title)
    }

    fun setCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.btnSwitch.setOnCheckedChangeListener(listener)
    }

    fun setClickListener(listener: ClickListener, view : View) {
        binding.btnSwitch.setOnClickListener {
            // Flip the switch back before handing the click on to the listener
            val switch : SwitchCompat = it as SwitchCompat
            // Example: the switch is off and a tap toggles it on; this line sets it back off, so
            // the state changes only if the listener sets isChecked.
            switch.isChecked = !(it.isChecked)
            // The listener receives the view given to setClickListener, not the switch.
            listener.onClick(view)
        }
    }

    fun setOnOffText(onTxt : String, offTxt :String) {
        binding.btnSwitch.textOn = onTxt
        binding.btnSwitch.textOff = offTxt
    }

    fun setTalkBack(description : String?= null, role : String ?= null) {
        AccessibilityUtils.setAccessibilityInfo(binding.btnSwitch, description, role)
    }

    interface ClickListener {
        fun onClick(view: View)
    }

}
