/*
 * Gives the web-terms screen typed, non-null references to its four views without repeated
 * lookups. Both inflate overloads end in bind, and bind can also take a root inflated elsewhere.
 * bind resolves each child in a fixed order and builds the instance only after all of them are
 * found, otherwise it throws, so no public field is ever null.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

/**
 * Views of activity_web_terms: header with back button and title, the terms WebView and its
 * progress bar.
 */
public final class ActivityWebTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final WebView wvTerms;

  private ActivityWebTermsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ProgressBar progressBar, @NonNull TextView tvHeaderTitle, @NonNull WebView wvTerms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.tvHeaderTitle = tvHeaderTitle;
    this.wvTerms = wvTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and stays detached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater can still derive layout params from parent while
    // returning the layout root itself. The view is added below only on request, which needs a
    // non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_web_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebTermsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.wv_terms;
      WebView wvTerms = ViewBindings.findChildViewById(rootView, id);
      if (wvTerms == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityWebTermsBinding((LinearLayout) rootView, btnBack, progressBar,
          tvHeaderTitle, wvTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first view missing in lookup order: with both btn_back and
    // wv_terms absent, it reports btn_back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
