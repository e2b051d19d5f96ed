/*
 * Binds the fingerprint dialog layout, holding its cancel button, two icons and message text.
 * Either inflate overload inflates R.layout.dialog_fingerprint and passes the new root to bind,
 * which looks up the four views by id and throws NullPointerException naming the first missing
 * one. The private constructor only stores what bind found.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

/**
 * @property #btnFingerCancel 지문 취소버튼
 * @property #ivFingerIcon 지문 표시 아이콘
 * @property #tvFingerMessege 간편로그인 내용 설명
 */
public final class DialogFingerprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFingerCancel;

  @NonNull
  public final ImageView ivAladinIcon;

  @NonNull
  public final ImageView ivFingerIcon;

  @NonNull
  public final TextView tvFingerMessege;

  private DialogFingerprintBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFingerCancel, @NonNull ImageView ivAladinIcon,
      @NonNull ImageView ivFingerIcon, @NonNull TextView tvFingerMessege) {
    this.rootView = rootView;
    this.btnFingerCancel = btnFingerCancel;
    this.ivAladinIcon = ivAladinIcon;
    this.ivFingerIcon = ivFingerIcon;
    this.tvFingerMessege = tvFingerMessege;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned; attaching with attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFingerprintBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in this order and id keeps the one being tried, so the message names only the
    // first absent view, e.g. btn_finger_cancel before iv_finger_icon.
    missingId: {
      id = R.id.btn_finger_cancel;
      Button btnFingerCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnFingerCancel == null) {
        break missingId;
      }

      id = R.id.iv_aladin_icon;
      ImageView ivAladinIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAladinIcon == null) {
        break missingId;
      }

      id = R.id.iv_finger_icon;
      ImageView ivFingerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFingerIcon == null) {
        break missingId;
      }

      id = R.id.tv_finger_messege;
      TextView tvFingerMessege = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerMessege == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all four lookups, so a root of another type
      // throws ClassCastException only once every view was found.
      return new DialogFingerprintBinding((ConstraintLayout) rootView, btnFingerCancel, ivAladinIcon,
          ivFingerIcon, tvFingerMessege);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
