/*
 * Binds the logout confirmation layout: message text, OK and cancel buttons, a CheckBox and a
 * LinearLayout both named for the same bio-delete row. The two inflate overloads and bind share
 * one path. bind looks up five children in alphabetical field order and only then constructs the
 * object, so callers never see a partly filled binding.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

/**
 * Views of dialog_logout: the message, the biometric-data row (hidden until shown) and the
 * buttons; the cancel button is hidden until a cancel listener is set.
 */
public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final CheckBox cbBioDelete;

  @NonNull
  public final LinearLayout lyBioDelete;

  @NonNull
  public final TextView tvMsg;

  private DialogLogoutBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull CheckBox cbBioDelete, @NonNull LinearLayout lyBioDelete,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.cbBioDelete = cbBioDelete;
    this.lyBioDelete = lyBioDelete;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent: the root is returned detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced false so inflate returns the layout root rather than parent. The explicit
    // addView then does the attaching, and needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cb_bio_delete;
      CheckBox cbBioDelete = ViewBindings.findChildViewById(rootView, id);
      if (cbBioDelete == null) {
        break missingId;
      }

      id = R.id.ly_bio_delete;
      LinearLayout lyBioDelete = ViewBindings.findChildViewById(rootView, id);
      if (lyBioDelete == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type throws ClassCastException.
      return new DialogLogoutBinding((FrameLayout) rootView, btnCancel, btnOk, cbBioDelete,
          lyBioDelete, tvMsg);
    }
    // id still holds the lookup that failed, so for a layout lacking both cb_bio_delete and tv_msg
    // the message names cb_bio_delete, the earlier one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
