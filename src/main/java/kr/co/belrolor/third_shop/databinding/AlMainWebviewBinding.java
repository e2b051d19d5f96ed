/*
 * Keeps typed references to the views of the al_main_webview layout, so callers use fields instead
 * of repeated ID lookups. A caller either inflates the layout through one of the two inflate
 * methods, both of which end in bind, or calls bind on a root that is already inflated. bind
 * resolves 22 child views by ID in a fixed order and builds the holder only after every one is
 * found. The first missing view stops the process with a NullPointerException that names its ID.
 * All fields are final and are set once in the private constructor.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class AlMainWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alGuide;

  @NonNull
  public final LinearLayout alMainWhiteCover;

  @NonNull
  public final WebView alShopMainWebview;

  @NonNull
  public final ImageView alWebviewAccountDot;

  @NonNull
  public final ImageView alWebviewAlarmDot;

  @NonNull
  public final FrameLayout alWebviewBottomMenu;

  @NonNull
  public final AppCompatImageButton alWebviewBtAccount;

  @NonNull
  public final AppCompatImageButton alWebviewBtAlarm;

  @NonNull
  public final AppCompatImageButton alWebviewBtHome;

  @NonNull
  public final AppCompatImageButton alWebviewBtMax;

  @NonNull
  public final AppCompatImageButton alWebviewBtRecent;

  @NonNull
  public final LinearLayout alWebviewLnBottom;

  @NonNull
  public final ConstraintLayout alWebviewPrgContainer;

  @NonNull
  public final AppCompatTextView alWebviewPrgInfo;

  @NonNull
  public final ProgressBar alWebviewPrgMainbrowse;

  @NonNull
  public final FrameLayout alWebviewRnAlarm;

  @NonNull
  public final AppCompatButton alWebviewSessionRemover;

  @NonNull
  public final ConstraintLayout alWebviewUrlTest;

  @NonNull
  public final AppCompatButton alWebviewUrlTestBtn;

  @NonNull
  public final EditText alWebviewUrlTestEdit;

  @NonNull
  public final SwipeRefreshLayout alshopMainSwipe;

  @NonNull
  public final TextView tvMaxGuide;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. The constructor stores the arguments without checking them itself.
   */
  private AlMainWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout alGuide,
      @NonNull LinearLayout alMainWhiteCover, @NonNull WebView alShopMainWebview,
      @NonNull ImageView alWebviewAccountDot, @NonNull ImageView alWebviewAlarmDot,
      @NonNull FrameLayout alWebviewBottomMenu, @NonNull AppCompatImageButton alWebviewBtAccount,
      @NonNull AppCompatImageButton alWebviewBtAlarm, @NonNull AppCompatImageButton alWebviewBtHome,
      @NonNull AppCompatImageButton alWebviewBtMax, @NonNull AppCompatImageButton alWebviewBtRecent,
      @NonNull LinearLayout alWebviewLnBottom, @NonNull ConstraintLayout alWebviewPrgContainer,
      @NonNull AppCompatTextView alWebviewPrgInfo, @NonNull ProgressBar alWebviewPrgMainbrowse,
      @NonNull FrameLayout alWebviewRnAlarm,
      @NonNull AppCompatButton alWebviewSessionRemover,
      @NonNull ConstraintLayout alWebviewUrlTest, @NonNull AppCompatButton alWebviewUrlTestBtn,
      @NonNull EditText alWebviewUrlTestEdit, @NonNull SwipeRefreshLayout alshopMainSwipe,
      @NonNull TextView tvMaxGuide) {
    this.rootView = rootView;
    this.alGuide = alGuide;
    this.alMainWhiteCover = alMainWhiteCover;
    this.alShopMainWebview = alShopMainWebview;
    this.alWebviewAccountDot = alWebviewAccountDot;
    this.alWebviewAlarmDot = alWebviewAlarmDot;
    this.alWebviewBottomMenu = alWebviewBottomMenu;
    this.alWebviewBtAccount = alWebviewBtAccount;
    this.alWebviewBtAlarm = alWebviewBtAlarm;
    this.alWebviewBtHome = alWebviewBtHome;
    this.alWebviewBtMax = alWebviewBtMax;
    this.alWebviewBtRecent = alWebviewBtRecent;
    this.alWebviewLnBottom = alWebviewLnBottom;
    this.alWebviewPrgContainer = alWebviewPrgContainer;
    this.alWebviewPrgInfo = alWebviewPrgInfo;
    this.alWebviewPrgMainbrowse = alWebviewPrgMainbrowse;
    this.alWebviewRnAlarm = alWebviewRnAlarm;
    this.alWebviewSessionRemover = alWebviewSessionRemover;
    this.alWebviewUrlTest = alWebviewUrlTest;
    this.alWebviewUrlTestBtn = alWebviewUrlTestBtn;
    this.alWebviewUrlTestEdit = alWebviewUrlTestEdit;
    this.alshopMainSwipe = alshopMainSwipe;
    this.tvMaxGuide = tvMaxGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that was passed to bind. The covariant override narrows
    // ViewBinding's View return type to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static AlMainWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the inflater ignores the root's layout_* attributes and attaches it
    // nowhere. The caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlMainWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens by hand below. A non-null
    // parent still lets the inflater build the root's layout params.
    View root = inflater.inflate(R.layout.al_main_webview, parent, false);
    // If attachToParent is true and parent is null, the next line throws NullPointerException. The
    // @Nullable on parent holds only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlMainWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id holding the ID that was
    // not found. Because the lookups run in this order, the first absent ID is the one reported.
    // For example, if al_guide is found but al_main_white_cover is not, the break at the second
    // check leaves id = R.id.al_main_white_cover, and the message names that resource.
    missingId: {
      id = R.id.al_guide;
      // The search runs over the root's descendants and returns null when nothing matches, which
      // sends control to the throw after the block.
      LinearLayout alGuide = ViewBindings.findChildViewById(rootView, id);
      if (alGuide == null) {
        break missingId;
      }

      id = R.id.al_main_white_cover;
      LinearLayout alMainWhiteCover = ViewBindings.findChildViewById(rootView, id);
      if (alMainWhiteCover == null) {
        break missingId;
      }

      id = R.id.al_shop_main_webview;
      WebView alShopMainWebview = ViewBindings.findChildViewById(rootView, id);
      if (alShopMainWebview == null) {
        break missingId;
      }

      id = R.id.al_webview_account_dot;
      ImageView alWebviewAccountDot = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewAccountDot == null) {
        break missingId;
      }

      id = R.id.al_webview_alarm_dot;
      ImageView alWebviewAlarmDot = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewAlarmDot == null) {
        break missingId;
      }

      id = R.id.al_webview_bottom_menu;
      FrameLayout alWebviewBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewBottomMenu == null) {
        break missingId;
      }

      id = R.id.al_webview_bt_account;
      AppCompatImageButton alWebviewBtAccount = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewBtAccount == null) {
        break missingId;
      }

      id = R.id.al_webview_bt_alarm;
      AppCompatImageButton alWebviewBtAlarm = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewBtAlarm == null) {
        break missingId;
      }

      id = R.id.al_webview_bt_home;
      AppCompatImageButton alWebviewBtHome = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewBtHome == null) {
        break missingId;
      }

      id = R.id.al_webview_bt_max;
      AppCompatImageButton alWebviewBtMax = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewBtMax == null) {
        break missingId;
      }

      id = R.id.al_webview_bt_recent;
      AppCompatImageButton alWebviewBtRecent = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewBtRecent == null) {
        break missingId;
      }

      id = R.id.al_webview_ln_bottom;
      LinearLayout alWebviewLnBottom = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewLnBottom == null) {
        break missingId;
      }

      id = R.id.al_webview_prg_container;
      ConstraintLayout alWebviewPrgContainer = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewPrgContainer == null) {
        break missingId;
      }

      id = R.id.al_webview_prg_info;
      AppCompatTextView alWebviewPrgInfo = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewPrgInfo == null) {
        break missingId;
      }

      id = R.id.al_webview_prg_mainbrowse;
      ProgressBar alWebviewPrgMainbrowse = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewPrgMainbrowse == null) {
        break missingId;
      }

      id = R.id.al_webview_rn_alarm;
      FrameLayout alWebviewRnAlarm = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewRnAlarm == null) {
        break missingId;
      }

      id = R.id.al_webview_session_remover;
      AppCompatButton alWebviewSessionRemover = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewSessionRemover == null) {
        break missingId;
      }

      id = R.id.al_webview_url_test;
      ConstraintLayout alWebviewUrlTest = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewUrlTest == null) {
        break missingId;
      }

      id = R.id.al_webview_url_test_btn;
      AppCompatButton alWebviewUrlTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewUrlTestBtn == null) {
        break missingId;
      }

      id = R.id.al_webview_url_test_edit;
      EditText alWebviewUrlTestEdit = ViewBindings.findChildViewById(rootView, id);
      if (alWebviewUrlTestEdit == null) {
        break missingId;
      }

      id = R.id.alshop_main_swipe;
      SwipeRefreshLayout alshopMainSwipe = ViewBindings.findChildViewById(rootView, id);
      if (alshopMainSwipe == null) {
        break missingId;
      }

      id = R.id.tv_max_guide;
      TextView tvMaxGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxGuide == null) {
        break missingId;
      }

      // Reached only when all 22 lookups have succeeded. The cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout, and that check happens only after every
      // lookup has run.
      return new AlMainWebviewBinding((ConstraintLayout) rootView, alGuide, alMainWhiteCover,
          alShopMainWebview, alWebviewAccountDot, alWebviewAlarmDot, alWebviewBottomMenu,
          alWebviewBtAccount, alWebviewBtAlarm, alWebviewBtHome, alWebviewBtMax, alWebviewBtRecent,
          alWebviewLnBottom, alWebviewPrgContainer, alWebviewPrgInfo, alWebviewPrgMainbrowse,
          alWebviewRnAlarm, alWebviewSessionRemover, alWebviewUrlTest, alWebviewUrlTestBtn,
          alWebviewUrlTestEdit, alshopMainSwipe, tvMaxGuide);
    }
    // getResourceName turns the numeric ID into its full resource name so the message is readable.
    // The local String can reuse the block label's name because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
