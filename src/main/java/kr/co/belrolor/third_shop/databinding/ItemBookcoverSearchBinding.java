/*
 * Holds direct references to the views of the item_bookcover_search layout: a RelativeLayout root
 * with a book cover view, a label image and a close area. Callers either go through one of the
 * inflate overloads, which both end in bind, or pass an already inflated root to bind themselves.
 * bind looks up each child by id and either returns a fully populated instance or throws, so once
 * an instance exists every public field is non-null.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.ImageViewCoverBook;

public final class ItemBookcoverSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageViewCoverBook ivBookCover;

  @NonNull
  public final ImageView ivBookLabel;

  @NonNull
  public final RelativeLayout viewClose;

  private ItemBookcoverSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageViewCoverBook ivBookCover, @NonNull ImageView ivBookLabel,
      @NonNull RelativeLayout viewClose) {
    this.rootView = rootView;
    this.ivBookCover = ivBookCover;
    this.ivBookLabel = ivBookLabel;
    this.viewClose = viewClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookcoverSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookcoverSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachToParent is handled by the addView call below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_bookcover_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookcoverSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that was not
    // found, and the exception message names that view's resource.
    missingId: {
      id = R.id.iv_book_cover;
      ImageViewCoverBook ivBookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBookCover == null) {
        break missingId;
      }

      id = R.id.iv_book_label;
      ImageView ivBookLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivBookLabel == null) {
        break missingId;
      }

      id = R.id.view_close;
      RelativeLayout viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      // The root passed in must itself be a RelativeLayout, or this cast fails even when all three
      // children were found.
      return new ItemBookcoverSearchBinding((RelativeLayout) rootView, ivBookCover, ivBookLabel,
          viewClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
