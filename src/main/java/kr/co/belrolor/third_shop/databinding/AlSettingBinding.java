/*
 * Wraps the settings screen layout and keeps direct references to its header, back button,
 * cache-clearing row and SettingItem rows, so callers use fields instead of repeated view
 * searches. Either inflate overload inflates R.layout.al_setting and passes the new root to bind,
 * and bind can also be called on a view already inflated from that layout. bind resolves every
 * view once and the private constructor only stores them, so the final fields never change
 * afterwards.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.SettingItem;

/**
 * @property #btnAlarmSetting 알림설정 버튼
 * @property #btnDeleteCache 캐시 비우기 버튼 
 * @property #btnLogin 로그인 버튼
 * @property #btnNoti 공지사항 버튼
 * @property #btnQuestion 자주하는 질문
 * @property #btnPrivacyPolicy 개인 정보 보호 정책
 * @property #btnTerm 약관 및 정책
 * @property #containerView 전체 컨테이너
 * @property #layerHeader 액션바 레이아웃
 * @property #tvDeleteCache 캐시 비우기 버튼 설명
 * @property #tvHeaderTitle 액션바 제목 text
 * @property #vCurVersion 현재 버전
 * @property #vLatestVersion 최신 버전
 */
public final class AlSettingBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the given view to LinearLayout, so a root
   * of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItem btnAlarmSetting;

  /**
   * Typed as ImageButton here, while the push settings binding types its btn_back view as an
   * ImageView.
   */
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ConstraintLayout btnDeleteCache;

  @NonNull
  public final SettingItem btnJoinLogout;

  @NonNull
  public final SettingItem btnLogin;

  @NonNull
  public final SettingItem btnNoti;

  @NonNull
  public final SettingItem btnPrivacyPolicy;

  @NonNull
  public final SettingItem btnQuestion;

  @NonNull
  public final SettingItem btnTerm;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root instead of
   * searching for an id.
   */
  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final RelativeLayout layerHeader;

  @NonNull
  public final TextView tvDeleteCache;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final SettingItem vCurVersion;

  @NonNull
  public final SettingItem vLatestVersion;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AlSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItem btnAlarmSetting, @NonNull ImageButton btnBack,
      @NonNull ConstraintLayout btnDeleteCache, @NonNull SettingItem btnJoinLogout,
      @NonNull SettingItem btnLogin, @NonNull SettingItem btnNoti,
      @NonNull SettingItem btnPrivacyPolicy, @NonNull SettingItem btnQuestion,
      @NonNull SettingItem btnTerm, @NonNull LinearLayout containerView,
      @NonNull RelativeLayout layerHeader, @NonNull TextView tvDeleteCache,
      @NonNull TextView tvHeaderTitle, @NonNull SettingItem vCurVersion,
      @NonNull SettingItem vLatestVersion) {
    this.rootView = rootView;
    this.btnAlarmSetting = btnAlarmSetting;
    this.btnBack = btnBack;
    this.btnDeleteCache = btnDeleteCache;
    this.btnJoinLogout = btnJoinLogout;
    this.btnLogin = btnLogin;
    this.btnNoti = btnNoti;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnQuestion = btnQuestion;
    this.btnTerm = btnTerm;
    this.containerView = containerView;
    this.layerHeader = layerHeader;
    this.tvDeleteCache = tvDeleteCache;
    this.tvHeaderTitle = tvHeaderTitle;
    this.vCurVersion = vCurVersion;
    this.vLatestVersion = vLatestVersion;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root's layout attributes have no parent to be
    // resolved against and the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned View is the layout's own root rather
    // than parent; parent is still passed so the root gets layout params of parent's type.
    View root = inflater.inflate(R.layout.al_setting, parent, false);
    // Attaching happens by hand after inflation; with attachToParent true a null parent makes this
    // addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlSettingBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // id is reassigned just before each lookup, so after a break it still holds the id that
    // failed; lookups run in the order below and only the first missing view is reported, e.g.
    // with btn_back and btn_term both absent the message names btn_back.
    missingId: {
      id = R.id.btn_alarm_setting;
      SettingItem btnAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmSetting == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete_cache;
      ConstraintLayout btnDeleteCache = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCache == null) {
        break missingId;
      }

      id = R.id.btn_join_logout;
      SettingItem btnJoinLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinLogout == null) {
        break missingId;
      }

      id = R.id.btn_login;
      SettingItem btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_noti;
      SettingItem btnNoti = ViewBindings.findChildViewById(rootView, id);
      if (btnNoti == null) {
        break missingId;
      }

      id = R.id.btn_privacy_policy;
      SettingItem btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btn_question;
      SettingItem btnQuestion = ViewBindings.findChildViewById(rootView, id);
      if (btnQuestion == null) {
        break missingId;
      }

      id = R.id.btn_term;
      SettingItem btnTerm = ViewBindings.findChildViewById(rootView, id);
      if (btnTerm == null) {
        break missingId;
      }

      // The root is not searched for but cast directly; a root that is not a LinearLayout throws
      // ClassCastException here, before the remaining ids are checked.
      LinearLayout containerView = (LinearLayout) rootView;

      id = R.id.layer_header;
      RelativeLayout layerHeader = ViewBindings.findChildViewById(rootView, id);
      if (layerHeader == null) {
        break missingId;
      }

      id = R.id.tv_delete_cache;
      TextView tvDeleteCache = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCache == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.v_curVersion;
      SettingItem vCurVersion = ViewBindings.findChildViewById(rootView, id);
      if (vCurVersion == null) {
        break missingId;
      }

      id = R.id.v_latestVersion;
      SettingItem vLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (vLatestVersion == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; rootView is cast again for the root
      // field, so getRoot() and containerView refer to the same object.
      return new AlSettingBinding((LinearLayout) rootView, btnAlarmSetting, btnBack,
          btnDeleteCache, btnJoinLogout, btnLogin, btnNoti, btnPrivacyPolicy, btnQuestion,
          btnTerm, containerView, layerHeader, tvDeleteCache, tvHeaderTitle, vCurVersion,
          vLatestVersion);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing btn_term
    // gives a message ending in id/btn_term rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never yields a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
