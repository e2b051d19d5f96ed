/*
 * Binds the in-app billing screen's layout to typed view references, so callers can reach its
 * buttons, text views, edit text and scroll view without their own lookups. A caller gets an
 * instance from either inflate overload, which inflates the layout and hands the root to bind, or
 * calls bind directly on a root that is already inflated. bind looks up all eight child views in a
 * fixed order. It builds the object only when every one is found, so each public field is non-null
 * for the object's whole life.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

public final class ActivityInappBillingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a layout with any other root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and the other public view fields hold the children that bind found by ID. bind throws
   * before construction when any of them is absent, so none is ever null.
   */
  @NonNull
  public final AppCompatButton inappBillingBackBtn;

  @NonNull
  public final AppCompatTextView inappBillingCurUserItemInfo;

  @NonNull
  public final AppCompatTextView inappBillingItemInfo;

  @NonNull
  public final AppCompatButton inappBillingPurchaseBtn;

  @NonNull
  public final NestedScrollView inappBillingScrollview;

  @NonNull
  public final AppCompatTextView inappBillingTitle;

  @NonNull
  public final AppCompatEditText inappBillingTokenEditTxt;

  @NonNull
  public final AppCompatTextView inappBillingTokenTxt;

  /**
   * Private so that instances come only from bind, which has already found every argument. The
   * constructor itself only stores references and checks nothing.
   */
  private ActivityInappBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton inappBillingBackBtn,
      @NonNull AppCompatTextView inappBillingCurUserItemInfo,
      @NonNull AppCompatTextView inappBillingItemInfo,
      @NonNull AppCompatButton inappBillingPurchaseBtn,
      @NonNull NestedScrollView inappBillingScrollview,
      @NonNull AppCompatTextView inappBillingTitle,
      @NonNull AppCompatEditText inappBillingTokenEditTxt,
      @NonNull AppCompatTextView inappBillingTokenTxt) {
    this.rootView = rootView;
    this.inappBillingBackBtn = inappBillingBackBtn;
    this.inappBillingCurUserItemInfo = inappBillingCurUserItemInfo;
    this.inappBillingItemInfo = inappBillingItemInfo;
    this.inappBillingPurchaseBtn = inappBillingPurchaseBtn;
    this.inappBillingScrollview = inappBillingScrollview;
    this.inappBillingTitle = inappBillingTitle;
    this.inappBillingTokenEditTxt = inappBillingTokenEditTxt;
    this.inappBillingTokenTxt = inappBillingTokenTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no container to resolve against
   * and are ignored.
   */
  @NonNull
  public static ActivityInappBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to LayoutInflater only so the root's layout_ attributes become LayoutParams
   * for that container; attach is always false there. Attaching is done afterwards with addView,
   * and only when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static ActivityInappBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inapp_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. The lookups search its children, and the final cast
   * needs it to be a ConstraintLayout.
   */
  @NonNull
  public static ActivityInappBillingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the missing view
    // for the code after the block. Lookups run in field order and stop at the first gap: if
    // inapp_billing_item_info and inapp_billing_title are both absent, only
    // inapp_billing_item_info is reported.
    missingId: {
      id = R.id.inapp_billing_back_btn;
      // The result is cast to the declared type on assignment, so a view with this ID but of
      // another class throws ClassCastException instead of breaking out.
      AppCompatButton inappBillingBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingBackBtn == null) {
        break missingId;
      }

      id = R.id.inapp_billing_cur_user_item_info;
      AppCompatTextView inappBillingCurUserItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingCurUserItemInfo == null) {
        break missingId;
      }

      id = R.id.inapp_billing_item_info;
      AppCompatTextView inappBillingItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingItemInfo == null) {
        break missingId;
      }

      id = R.id.inapp_billing_purchase_btn;
      AppCompatButton inappBillingPurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingPurchaseBtn == null) {
        break missingId;
      }

      id = R.id.inapp_billing_scrollview;
      NestedScrollView inappBillingScrollview = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingScrollview == null) {
        break missingId;
      }

      id = R.id.inapp_billing_title;
      AppCompatTextView inappBillingTitle = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingTitle == null) {
        break missingId;
      }

      id = R.id.inapp_billing_token_edit_txt;
      AppCompatEditText inappBillingTokenEditTxt = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingTokenEditTxt == null) {
        break missingId;
      }

      id = R.id.inapp_billing_token_txt;
      AppCompatTextView inappBillingTokenTxt = ViewBindings.findChildViewById(rootView, id);
      if (inappBillingTokenTxt == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new ActivityInappBillingBinding((ConstraintLayout) rootView, inappBillingBackBtn,
          inappBillingCurUserItemInfo, inappBillingItemInfo, inappBillingPurchaseBtn,
          inappBillingScrollview, inappBillingTitle, inappBillingTokenEditTxt, inappBillingTokenTxt);
    }
    // getResourceName turns the numeric ID into a package:id/name string, so the message names the
    // missing view, e.g. one ending in id/inapp_billing_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
