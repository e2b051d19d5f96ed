/*
 * Untitled dialog for typing a barcode by hand: it opens with the text field focused and the soft
 * keyboard forced up, and on confirm passes the non-empty text to the owning BarcodeActivityBase
 * through inputBarcodeResult. dismiss is overridden to hide the keyboard before closing, and
 * setFromJinyorder only swaps the header image.
 */
package kr.co.belrolor.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import kr.co.belrolor.activity.BarcodeActivityBase;
import kr.co.belrolor.third_shop.R;

public class BarcodeDirectlyDialog extends Dialog implements View.OnClickListener
{
	public EditText	mEdi_number;
	Button			mBt_yes, mBt_no;
	BarcodeActivityBase		mContext;
	boolean			isFromJinyorder = false;

	public BarcodeDirectlyDialog(BarcodeActivityBase context)
	{
		super(context);
		mContext = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture_direct_dialog);

		mEdi_number = findViewById(R.id.capture_directDialog_edit);
		mBt_yes = findViewById(R.id.capture_directDialog_bt_yes);
		mBt_no = findViewById(R.id.capture_directDialog_bt_no);
		mBt_yes.setOnClickListener(this);
		mBt_no.setOnClickListener(this);

		// Focus is taken in the constructor so the forced keyboard has a target; SHOW_FORCED keeps
		// it up until it is hidden explicitly, which is why dismiss and onClick hide it.
		mEdi_number.setFocusableInTouchMode(true);
		mEdi_number.requestFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void dismiss()
	{
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEdi_number.getWindowToken(), 0);
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEdi_number.getWindowToken(), 0);
		if (v == mBt_yes)
		{
			// An empty entry only shows a toast and leaves the dialog open for another try.
			if (TextUtils.isEmpty(mEdi_number.getText().toString()))
			{
				Toast.makeText(mContext, R.string.scanner_barcode_empty, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The dialog closes before the result is delivered, so the activity handles the
				// barcode with the keyboard already hidden; the text is still read from the field
				// after dismissal.
				dismiss();
				mContext.inputBarcodeResult(mEdi_number.getText().toString());
			}
		}
		else if (v == mBt_no)
		{
			dismiss();
		}

	}

	@Override
	public void setOnDismissListener(OnDismissListener listener)
	{
		super.setOnDismissListener(listener);
	}

	public void setFromJinyorder(boolean isFromJinyorder)
	{
		this.isFromJinyorder = isFromJinyorder;

		ImageView img = findViewById(R.id.capture_directDialog_img);
		if (this.isFromJinyorder) img.setBackground(mContext.getResources().getDrawable(R.drawable.sp_barcode_jiny_big));
		else
			img.setBackground(mContext.getResources().getDrawable(R.drawable.sp_barcode_big));
	}

}
