/*
 * Base layout for checkbox, radio and button style widgets: subclasses assign the image and text
 * views, supply icons and colors through setUI, and call setCheckBoxUI to install the touch
 * handler. mChecked holds the state; toggle flips it and setButtonUI repaints from it and notifies
 * the radio and checkbox listeners. Radio modes and button mode change how a touch becomes a
 * toggle.
 */
package kr.co.belrolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomCheckBox extends RelativeLayout
{
	protected ImageView	imageView, imageViewSrc;
	public TextView	textView1;
	protected TextView	textView2;
	public View viewCenterLine;
	protected View	viewBottomLine;

	public interface CheckBoxListener
	{
		public void checked(boolean isChecked);
	}

	private CheckBoxListener mCheckBoxListener;

	protected void setCheckBoxListener(CheckBoxListener l)
	{
		mCheckBoxListener = l;
	}

	/**
	 * X is plain checkbox behaviour, ORIGINAL ignores touches while checked, CANCELLABLE also
	 * previews the opposite look on press.
	 */
	private final int	RADIO_MODE_X = 0, RADIO_MODE_ORIGINAL = 1, RADIO_MODE_CANCELLABLE = 2;

	/**
	 * mIndex is the group index reported to the radio listener; -1 until a radio mode is set.
	 */
	private int			radioMode = RADIO_MODE_X, mIndex = -1;
	private boolean		mChecked;
	protected Context	mContext;
	boolean             mOverEffect = false;

	private InputMethodManager imm;
	
	/**
	 * Text colors of 0 are skipped when painting; icon ids are applied as given.
	 */
	private int			normalIconResource, clickedIconResource, normalTextColor, clickedTextColor;
	private boolean		mButtonMode = false;

	public RelativeLayout mRoot;
	
	protected void setUI(int d_icon, int d_iconClicked, int textColor, int textColorClicked)
	{
		normalIconResource = d_icon;
		clickedIconResource = d_iconClicked;
		normalTextColor = textColor;
		clickedTextColor = textColorClicked;
	}

	public CustomCheckBox(Context context)
	{
		super(context);
		mContext = context;

		mChecked = false;

	}

	/**
	 * Paints the look of the state a touch would switch to without changing mChecked: an unchecked
	 * box shows the clicked icon and color, a checked one the normal ones.
	 */
	private void over()
	{
		if (!mChecked)
		{
			if (imageView != null) imageView.setBackgroundResource(clickedIconResource);
			if (imageViewSrc != null) imageViewSrc.setImageResource(clickedIconResource);
			if ((textView1 != null) && (clickedTextColor != 0)) textView1.setTextColor(mContext.getResources().getColor(clickedTextColor));

			
		}
		else
		{
			if (imageView != null) imageView.setBackgroundResource(normalIconResource);
			if (imageViewSrc != null) imageViewSrc.setImageResource(normalIconResource);
			if ((textView1 != null) && (normalTextColor != 0)) textView1.setTextColor(mContext.getResources().getColor(normalTextColor));
		}
	}

	 private void setButtonUI() { setButtonUI(true); }

	/**
	 * With setListner false the radio listener is not called and the bottom line is left as it is
	 * on uncheck, but the checkbox listener is still notified.
	 */
	private void setButtonUI(boolean setListner)
	{
		if (mChecked)
		{
			if (imageView != null) imageView.setBackgroundResource(clickedIconResource);
			if (imageViewSrc != null) imageViewSrc.setImageResource(clickedIconResource);
			if ((textView1 != null) && (clickedTextColor != 0)) textView1.setTextColor(mContext.getResources().getColor(clickedTextColor));
			
			if (viewBottomLine != null) viewBottomLine.setVisibility(View.VISIBLE);
			
			// Only checking reports mIndex to the radio listener; unchecking does not.
			if (mRadioButtonListener != null && setListner) mRadioButtonListener.checkedId(mIndex);
		}
		else
		{
			if (imageView != null) imageView.setBackgroundResource(normalIconResource);
			if (imageViewSrc != null) imageViewSrc.setImageResource(normalIconResource);
			if ((textView1 != null) && (normalTextColor != 0)) textView1.setTextColor(mContext.getResources().getColor(normalTextColor));

			if (viewBottomLine != null && setListner) viewBottomLine.setVisibility(View.GONE);
		}

		if (mCheckBoxListener != null) mCheckBoxListener.checked(mChecked);
	}

	public String getCheckText()
	{
		if (textView1 != null) return textView1.getText().toString();
		return null;
	}

	public boolean isChecked()
	{
		return mChecked;
	}

	public void setButtonMode(boolean buttonMode)
	{
		this.mButtonMode = buttonMode;
	}

	public void setCenterLine(boolean bFlag)
	{
		if (viewCenterLine != null) viewCenterLine.setVisibility((bFlag)? View.VISIBLE: View.GONE);
	}

	protected void setCheckBoxUI(View view)
	{
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		view.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				// Returning true keeps a checked ORIGINAL radio from being unchecked by touch and
				// skips the handling below.
				if (radioMode == RADIO_MODE_ORIGINAL && mChecked) return true;

				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// In button mode the release does not flip mChecked; it only repaints the
					// current state and fires listeners.
					if (!mButtonMode) toggle();
					else
						setButtonUI();
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if (radioMode == RADIO_MODE_CANCELLABLE || mOverEffect) over();
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					// A cancelled gesture repaints the real state, undoing the preview drawn by
					// over on press.
					setButtonUI();
				}

				return false;
			}
		});
	}

	/**
	 * Stores the inverse and toggles it back, so the final state is bChecked and repainting and
	 * listeners run even when nothing changes; e.g. setChecked(true) on a checked box sets false,
	 * then toggle sets true and repaints.
	 */
	public void setChecked(boolean bChecked)
	{
		mChecked = !bChecked;
		toggle();
	}

	/**
	 * Same as setChecked but passes false to toggle, so the radio listener is not called.
	 */
	public void setCheckedNoListen(boolean bChecked)
	{
		mChecked = !bChecked;
		toggle(false);
	}

	public void setOverEffect(boolean bFlag)
	{
		mOverEffect = bFlag;
	}

	public void setRadioButtonListener(RadioButtonListener l)
	{
		mRadioButtonListener = l;
	}

	public void setRadioMode(int groupIndexTag)
	{
		radioMode = RADIO_MODE_ORIGINAL;
		mIndex = groupIndexTag;
	}

	public void setRadioMode_cancellable(int groupIndexTag)
	{
		radioMode = RADIO_MODE_CANCELLABLE;
		mIndex = groupIndexTag;
	}

	public void toggle()
	{
		toggle(true);
	}

	public void toggle(boolean setListner)
	{
		if (mChecked)
		{
			mChecked = false;
			setButtonUI(setListner);
		}
		else
		{
			mChecked = true;
			setButtonUI(setListner);
		}
	}

	// ---------------------------------------------------------------------
	// RadioButton Listener

	public interface RadioButtonListener
	{
		public void checkedId(int index);
	}

	private RadioButtonListener	mRadioButtonListener;

	// --------------------------------------------------------------------
	
	public CustomCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;

		mChecked = false;
	}
}
