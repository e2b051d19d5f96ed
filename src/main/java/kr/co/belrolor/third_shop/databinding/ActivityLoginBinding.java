/*
 * Binds the views of the activity_login layout to typed final fields so callers reach each widget
 * without their own lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up each required id in a fixed order and calls the private
 * constructor only once all are found. The included fingerprint dialog is held as its own
 * DialogFingerprintBinding rather than a raw View. If any id is absent, bind throws instead of
 * returning a partly filled binding, and getRoot hands back the root that bind was given.
 */
package kr.co.belrolor.third_shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.third_shop.R;

/**
 * Holds no state beyond the view references: every field is final and set once in the constructor,
 * and the class cannot be subclassed.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout; kept private and reachable only through
     * getRoot, unlike the public child fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView alLoginBtJoin;

    @NonNull
    public final Button alLoginBtLogin;

    @NonNull
    public final TextView alLoginBtSearchIdPw;

    @NonNull
    public final LinearLayout alLoginByAdEvent;

    @NonNull
    public final ImageView alLoginByAdEventImg;

    @NonNull
    public final ConstraintLayout alLoginByGoogle;

    @NonNull
    public final ConstraintLayout alLoginByKakao;

    @NonNull
    public final ConstraintLayout alLoginByNaver;

    @NonNull
    public final EditText alLoginEtID;

    @NonNull
    public final EditText alLoginEtPWD;

    @NonNull
    public final ProgressBar alloginProgressCenter;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final Button btnBioLogin;

    @NonNull
    public final ConstraintLayout btnFindJoin;

    /**
     * Wraps the root of the included fingerprint dialog, so its own child views are reached
     * through this nested binding rather than through fields of this class.
     */
    @NonNull
    public final DialogFingerprintBinding dialogFingerprint;

    @NonNull
    public final ConstraintLayout etPwArea;

    @NonNull
    public final ImageView ivBtnPwview;

    @NonNull
    public final ImageView ivGoogle;

    @NonNull
    public final ImageView ivKakao;

    @NonNull
    public final ImageView ivNaver;

    @NonNull
    public final ConstraintLayout layerHeader;

    @NonNull
    public final ConstraintLayout layerLoginView;

    /**
     * Typed as plain View, as are line1 and line2, so only the methods of View itself are
     * available on them without a cast.
     */
    @NonNull
    public final View line;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final ConstraintLayout snsLoginArea;

    @NonNull
    public final TextView tvGRecent;

    @NonNull
    public final TextView tvHeaderTitle;

    @NonNull
    public final TextView tvKRecent;

    @NonNull
    public final TextView tvNRecent;

    @NonNull
    public final AppCompatTextView tvNonMember;

    @NonNull
    public final AppCompatTextView twitterGuide;

    private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alLoginBtJoin,
            @NonNull Button alLoginBtLogin, @NonNull TextView alLoginBtSearchIdPw,
            @NonNull LinearLayout alLoginByAdEvent, @NonNull ImageView alLoginByAdEventImg,
            @NonNull ConstraintLayout alLoginByGoogle, @NonNull ConstraintLayout alLoginByKakao,
            @NonNull ConstraintLayout alLoginByNaver, @NonNull EditText alLoginEtID, @NonNull EditText alLoginEtPWD,
            @NonNull ProgressBar alloginProgressCenter, @NonNull ImageButton btnBack, @NonNull Button btnBioLogin,
            @NonNull ConstraintLayout btnFindJoin, @NonNull DialogFingerprintBinding dialogFingerprint,
            @NonNull ConstraintLayout etPwArea, @NonNull ImageView ivBtnPwview, @NonNull ImageView ivGoogle,
            @NonNull ImageView ivKakao, @NonNull ImageView ivNaver, @NonNull ConstraintLayout layerHeader,
            @NonNull ConstraintLayout layerLoginView, @NonNull View line, @NonNull View line1, @NonNull View line2,
            @NonNull ConstraintLayout snsLoginArea, @NonNull TextView tvGRecent, @NonNull TextView tvHeaderTitle,
            @NonNull TextView tvKRecent, @NonNull TextView tvNRecent, @NonNull AppCompatTextView tvNonMember,
            @NonNull AppCompatTextView twitterGuide) {
        this.rootView = rootView;
        this.alLoginBtJoin = alLoginBtJoin;
        this.alLoginBtLogin = alLoginBtLogin;
        this.alLoginBtSearchIdPw = alLoginBtSearchIdPw;
        this.alLoginByAdEvent = alLoginByAdEvent;
        this.alLoginByAdEventImg = alLoginByAdEventImg;
        this.alLoginByGoogle = alLoginByGoogle;
        this.alLoginByKakao = alLoginByKakao;
        this.alLoginByNaver = alLoginByNaver;
        this.alLoginEtID = alLoginEtID;
        this.alLoginEtPWD = alLoginEtPWD;
        this.alloginProgressCenter = alloginProgressCenter;
        this.btnBack = btnBack;
        this.btnBioLogin = btnBioLogin;
        this.btnFindJoin = btnFindJoin;
        this.dialogFingerprint = dialogFingerprint;
        this.etPwArea = etPwArea;
        this.ivBtnPwview = ivBtnPwview;
        this.ivGoogle = ivGoogle;
        this.ivKakao = ivKakao;
        this.ivNaver = ivNaver;
        this.layerHeader = layerHeader;
        this.layerLoginView = layerLoginView;
        this.line = line;
        this.line1 = line1;
        this.line2 = line2;
        this.snsLoginArea = snsLoginArea;
        this.tvGRecent = tvGRecent;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvKRecent = tvKRecent;
        this.tvNRecent = tvNRecent;
        this.tvNonMember = tvNonMember;
        this.twitterGuide = twitterGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object bind received, so adding it to a window or parent adds the whole
        // bound tree.
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against any container and
        // nothing is attached; the caller must add the root somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false here, even when attachToParent is true: with true, LayoutInflater
        // returns the parent instead of the layout root, and bind would then search and cast the
        // wrong view. The parent is still passed so the root gets layout params built for it.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of an inflated activity_login tree. Every id below is searched for
     * under it, and it is cast to ConstraintLayout when the binding is built, which throws
     * ClassCastException for any other root type.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it still holds the id of the view
        // that was not found and the exception can name it.
        int id;
        // Any failed lookup leaves this labelled block through break and falls through to the
        // throw below; the only way out with a result is the return at its end.
        missingId: {
            id = R.id.al_login_bt_join;
            // A null result means no view with this id exists under rootView. Lookups run in the
            // order of this block, so only the first absent view is reported: if both btn_back and
            // iv_google were absent, the message would name btn_back and iv_google would never be
            // looked for.
            TextView alLoginBtJoin = ViewBindings.findChildViewById(rootView, id);
            if (alLoginBtJoin == null) {
                break missingId;
            }

            id = R.id.al_login_bt_login;
            Button alLoginBtLogin = ViewBindings.findChildViewById(rootView, id);
            if (alLoginBtLogin == null) {
                break missingId;
            }

            id = R.id.al_login_bt_search_id_pw;
            TextView alLoginBtSearchIdPw = ViewBindings.findChildViewById(rootView, id);
            if (alLoginBtSearchIdPw == null) {
                break missingId;
            }

            id = R.id.al_login_by_ad_event;
            LinearLayout alLoginByAdEvent = ViewBindings.findChildViewById(rootView, id);
            if (alLoginByAdEvent == null) {
                break missingId;
            }

            id = R.id.al_login_by_ad_event_img;
            ImageView alLoginByAdEventImg = ViewBindings.findChildViewById(rootView, id);
            if (alLoginByAdEventImg == null) {
                break missingId;
            }

            id = R.id.al_login_by_google;
            ConstraintLayout alLoginByGoogle = ViewBindings.findChildViewById(rootView, id);
            if (alLoginByGoogle == null) {
                break missingId;
            }

            id = R.id.al_login_by_kakao;
            ConstraintLayout alLoginByKakao = ViewBindings.findChildViewById(rootView, id);
            if (alLoginByKakao == null) {
                break missingId;
            }

            id = R.id.al_login_by_naver;
            ConstraintLayout alLoginByNaver = ViewBindings.findChildViewById(rootView, id);
            if (alLoginByNaver == null) {
                break missingId;
            }

            id = R.id.al_login_et_ID;
            EditText alLoginEtID = ViewBindings.findChildViewById(rootView, id);
            if (alLoginEtID == null) {
                break missingId;
            }

            id = R.id.al_login_et_PWD;
            EditText alLoginEtPWD = ViewBindings.findChildViewById(rootView, id);
            if (alLoginEtPWD == null) {
                break missingId;
            }

            id = R.id.allogin_progress_center;
            ProgressBar alloginProgressCenter = ViewBindings.findChildViewById(rootView, id);
            if (alloginProgressCenter == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_bio_login;
            Button btnBioLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnBioLogin == null) {
                break missingId;
            }

            id = R.id.btn_find_join;
            ConstraintLayout btnFindJoin = ViewBindings.findChildViewById(rootView, id);
            if (btnFindJoin == null) {
                break missingId;
            }

            id = R.id.dialog_fingerprint;
            // Looked up as a plain View because it is the root of an included layout, then wrapped
            // below before it is stored.
            View dialogFingerprint = ViewBindings.findChildViewById(rootView, id);
            if (dialogFingerprint == null) {
                break missingId;
            }
            // The constructor receives this nested binding, not the raw view; the
            // dialogFingerprint local is not used again.
            DialogFingerprintBinding binddialogFingerprint = DialogFingerprintBinding.bind(dialogFingerprint);

            id = R.id.et_pw_area;
            ConstraintLayout etPwArea = ViewBindings.findChildViewById(rootView, id);
            if (etPwArea == null) {
                break missingId;
            }

            id = R.id.iv_btn_pwview;
            ImageView ivBtnPwview = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnPwview == null) {
                break missingId;
            }

            id = R.id.iv_google;
            ImageView ivGoogle = ViewBindings.findChildViewById(rootView, id);
            if (ivGoogle == null) {
                break missingId;
            }

            id = R.id.iv_kakao;
            ImageView ivKakao = ViewBindings.findChildViewById(rootView, id);
            if (ivKakao == null) {
                break missingId;
            }

            id = R.id.iv_naver;
            ImageView ivNaver = ViewBindings.findChildViewById(rootView, id);
            if (ivNaver == null) {
                break missingId;
            }

            id = R.id.layer_header;
            ConstraintLayout layerHeader = ViewBindings.findChildViewById(rootView, id);
            if (layerHeader == null) {
                break missingId;
            }

            id = R.id.layer_login_view;
            ConstraintLayout layerLoginView = ViewBindings.findChildViewById(rootView, id);
            if (layerLoginView == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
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

            id = R.id.sns_login_area;
            ConstraintLayout snsLoginArea = ViewBindings.findChildViewById(rootView, id);
            if (snsLoginArea == null) {
                break missingId;
            }

            id = R.id.tv_g_recent;
            TextView tvGRecent = ViewBindings.findChildViewById(rootView, id);
            if (tvGRecent == null) {
                break missingId;
            }

            id = R.id.tv_header_title;
            TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderTitle == null) {
                break missingId;
            }

            id = R.id.tv_k_recent;
            TextView tvKRecent = ViewBindings.findChildViewById(rootView, id);
            if (tvKRecent == null) {
                break missingId;
            }

            id = R.id.tv_n_recent;
            TextView tvNRecent = ViewBindings.findChildViewById(rootView, id);
            if (tvNRecent == null) {
                break missingId;
            }

            id = R.id.tv_non_member;
            AppCompatTextView tvNonMember = ViewBindings.findChildViewById(rootView, id);
            if (tvNonMember == null) {
                break missingId;
            }

            id = R.id.twitter_guide;
            AppCompatTextView twitterGuide = ViewBindings.findChildViewById(rootView, id);
            if (twitterGuide == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. Arguments follow the constructor's
            // parameter order, so a new field needs its own lookup above and its matching position
            // here.
            return new ActivityLoginBinding((ConstraintLayout) rootView, alLoginBtJoin, alLoginBtLogin,
                    alLoginBtSearchIdPw, alLoginByAdEvent, alLoginByAdEventImg, alLoginByGoogle, alLoginByKakao,
                    alLoginByNaver, alLoginEtID, alLoginEtPWD, alloginProgressCenter, btnBack, btnBioLogin, btnFindJoin,
                    binddialogFingerprint, etPwArea, ivBtnPwview, ivGoogle, ivKakao, ivNaver, layerHeader,
                    layerLoginView, line, line1, line2, snsLoginArea, tvGRecent, tvHeaderTitle, tvKRecent, tvNRecent,
                    tvNonMember, twitterGuide);
        }
        // Turns the numeric id into its "package:type/entry" form, e.g.
        // "kr.co.belrolor.third_shop:id/btn_back", so the message names the view in the layout's
        // terms.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown rather than returning null, so a layout that lacks a required id fails at bind
        // time with the resource name in the message instead of later at first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
