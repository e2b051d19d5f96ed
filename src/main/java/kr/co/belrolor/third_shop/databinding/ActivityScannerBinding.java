/*
 * Binds the views of the scanner layout into typed final fields, so the scanner screen can reach
 * them without its own lookups. inflate() inflates the layout without attaching it, optionally
 * adds it to the parent, and then calls bind(). bind() looks up each required view by id in a
 * fixed order and wraps the included scan guide in its own binding. The first id that cannot be
 * found ends the lookups and becomes the message of a NullPointerException, so a binding is either
 * complete or never built.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.barcode.camera.CameraSourcePreview;
import kr.co.belrolor.barcode.camera.GraphicOverlay;
import kr.co.belrolor.third_shop.R;

/**
 * Views of activity_scanner: camera preview and overlay, the included scan guide, the header,
 * the strip of scanned covers with the mode buttons, the result WebView and the progress.
 */
public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraSourcePreview barcodeSurface;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnChangeContinue;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final LinearLayout containerBookItem;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final ScannerGuideBinding scannerGuide;

  @NonNull
  public final HorizontalScrollView scrollviewItems;

  @NonNull
  public final ProgressBar viewProgress;

  @NonNull
  public final WebView webView;

  /**
   * Private: instances come only from bind(), which has already checked that every argument is
   * non-null.
   */
  private ActivityScannerBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraSourcePreview barcodeSurface, @NonNull ImageButton btnBack,
      @NonNull Button btnChangeContinue, @NonNull Button btnHistory,
      @NonNull LinearLayout containerBookItem, @NonNull GraphicOverlay graphicOverlay,
      @NonNull ScannerGuideBinding scannerGuide, @NonNull HorizontalScrollView scrollviewItems,
      @NonNull ProgressBar viewProgress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.barcodeSurface = barcodeSurface;
    this.btnBack = btnBack;
    this.btnChangeContinue = btnChangeContinue;
    this.btnHistory = btnHistory;
    this.containerBookItem = containerBookItem;
    this.graphicOverlay = graphicOverlay;
    this.scannerGuide = scannerGuide;
    this.scrollviewItems = scrollviewItems;
    this.viewProgress = viewProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards still lets the root take
    // layout params from parent when one is given. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id still names the
    // missing view. For example, if btn_history is absent, the block exits with id equal to
    // R.id.btn_history and the later views are never searched.
    missingId: {
      id = R.id.barcode_surface;
      CameraSourcePreview barcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (barcodeSurface == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_change_continue;
      Button btnChangeContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeContinue == null) {
        break missingId;
      }

      id = R.id.btn_history;
      Button btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.container_book_item;
      LinearLayout containerBookItem = ViewBindings.findChildViewById(rootView, id);
      if (containerBookItem == null) {
        break missingId;
      }

      id = R.id.graphic_overlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.scanner_guide;
      View scannerGuide = ViewBindings.findChildViewById(rootView, id);
      if (scannerGuide == null) {
        break missingId;
      }
      // The include's root is found first as a plain View and only then wrapped, so a missing
      // include is reported with scanner_guide's id.
      ScannerGuideBinding bindscannerGuide = ScannerGuideBinding.bind(scannerGuide);

      id = R.id.scrollview_items;
      HorizontalScrollView scrollviewItems = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewItems == null) {
        break missingId;
      }

      id = R.id.view_progress;
      ProgressBar viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here, so bind() on a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityScannerBinding((RelativeLayout) rootView, barcodeSurface, btnBack,
          btnChangeContinue, btnHistory, containerBookItem, graphicOverlay, bindscannerGuide,
          scrollviewItems, viewProgress, webView);
    }
    // Reached only through a break; getResourceName turns the id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
