/*
 * Binds the SNS sign-up layout to typed references for its 34 child views: consent checkboxes,
 * name, email and phone inputs, buttons, labels, divider views, a progress bar and a scroll view.
 * Instances come from either inflate overload, which inflates the layout and hands the root to
 * bind, or from bind called on a root that is already inflated. bind resolves the 34 IDs one after
 * another and throws a NullPointerException naming the first one that is missing. The private
 * constructor runs only after every lookup has succeeded, so each public field is non-null
 * whenever an instance exists. getRoot returns the root ConstraintLayout to display.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class ActivityJoinSnsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts its argument to ConstraintLayout when building the
   * object, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ImageView although named as a button, so the layout element with this ID must be an
   * ImageView or a subclass, or the cast in bind fails.
   */
  @NonNull
  public final ImageView btnAladinTerms;

  /**
   * ImageButton is a subclass of ImageView, but this field needs the narrower type, so replacing
   * it in the layout with a plain ImageView breaks bind.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnJoinComplete;

  @NonNull
  public final ImageView btnOptionalPrivate;

  @NonNull
  public final ImageView btnRequiredCommunity;

  @NonNull
  public final ImageView btnRequiredPrivate;

  /**
   * The nine CheckBox fields from here on all live in the same layout. bind only finds them; it
   * sets no checked state and links none of them, so any relation between the all-agree box and
   * the others is left to the code using this binding.
   */
  @NonNull
  public final CheckBox chAgreeAladinTerms;

  @NonNull
  public final CheckBox chAgreeAll;

  @NonNull
  public final CheckBox chAgreeAppPush;

  @NonNull
  public final CheckBox chAgreeEmail;

  @NonNull
  public final CheckBox chAgreeOptionalPrivate;

  @NonNull
  public final CheckBox chAgreeRequired14y;

  @NonNull
  public final CheckBox chAgreeRequiredCommunity;

  @NonNull
  public final CheckBox chAgreeRequiredPrivate;

  @NonNull
  public final CheckBox chAgreeSms;

  /**
   * The three EditText fields are the only inputs in the layout. Reading their text is left to
   * callers; bind gives them no text, filter or listener.
   */
  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final EditText etUserEmail;

  @NonNull
  public final EditText etUserName;

  /**
   * A ConstraintLayout nested inside the root. Its own children are bound separately below, e.g.
   * tvHeaderTitle, only if they carry their own IDs.
   */
  @NonNull
  public final ConstraintLayout layerHeader;

  /**
   * line1 to line4 are typed as plain View, so any view class in the layout passes the lookup;
   * changing these elements' types never breaks bind.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final TextView mailTitle;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TextView phoneTitle;

  /**
   * Bound as-is; bind sets no visibility, so whether it shows at first depends only on the layout
   * XML.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Its layout ID is spelled scrollView rather than in the lowercase-with-underscore style of the
   * other IDs, and bind looks it up by exactly that name.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAgreeAllSub;

  @NonNull
  public final TextView tvAgreeNotice;

  @NonNull
  public final TextView tvEventBanner;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so instances exist only through bind. Arguments must stay in the same order as the
   * call at the end of bind; several share a type, such as nine CheckBox and thirteen TextView, so
   * swapping two of them would still compile while binding the wrong views.
   */
  private ActivityJoinSnsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnAladinTerms, @NonNull ImageButton btnBack,
      @NonNull Button btnJoinComplete, @NonNull ImageView btnOptionalPrivate,
      @NonNull ImageView btnRequiredCommunity, @NonNull ImageView btnRequiredPrivate,
      @NonNull CheckBox chAgreeAladinTerms, @NonNull CheckBox chAgreeAll,
      @NonNull CheckBox chAgreeAppPush, @NonNull CheckBox chAgreeEmail,
      @NonNull CheckBox chAgreeOptionalPrivate, @NonNull CheckBox chAgreeRequired14y,
      @NonNull CheckBox chAgreeRequiredCommunity, @NonNull CheckBox chAgreeRequiredPrivate,
      @NonNull CheckBox chAgreeSms, @NonNull EditText etPhoneNumber,
      @NonNull EditText etUserEmail, @NonNull EditText etUserName,
      @NonNull ConstraintLayout layerHeader, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View line4, @NonNull TextView mailTitle,
      @NonNull TextView nameTitle, @NonNull TextView phoneTitle, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull TextView tvAgreeAllSub,
      @NonNull TextView tvAgreeNotice, @NonNull TextView tvEventBanner,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvUserEmail,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnAladinTerms = btnAladinTerms;
    this.btnBack = btnBack;
    this.btnJoinComplete = btnJoinComplete;
    this.btnOptionalPrivate = btnOptionalPrivate;
    this.btnRequiredCommunity = btnRequiredCommunity;
    this.btnRequiredPrivate = btnRequiredPrivate;
    this.chAgreeAladinTerms = chAgreeAladinTerms;
    this.chAgreeAll = chAgreeAll;
    this.chAgreeAppPush = chAgreeAppPush;
    this.chAgreeEmail = chAgreeEmail;
    this.chAgreeOptionalPrivate = chAgreeOptionalPrivate;
    this.chAgreeRequired14y = chAgreeRequired14y;
    this.chAgreeRequiredCommunity = chAgreeRequiredCommunity;
    this.chAgreeRequiredPrivate = chAgreeRequiredPrivate;
    this.chAgreeSms = chAgreeSms;
    this.etPhoneNumber = etPhoneNumber;
    this.etUserEmail = etUserEmail;
    this.etUserName = etUserName;
    this.layerHeader = layerHeader;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.mailTitle = mailTitle;
    this.nameTitle = nameTitle;
    this.phoneTitle = phoneTitle;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.tvAgreeAllSub = tvAgreeAllSub;
    this.tvAgreeNotice = tvAgreeNotice;
    this.tvEventBanner = tvEventBanner;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes have no container to resolve against and
   * are ignored. Suits a root used as the whole screen content.
   */
  @NonNull
  public static ActivityJoinSnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to LayoutInflater with attach false, only so the root gets LayoutParams for that
   * container. Adding the view is then done by addView and only when attachToParent is true, which
   * needs parent to be non-null. In every case the result comes from bind, so a missing child
   * throws here as well.
   */
  @NonNull
  public static ActivityJoinSnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_join_sns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root. The children are looked up under it, and the final
   * constructor call casts it to ConstraintLayout.
   */
  @NonNull
  public static ActivityJoinSnsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step assigns id first and breaks out on a null lookup, so on exit from the block id
    // holds the first missing view's ID. The order runs from btn_aladin_terms to tv_user_name; if
    // both ch_agree_sms and tv_user_name are absent, the message names ch_agree_sms, and a second
    // run after fixing that would then report tv_user_name.
    missingId: {
      id = R.id.btn_aladin_terms;
      // Each assignment casts the found view to the declared type, so a view with the right ID but
      // an unrelated class throws ClassCastException instead of the missing-view exception below.
      ImageView btnAladinTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnAladinTerms == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_join_complete;
      Button btnJoinComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinComplete == null) {
        break missingId;
      }

      id = R.id.btn_optional_private;
      ImageView btnOptionalPrivate = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionalPrivate == null) {
        break missingId;
      }

      id = R.id.btn_required_community;
      ImageView btnRequiredCommunity = ViewBindings.findChildViewById(rootView, id);
      if (btnRequiredCommunity == null) {
        break missingId;
      }

      id = R.id.btn_required_private;
      ImageView btnRequiredPrivate = ViewBindings.findChildViewById(rootView, id);
      if (btnRequiredPrivate == null) {
        break missingId;
      }

      id = R.id.ch_agree_aladin_terms;
      CheckBox chAgreeAladinTerms = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeAladinTerms == null) {
        break missingId;
      }

      // The all-agree box is found like the others; being found here says nothing of its state,
      // which stays as the layout sets it.
      id = R.id.ch_agree_all;
      CheckBox chAgreeAll = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeAll == null) {
        break missingId;
      }

      id = R.id.ch_agree_app_push;
      CheckBox chAgreeAppPush = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeAppPush == null) {
        break missingId;
      }

      id = R.id.ch_agree_email;
      CheckBox chAgreeEmail = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeEmail == null) {
        break missingId;
      }

      id = R.id.ch_agree_optional_private;
      CheckBox chAgreeOptionalPrivate = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeOptionalPrivate == null) {
        break missingId;
      }

      id = R.id.ch_agree_required_14y;
      CheckBox chAgreeRequired14y = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeRequired14y == null) {
        break missingId;
      }

      id = R.id.ch_agree_required_community;
      CheckBox chAgreeRequiredCommunity = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeRequiredCommunity == null) {
        break missingId;
      }

      id = R.id.ch_agree_required_private;
      CheckBox chAgreeRequiredPrivate = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeRequiredPrivate == null) {
        break missingId;
      }

      id = R.id.ch_agree_sms;
      CheckBox chAgreeSms = ViewBindings.findChildViewById(rootView, id);
      if (chAgreeSms == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_user_email;
      EditText etUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (etUserEmail == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.layer_header;
      ConstraintLayout layerHeader = ViewBindings.findChildViewById(rootView, id);
      if (layerHeader == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.mail_title;
      TextView mailTitle = ViewBindings.findChildViewById(rootView, id);
      if (mailTitle == null) {
        break missingId;
      }

      id = R.id.name_title;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.phone_title;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Uses the ID exactly as it is spelled in R, so renaming it in the layout to match the other
      // IDs would need this line changed as well.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_agree_all_sub;
      TextView tvAgreeAllSub = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeAllSub == null) {
        break missingId;
      }

      id = R.id.tv_agree_notice;
      TextView tvAgreeNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeNotice == null) {
        break missingId;
      }

      id = R.id.tv_event_banner;
      TextView tvEventBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvEventBanner == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only once all 34 lookups are non-null. The cast of rootView here is the sole check
      // on the root's type.
      return new ActivityJoinSnsBinding((ConstraintLayout) rootView, btnAladinTerms, btnBack,
          btnJoinComplete, btnOptionalPrivate, btnRequiredCommunity, btnRequiredPrivate,
          chAgreeAladinTerms, chAgreeAll, chAgreeAppPush, chAgreeEmail, chAgreeOptionalPrivate,
          chAgreeRequired14y, chAgreeRequiredCommunity, chAgreeRequiredPrivate, chAgreeSms,
          etPhoneNumber, etUserEmail, etUserName, layerHeader, line1, line2, line3, line4,
          mailTitle, nameTitle, phoneTitle, progressBar, scrollView, tvAgreeAllSub, tvAgreeNotice,
          tvEventBanner, tvHeaderTitle, tvUserEmail, tvUserName);
    }
    // getResourceName turns the numeric ID into a package:id/name string for the message, e.g. one
    // ending in id/et_user_email when that input is missing. The exception goes straight to the
    // caller of bind or inflate, since nothing here catches it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
