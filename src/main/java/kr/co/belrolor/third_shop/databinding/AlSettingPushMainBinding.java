/*
 * Wraps the push notification settings layout and keeps direct references to its header, system
 * push row, marketing agreement item, per-category AlarmSettingItemSub rows, section titles and
 * divider. Either inflate overload inflates R.layout.al_setting_push_main and passes the new root
 * to bind, which resolves all twenty child views by id in a fixed order and fails with
 * NullPointerException at the first one absent. The private constructor only stores what bind
 * found, so the final fields keep pointing at the same views for the binding's lifetime.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.AlarmSettingItem;
import kr.co.belrolor.ui.AlarmSettingItemSub;

/**
 * @property #alarmSettingState 설정
 * @property #btnBack 백버튼
 * @property #btnMarketingAgree 마케팅 수신 동의
 * @property #btnPushCustomer 고객센터
 * @property #btnPushEReceipt 전자 영수증
 * @property #btnPushNoti 공지
 * @property #btnPushOrder Order
 * @property #btnPushProduct 상품
 * @property #btnPushSell 판매
 * @property #btnSystemPush 시스템 푸시
 * @property #header action bar
 * @property #icon 설정 아이콘
 * @property #marketingAlarmTitle 마케팅 수신동의
 * @property #pushTitle 제목
 * @property #textSubTitle 설명 텍스트 
 */
public final class AlSettingPushMainBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the given view to ConstraintLayout, so a root of
   * another type fails with ClassCastException, but only after all lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView alarmSettingState;

  /**
   * A plain ImageView rather than a button type, so it reacts to taps only once a click listener
   * is set on it or the layout marks it clickable.
   */
  @NonNull
  public final ImageView btnBack;

  /**
   * The only item typed as AlarmSettingItem; the category rows below all use AlarmSettingItemSub.
   */
  @NonNull
  public final AlarmSettingItem btnMarketingAgree;

  @NonNull
  public final AlarmSettingItemSub btnPushCustomer;

  @NonNull
  public final AlarmSettingItemSub btnPushEReceipt;

  @NonNull
  public final AlarmSettingItemSub btnPushLetter;

  @NonNull
  public final AlarmSettingItemSub btnPushNoti;

  @NonNull
  public final AlarmSettingItemSub btnPushOrder;

  @NonNull
  public final AlarmSettingItemSub btnPushProduct;

  @NonNull
  public final AlarmSettingItemSub btnPushSell;

  @NonNull
  public final AlarmSettingItemSub btnPushSiyoil;

  @NonNull
  public final ConstraintLayout btnSystemPush;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as a plain View, so only generic View operations such as visibility changes are
   * available without a cast.
   */
  @NonNull
  public final View line0;

  @NonNull
  public final AppCompatTextView marketingAgreeItems;

  @NonNull
  public final AppCompatTextView marketingAlarmTitle;

  @NonNull
  public final AppCompatTextView normalAlarmTitle;

  @NonNull
  public final AppCompatTextView pushTitle;

  @NonNull
  public final AppCompatTextView textSubTitle;

  /**
   * Arguments are positional and eight of them share the type AlarmSettingItemSub while six share
   * AppCompatTextView, so swapping two in bind's call would still compile but bind the wrong rows.
   */
  private AlSettingPushMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView alarmSettingState, @NonNull ImageView btnBack,
      @NonNull AlarmSettingItem btnMarketingAgree, @NonNull AlarmSettingItemSub btnPushCustomer,
      @NonNull AlarmSettingItemSub btnPushEReceipt, @NonNull AlarmSettingItemSub btnPushLetter,
      @NonNull AlarmSettingItemSub btnPushNoti, @NonNull AlarmSettingItemSub btnPushOrder,
      @NonNull AlarmSettingItemSub btnPushProduct, @NonNull AlarmSettingItemSub btnPushSell,
      @NonNull AlarmSettingItemSub btnPushSiyoil, @NonNull ConstraintLayout btnSystemPush,
      @NonNull ConstraintLayout header, @NonNull ImageView icon, @NonNull View line0,
      @NonNull AppCompatTextView marketingAgreeItems,
      @NonNull AppCompatTextView marketingAlarmTitle, @NonNull AppCompatTextView normalAlarmTitle,
      @NonNull AppCompatTextView pushTitle, @NonNull AppCompatTextView textSubTitle) {
    this.rootView = rootView;
    this.alarmSettingState = alarmSettingState;
    this.btnBack = btnBack;
    this.btnMarketingAgree = btnMarketingAgree;
    this.btnPushCustomer = btnPushCustomer;
    this.btnPushEReceipt = btnPushEReceipt;
    this.btnPushLetter = btnPushLetter;
    this.btnPushNoti = btnPushNoti;
    this.btnPushOrder = btnPushOrder;
    this.btnPushProduct = btnPushProduct;
    this.btnPushSell = btnPushSell;
    this.btnPushSiyoil = btnPushSiyoil;
    this.btnSystemPush = btnSystemPush;
    this.header = header;
    this.icon = icon;
    this.line0 = line0;
    this.marketingAgreeItems = marketingAgreeItems;
    this.marketingAlarmTitle = marketingAlarmTitle;
    this.normalAlarmTitle = normalAlarmTitle;
    this.pushTitle = pushTitle;
    this.textSubTitle = textSubTitle;
  }

  /**
   * Narrows the return type to ConstraintLayout for callers that need layout-specific methods on
   * the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlSettingPushMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout attributes are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlSettingPushMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root; parent, when given,
    // only supplies the layout params type.
    View root = inflater.inflate(R.layout.al_setting_push_main, parent, false);
    // Manual attach: with attachToParent true the parent argument must be non-null, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any view missing from the layout surfaces here as bind's NullPointerException, immediately
    // after inflation.
    return bind(root);
  }

  @NonNull
  public static AlSettingPushMainBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // id is overwritten before each lookup, so after a break it names the view that failed; the
    // twenty lookups run in this order and a layout lacking several of them reports only the
    // earliest, e.g. alarm_setting_state before btn_back.
    missingId: {
      id = R.id.alarm_setting_state;
      // findChildViewById casts to the declared type without checking, so a view with this id but
      // another class fails with ClassCastException at this assignment rather than with the
      // missing-view message.
      AppCompatTextView alarmSettingState = ViewBindings.findChildViewById(rootView, id);
      if (alarmSettingState == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_marketing_agree;
      AlarmSettingItem btnMarketingAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnMarketingAgree == null) {
        break missingId;
      }

      id = R.id.btn_push_customer;
      AlarmSettingItemSub btnPushCustomer = ViewBindings.findChildViewById(rootView, id);
      if (btnPushCustomer == null) {
        break missingId;
      }

      id = R.id.btn_push_eReceipt;
      AlarmSettingItemSub btnPushEReceipt = ViewBindings.findChildViewById(rootView, id);
      if (btnPushEReceipt == null) {
        break missingId;
      }

      id = R.id.btn_push_letter;
      AlarmSettingItemSub btnPushLetter = ViewBindings.findChildViewById(rootView, id);
      if (btnPushLetter == null) {
        break missingId;
      }

      id = R.id.btn_push_noti;
      AlarmSettingItemSub btnPushNoti = ViewBindings.findChildViewById(rootView, id);
      if (btnPushNoti == null) {
        break missingId;
      }

      id = R.id.btn_push_order;
      AlarmSettingItemSub btnPushOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPushOrder == null) {
        break missingId;
      }

      id = R.id.btn_push_product;
      AlarmSettingItemSub btnPushProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnPushProduct == null) {
        break missingId;
      }

      id = R.id.btn_push_sell;
      AlarmSettingItemSub btnPushSell = ViewBindings.findChildViewById(rootView, id);
      if (btnPushSell == null) {
        break missingId;
      }

      id = R.id.btn_push_siyoil;
      AlarmSettingItemSub btnPushSiyoil = ViewBindings.findChildViewById(rootView, id);
      if (btnPushSiyoil == null) {
        break missingId;
      }

      id = R.id.btn_system_push;
      ConstraintLayout btnSystemPush = ViewBindings.findChildViewById(rootView, id);
      if (btnSystemPush == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Declared as View, so unlike the typed lookups any widget class carrying this id is
      // accepted.
      id = R.id.line0;
      View line0 = ViewBindings.findChildViewById(rootView, id);
      if (line0 == null) {
        break missingId;
      }

      id = R.id.marketing_agree_items;
      AppCompatTextView marketingAgreeItems = ViewBindings.findChildViewById(rootView, id);
      if (marketingAgreeItems == null) {
        break missingId;
      }

      id = R.id.marketing_alarm_title;
      AppCompatTextView marketingAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (marketingAlarmTitle == null) {
        break missingId;
      }

      id = R.id.normal_alarm_title;
      AppCompatTextView normalAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (normalAlarmTitle == null) {
        break missingId;
      }

      id = R.id.push_title;
      AppCompatTextView pushTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushTitle == null) {
        break missingId;
      }

      // This id is written textSubTitle in camelCase, unlike the snake_case ids above, so the R.id
      // name must match that spelling.
      id = R.id.textSubTitle;
      AppCompatTextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded; the root cast to ConstraintLayout is the
      // last check and happens here.
      return new AlSettingPushMainBinding((ConstraintLayout) rootView, alarmSettingState, btnBack,
          btnMarketingAgree, btnPushCustomer, btnPushEReceipt, btnPushLetter, btnPushNoti,
          btnPushOrder, btnPushProduct, btnPushSell, btnPushSiyoil, btnSystemPush, header, icon,
          line0, marketingAgreeItems, marketingAlarmTitle, normalAlarmTitle, pushTitle,
          textSubTitle);
    }
    // Resolves the id captured at the break into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
