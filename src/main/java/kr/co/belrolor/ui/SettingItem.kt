/*
 * A compound LinearLayout that inflates its row layout into itself and reads title, info and
 * loading flag from the SettingItem styleable. After construction, callers change the row through
 * the setters, which write straight to the bound views. pTitle and info read the current text back
 * rather than keeping a copy.
 */
package kr.co.belrolor.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import kr.co.belrolor.third_shop.R
import kr.co.belrolor.third_shop.databinding.WidgetSettingItemBinding

import app.auth.AccessibilityUtils

/**
 * A settings row: title, info text, a spinner and a move arrow. Title, info and a spinner shown
 * at start (itemLoading) come from XML attributes and can be changed later.
 */
class SettingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned first thing in init, so it is set before any member can be called.
     */
    lateinit var binding: WidgetSettingItemBinding

    val pTitle: String
        get() = binding.tvTitle.text.toString()

    val info: String
        get() = binding.tvInfo.text.toString()

    init {
        binding = WidgetSettingItemBinding.inflate(LayoutInflater.from(context), this, true)

        // getString returns null for an absent attribute, leaving that TextView empty; the typed
        // array must be recycled once read.
        val styleables = context.obtainStyledAttributes(attrs, R.styleable.SettingItem)
        binding.tvTitle.text = styleables.getString(R.styleable.SettingItem_itemTitle)
        binding.tvInfo.text = styleables.getString(R.styleable.SettingItem_itemInfo)
        // The flag can only show the spinner; when false or absent the spinner keeps whatever
        // visibility the layout gives it.
        if (styleables.getBoolean(R.styleable.SettingItem_itemLoading, false)) binding.pbLoading.visibility = VISIBLE
        styleables.recycle()
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setInfo(info: String?) {
        binding.tvInfo.text = info
    }

    /**
     * color is a colour string such as "#f01d8e".
     */
    fun setInfo(info: String?, color: String) {
        binding.tvInfo.text = info
        // parseColor throws IllegalArgumentException for an unknown colour string, after the text
        // has already been set.
        binding.tvInfo.setTextColor(Color.parseColor(color))
    }

    fun setArrow(visibility: Int) {
        binding.ivMoveArrow.visibility = visibility
    }

    fun setProgress(visibility: Int) {
        binding.pbLoading.visibility = visibility
    }

    fun setTalkBack(description: String? = null, role: String? = null) {
        AccessibilityUtils.setAccessibilityInfo(this, description, role)
    }

    /**
     * Moves the accessibility focus to this row.
     */
    fun setTFocus() {
        AccessibilityUtils.focusViewDelayed(this)
    }
}
