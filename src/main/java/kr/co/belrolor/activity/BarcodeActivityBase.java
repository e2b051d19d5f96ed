/*
 * Abstract activity for screens that accept a barcode result string; subclasses must implement
 * inputBarcodeResult.
 */
package kr.co.belrolor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BarcodeActivityBase extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract void inputBarcodeResult(String result);
}
