/*
 * Binds the al_notice layout, whose root is a LinearLayout, to a holder for four child views: a
 * back image button, a header RelativeLayout, a header title TextView and a WebView. Both inflate
 * overloads end in bind. bind finds each child by ID and throws a NullPointerException that names
 * the first one it cannot find.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class AlNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final RelativeLayout layerHeader;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final WebView wvNotice;

  private AlNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull RelativeLayout layerHeader, @NonNull TextView tvHeaderTitle,
      @NonNull WebView wvNotice) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.layerHeader = layerHeader;
    this.tvHeaderTitle = tvHeaderTitle;
    this.wvNotice = wvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; a non-null parent only supplies layout params.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.al_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the ID that was missing. The
    // order is btn_back, layer_header, tv_header_title, wv_notice.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.layer_header;
      RelativeLayout layerHeader = ViewBindings.findChildViewById(rootView, id);
      if (layerHeader == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.wv_notice;
      WebView wvNotice = ViewBindings.findChildViewById(rootView, id);
      if (wvNotice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new AlNoticeBinding((LinearLayout) rootView, btnBack, layerHeader, tvHeaderTitle,
          wvNotice);
    }
    // The numeric ID is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
