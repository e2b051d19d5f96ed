/*
 * Binds the sentence popup's layout, a RelativeLayout holding nine looked-up children. They are a
 * header layer with a close image, a background image, the popup container with title, body and
 * author texts, a TextView used as the no-show control, and a notice text. Both inflate variants
 * feed bind, which checks the children in the order of their fields and gives up at the first
 * missing one, so the constructor only ever receives non-null views.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

/**
 * Views of dialog_sentence: the closing header, the sentence card (hidden until a phrase is set),
 * the "do not show" button and the short notice at the bottom.
 */
public final class DialogSentenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A TextView rather than a Button; it takes click listeners like any View.
   */
  @NonNull
  public final TextView btnNoShow;

  @NonNull
  public final ImageView imBg;

  @NonNull
  public final ImageView imClose;

  /**
   * Another RelativeLayout nested under the root; getRoot returns the outer one, not this.
   */
  @NonNull
  public final RelativeLayout layerHeader;

  /**
   * Holds the popup content. The content TextViews are looked up from the root, not from this
   * container, so the lookup only needs them somewhere below the root.
   */
  @NonNull
  public final LinearLayout lyPopup;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentAuthor;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvToast;

  private DialogSentenceBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNoShow,
      @NonNull ImageView imBg, @NonNull ImageView imClose, @NonNull RelativeLayout layerHeader,
      @NonNull LinearLayout lyPopup, @NonNull TextView tvContent, @NonNull TextView tvContentAuthor,
      @NonNull TextView tvContentTitle, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.btnNoShow = btnNoShow;
    this.imBg = imBg;
    this.imClose = imClose;
    this.layerHeader = layerHeader;
    this.lyPopup = lyPopup;
    this.tvContent = tvContent;
    this.tvContentAuthor = tvContentAuthor;
    this.tvContentTitle = tvContentTitle;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without a parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView so that bind gets
    // the layout root, and a true attachToParent with a null parent throws at that call.
    View root = inflater.inflate(R.layout.dialog_sentence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSentenceBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_no_show;
      TextView btnNoShow = ViewBindings.findChildViewById(rootView, id);
      if (btnNoShow == null) {
        break missingId;
      }

      id = R.id.im_bg;
      ImageView imBg = ViewBindings.findChildViewById(rootView, id);
      if (imBg == null) {
        break missingId;
      }

      id = R.id.im_close;
      ImageView imClose = ViewBindings.findChildViewById(rootView, id);
      if (imClose == null) {
        break missingId;
      }

      id = R.id.layer_header;
      RelativeLayout layerHeader = ViewBindings.findChildViewById(rootView, id);
      if (layerHeader == null) {
        break missingId;
      }

      id = R.id.ly_popup;
      LinearLayout lyPopup = ViewBindings.findChildViewById(rootView, id);
      if (lyPopup == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_author;
      TextView tvContentAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvContentAuthor == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      // Reached after all nine lookups succeed, from btn_no_show to tv_toast; a root that is not a
      // RelativeLayout throws ClassCastException.
      return new DialogSentenceBinding((RelativeLayout) rootView, btnNoShow, imBg, imClose,
          layerHeader, lyPopup, tvContent, tvContentAuthor, tvContentTitle, tvToast);
    }
    // getResourceName expands the failed id into its full package:id/name form, for example ending
    // in id/tv_toast when only the notice text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
