/*
 * Binds the barcode-entry dialog's five views, handing callers typed fields instead of
 * findViewById calls. inflate delegates to bind, which looks the views up one by one and builds
 * the binding only when every lookup succeeds. The first missing view aborts with an exception
 * naming it. getRoot returns the LinearLayout that was passed to bind.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

/**
 * Views of dialog_input_barcode: the sample image, the barcode field and the button row, which
 * stays invisible until the keyboard is up.
 */
public final class DialogInputBarcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * Despite the btn prefix this is a LinearLayout container, not a button, so visibility or layout
   * changes made on it apply to everything inside it at once.
   */
  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etBarcodeInput;

  @NonNull
  public final ImageView ivBarcodeSample;

  private DialogInputBarcodeBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull LinearLayout btnLayout, @NonNull Button btnOk, @NonNull EditText etBarcodeInput,
      @NonNull ImageView ivBarcodeSample) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLayout = btnLayout;
    this.btnOk = btnOk;
    this.etBarcodeInput = etBarcodeInput;
    this.ivBarcodeSample = ivBarcodeSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach; the result is detached and has no
    // parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params, and makes inflate return
    // the layout's own root rather than the parent, which is what bind must receive. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_input_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBarcodeBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_barcode_input;
      EditText etBarcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (etBarcodeInput == null) {
        break missingId;
      }

      id = R.id.iv_barcode_sample;
      ImageView ivBarcodeSample = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcodeSample == null) {
        break missingId;
      }

      // Lookup order is btn_cancel, btn_layout, btn_ok, et_barcode_input, iv_barcode_sample, and
      // the first absent one is the one reported. The root must be a LinearLayout or the cast
      // throws.
      return new DialogInputBarcodeBinding((LinearLayout) rootView, btnCancel, btnLayout, btnOk,
          etBarcodeInput, ivBarcodeSample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
