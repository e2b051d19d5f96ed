/*
 * Binds the widget_alarm_setting_item layout, a ConstraintLayout with a switch, a title text and a
 * subtitle text, to typed fields. Both inflate overloads inflate the layout and hand its root to
 * bind, and bind can also be used alone on a root inflated elsewhere. Lookups run in a fixed
 * order, and the first missing child aborts construction with an exception naming its resource, so
 * a returned binding always has all three views.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class WidgetAlarmSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat btnSwitch;

  @NonNull
  public final AppCompatTextView textSubTitle;

  @NonNull
  public final AppCompatTextView textTitle;

  private WidgetAlarmSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat btnSwitch, @NonNull AppCompatTextView textSubTitle,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAlarmSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAlarmSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_alarm_setting_item, parent, false);
    // The view is attached here rather than by inflate, after the parent has supplied layout
    // params; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAlarmSettingItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is the only way to reach the throw below; the normal path
    // returns from inside it.
    missingId: {
      id = R.id.btnSwitch;
      SwitchCompat btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      AppCompatTextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new WidgetAlarmSettingItemBinding((ConstraintLayout) rootView, btnSwitch, textSubTitle,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
