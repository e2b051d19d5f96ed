/*
 * A settings row with a single title and a switch that works like AlarmSettingItem, but with no
 * subtitle, a private title and a way to disable the row. Attributes are read before inflation so
 * initView can fill the title.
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
import kr.co.belrolor.third_shop.databinding.WidgetAlarmSettingItemSubBinding

import app.auth.AccessibilityUtils

class AlarmSettingItemSub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Writes from code still take effect after setEnable(false) has made the switch unclickable.
     */
    var isChecked: Boolean
        get() = binding.btnSwitch.isChecked
        set(value) {
            binding.btnSwitch.isChecked = value
        }

    private var title: String? = null
    lateinit var binding: WidgetAlarmSettingItemSubBinding

    init {
        setAttribute(context, attrs)
        initView()
    }

    private fun setAttribute(context: Context, attrs: AttributeSet?) {
        // This is the row's own styleable, so only itemTitle is read from it.
        val styleables = context.obtainStyledAttributes(attrs, R.styleable.AlarmSettingItemSub)

        // A missing attribute gives null.
        title = styleables.getString(R.styleable.AlarmSettingItemSub_itemTitle)

        styleables.recycle()
    }

    private fun initView() {
        binding = WidgetAlarmSettingItemSubBinding.inflate(LayoutInflater.from(context), this, true)
        binding.textTitle.text = title
        AccessibilityUtils.setAccessibilityInfo(binding.btnSwitch, title)
    }

    fun setCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.btnSwitch.setOnCheckedChangeListener(listener)
    }

    fun setClickListener(listener: ClickListener, view : View) {
        binding.btnSwitch.setOnClickListener {
            // Flip the switch back before handing the click on to the listener
            val switch : SwitchCompat = it as SwitchCompat
            // Undoes the toggle the tap has already made; a checked-change listener fires for the
            // toggle and again for this undo.
            switch.isChecked = !(it.isChecked)
            listener.onClick(view)
        }
    }

    fun setEnable(enable : Boolean) {
        // When the row is disabled, the overlay is shown over it; INVISIBLE still keeps the
        // overlay's layout space when enabled.
        binding.disableView.visibility = if(enable) View.INVISIBLE else View.VISIBLE
        // Only taps on the switch are blocked; the rest of the row is untouched.
        binding.btnSwitch.isClickable = enable
    }

    interface ClickListener {
        fun onClick(view: View)
    }

}
