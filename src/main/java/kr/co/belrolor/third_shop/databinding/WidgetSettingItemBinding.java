/*
 * Exposes the views of the widget_setting_item layout: a title, an info text, an arrow image and a
 * loading ProgressBar inside a ConstraintLayout root. Callers reach bind either directly or
 * through inflate, which inflates the layout and optionally adds it to a parent. Unlike the other
 * children, container is not looked up by id; it is the root itself, so container and getRoot()
 * return the same object. Each remaining child must be present, or bind throws with the missing
 * id's name.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class WidgetSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root rather than finding it by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivMoveArrow;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvTitle;

  private WidgetSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivMoveArrow,
      @NonNull ProgressBar pbLoading, @NonNull AppCompatTextView tvInfo,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivMoveArrow = ivMoveArrow;
    this.pbLoading = pbLoading;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSettingItemBinding bind(@NonNull View rootView) {
    int id;
    // The root is cast to ConstraintLayout at the top of this block, before any lookup, so a root
    // of another type fails with ClassCastException instead of the missing-view message.
    missingId: {
      // The root layout doubles as the "container" view
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_move_arrow;
      ImageView ivMoveArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMoveArrow == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_info;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new WidgetSettingItemBinding((ConstraintLayout) rootView, container, ivMoveArrow,
          pbLoading, tvInfo, tvTitle);
    }
    // Reached only through a break; id then holds the last id tried, for example R.id.tv_info when
    // tv_info is absent but the arrow and the progress bar were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
