/*
 * Binds the al_popup_check layout, rooted in a RelativeLayout, to a holder for a CheckBox and a
 * TextView. Both inflate overloads end in bind. bind looks up both children by ID and throws a
 * NullPointerException that names the first one missing, so a holder is never built with a null
 * field.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class AlPopupCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox alPopupCheck;

  @NonNull
  public final TextView alPopupTextView;

  private AlPopupCheckBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox alPopupCheck,
      @NonNull TextView alPopupTextView) {
    this.rootView = rootView;
    this.alPopupCheck = alPopupCheck;
    this.alPopupTextView = alPopupTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlPopupCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlPopupCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation. Passing true for attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.al_popup_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlPopupCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If alPopup_check is missing, the break happens before id is changed to alPopup_textView, so
    // the message names the checkbox ID.
    missingId: {
      id = R.id.alPopup_check;
      CheckBox alPopupCheck = ViewBindings.findChildViewById(rootView, id);
      if (alPopupCheck == null) {
        break missingId;
      }

      id = R.id.alPopup_textView;
      TextView alPopupTextView = ViewBindings.findChildViewById(rootView, id);
      if (alPopupTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new AlPopupCheckBinding((RelativeLayout) rootView, alPopupCheck, alPopupTextView);
    }
    // Resolves the ID that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
