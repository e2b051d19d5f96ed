/*
 * Image-plus-text checkbox: it inflates its own layout into itself, points the inherited textView1
 * and imageView at the inflated views, and lets CustomCheckBox drive checked state and appearance
 * through the touch listener installed by setCheckBoxUI. The attribute constructor reads icons,
 * text colors, text, size and button mode from ButtonTypeCustomView attributes, then forces the
 * unchecked look.
 */
package kr.co.belrolor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.belrolor.third_shop.R;

public class CheckBoxImageText extends CustomCheckBox
{
	private View	mView;

	public CheckBoxImageText(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		// Inflated with attachToRoot false and then added, so mView is the inflated root itself
		// and can carry the listeners.
		mView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_checkbox_image_text, this, false);
		addView(mView);
		textView1 = mView.findViewById(R.id.widgetCheckboxImageText_TextView);
		imageView = mView.findViewById(R.id.widgetCheckboxImageText_ImageView);
		super.setCheckBoxUI(mView);
	}

	/**
	 * Replaces the inherited touch handling with a click toggle: the new touch listener does
	 * nothing and returns false, so the toggle, over effect and keyboard hiding from setCheckBoxUI
	 * stop, and each click flips the state through setChecked, which notifies listeners.
	 */
	public void setClearTouchEvent()
	{
		mView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});

		mView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CheckBoxImageText.super.isChecked()) CheckBoxImageText.super.setChecked(false);
				else
					CheckBoxImageText.super.setChecked(true);
			}
		});
	}

	/**
	 * Registers on the inflated child rather than on this layout, so it replaces any click toggle
	 * set by setClearTouchEvent.
	 */
	public void setOnClickListener(OnClickListener listener)
	{
		mView.setOnClickListener(listener);
	}

	public CheckBoxImageText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context);

		// button type custom view
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonTypeCustomView);
		// A value of 0 means none.
		int d_icon = typedArray.getResourceId(R.styleable.ButtonTypeCustomView_bt_icon, 0x00);
		int d_iconClicked = typedArray.getResourceId(R.styleable.ButtonTypeCustomView_bt_iconClicked, 0x00);
		int d_textColor = typedArray.getResourceId(R.styleable.ButtonTypeCustomView_bt_textColor, 0x00);
		int d_textColor_Clicked = typedArray.getResourceId(R.styleable.ButtonTypeCustomView_bt_textColorClicked, 0x00);
		// Button mode makes a touch release repaint the current state without flipping it.
		super.setButtonMode(typedArray.getBoolean(R.styleable.ButtonTypeCustomView_bt_buttonMode, false));
		CharSequence textSequence = typedArray.getString(R.styleable.ButtonTypeCustomView_bt_text);
		if (textSequence != null)
		{
			textView1.setText(textSequence.toString());
		}

		// Used as 10 px when bt_textSize is absent. A non-positive size leaves the layout's own text
		// size.
		final int defaultTextSize = 10;
		int textSize = typedArray.getDimensionPixelSize(R.styleable.ButtonTypeCustomView_bt_textSize, defaultTextSize);
		if (textSize > 0)
		{
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		typedArray.recycle();

		// 이미지와 텍스트 색상 관련
		super.setUI(d_icon, d_iconClicked, d_textColor, d_textColor_Clicked);

		// param:init
		super.setChecked(false);

	}
}
