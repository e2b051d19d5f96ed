/*
 * Binds the scanner guide layout, which has a FrameLayout root and a single required child, a
 * ConstraintLayout with id dialog. It follows the same path as the other bindings: inflate calls
 * bind, and bind throws if the child cannot be found.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

/**
 * Views of scanner_guide: the guide box that fades out when scanning starts.
 */
public final class ScannerGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Named dialog after its layout id; it is an ordinary view in this layout, not an Android
   * Dialog.
   */
  @NonNull
  public final ConstraintLayout dialog;

  private ScannerGuideBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout dialog) {
    this.rootView = rootView;
    this.dialog = dialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so bind receives this layout's root; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.scanner_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerGuideBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.dialog;
      ConstraintLayout dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      // Requires the root itself to be a FrameLayout, otherwise the cast throws
      // ClassCastException.
      return new ScannerGuideBinding((FrameLayout) rootView, dialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
