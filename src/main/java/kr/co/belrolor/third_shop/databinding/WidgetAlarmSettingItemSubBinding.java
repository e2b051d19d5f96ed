/*
 * Wraps the widget_alarm_setting_item_sub layout, a ConstraintLayout holding a switch, a title
 * text and two plain views named disableView and line1. inflate inflates the layout, optionally
 * adds it to the parent, and delegates to bind, which resolves the four children by id in a fixed
 * order. Any absent child stops the lookup at that point and raises a NullPointerException
 * carrying its resource name, so no partly filled binding is ever created.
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

public final class WidgetAlarmSettingItemSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat btnSwitch;

  /**
   * Typed only as View, so the lookup accepts whatever widget class the layout uses for this id.
   */
  @NonNull
  public final View disableView;

  @NonNull
  public final View line1;

  @NonNull
  public final AppCompatTextView textTitle;

  private WidgetAlarmSettingItemSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat btnSwitch, @NonNull View disableView, @NonNull View line1,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.disableView = disableView;
    this.line1 = line1;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAlarmSettingItemSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAlarmSettingItemSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_alarm_setting_item_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAlarmSettingItemSubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSwitch;
      SwitchCompat btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.disableView;
      View disableView = ViewBindings.findChildViewById(rootView, id);
      if (disableView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even when
      // all four children were found.
      return new WidgetAlarmSettingItemSubBinding((ConstraintLayout) rootView, btnSwitch,
          disableView, line1, textTitle);
    }
    // getResourceName turns the numeric id of the missing child into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
