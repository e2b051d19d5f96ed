/*
 * Builds a checkbox-style widget from an inflated image-and-text layout. initView inflates the
 * layout, gives its root to the base class through setCheckBoxUI, and fills the textView and
 * imageView fields that the base class holds. The XML constructor then reads styled attributes to
 * set button mode, label, text size and four image resources, and ends in the unchecked state.
 */
package kr.co.belrolor.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.third_shop.Styleable;

public class CheckBoxImageText extends CheckBoxBase {

	private View rootView;

	public CheckBoxImageText(Context context) {
		super(context);
		initView(context);
	}

	public CheckBoxImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView must run before the attribute block because it assigns textView, which the
		// label and text-size steps write to.
		initView(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ButtonTypeCustomView);
		
		////////////////////// base type
		int imageBox = a.getResourceId(8, 0);
		int imageCheck = a.getResourceId(9, 0);
		int imageBg = a.getResourceId(2, 0);
		int imageBgCheck = a.getResourceId(3, 0);
		////////////////////// base type
		
		boolean buttonMode = a.getBoolean(0, false);
		super.setButtonMode(buttonMode);

		String text = a.getString(1);
		if(text != null) {
			textView.setText(text.toString());
		}

		// A missing size gives the default of 10 px, which passes the check below. So the label is
		// resized whenever the attribute is absent or positive, and only a zero or negative value
		// keeps the layout's own size.
		int textSize = a.getDimensionPixelSize(4, 10);
		if (textSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		
		a.recycle();
		
		// The four resource ids are plain ints read before recycle, so they stay usable after the
		// TypedArray is released.
		setImageResources(imageCheck, imageBox, imageBgCheck, imageBg);

		// Every XML-built instance starts unchecked once its images are in place.
		setChecked(false);
	}


	private void initView(Context ctx) {
		LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.widget_checkbox_image_text, this, false);
		addView(rootView);
		
		textView = (TextView) rootView.findViewById(R.id.widgetCheckboxImageText_TextView);
		imageView = (ImageView) rootView.findViewById(R.id.widgetCheckboxImageText_ImageView);

		super.setCheckBoxUI(rootView);
	}

	/**
	 * The listener goes on the inflated root view, not on this container.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}
}
